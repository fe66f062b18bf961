/*
 * Stand-in for the clinic backend's shop part (replaces the real server's /medicines and /orders
 * endpoints): medicines, the patient's delivery address and medicine orders with their status flow
 * CHECK -> CONFIRM -> DELIVER -> RECEIVE (or CANCEL). The back office's steps are advance(...).
 * Tables: medicines, shopAddresses {patientId, receiver, mobile, address},
 * shopOrders {patientId, no, status, createAt, delivery*, items, flows, removed}.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.File;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.List;

public class ShopRoutes {

    /** A 32x32 solid placeholder picture served for every seeded image. */
    private static final String PNG = "iVBORw0KGgoAAAANSUhEUgAAACAAAAAgCAIAAAD8GO2jAAAAKklEQVR42u3NQQkAAAgEsMtnOjOaxBQ"
            + "+hMH+S/WcikAgEAgEAoFAIPgSLCMB8FsIFLZQAAAAAElFTkSuQmCC";

    /** Medicine list filters the app may pass through (MedicineApi.getMedicineList). */
    private static final String[] FILTERS = {"regionId", "manufacturerId", "departmentId", "ingrediantId"};

    static void register(final PatientServer server) {
        synchronized (server) {
            for (JsonObject m : server.table("medicines")) {
                for (JsonElement img : m.getAsJsonArray("images")) {
                    JsonObject o = img.getAsJsonObject();
                    o.addProperty("url", asset(server, o.get("url").getAsString()));
                }
            }
            for (JsonObject order : server.table("shopOrders")) {
                for (JsonElement item : order.getAsJsonArray("items")) {
                    JsonObject o = item.getAsJsonObject();
                    o.addProperty("imageUrl", asset(server, o.get("imageUrl").getAsString()));
                }
            }
        }

        // ---- medicines
        server.on("GET", "/medicines", req -> {
            synchronized (server) {
                List<JsonObject> rows = new ArrayList<>();
                for (JsonObject m : server.table("medicines")) {
                    boolean ok = true;
                    for (String f : FILTERS) {
                        String v = req.param(f);
                        if (v != null && !v.isEmpty() && !(m.has(f) && v.equals(m.get(f).getAsString()))) {
                            ok = false;
                        }
                    }
                    if (ok) {
                        rows.add(m);
                    }
                }
                return server.page(req, rows);
            }
        });
        server.on("GET", "/medicines/listByIds", req -> {
            JsonArray out = new JsonArray();
            String ids = req.param("ids");
            for (String id : ids == null ? new String[0] : ids.split(",")) {
                JsonObject m = id.trim().isEmpty() ? null : server.find("medicines", Long.parseLong(id.trim()));
                if (m != null) {
                    out.add(m);
                }
            }
            return out;
        });
        server.on("GET", "/medicines/(\\d+)", req -> server.get("medicines", req.id(1)));
        server.on("GET", "/medicines/(\\d+)/toDetail", req -> {
            JsonObject m = server.get("medicines", req.id(1));
            StringBuilder body = new StringBuilder();
            for (JsonElement img : m.getAsJsonArray("images")) {
                body.append("<img style=\"max-width:100%\" src=\"")
                        .append(esc(img.getAsJsonObject().get("url").getAsString())).append("\"><br>");
            }
            body.append("<p>生产厂家：").append(esc(str(m, "manufacturer"))).append("</p>")
                    .append("<p>价格：¥").append(m.get("price").getAsDouble()).append("</p>")
                    .append("<h4>简介</h4><p>").append(esc(str(m, "introduction"))).append("</p>")
                    .append("<h4>用法用量</h4><p>").append(esc(str(m, "usage"))).append("</p>")
                    .append("<h4>配送与医保</h4><p>").append(esc(str(m, "provider"))).append("</p>");
            return new PatientServer.Page(esc(m.get("name").getAsString()), body.toString());
        });

        // ---- delivery address, one per patient
        server.on("GET", "/orders/address", req -> {
            JsonObject a = address(server, patientId(req));
            if (a == null) {
                throw new PatientServer.Fail(10340, "请先填写收货地址");
            }
            JsonObject out = new JsonObject();
            out.add("receiver", a.get("receiver"));
            out.add("mobile", a.get("mobile"));
            out.add("address", a.get("address"));
            return out;
        });
        server.on("POST", "/orders/address", req -> {
            long uid = patientId(req);
            JsonObject body = req.json();
            synchronized (server) {
                JsonObject a = address(server, uid);
                if (a == null) {
                    a = new JsonObject();
                    a.addProperty("patientId", uid);
                    server.insert("shopAddresses", a);
                }
                for (String k : new String[]{"receiver", "mobile", "address"}) {
                    a.addProperty(k, body.has(k) && !body.get(k).isJsonNull() ? body.get(k).getAsString() : "");
                }
            }
            return "success";
        });

        // ---- orders
        server.on("POST", "/orders", req -> {
            long uid = patientId(req);
            JsonObject body = req.json();
            synchronized (server) {
                JsonObject a = address(server, uid);
                if (a == null) {
                    throw new PatientServer.Fail(10340, "请先填写收货地址");
                }
                JsonArray items = new JsonArray();
                for (JsonElement e : body.getAsJsonArray("items")) {
                    JsonObject in = e.getAsJsonObject();
                    JsonObject m = server.get("medicines", in.get("medicineId").getAsLong());
                    JsonArray images = m.getAsJsonArray("images");
                    JsonObject item = new JsonObject();
                    item.add("medicineId", m.get("id"));
                    item.add("name", m.get("name"));
                    item.addProperty("imageUrl", images.size() > 0
                            ? images.get(0).getAsJsonObject().get("url").getAsString() : "");
                    item.add("price", m.get("price"));
                    item.add("count", in.get("count"));
                    items.add(item);
                }
                JsonObject order = new JsonObject();
                order.addProperty("patientId", uid);
                order.addProperty("status", "CHECK");
                order.addProperty("deliveryReceiver", a.get("receiver").getAsString());
                order.addProperty("deliveryMobile", a.get("mobile").getAsString());
                order.addProperty("deliveryAddress", a.get("address").getAsString());
                order.add("items", items);
                order.add("flows", new JsonArray());
                order.addProperty("removed", false);
                server.insert("shopOrders", order);
                order.addProperty("no", new SimpleDateFormat("yyyyMMddHHmmss").format(
                        new Date(order.get("createAt").getAsLong())) + order.get("id").getAsLong());
                addFlow(order, "CHECK", order.get("createAt").getAsLong());
                return order;
            }
        });
        server.on("GET", "/orders", req -> {
            long uid = patientId(req);
            synchronized (server) {
                List<JsonObject> rows = new ArrayList<>();
                for (JsonObject o : server.table("shopOrders")) {
                    if (o.get("patientId").getAsLong() == uid && !o.get("removed").getAsBoolean()) {
                        rows.add(o);
                    }
                }
                rows.sort((x, y) -> Long.compare(y.get("createAt").getAsLong(), x.get("createAt").getAsLong()));
                return server.page(req, rows);
            }
        });
        // Cancelling is possible once the clinic has confirmed the order and before it ships;
        // each other state has its own refusal code (OrderDetailActivity toasts them).
        server.on("GET", "/orders/cancel/(\\d+)", req -> {
            synchronized (server) {
                JsonObject o = order(server, req);
                switch (o.get("status").getAsString()) {
                    case "CHECK":
                        throw new PatientServer.Fail(10341, "订单正在审核中");
                    case "CANCEL":
                        throw new PatientServer.Fail(10342, "订单已经取消");
                    case "DELIVER":
                        throw new PatientServer.Fail(10343, "订单已经发货");
                    case "RECEIVE":
                        throw new PatientServer.Fail(10344, "订单已经收货");
                }
                setStatus(o, "CANCEL");
                return "success";
            }
        });
        server.on("GET", "/orders/receive/(\\d+)", req -> {
            synchronized (server) {
                JsonObject o = order(server, req);
                switch (o.get("status").getAsString()) {
                    case "CHECK":
                        throw new PatientServer.Fail(10341, "订单正在审核中");
                    case "CONFIRM":
                        throw new PatientServer.Fail(400, "订单尚未发货");
                    case "CANCEL":
                        throw new PatientServer.Fail(10342, "订单已经取消");
                    case "RECEIVE":
                        throw new PatientServer.Fail(10344, "订单已经收货");
                }
                setStatus(o, "RECEIVE");
                return "success";
            }
        });
        server.on("GET", "/orders/remove/(\\d+)", req -> {
            synchronized (server) {
                order(server, req).addProperty("removed", true);
                return "success";
            }
        });
    }

    /**
     * What the back office does to an order: moves it to status (CONFIRM, DELIVER, CANCEL, ...)
     * and records the step in its flows. For tests, e.g. ShopRoutes.advance(server, id, "DELIVER").
     */
    public static JsonObject advance(PatientServer server, long orderId, String status) {
        synchronized (server) {
            JsonObject o = server.get("shopOrders", orderId);
            setStatus(o, status);
            return o;
        }
    }

    /**
     * A seeded asset path ("/files/x.png", "/liveInfo/1/toDetail") as a full address of this
     * server; a "/files/*.png" gets the placeholder picture written. Other values stay as they are.
     */
    static String asset(PatientServer server, String path) {
        if (path == null || !path.startsWith("/")) {
            return path;
        }
        if (path.startsWith("/files/") && path.endsWith(".png")) {
            File f = new File(server.uploads, path.substring(7));
            if (!f.exists()) {
                try {
                    Files.write(f.toPath(), Base64.getDecoder().decode(PNG));
                } catch (java.io.IOException e) {
                    throw new RuntimeException(e);
                }
            }
        }
        return server.url() + path;
    }

    static String esc(String s) {
        return s == null ? "" : s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")
                .replace("\"", "&quot;");
    }

    private static String str(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : "";
    }

    private static long patientId(PatientServer.Req req) {
        return req.user().get("id").getAsLong();
    }

    private static JsonObject address(PatientServer server, long patientId) {
        synchronized (server) {
            for (JsonObject a : server.table("shopAddresses")) {
                if (a.get("patientId").getAsLong() == patientId) {
                    return a;
                }
            }
            return null;
        }
    }

    /** The signed-in patient's order of path group 1 (404 for anyone else's or a removed one). */
    private static JsonObject order(PatientServer server, PatientServer.Req req) {
        JsonObject o = server.get("shopOrders", req.id(1));
        if (o.get("patientId").getAsLong() != patientId(req) || o.get("removed").getAsBoolean()) {
            throw new PatientServer.Fail(404, "订单不存在");
        }
        return o;
    }

    private static void setStatus(JsonObject order, String status) {
        order.addProperty("status", status);
        addFlow(order, status, System.currentTimeMillis());
    }

    private static void addFlow(JsonObject order, String status, long at) {
        JsonObject flow = new JsonObject();
        flow.addProperty("status", status);
        flow.addProperty("createAt", at);
        order.getAsJsonArray("flows").add(flow);
    }
}
