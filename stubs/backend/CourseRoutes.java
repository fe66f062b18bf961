/*
 * Stand-in for the clinic backend's classroom part (replaces the real server's /information,
 * /liveInfo, /ads and /users/myActivities endpoints): articles by type (guides, Q&A, activities,
 * disease introductions), their web pages with enrolment for activities, live and playback
 * videos, and the home page banners.
 * Tables: articles {title, image, type, author, authorId, content, createAt}, articleJoins
 * {articleId, patientId}, articleLikes {articleId, patientId}, videos, banners {image, page}.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class CourseRoutes {

    static void register(final PatientServer server) {
        synchronized (server) {
            for (JsonObject a : server.table("articles")) {
                if (a.has("image") && !a.get("image").isJsonNull()) {
                    a.addProperty("image", ShopRoutes.asset(server, a.get("image").getAsString()));
                }
                a.addProperty("page", server.url() + "/information/" + a.get("id").getAsLong() + "/toDetail");
            }
            for (JsonObject v : server.table("videos")) {
                v.addProperty("liveUrl", ShopRoutes.asset(server, str(v, "liveUrl")));
                v.addProperty("playbackUrl", ShopRoutes.asset(server, str(v, "playbackUrl")));
            }
            for (JsonObject b : server.table("banners")) {
                b.addProperty("image", ShopRoutes.asset(server, b.get("image").getAsString()));
                b.addProperty("page", ShopRoutes.asset(server, b.get("page").getAsString()));
            }
        }

        // ---- article lists
        server.on("GET", "/information/(GUIDE|QA|ACTIVITY|DISEASE_INTRO|VIDEO)", req -> {
            synchronized (server) {
                List<JsonObject> rows = new ArrayList<>();
                for (JsonObject a : newestFirst(server.table("articles"))) {
                    if (a.get("type").getAsString().equals(req.group(1))) {
                        rows.add(card(a));
                    }
                }
                return server.page(req, rows);
            }
        });
        server.on("GET", "/information/search", req -> {
            String query = req.param("query") == null ? "" : req.param("query").trim();
            synchronized (server) {
                List<JsonObject> rows = new ArrayList<>();
                for (JsonObject a : newestFirst(server.table("articles"))) {
                    if (a.get("title").getAsString().contains(query)) {
                        rows.add(card(a));
                    }
                }
                return PatientServer.page(rows, 0, Math.max(rows.size(), 1));
            }
        });
        // the news feed of the home page: every article, newest first
        server.on("GET", "/information/information", req -> {
            synchronized (server) {
                List<JsonObject> rows = new ArrayList<>();
                for (JsonObject a : newestFirst(server.table("articles"))) {
                    rows.add(card(a));
                }
                return server.page(req, rows);
            }
        });
        server.on("GET", "/users/myActivities", req -> {
            long uid = req.user().get("id").getAsLong();
            synchronized (server) {
                List<JsonObject> joins = new ArrayList<>();
                for (JsonObject j : server.table("articleJoins")) {
                    if (j.get("patientId").getAsLong() == uid) {
                        joins.add(j);
                    }
                }
                List<JsonObject> rows = new ArrayList<>();
                for (JsonObject j : newestFirst(joins)) {
                    JsonObject a = server.find("articles", j.get("articleId").getAsLong());
                    if (a != null) {
                        rows.add(card(a));
                    }
                }
                return server.page(req, rows);
            }
        });

        // ---- enrolment in an activity and likes
        server.on("POST", "/information/(\\d+)/join", req -> {
            long uid = req.user().get("id").getAsLong();
            synchronized (server) {
                JsonObject a = server.get("articles", req.id(1));
                if (!"ACTIVITY".equals(a.get("type").getAsString())) {
                    throw new PatientServer.Fail(400, "该文章不是活动");
                }
                if (mark(server, "articleJoins", a, uid) != null) {
                    throw new PatientServer.Fail(400, "您已报名该活动");
                }
                JsonObject j = new JsonObject();
                j.addProperty("articleId", a.get("id").getAsLong());
                j.addProperty("patientId", uid);
                server.insert("articleJoins", j);
                return "success";
            }
        });
        server.on("DELETE", "/information/(\\d+)/join", req -> {
            long uid = req.user().get("id").getAsLong();
            synchronized (server) {
                JsonObject j = mark(server, "articleJoins", server.get("articles", req.id(1)), uid);
                if (j == null) {
                    throw new PatientServer.Fail(400, "您未报名该活动");
                }
                server.table("articleJoins").remove(j);
                return "success";
            }
        });
        // the article page's like button: POST likes (once per patient), both answer the count
        server.on("POST", "/information/(\\d+)/like", req -> {
            long uid = req.user().get("id").getAsLong();
            synchronized (server) {
                JsonObject a = server.get("articles", req.id(1));
                if (mark(server, "articleLikes", a, uid) == null) {
                    JsonObject l = new JsonObject();
                    l.addProperty("articleId", a.get("id").getAsLong());
                    l.addProperty("patientId", uid);
                    server.insert("articleLikes", l);
                }
                return String.valueOf(likes(server, a));
            }
        });
        server.on("GET", "/information/(\\d+)/like", req -> {
            synchronized (server) {
                return String.valueOf(likes(server, server.get("articles", req.id(1))));
            }
        });

        // ---- article page; the app shows it with the bridge "webviewBridge" and the token header
        server.on("GET", "/information/(\\d+)/toDetail", req -> {
            JsonObject user = req.userOrNull();
            synchronized (server) {
                JsonObject a = server.get("articles", req.id(1));
                String title = a.get("title").getAsString();
                StringBuilder body = new StringBuilder();
                body.append("<p>");
                if (a.has("authorId") && !a.get("authorId").isJsonNull()) {
                    body.append("<a href=\"#\" onclick=\"if(window.webviewBridge)webviewBridge.authorTapped('")
                            .append(a.get("authorId").getAsLong()).append("');return false;\">")
                            .append(ShopRoutes.esc(str(a, "author"))).append("</a> ");
                }
                body.append(new SimpleDateFormat("yyyy-MM-dd").format(new Date(a.get("createAt").getAsLong())))
                        .append("</p>");
                if (a.has("image") && !a.get("image").isJsonNull()) {
                    body.append("<img style=\"max-width:100%\" src=\"")
                            .append(ShopRoutes.esc(a.get("image").getAsString())).append("\">");
                }
                for (String p : str(a, "content").split("\n")) {
                    body.append("<p>").append(ShopRoutes.esc(p)).append("</p>");
                }
                body.append("<p><button onclick=\"call('POST','like',function(r){"
                        + "document.getElementById('likes').innerText=r.result;})\">赞</button> <span id=\"likes\">")
                        .append(likes(server, a)).append("</span></p>");
                if ("ACTIVITY".equals(a.get("type").getAsString())) {
                    if (user == null) {
                        body.append("<p>请在App中打开以报名</p>");
                    } else if (mark(server, "articleJoins", a, user.get("id").getAsLong()) == null) {
                        body.append("<p><button onclick=\"call('POST','join',done)\">报名参加</button></p>");
                    } else {
                        body.append("<p>已报名 <button onclick=\"call('DELETE','join',done)\">取消报名</button></p>");
                    }
                }
                // requests go back to this article's endpoints with the token the page came with
                body.append("<script>var AUTH=").append(PatientServer.GSON.toJson(req.auth))
                        .append(",TITLE=").append(PatientServer.GSON.toJson(title)).append(";\n")
                        .append("function call(method,path,ok){var x=new XMLHttpRequest();x.open(method,path);"
                                + "if(AUTH)x.setRequestHeader('Authorization',AUTH);x.onload=function(){"
                                + "var r=JSON.parse(x.responseText);if(r.code==200)ok(r);else alert(r.message);};x.send();}\n"
                                + "function done(){if(window.webviewBridge)webviewBridge.actionComplete(TITLE);"
                                + "else location.reload();}</script>");
                return new PatientServer.Page(ShopRoutes.esc(title), body.toString());
            }
        });

        // ---- videos
        server.on("GET", "/liveInfo/list", req -> {
            synchronized (server) {
                return server.page(req, new ArrayList<>(server.table("videos")));
            }
        });
        // the playback page, and the live room the app opens as liveUrl + "?name=" + the encoded nickname
        server.on("GET", "/liveInfo/(\\d+)/toDetail", req -> {
            JsonObject v = server.get("videos", req.id(1));
            StringBuilder body = new StringBuilder();
            if ("playback".equals(str(v, "liveType"))) {
                body.append("<video controls style=\"width:100%\" src=\"")
                        .append(ShopRoutes.esc(str(v, "playbackUrl"))).append("\"></video>");
            } else {
                body.append("<p>直播中</p>");
                if (req.param("name") != null) {
                    body.append("<p>欢迎 ").append(ShopRoutes.esc(req.param("name"))).append(" 进入直播间</p>");
                }
            }
            body.append("<p>").append(ShopRoutes.esc(str(v, "description"))).append("</p>");
            return new PatientServer.Page(ShopRoutes.esc(str(v, "title")), body.toString());
        });

        // ---- home page banners
        server.on("GET", "/ads", req -> {
            synchronized (server) {
                JsonArray out = new JsonArray();
                for (JsonObject b : server.table("banners")) {
                    JsonObject o = new JsonObject();
                    o.add("image", b.get("image"));
                    o.add("page", b.get("page"));
                    out.add(o);
                }
                return out;
            }
        });
    }

    /** An article as a list item (bean Activity / Information). */
    private static JsonObject card(JsonObject a) {
        JsonObject o = new JsonObject();
        for (String k : new String[]{"id", "title", "image", "page", "type"}) {
            if (a.has(k)) {
                o.add(k, a.get(k));
            }
        }
        return o;
    }

    private static List<JsonObject> newestFirst(List<JsonObject> rows) {
        List<JsonObject> out = new ArrayList<>(rows);
        out.sort((x, y) -> Long.compare(y.get("createAt").getAsLong(), x.get("createAt").getAsLong()));
        return out;
    }

    /** The patient's row in articleJoins / articleLikes for the article, or null. */
    private static JsonObject mark(PatientServer server, String table, JsonObject article, long patientId) {
        for (JsonObject j : server.table(table)) {
            if (j.get("articleId").getAsLong() == article.get("id").getAsLong()
                    && j.get("patientId").getAsLong() == patientId) {
                return j;
            }
        }
        return null;
    }

    private static int likes(PatientServer server, JsonObject article) {
        int n = 0;
        for (JsonObject l : server.table("articleLikes")) {
            if (l.get("articleId").getAsLong() == article.get("id").getAsLong()) {
                n++;
            }
        }
        return n;
    }

    private static String str(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : "";
    }
}
