/*
 * Stand-in for the clinic backend's doctor side (part of PatientServer, which replaces the real server):
 * doctors, areas and hospitals, bookmarks, weekly schedules and bookings, the exclusive doctor, work groups
 * and their patient group chats, assistants, and the doctor share and lecture pages.
 *
 * Data (seed-doctor.json): "areas" {id,name}; "hospitals" {id,areaId,name}; doctors are "users" rows with
 * type "DOCTOR" (level "DOCTOR"/"ASSISTANT", hospitalId, star, slotCount, reservationSchedules);
 * "lectures" {id,doctorId,title,content} (Doctor.articles; Doctor.doctorArticles are the "articles" rows of the
 * information section whose authorId is the doctor); "workGroups" {id,name,groupAvatar,type,
 * belongingHospitalShortName,doctorIds,patientIds}. Made at run time: "schedules" {doctorId,date,period,count}
 * (one per working half day, created when first asked for), "reservations", "doctorCollects",
 * "patientGroupChats" {workGroupId,patientId,hxGroupId}.
 * Dates are "yyyy-MM-dd"; a slot can be booked from tomorrow up to today + 30 days.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.hyphenate.chat.EMClient;

import java.time.LocalDate;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.List;

final class DoctorRoutes {

    private static final String[] PERIODS = {"BEFORE_NOON", "AFTER_NOON"};
    private static final String[] DOCTOR_FIELDS = {"nickname", "avatar", "mobile", "departmentName", "jobTitle",
            "level", "introduction", "starIntro", "consultingHours", "reservationAnnouncement"};

    private interface Filter {
        boolean keep(JsonObject doctor);
    }

    private DoctorRoutes() {
    }

    static void register(final PatientServer s) {
        // chat accounts of the seeded doctors
        for (JsonObject u : s.table("users")) {
            if (isDoctor(u) && u.has("imPwd")) {
                EMClient.getInstance().createAccount("shiyisheng-" + u.get("id").getAsLong(), str(u, "imPwd"));
            }
        }

        // ---------------------------------------------------------------- doctor lists and detail
        s.on("GET", "/doctors", req -> list(s, req, d -> !isAssistant(d)));
        s.on("GET", "/doctors/available", req -> list(s, req, d -> !isAssistant(d) && weekly(d).size() > 0));
        s.on("GET", "/doctors/star", req -> list(s, req, d -> d.has("star") && d.get("star").getAsBoolean()));
        s.on("GET", "/doctors/collect", req -> {
            final long uid = uid(req.user());
            List<JsonObject> collects = new ArrayList<>();
            for (JsonObject c : s.table("doctorCollects")) {
                if (c.get("patientId").getAsLong() == uid) {
                    collects.add(0, c); // newest first
                }
            }
            List<JsonObject> doctors = new ArrayList<>();
            for (JsonObject c : collects) {
                JsonObject d = s.find("users", c.get("doctorId").getAsLong());
                if (d != null && matches(s, req, d)) {
                    doctors.add(doctorView(s, d, req.user()));
                }
            }
            return s.page(req, doctors);
        });
        s.on("GET", "/doctors/(\\d+)", req -> doctorView(s, s.get("users", req.id(1)), req.userOrNull()));
        s.on("POST", "/doctors/(\\d+)/collect", req -> {
            synchronized (s) {
                JsonObject d = doctor(s, req.id(1));
                long uid = uid(req.user());
                if (collect(s, uid, uid(d)) == null) {
                    JsonObject c = new JsonObject();
                    c.addProperty("patientId", uid);
                    c.addProperty("doctorId", uid(d));
                    s.insert("doctorCollects", c);
                }
            }
            return "收藏成功";
        });
        s.on("POST", "/doctors/(\\d+)/uncollect", req -> {
            synchronized (s) {
                s.table("doctorCollects").remove(collect(s, uid(req.user()), req.id(1)));
            }
            return "取消收藏成功";
        });
        s.on("GET", "/doctors/searchTags/v2", req -> areaTree(s));
        s.on("GET", "/doctors/searchTags", req -> {
            JsonObject tags = new JsonObject();
            tags.add("areas", areaTree(s));
            return tags;
        });
        s.on("GET", "/assistants", req -> {
            JsonArray out = new JsonArray();
            for (JsonObject u : s.table("users")) {
                if (isDoctor(u) && isAssistant(u)) {
                    out.add(doctorView(s, u, req.userOrNull()));
                }
            }
            return out;
        });

        // ---------------------------------------------------------------- schedules and bookings
        s.on("GET", "/doctors/(\\d+)/schedules", req -> {
            JsonObject d = doctor(s, req.id(1));
            LocalDate today = LocalDate.now();
            LocalDate from = req.param("after") == null ? today.plusDays(1) : date(req.param("after"));
            LocalDate to = req.param("before") == null ? today.plusDays(31) : date(req.param("before"));
            JsonArray days = new JsonArray();
            for (LocalDate day = from; !day.isAfter(to) && !day.isAfter(from.plusDays(62)); day = day.plusDays(1)) {
                JsonArray slots = new JsonArray();
                for (String period : PERIODS) {
                    if (works(d, day, period)) {
                        slots.add(slotView(s, d, day, period, req.user()));
                    }
                }
                if (slots.size() > 0) {
                    JsonObject one = new JsonObject();
                    one.addProperty("date", day.toString());
                    one.add("schedules", slots);
                    days.add(one);
                }
            }
            return days;
        });
        // Both half days are always answered (status 0 when the doctor does not work then), so the
        // calendar never keeps the slot of the day picked before.
        s.on("GET", "/doctors/(\\d+)/schedule", req -> {
            JsonObject d = doctor(s, req.id(1));
            LocalDate day = date(req.param("date"));
            JsonArray slots = new JsonArray();
            for (String period : PERIODS) {
                slots.add(slotView(s, d, day, period, req.user()));
            }
            return slots;
        });
        s.on("POST", "/doctors/reserve", req -> {
            synchronized (s) {
                JsonObject user = req.user();
                JsonObject slot = s.find("schedules", req.intParam("scheduleId", 0));
                if (slot == null || (req.param("date") != null && !req.param("date").equals(str(slot, "date")))) {
                    throw new PatientServer.Fail(10242, "该时段暂无排班，不能预约");
                }
                LocalDate day = date(str(slot, "date"));
                if (!bookable(day)) {
                    throw new PatientServer.Fail(10242, "只能预约明天起30天内的号");
                }
                long doctorId = slot.get("doctorId").getAsLong();
                for (JsonObject r : s.table("reservations")) {
                    if (r.get("patientId").getAsLong() == uid(user) && r.get("doctorId").getAsLong() == doctorId
                            && str(r, "date").equals(str(slot, "date")) && "INIT".equals(str(r, "status"))) {
                        throw new PatientServer.Fail(10240, "您当天已经预约过该医生了");
                    }
                }
                if (reserved(s, slot) >= slot.get("count").getAsInt()) {
                    throw new PatientServer.Fail(10241, "该时段号已约满，请选择其他时段");
                }
                int no = 1;
                for (JsonObject r : s.table("reservations")) {
                    if (r.get("scheduleId").getAsLong() == uid(slot)) {
                        no++;
                    }
                }
                JsonObject r = new JsonObject();
                r.addProperty("patientId", uid(user));
                r.addProperty("doctorId", doctorId);
                r.addProperty("scheduleId", uid(slot));
                r.addProperty("date", str(slot, "date"));
                r.addProperty("period", str(slot, "period"));
                r.addProperty("no", no);
                r.addProperty("status", "INIT");
                s.insert("reservations", r);
            }
            return "预约成功";
        });
        s.on("GET", "/users/reservations", req -> {
            long uid = uid(req.user());
            List<JsonObject> rows = new ArrayList<>();
            synchronized (s) {
                for (JsonObject r : s.table("reservations")) {
                    if (r.get("patientId").getAsLong() == uid) {
                        expire(r);
                        JsonObject v = new JsonObject();
                        v.add("id", r.get("id"));
                        v.add("no", r.get("no"));
                        v.add("status", r.get("status"));
                        v.add("appointAt", r.get("date"));
                        v.add("period", r.get("period"));
                        v.add("doctor", doctorView(s, s.get("users", r.get("doctorId").getAsLong()), req.user()));
                        rows.add(0, v); // newest first
                    }
                }
            }
            return s.page(req, rows);
        });
        s.on("GET", "/reservations/(\\d+)/cancel", req -> {
            synchronized (s) {
                JsonObject r = s.get("reservations", req.id(1));
                if (r.get("patientId").getAsLong() != uid(req.user())) {
                    throw new PatientServer.Fail(404, "预约不存在");
                }
                expire(r);
                if (!"INIT".equals(str(r, "status"))) {
                    throw new PatientServer.Fail(10244, "该预约已处理不能取消");
                }
                r.addProperty("status", "CANCELLED");
            }
            return "取消成功";
        });

        // ---------------------------------------------------------------- exclusive doctor
        s.on("GET", "/users/exclusive_doctor", req -> {
            JsonObject user = req.user();
            if (!user.has("exclusiveDoctorId") || user.get("exclusiveDoctorId").isJsonNull()) {
                throw new PatientServer.Fail(404, "您还没有绑定专属医生");
            }
            return doctorView(s, s.get("users", user.get("exclusiveDoctorId").getAsLong()), user);
        });
        s.on("GET", "/users/bind/(\\d+)", req -> {
            synchronized (s) {
                JsonObject user = req.user();
                JsonObject d = doctor(s, req.id(1));
                if (isAssistant(d)) {
                    throw new PatientServer.Fail(400, "不能绑定医生助理");
                }
                user.addProperty("exclusiveDoctorId", uid(d));
                user.addProperty("exclusiveDoctorName", str(d, "nickname"));
                // the patient joins the work groups of the doctor
                for (JsonObject g : s.table("workGroups")) {
                    if (contains(g.getAsJsonArray("doctorIds"), uid(d)) && !contains(g.getAsJsonArray("patientIds"), uid(user))) {
                        g.getAsJsonArray("patientIds").add(uid(user));
                    }
                }
            }
            return "绑定成功";
        });
        s.on("GET", "/users/search", req -> {
            String keyword = req.param("keyword") == null ? "" : req.param("keyword").trim();
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject u : s.table("users")) {
                if (!keyword.isEmpty() && isDoctor(u) && (str(u, "nickname").contains(keyword)
                        || str(u, "mobile").contains(keyword) || str(u, "invitationCode").equalsIgnoreCase(keyword))) {
                    rows.add(userView(u));
                }
            }
            return s.page(req, rows);
        });
        s.on("GET", "/users/detail", req -> {
            for (JsonObject u : s.table("users")) {
                if (isDoctor(u) && str(u, "invitationCode").equalsIgnoreCase(String.valueOf(req.param("invitationCode")))) {
                    return userView(u);
                }
            }
            throw new PatientServer.Fail(404, "邀请码不存在");
        });

        // ---------------------------------------------------------------- work groups
        s.on("GET", "/working_groups", req -> {
            JsonArray out = new JsonArray();
            for (JsonObject g : s.table("workGroups")) {
                if (contains(g.getAsJsonArray("patientIds"), uid(req.user()))) {
                    out.add(groupView(g, str(g, "type"), str(g, "name")));
                }
            }
            return out;
        });
        s.on("GET", "/working_groups/(\\d+)", req -> {
            JsonObject g = s.get("workGroups", req.id(1));
            JsonArray out = new JsonArray();
            out.add(groupView(g, str(g, "type"), str(g, "name")));
            return out;
        });
        s.on("GET", "/working_groups/(\\d+)/users/doctor", req -> {
            JsonObject g = s.get("workGroups", req.id(1));
            JsonArray out = new JsonArray();
            for (JsonElement id : g.getAsJsonArray("doctorIds")) {
                JsonObject d = s.find("users", id.getAsLong());
                if (d != null) {
                    out.add(doctorView(s, d, req.user()));
                }
            }
            return out;
        });
        // The patient's group chat with the doctors of a work group: one IM group per (work group, patient).
        s.on("GET", "/working_groups/(\\d+)/channelid/with_patient", req -> {
            synchronized (s) {
                JsonObject g = s.get("workGroups", req.id(1));
                long patientId = req.param("patientId") == null ? uid(req.user()) : Long.parseLong(req.param("patientId"));
                for (JsonObject c : s.table("patientGroupChats")) {
                    if (c.get("workGroupId").getAsLong() == uid(g) && c.get("patientId").getAsLong() == patientId) {
                        return str(c, "hxGroupId");
                    }
                }
                JsonObject c = new JsonObject();
                c.addProperty("workGroupId", uid(g));
                c.addProperty("patientId", patientId);
                s.insert("patientGroupChats", c);
                c.addProperty("hxGroupId", String.valueOf(100000000000L + uid(c)));
                return str(c, "hxGroupId");
            }
        });
        s.on("GET", "/working_groups/discuss/([^/]+)", req -> {
            for (JsonObject c : s.table("patientGroupChats")) {
                if (str(c, "hxGroupId").equals(req.group(1))) {
                    JsonObject g = s.get("workGroups", c.get("workGroupId").getAsLong());
                    return groupView(g, "WITH_PATIENT", str(g, "name") + "医患群");
                }
            }
            throw new PatientServer.Fail(404, "群组不存在");
        });

        // ---------------------------------------------------------------- pages
        s.on("GET", "/doctors/(\\d+)/share", req -> {
            JsonObject d = doctor(s, req.id(1));
            JsonObject v = doctorView(s, d, null);
            return new PatientServer.Page(str(d, "nickname"), "<p>" + str(v, "hospitalName") + " " + str(d, "departmentName")
                    + " " + str(d, "jobTitle") + "</p><p>" + str(d, "introduction") + "</p><p>坐诊时间：" + str(d, "consultingHours")
                    + "</p><p>扫码绑定专属医生：" + s.url() + "/doctors/" + uid(d) + "/share?id=" + uid(d) + "</p>");
        });
        s.on("GET", "/doctors/articles/(\\d+)", req -> {
            JsonObject a = s.get("lectures", req.id(1));
            JsonObject d = s.find("users", a.get("doctorId").getAsLong());
            return new PatientServer.Page(str(a, "title"), "<p>" + (d == null ? "" : str(d, "nickname")) + "</p><p>"
                    + str(a, "content") + "</p>");
        });
    }

    // ---------------------------------------------------------------- helpers

    private static JsonObject list(PatientServer s, PatientServer.Req req, Filter filter) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject u : s.table("users")) {
            if (isDoctor(u) && filter.keep(u) && matches(s, req, u)) {
                rows.add(doctorView(s, u, req.userOrNull()));
            }
        }
        return s.page(req, rows);
    }

    /** keyword (name, hospital, department), areaId and hospitalId filters; 0 or -1 = any. */
    private static boolean matches(PatientServer s, PatientServer.Req req, JsonObject d) {
        JsonObject h = hospital(s, d);
        String keyword = req.param("keyword") == null ? "" : req.param("keyword").trim();
        if (!keyword.isEmpty() && !str(d, "nickname").contains(keyword) && !str(d, "departmentName").contains(keyword)
                && (h == null || !str(h, "name").contains(keyword))) {
            return false;
        }
        int areaId = req.intParam("areaId", -1);
        int hospitalId = req.intParam("hospitalId", -1);
        return (areaId <= 0 || (h != null && h.get("areaId").getAsInt() == areaId))
                && (hospitalId <= 0 || (h != null && uid(h) == hospitalId));
    }

    /** A user as the Doctor bean (patients too, with type "PATIENT": chat profiles ask for any user). */
    static JsonObject doctorView(PatientServer s, JsonObject u, JsonObject viewer) {
        JsonObject d = new JsonObject();
        d.add("id", u.get("id"));
        for (String k : DOCTOR_FIELDS) {
            if (isDoctor(u) || k.equals("nickname") || k.equals("avatar")) {
                d.add(k, u.get(k));
            }
        }
        d.addProperty("type", u.has("type") ? str(u, "type") : "PATIENT");
        JsonObject h = hospital(s, u);
        d.addProperty("hospitalName", h == null ? null : str(h, "name"));
        d.addProperty("bookmarked", viewer != null && collect(s, uid(viewer), uid(u)) != null);
        d.add("reservationSchedules", weekly(u).deepCopy());
        JsonArray articles = new JsonArray();
        for (JsonObject a : s.table("lectures")) {
            if (a.get("doctorId").getAsLong() == uid(u)) {
                JsonObject v = new JsonObject();
                v.add("id", a.get("id"));
                v.add("title", a.get("title"));
                v.addProperty("page", s.url() + "/doctors/articles/" + uid(a));
                articles.add(v);
            }
        }
        d.add("articles", articles);
        // the doctor's articles of the information section (their pages: /information/{id}/toDetail)
        JsonArray written = new JsonArray();
        for (JsonObject a : s.table("articles")) {
            if (a.has("authorId") && !a.get("authorId").isJsonNull() && a.get("authorId").getAsLong() == uid(u)) {
                JsonObject v = new JsonObject();
                v.add("id", a.get("id"));
                v.add("title", a.get("title"));
                written.add(v);
            }
        }
        d.add("doctorArticles", written);
        return d;
    }

    private static JsonObject userView(JsonObject u) {
        JsonObject v = new JsonObject();
        for (String k : new String[]{"id", "nickname", "avatar", "mobile", "invitationCode"}) {
            v.add(k, u.get(k));
        }
        return v;
    }

    private static JsonObject groupView(JsonObject g, String type, String groupName) {
        JsonObject v = new JsonObject();
        v.add("id", g.get("id"));
        v.add("name", g.get("name"));
        v.addProperty("groupName", groupName);
        v.add("groupAvatar", g.get("groupAvatar"));
        v.addProperty("type", type);
        v.add("belongingHospitalShortName", g.get("belongingHospitalShortName"));
        return v;
    }

    private static JsonArray areaTree(PatientServer s) {
        JsonArray areas = new JsonArray();
        for (JsonObject a : s.table("areas")) {
            JsonArray hospitals = new JsonArray();
            for (JsonObject h : s.table("hospitals")) {
                if (h.get("areaId").getAsLong() == uid(a)) {
                    JsonObject hv = new JsonObject();
                    hv.add("id", h.get("id"));
                    hv.add("name", h.get("name"));
                    hospitals.add(hv);
                }
            }
            JsonObject av = new JsonObject();
            av.add("id", a.get("id"));
            av.add("name", a.get("name"));
            av.add("hospitals", hospitals);
            areas.add(av);
        }
        return areas;
    }

    /** One half day of a doctor as the Schedule bean, for the signed-in patient. */
    private static JsonObject slotView(PatientServer s, JsonObject d, LocalDate day, String period, JsonObject patient) {
        JsonObject v = new JsonObject();
        v.addProperty("period", period);
        v.addProperty("scheduleId", 0);
        v.addProperty("reservationId", 0);
        v.addProperty("count", 0);
        v.addProperty("reservedCount", 0);
        v.addProperty("reserved", "NO");
        v.addProperty("status", 0);
        if (!works(d, day, period)) {
            return v;
        }
        synchronized (s) {
            JsonObject slot = null;
            for (JsonObject row : s.table("schedules")) {
                if (row.get("doctorId").getAsLong() == uid(d) && str(row, "date").equals(day.toString())
                        && str(row, "period").equals(period)) {
                    slot = row;
                }
            }
            if (slot == null) {
                slot = new JsonObject();
                slot.addProperty("doctorId", uid(d));
                slot.addProperty("date", day.toString());
                slot.addProperty("period", period);
                slot.addProperty("count", d.has("slotCount") ? d.get("slotCount").getAsInt() : 20);
                s.insert("schedules", slot);
            }
            v.addProperty("scheduleId", uid(slot));
            v.add("count", slot.get("count"));
            v.addProperty("reservedCount", reserved(s, slot));
            v.addProperty("status", bookable(day) ? 1 : 0);
            for (JsonObject r : s.table("reservations")) {
                if (r.get("scheduleId").getAsLong() == uid(slot) && r.get("patientId").getAsLong() == uid(patient)
                        && "INIT".equals(str(r, "status"))) {
                    v.add("reservationId", r.get("id"));
                    v.addProperty("reserved", "YES");
                }
            }
        }
        return v;
    }

    /** Places taken in a slot (every booking that is not cancelled). */
    private static int reserved(PatientServer s, JsonObject slot) {
        int n = 0;
        for (JsonObject r : s.table("reservations")) {
            if (r.get("scheduleId").getAsLong() == uid(slot) && !"CANCELLED".equals(str(r, "status"))) {
                n++;
            }
        }
        return n;
    }

    /** A booking whose day has passed without being used is no longer open. */
    private static void expire(JsonObject r) {
        if ("INIT".equals(str(r, "status")) && date(str(r, "date")).isBefore(LocalDate.now())) {
            r.addProperty("status", "UNUSED");
        }
    }

    private static boolean bookable(LocalDate day) {
        LocalDate today = LocalDate.now();
        return day.isAfter(today) && !day.isAfter(today.plusDays(30));
    }

    private static boolean works(JsonObject d, LocalDate day, String period) {
        for (JsonElement e : weekly(d)) {
            JsonObject w = e.getAsJsonObject();
            if (str(w, "weekday").equals(day.getDayOfWeek().name()) && str(w, "period").equals(period)) {
                return true;
            }
        }
        return false;
    }

    private static JsonArray weekly(JsonObject d) {
        return d.has("reservationSchedules") ? d.getAsJsonArray("reservationSchedules") : new JsonArray();
    }

    private static JsonObject collect(PatientServer s, long patientId, long doctorId) {
        for (JsonObject c : s.table("doctorCollects")) {
            if (c.get("patientId").getAsLong() == patientId && c.get("doctorId").getAsLong() == doctorId) {
                return c;
            }
        }
        return null;
    }

    private static JsonObject doctor(PatientServer s, long id) {
        JsonObject d = s.find("users", id);
        if (d == null || !isDoctor(d)) {
            throw new PatientServer.Fail(404, "医生不存在");
        }
        return d;
    }

    private static JsonObject hospital(PatientServer s, JsonObject d) {
        return d.has("hospitalId") ? s.find("hospitals", d.get("hospitalId").getAsLong()) : null;
    }

    private static boolean isDoctor(JsonObject u) {
        return "DOCTOR".equals(str(u, "type"));
    }

    private static boolean isAssistant(JsonObject u) {
        return "ASSISTANT".equals(str(u, "level"));
    }

    private static boolean contains(JsonArray ids, long id) {
        for (JsonElement e : ids) {
            if (e.getAsLong() == id) {
                return true;
            }
        }
        return false;
    }

    private static LocalDate date(String text) {
        try {
            return LocalDate.parse(text);
        } catch (DateTimeParseException | NullPointerException e) {
            throw new PatientServer.Fail(400, "日期格式错误");
        }
    }

    private static long uid(JsonObject row) {
        return row.get("id").getAsLong();
    }

    /** A string field, "" when absent or null. */
    private static String str(JsonObject row, String key) {
        JsonElement e = row.get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }
}
