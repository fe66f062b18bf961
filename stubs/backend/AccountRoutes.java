/*
 * Part of the stand-in for the clinic's backend (see PatientServer): accounts and log-in, SMS codes, profile,
 * do-not-disturb settings, option settings and points. Replaces the real server's /authenticate, /register,
 * /users/..., /optionSettings, /integral... endpoints. Seed: seed-account.json.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.hyphenate.chat.EMClient;

import java.io.File;
import java.net.URLDecoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.UUID;

public class AccountRoutes {

    /** Code of a wrong or expired SMS code: the register and change-password screens show its message. */
    static final int CODE_WRONG_CODE = 10023;
    static final int CODE_PHONE_TAKEN = 10020;
    /** A temp token (and its SMS code) is good for 10 minutes. */
    private static final long CODE_TTL = 10 * 60 * 1000L;
    /** Fields of a user the app may change through /users/update. */
    private static final String[] PROFILE = {"nickname", "gender", "marriage", "birthDate", "email", "address", "avatar"};

    static void register(final PatientServer server) {
        // chat accounts of the seeded patients and of the service accounts (客服/药品咨询/健康顾问)
        for (JsonObject u : server.table("users")) {
            if (isPatient(u)) {
                EMClient.getInstance().createAccount("shiyisheng-" + id(u), str(u, "imPwd"));
            }
        }
        for (JsonObject s : server.table("imServices")) {
            EMClient.getInstance().createAccount(str(s, "hxId"), str(s, "imPwd"));
        }

        // ------------------------------------------------------------ options, log-in, register

        server.on("GET", "/optionSettings/([^/]+)", req -> {
            String type = URLDecoder.decode(req.group(1), "UTF-8");
            JsonArray out = new JsonArray();
            for (JsonObject o : server.table("optionSettings")) {
                if (type.equals(str(o, "type"))) {
                    out.add(o);
                }
            }
            return out;
        });

        server.on("POST", "/authenticate", req -> {
            String username = req.param("username");
            if (username == null || username.isEmpty()) {
                // token log-in: the Bearer token of the header
                JsonObject user = req.userOrNull();
                if (user == null) {
                    throw new PatientServer.Fail(401, "登录已失效，请重新登录");
                }
                return loginResult(server, req.auth.substring(7));
            }
            JsonObject user = patientByMobile(server, username);
            if (user == null || str(user, "password") == null || !str(user, "password").equals(req.param("password"))) {
                throw new PatientServer.Fail(10010, "账户或密码错误");
            }
            return loginResult(server, server.issueToken(id(user)));
        });

        server.on("GET", "/register/send_code/v3", req -> tempToken(server, phone(req)));

        server.on("POST", "/authenticate/sms_code", req -> {
            synchronized (server) {
                String phone = req.param("username");
                if (!checkCode(server, req.param("token"), phone, req.param("smsCode"))) {
                    throw new PatientServer.Fail(CODE_WRONG_CODE, "验证码错误或已过期");
                }
                // the SMS log-in is the app's way in for a new phone: the account is made on first log-in
                JsonObject user = patientByMobile(server, phone);
                if (user == null) {
                    user = createPatient(server, phone, null);
                }
                return loginResult(server, server.issueToken(id(user)));
            }
        });

        server.on("GET", "/register/send_code/v2", req -> {
            String phone = phone(req);
            if (patientByMobile(server, phone) != null) {
                throw new PatientServer.Fail(CODE_PHONE_TAKEN, "该号码已注册");
            }
            return tempToken(server, phone);
        });

        server.on("POST", "/register/app_register", req -> {
            synchronized (server) {
                String phone = req.param("phone");
                if (patientByMobile(server, phone) != null) {
                    throw new PatientServer.Fail(CODE_PHONE_TAKEN, "该号码已注册");
                }
                if (!checkCode(server, req.param("token"), phone, req.param("code"))) {
                    throw new PatientServer.Fail(CODE_WRONG_CODE, "验证码错误或已过期");
                }
                createPatient(server, phone, req.param("password"));
                return null;
            }
        });

        // 找回密码: the new password goes out by SMS
        server.on("GET", "/register/password/v2", req -> {
            JsonObject user = patientByMobile(server, phone(req));
            if (user == null) {
                throw new PatientServer.Fail(404, "该号码未注册");
            }
            user.addProperty("password", server.sendSmsCode(str(user, "mobile")));
            return null;
        });

        // ------------------------------------------------------------ profile

        server.on("GET", "/users/me", req -> userView(server, req.user()));

        server.on("GET", "/users/(\\d+)/qrCode", req -> {
            JsonObject user = server.get("users", req.id(1));
            return new PatientServer.Page("我的二维码", "<p>" + str(user, "nickname") + "</p><p>邀请码：" + str(user, "invitationCode") + "</p>");
        });

        server.on("POST", "/users/update", req -> {
            JsonObject user = req.user();
            JsonObject body = req.json();
            synchronized (server) {
                for (String key : PROFILE) {
                    if (body.has(key)) {
                        user.add(key, body.get(key));
                    }
                }
            }
            return null;
        });

        server.on("GET", "/users/profile", req -> setting(server, req.user()));

        server.on("PUT", "/users/profile", req -> {
            JsonObject body = req.json();
            synchronized (server) {
                JsonObject setting = setting(server, req.user());
                for (String key : new String[]{"noMsgDisturb", "noFollowupDisturb", "noDailyScheduleDisturb"}) {
                    if (body.has(key)) {
                        // the app sends "true"/"false" as strings
                        setting.addProperty(key, Boolean.parseBoolean(body.get(key).getAsString()));
                    }
                }
                return setting;
            }
        });

        server.on("GET", "/users/nodisturb_period", req -> {
            long uid = id(req.user());
            JsonArray out = new JsonArray();
            for (JsonObject p : server.table("nodisturbPeriods")) {
                if (p.get("userId").getAsLong() == uid) {
                    out.add(p);
                }
            }
            return out;
        });

        server.on("POST", "/users/nodisturb_period", req -> {
            synchronized (server) {
                long uid = id(req.user());
                int count = 0;
                for (JsonObject p : server.table("nodisturbPeriods")) {
                    if (p.get("userId").getAsLong() == uid) {
                        count++;
                    }
                }
                if (count >= 5) {
                    throw new PatientServer.Fail(10030, "最多设置5个时间段");
                }
                JsonObject p = new JsonObject();
                p.addProperty("userId", uid);
                p.addProperty("noMsgDisturbStart", time(req.param("noMsgDisturbStart")));
                p.addProperty("noMsgDisturbEnd", time(req.param("noMsgDisturbEnd")));
                server.insert("nodisturbPeriods", p);
                return null;
            }
        });

        server.on("PUT", "/users/nodisturb_period/(\\d+)", req -> {
            JsonObject p = period(server, req);
            p.addProperty("noMsgDisturbStart", time(req.param("noMsgDisturbStart")));
            p.addProperty("noMsgDisturbEnd", time(req.param("noMsgDisturbEnd")));
            return null;
        });

        server.on("DELETE", "/users/nodisturb_period/(\\d+)", req -> {
            synchronized (server) {
                server.table("nodisturbPeriods").remove(period(server, req));
                return null;
            }
        });

        // ------------------------------------------------------------ password and phone

        server.on("GET", "/send_change_code/v2", req -> {
            req.user();
            return tempToken(server, phone(req));
        });

        server.on("POST", "/change_password", req -> {
            synchronized (server) {
                JsonObject user = req.user();
                if (!checkCode(server, req.param("token"), str(user, "mobile"), req.param("code"))) {
                    throw new PatientServer.Fail(CODE_WRONG_CODE, "验证码错误或已过期");
                }
                user.addProperty("password", req.param("password"));
                return null;
            }
        });

        server.on("GET", "/users/reset/check/password", req -> {
            JsonObject user = req.user();
            if (id(user) != req.intParam("id", -1) || str(user, "password") == null
                    || !str(user, "password").equals(req.param("password"))) {
                throw new PatientServer.Fail(10022, "密码错误");
            }
            return null;
        });

        server.on("GET", "/users/reset/v2/mobile", req -> {
            JsonObject user = req.user();
            String phone = phone(req);
            JsonObject owner = patientByMobile(server, phone);
            if (owner != null && owner != user) {
                throw new PatientServer.Fail(CODE_PHONE_TAKEN, "该号码已注册");
            }
            return tempToken(server, phone);
        });

        server.on("POST", "/users/reset/mobile", req -> {
            synchronized (server) {
                JsonObject user = req.user();
                String phone = req.param("phone");
                if (!checkCode(server, req.param("token"), phone, req.param("code"))) {
                    throw new PatientServer.Fail(CODE_WRONG_CODE, "验证码错误或已过期");
                }
                JsonObject owner = patientByMobile(server, phone);
                if (owner != null && owner != user) {
                    throw new PatientServer.Fail(CODE_PHONE_TAKEN, "该号码已注册");
                }
                user.addProperty("mobile", phone);
                return null;
            }
        });

        server.on("POST", "/resource/create", req -> {
            req.user();
            if (req.files.isEmpty()) {
                throw new PatientServer.Fail(400, "请选择文件");
            }
            File file = req.files.values().iterator().next();
            String url = server.fileUrl(file.getName());
            if ("HEAD_ICON".equals(req.param("resourceType"))) {
                server.get("users", Long.parseLong(req.param("targetId"))).addProperty("avatar", url);
            }
            return url;
        });

        // ------------------------------------------------------------ points

        server.on("POST", "/integralRecordPortal/integralGain", req -> {
            synchronized (server) {
                JsonObject user = req.user();
                String type = req.param("type");
                long projectId = req.intParam("projectId", 0);
                JsonObject rule = null;
                for (JsonObject r : server.table("pointRules")) {
                    if (r.get("type").getAsString().equals(type)) {
                        rule = r;
                    }
                }
                if (rule == null) {
                    throw new PatientServer.Fail(404, "积分类型不存在");
                }
                JsonObject target = user;
                if ("DXZBDHZ".equals(type)) {
                    // 新增绑定患者: the points go to the bound doctor (projectId), once per patient
                    target = server.find("users", projectId);
                    projectId = id(user);
                    if (target == null) {
                        return null;
                    }
                }
                String limit = str(rule, "limit");
                String today = now().substring(0, 10);
                for (JsonObject g : server.table("pointGains")) {
                    if (g.get("userId").getAsLong() != id(target) || !type.equals(str(g, "type"))) {
                        continue;
                    }
                    if ("ONCE".equals(limit) || "DAY".equals(limit) && str(g, "createAt").startsWith(today)
                            || "PROJECT".equals(limit) && g.get("projectId").getAsLong() == projectId) {
                        return null;   // already awarded
                    }
                }
                int integral = rule.get("integral").getAsInt();
                target.addProperty("point", String.valueOf(points(target) + integral));
                JsonObject g = new JsonObject();
                g.addProperty("userId", id(target));
                g.addProperty("type", type);
                g.addProperty("projectId", projectId);
                g.addProperty("integralName", str(rule, "name"));
                g.addProperty("integral", String.valueOf(integral));
                g.addProperty("createAt", now());
                server.insert("pointGains", g);
                return null;
            }
        });

        server.on("GET", "/integralRecordPortal/portalIntegralGainRecord",
                req -> server.page(req, mine(server, "pointGains", req.user())));

        server.on("GET", "/integralRecordPortal/portalIntegralConvertRecord",
                req -> server.page(req, mine(server, "pointExchanges", req.user())));

        server.on("GET", "/integralProjectPortal/obtainPointsItemsPortal", req -> {
            req.user();
            return server.table("pointGoods");
        });

        server.on("POST", "/integralProjectPortal/integralConvertPortal", req -> {
            synchronized (server) {
                JsonObject user = req.user();
                // projectId carries the goods' id
                JsonObject goods = server.find("pointGoods", req.intParam("projectId", -1));
                if (goods == null) {
                    throw new PatientServer.Fail(404, "兑换项目不存在");
                }
                int cost = goods.get("theIntegral").getAsInt();
                if (points(user) < cost) {
                    throw new PatientServer.Fail(10050, "积分不足，无法兑换");
                }
                user.addProperty("point", String.valueOf(points(user) - cost));
                JsonObject e = new JsonObject();
                e.addProperty("userId", id(user));
                e.addProperty("integralProjectName", str(goods, "integralProjectName"));
                e.addProperty("theIntegral", String.valueOf(cost));
                e.addProperty("createAt", now());
                server.insert("pointExchanges", e);
                return null;
            }
        });

        server.on("GET", "/integralRecordPortal/integralManagePortal", req -> {
            StringBuilder html = new StringBuilder("<p>完成以下任务可获得积分：</p><ul>");
            for (JsonObject r : server.table("pointRules")) {
                html.append("<li>").append(str(r, "name")).append("：").append(r.get("integral").getAsInt()).append("分")
                        .append("DAY".equals(str(r, "limit")) ? "（每天一次）" : "ONCE".equals(str(r, "limit")) ? "（仅一次）" : "")
                        .append("</li>");
            }
            html.append("</ul><p>积分可兑换：</p><ul>");
            for (JsonObject g : server.table("pointGoods")) {
                html.append("<li>").append(str(g, "integralProjectName")).append("：").append(g.get("theIntegral").getAsInt())
                        .append("分</li>");
            }
            return new PatientServer.Page("积分兑换规则", html.append("</ul>").toString());
        });

        server.on("GET", "/users/shareApp", req -> new PatientServer.Page("石医生",
                "<p>" + option(server, "patient.intro") + "</p><p>下载石医生患者端 App，随时找医生、管病历。</p>"));
    }

    // ---------------------------------------------------------------- helpers

    static boolean isPatient(JsonObject u) {
        return "PATIENT".equals(str(u, "type"));
    }

    static JsonObject patientByMobile(PatientServer server, String phone) {
        synchronized (server) {
            for (JsonObject u : server.table("users")) {
                if (isPatient(u) && phone != null && phone.equals(str(u, "mobile"))) {
                    return u;
                }
            }
            return null;
        }
    }

    /** A new patient with its setting row and chat account; password null for an SMS-only account. */
    static JsonObject createPatient(PatientServer server, String phone, String password) {
        JsonObject u = new JsonObject();
        u.addProperty("type", "PATIENT");
        u.addProperty("mobile", phone);
        u.addProperty("password", password);
        u.addProperty("imPwd", UUID.randomUUID().toString().substring(0, 8));
        // empty, not null: the completion screen compares the gender; empty values mark the profile incomplete
        for (String key : new String[]{"nickname", "gender", "birthDate", "marriage", "address", "email"}) {
            u.addProperty(key, "");
        }
        u.add("avatar", null);
        u.addProperty("point", "0");
        u.add("exclusiveDoctorName", null);
        u.addProperty("belongingAreaId", 0);
        u.addProperty("belongingAreaName", "");
        server.insert("users", u);
        u.addProperty("invitationCode", String.format(Locale.US, "P%06d", id(u)));
        setting(server, u);
        EMClient.getInstance().createAccount("shiyisheng-" + id(u), str(u, "imPwd"));
        return u;
    }

    /** The user as the app sees it: no password, the QR code page filled in. */
    static JsonObject userView(PatientServer server, JsonObject user) {
        JsonObject out = user.deepCopy();
        out.remove("password");
        if (!out.has("qrCodePage")) {
            out.addProperty("qrCodePage", server.url() + "/users/" + id(user) + "/qrCode");
        }
        return out;
    }

    private static JsonObject loginResult(PatientServer server, String token) {
        JsonObject version = server.table("appVersion").get(0);
        JsonObject appVersion = new JsonObject();
        appVersion.addProperty("major", version.get("major").getAsInt());
        appVersion.addProperty("downloadUrl", server.url() + "/users/shareApp");
        JsonObject result = new JsonObject();
        result.addProperty("token", token);
        result.add("appVersion", appVersion);
        return result;
    }

    private static String phone(PatientServer.Req req) {
        String phone = req.param("phone");
        if (phone == null || !phone.matches("1\\d{10}")) {
            throw new PatientServer.Fail(400, "手机号格式不正确");
        }
        return phone;
    }

    /** Sends an SMS code to the phone and returns the temp token that goes with it. */
    private static String tempToken(PatientServer server, String phone) {
        server.sendSmsCode(phone);
        JsonObject row = new JsonObject();
        row.addProperty("token", UUID.randomUUID().toString().replace("-", ""));
        row.addProperty("phone", phone);
        server.insert("smsTokens", row);
        return str(row, "token");
    }

    /** True when token and code belong to the phone and are fresh; a good token is used up. */
    private static boolean checkCode(PatientServer server, String token, String phone, String code) {
        synchronized (server) {
            for (Iterator<JsonObject> it = server.table("smsTokens").iterator(); it.hasNext(); ) {
                JsonObject row = it.next();
                if (str(row, "token").equals(token) && str(row, "phone").equals(phone)) {
                    boolean ok = System.currentTimeMillis() - row.get("createAt").getAsLong() < CODE_TTL
                            && server.checkSmsCode(phone, code);
                    if (ok) {
                        it.remove();
                    }
                    return ok;
                }
            }
            return false;
        }
    }

    /** The user's Setting row, made on first use. */
    private static JsonObject setting(PatientServer server, JsonObject user) {
        synchronized (server) {
            for (JsonObject s : server.table("userSettings")) {
                if (s.get("userId").getAsLong() == id(user)) {
                    return s;
                }
            }
            JsonObject s = new JsonObject();
            s.addProperty("userId", id(user));
            s.addProperty("noDailyScheduleDisturb", false);
            s.addProperty("noFollowupDisturb", false);
            s.addProperty("noMsgDisturb", false);
            return server.insert("userSettings", s);
        }
    }

    private static JsonObject period(PatientServer server, PatientServer.Req req) {
        JsonObject p = server.get("nodisturbPeriods", req.id(1));
        if (p.get("userId").getAsLong() != id(req.user())) {
            throw new PatientServer.Fail(404, "数据不存在");
        }
        return p;
    }

    /** "H:mm" or "HH:mm" as "HH:mm:ss". */
    private static String time(String t) {
        if (t == null || !t.matches("\\d{1,2}:\\d{2}(:\\d{2})?")) {
            throw new PatientServer.Fail(400, "时间格式不正确");
        }
        String[] p = t.split(":");
        return String.format(Locale.US, "%02d:%s:%s", Integer.parseInt(p[0]), p[1], p.length > 2 ? p[2] : "00");
    }

    /** The user's rows of a table, newest first. */
    private static List<JsonObject> mine(PatientServer server, String table, JsonObject user) {
        List<JsonObject> rows = new ArrayList<>();
        synchronized (server) {
            for (JsonObject r : server.table(table)) {
                if (r.get("userId").getAsLong() == id(user)) {
                    rows.add(r);
                }
            }
        }
        Collections.reverse(rows);
        return rows;
    }

    private static int points(JsonObject user) {
        String p = str(user, "point");
        return p == null || p.isEmpty() ? 0 : Integer.parseInt(p);
    }

    private static String option(PatientServer server, String key) {
        for (JsonObject o : server.table("optionSettings")) {
            if (key.equals(str(o, "key"))) {
                return str(o, "value");
            }
        }
        return "";
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date());
    }

    static long id(JsonObject row) {
        return row.get("id").getAsLong();
    }

    static String str(JsonObject row, String key) {
        JsonElement e = row.get(key);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }
}
