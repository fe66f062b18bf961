/*
 * Stand-in for the clinic server's health area (part of PatientServer, which replaces the real backend):
 * medical records and their images, the record page, treatment advices, follow-up reminders,
 * questionnaires (list, form page, submit) and quick inquiries. Rows are kept per patient ("patientId").
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

/**
 * Registers the patient-facing HTTP handlers on the given server: medical records and their image
 * resources, a server-rendered record form, treatment advices and follow-ups sorted by date,
 * questionnaire pages and submission, and the quick-inquiry status flow. Handlers take the caller
 * from the request and go through mine and own, which keep only rows whose patientId matches the
 * caller; another patient's row fails as 404. Most changes run while holding the server's lock. A
 * record counts as complete once every REQUIRED prop is non-blank. Both HTML pages embed a script
 * that posts back with the caller's Authorization header.
 */
public class HealthRoutes {

    /** Record props that must be filled before the record counts as complete: stone size, position, count, hydronephrosis. */
    static final String[] REQUIRED = {"2.1", "2.2", "2.3", "2.5"};

    /** Fields of the record page form: key, label, options ("|"-separated, as the app's pick lists; empty = free text). */
    private static final String[][] FIELDS = {
            {"1.1", "首次发病时间", "半年内|两年内|两年以上"},
            {"1.2", "手术次数", "0次|1次|2次以上"},
            {"1.4", "最近手术时间", ""},
            {"2.1", "结石大小", "0.1cm—0.6cm|0.6cm 以上至1cm|1cm 以上至 2cm|2cm 以上"},
            {"2.2", "结石部位", "肾上盏|肾下盏|肾盂|输尿管上段|输尿管下段|膀胱|尿道|其他"},
            {"2.3", "结石数量", "1个|2个-3个|3个以上"},
            {"2.4", "结石成分", ""},
            {"2.5", "有无积水", "有积水|无积水"},
            {"2.6", "检查结论/出院小结", ""},
            {"2.7", "处方", ""},
            {"2.8", "其他疾病过敏史", ""},
    };

    static void register(final PatientServer server) {

        // ---------------------------------------------------------------- medical records

        server.on("GET", "/patientRecords", req -> mine(server, "patientRecords", req.user(), false));

        // create ({props}) or update ({id, props}); props are merged by key
        server.on("POST", "/patientRecords", req -> {
            JsonObject user = req.user();
            JsonObject body = req.json();
            long id = body.has("id") && !body.get("id").isJsonNull() ? body.get("id").getAsLong() : 0;
            synchronized (server) {
                JsonObject record;
                if (id != 0) {
                    record = own(server, "patientRecords", id, user);
                } else {
                    record = new JsonObject();
                    record.addProperty("patientId", user.get("id").getAsLong());
                    record.add("props", new JsonArray());
                    record.add("images", new JsonArray());
                    server.insert("patientRecords", record);
                    record.addProperty("page", server.url() + "/medicalRecord/home?id=" + record.get("id").getAsLong());
                }
                if (body.has("props")) {
                    for (JsonElement e : body.getAsJsonArray("props")) {
                        JsonObject p = e.getAsJsonObject();
                        setProp(record, str(p, "key"), str(p, "label"), str(p, "value"));
                    }
                }
                return record;
            }
        });

        server.on("GET", "/patientRecords/(\\d+)", req -> own(server, "patientRecords", req.id(1), req.user()));

        server.on("POST", "/resource/append", req -> {
            JsonObject user = req.user();
            synchronized (server) {
                JsonObject record = own(server, "patientRecords", Long.parseLong(req.param("targetId")), user);
                for (File f : req.files.values()) {
                    addImage(server, record, f, req.param("resourceType"));
                }
            }
            return null;
        });

        server.on("POST", "/medicalRecordSubModule/uploadImage", req -> {
            JsonObject user = req.user();
            synchronized (server) {
                JsonObject record = own(server, "patientRecords", Long.parseLong(req.param("targetId")), user);
                JsonObject image = null;
                for (File f : req.files.values()) {
                    image = addImage(server, record, f, req.param("type"));
                }
                return image;
            }
        });

        server.on("DELETE", "/resource/delete", req -> {
            JsonObject user = req.user();
            synchronized (server) {
                JsonObject res = server.get("resources", Long.parseLong(req.param("id")));
                JsonObject record = own(server, "patientRecords", res.get("targetId").getAsLong(), user);
                Iterator<JsonElement> it = record.getAsJsonArray("images").iterator();
                while (it.hasNext()) {
                    if (it.next().getAsJsonObject().get("id").getAsLong() == res.get("id").getAsLong()) {
                        it.remove();
                    }
                }
                server.table("resources").remove(res);
            }
            return null;
        });

        // 200 when one of the patient's records is complete, 501 otherwise
        server.on("POST", "/medicalRecord/findByPatientId", req -> {
            for (JsonElement e : mine(server, "patientRecords", req.user(), false)) {
                if (complete(e.getAsJsonObject())) {
                    return null;
                }
            }
            throw new PatientServer.Fail(501, "请先完善电子病历");
        });

        // the record page: ?id= a record, else the patient's newest; a form that saves through POST /patientRecords
        server.on("GET", "/medicalRecord/home", req -> {
            JsonObject user = req.userOrNull();
            if (user == null) {
                return new PatientServer.Page("病历", "<p>请先登录</p>");
            }
            JsonObject record = null;
            if (req.param("id") != null) {
                record = own(server, "patientRecords", Long.parseLong(req.param("id")), user);
            } else {
                JsonArray records = mine(server, "patientRecords", user, true);
                record = records.size() > 0 ? records.get(0).getAsJsonObject() : null;
            }
            return recordPage(server, req, record);
        });

        // ---------------------------------------------------------------- advices and follow-ups

        server.on("GET", "/treatmentAdvices", req -> mine(server, "treatmentAdvices", req.user(), true));

        server.on("GET", "/treatmentAdvices/(\\d+)", req -> own(server, "treatmentAdvices", req.id(1), req.user()));

        // the follow-ups the doctors set in the patient's advices, by date
        server.on("GET", "/followup", req -> {
            List<JsonObject> rows = new ArrayList<>();
            for (JsonElement a : mine(server, "treatmentAdvices", req.user(), false)) {
                for (JsonElement f : a.getAsJsonObject().getAsJsonArray("followup")) {
                    rows.add(f.getAsJsonObject());
                }
            }
            Collections.sort(rows, new Comparator<JsonObject>() {
                @Override
                public int compare(JsonObject a, JsonObject b) {
                    return str(a, "date").compareTo(str(b, "date"));
                }
            });
            return server.page(req, rows);
        });

        // ---------------------------------------------------------------- questionnaires

        server.on("GET", "/patient_questionnaires", req -> mine(server, "questionnaires", req.user(), true));

        server.on("GET", "/patient_questionnaires/(\\d+)/toDetail", req -> {
            JsonObject user = req.userOrNull();
            if (user == null) {
                return new PatientServer.Page("问诊表单", "<p>请先登录</p>");
            }
            return questionnairePage(server, req, own(server, "questionnaires", req.id(1), user));
        });

        // the form page posts {answers:[...]}, one option per question
        server.on("POST", "/patient_questionnaires/(\\d+)/submit", req -> {
            JsonObject user = req.user();
            synchronized (server) {
                JsonObject q = own(server, "questionnaires", req.id(1), user);
                JsonArray answers = req.json().getAsJsonArray("answers");
                if (answers == null || answers.size() != q.getAsJsonArray("questions").size()) {
                    throw new PatientServer.Fail(400, "请回答全部问题");
                }
                q.add("answers", answers);
                q.addProperty("status", "DONE");
                q.addProperty("submitAt", System.currentTimeMillis());
            }
            return null;
        });

        // ---------------------------------------------------------------- quick inquiries
        // INIT (waiting) -> CANCELLED, or a doctor takes it: HANDLING -> HANDLED (ended) -> EVALUATED

        server.on("POST", "/quick_inquiries", req -> {
            JsonObject user = req.user();
            JsonObject quick = new JsonObject();
            quick.addProperty("patientId", user.get("id").getAsLong());
            quick.addProperty("content", str(req.json(), "content"));
            quick.addProperty("status", "INIT");
            return server.insert("quickInquiries", quick);
        });

        server.on("GET", "/quick_inquiries", req -> {
            List<JsonObject> rows = new ArrayList<>();
            for (JsonElement e : mine(server, "quickInquiries", req.user(), true)) {
                rows.add(e.getAsJsonObject());
            }
            return server.page(req, rows);
        });

        server.on("GET", "/quick_inquiries/cancel/(\\d+)", req -> {
            JsonObject user = req.user();
            synchronized (server) {
                JsonObject quick = own(server, "quickInquiries", req.id(1), user);
                String status = str(quick, "status");
                if (!status.equals("INIT") && !status.equals("CANCELLED")) {
                    throw new PatientServer.Fail(10322, "已有医生接诊");
                }
                quick.addProperty("status", "CANCELLED");
            }
            return null;
        });

        server.on("GET", "/quick_inquiries/end/(\\d+)", req -> {
            JsonObject user = req.user();
            synchronized (server) {
                JsonObject quick = own(server, "quickInquiries", req.id(1), user);
                String status = str(quick, "status");
                if (status.equals("HANDLED") || status.equals("EVALUATED")) {
                    throw new PatientServer.Fail(10320, "问诊已结束");
                }
                if (!status.equals("HANDLING")) {
                    throw new PatientServer.Fail(400, "医生尚未接诊");
                }
                quick.addProperty("status", "HANDLED");
            }
            return null;
        });

        server.on("GET", "/quick_inquiries/evaluate/(\\d+)/(VERY|BAD)", req -> {
            JsonObject user = req.user();
            synchronized (server) {
                JsonObject quick = own(server, "quickInquiries", req.id(1), user);
                String status = str(quick, "status");
                if (!status.equals("HANDLED")) {
                    throw new PatientServer.Fail(400, status.equals("EVALUATED") ? "已评价" : "问诊尚未结束");
                }
                quick.addProperty("evaluation", req.group(2));
                quick.addProperty("status", "EVALUATED");
            }
            return null;
        });
    }

    // ---------------------------------------------------------------- helpers

    /** The user's rows of a table, in stored order or newest first. */
    private static JsonArray mine(PatientServer server, String table, JsonObject user, boolean newestFirst) {
        List<JsonObject> rows = new ArrayList<>();
        synchronized (server) {
            for (JsonObject row : server.table(table)) {
                if (row.get("patientId").getAsLong() == user.get("id").getAsLong()) {
                    rows.add(row);
                }
            }
        }
        if (newestFirst) {
            Collections.sort(rows, new Comparator<JsonObject>() {
                @Override
                public int compare(JsonObject a, JsonObject b) {
                    int c = Long.compare(b.get("createAt").getAsLong(), a.get("createAt").getAsLong());
                    return c != 0 ? c : Long.compare(b.get("id").getAsLong(), a.get("id").getAsLong());
                }
            });
        }
        JsonArray out = new JsonArray();
        for (JsonObject row : rows) {
            out.add(row);
        }
        return out;
    }

    /** A row of the user's; another patient's row is as good as missing. */
    private static JsonObject own(PatientServer server, String table, long id, JsonObject user) {
        JsonObject row = server.get(table, id);
        if (row.get("patientId").getAsLong() != user.get("id").getAsLong()) {
            throw new PatientServer.Fail(404, "数据不存在");
        }
        return row;
    }

    private static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    private static String prop(JsonObject record, String key) {
        for (JsonElement e : record.getAsJsonArray("props")) {
            if (key.equals(str(e.getAsJsonObject(), "key"))) {
                return str(e.getAsJsonObject(), "value");
            }
        }
        return "";
    }

    private static void setProp(JsonObject record, String key, String label, String value) {
        for (JsonElement e : record.getAsJsonArray("props")) {
            JsonObject p = e.getAsJsonObject();
            if (key.equals(str(p, "key"))) {
                p.addProperty("value", value);
                return;
            }
        }
        JsonObject p = new JsonObject();
        p.addProperty("key", key);
        p.addProperty("label", label);
        p.addProperty("value", value);
        record.getAsJsonArray("props").add(p);
    }

    static boolean complete(JsonObject record) {
        for (String key : REQUIRED) {
            if (prop(record, key).trim().isEmpty()) {
                return false;
            }
        }
        return true;
    }

    /** Stores an uploaded file as a resource of the record and lists it among the record's images. */
    private static JsonObject addImage(PatientServer server, JsonObject record, File file, String type) {
        JsonObject res = new JsonObject();
        res.addProperty("url", server.fileUrl(file.getName()));
        res.addProperty("resourceType", type);
        res.addProperty("targetId", record.get("id").getAsLong());
        server.insert("resources", res);
        JsonObject image = new JsonObject();
        image.addProperty("id", res.get("id").getAsLong());
        image.addProperty("url", str(res, "url"));
        record.getAsJsonArray("images").add(image);
        return image;
    }

    private static String esc(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    /** Script lines giving the page the API base and the caller's Authorization header. */
    private static String apiScript(PatientServer server, PatientServer.Req req) {
        return "var API=" + PatientServer.GSON.toJson(server.url()) + ",AUTH=" + PatientServer.GSON.toJson(req.auth) + ";"
                + "function post(path,body,done){var x=new XMLHttpRequest();x.open('POST',API+path);"
                + "x.setRequestHeader('Content-Type','application/json; charset=utf-8');x.setRequestHeader('Authorization',AUTH);"
                + "x.onload=function(){var r=JSON.parse(x.responseText);if(r.code==200){done(r.result);}else{msg(r.message);}};"
                + "x.onerror=function(){msg('网络异常，请稍后重试');};x.send(JSON.stringify(body));}"
                + "function msg(t){document.getElementById('msg').innerHTML=t;}";
    }

    private static PatientServer.Page recordPage(PatientServer server, PatientServer.Req req, JsonObject record) {
        StringBuilder b = new StringBuilder();
        b.append("<p id=\"state\">").append(record != null && complete(record) ? "病历已完善" : "病历未完善：请填写结石大小、结石部位、结石数量、有无积水")
                .append("</p>");
        if (record != null) {
            b.append("<p>建档日期：").append(new java.text.SimpleDateFormat("yyyy-MM-dd").format(record.get("createAt").getAsLong())).append("</p>");
        }
        for (String[] f : FIELDS) {
            String value = record == null ? "" : prop(record, f[0]);
            b.append("<p><label>").append(f[1]).append("</label><br>");
            if (f[2].isEmpty()) {
                b.append("<input style=\"width:95%\" data-key=\"").append(f[0]).append("\" data-label=\"").append(esc(f[1]))
                        .append("\" value=\"").append(esc(value)).append("\">");
            } else {
                b.append("<select data-key=\"").append(f[0]).append("\" data-label=\"").append(esc(f[1])).append("\"><option value=\"\">请选择</option>");
                for (String o : f[2].split("\\|")) {
                    b.append("<option").append(o.equals(value) ? " selected" : "").append(">").append(esc(o)).append("</option>");
                }
                b.append("</select>");
            }
            b.append("</p>");
        }
        if (record != null && !prop(record, "2.9:JSON").isEmpty()) {
            try {
                JsonObject j = JsonParser.parseString(prop(record, "2.9:JSON")).getAsJsonObject();
                b.append("<p>是否植入双J管：").append(j.get("yesOrNo").getAsBoolean() ? "是 " + esc(str(j, "at")) : "否").append("</p>");
            } catch (RuntimeException e) {
                // not answered yet
            }
        }
        b.append("<button onclick=\"save()\">保存</button> <span id=\"msg\"></span><h4>附件</h4>");
        if (record == null || record.getAsJsonArray("images").size() == 0) {
            b.append("<p>暂无附件</p>");
        } else {
            for (JsonElement e : record.getAsJsonArray("images")) {
                b.append("<img style=\"width:30%;margin:2px\" src=\"").append(esc(str(e.getAsJsonObject(), "url"))).append("\">");
            }
        }
        b.append("<script>").append(apiScript(server, req))
                .append("var rid=").append(record == null ? 0 : record.get("id").getAsLong()).append(",REQUIRED=")
                .append(PatientServer.GSON.toJson(REQUIRED)).append(";")
                .append("function save(){var els=document.querySelectorAll('[data-key]'),props=[],vals={};")
                .append("for(var i=0;i<els.length;i++){var k=els[i].getAttribute('data-key');vals[k]=els[i].value;")
                .append("props.push({key:k,label:els[i].getAttribute('data-label'),value:els[i].value});}")
                .append("var body={props:props};if(rid){body.id=rid;}")
                .append("post('/patientRecords',body,function(r){rid=r.id;var ok=true;")
                .append("for(var j=0;j<REQUIRED.length;j++){if(!vals[REQUIRED[j]]){ok=false;}}")
                .append("document.getElementById('state').innerHTML=ok?'病历已完善':'病历未完善：请填写结石大小、结石部位、结石数量、有无积水';")
                .append("msg('保存成功');});}</script>");
        return new PatientServer.Page("病历", b.toString());
    }

    private static PatientServer.Page questionnairePage(PatientServer server, PatientServer.Req req, JsonObject q) {
        boolean done = "DONE".equals(str(q, "status"));
        JsonArray questions = q.getAsJsonArray("questions");
        JsonArray answers = q.getAsJsonArray("answers");
        StringBuilder b = new StringBuilder();
        b.append("<p><b>").append(esc(str(q, "title"))).append("</b></p>");
        for (int i = 0; i < questions.size(); i++) {
            JsonObject item = questions.get(i).getAsJsonObject();
            b.append("<p>").append(i + 1).append(". ").append(esc(str(item, "title"))).append("<br>");
            for (JsonElement o : item.getAsJsonArray("options")) {
                String option = o.getAsString();
                boolean checked = done && answers != null && option.equals(answers.get(i).getAsString());
                b.append("<label><input type=\"radio\" name=\"q").append(i).append("\" value=\"").append(esc(option)).append("\"")
                        .append(checked ? " checked" : "").append(done ? " disabled" : "").append(">").append(esc(option)).append("</label> ");
            }
            b.append("</p>");
        }
        if (done) {
            b.append("<p>已提交</p>");
            return new PatientServer.Page("问诊表单", b.toString());
        }
        b.append("<button onclick=\"submitForm()\">提交</button> <span id=\"msg\"></span>");
        b.append("<script>").append(apiScript(server, req))
                .append("var QID=").append(q.get("id").getAsLong()).append(",COUNT=").append(questions.size())
                .append(",TITLE=").append(PatientServer.GSON.toJson(str(q, "title")))
                .append(",DOCTOR=").append(PatientServer.GSON.toJson(str(q, "doctorId"))).append(";")
                .append("function submitForm(){var answers=[];for(var i=0;i<COUNT;i++){")
                .append("var c=document.querySelector('input[name=q'+i+']:checked');if(!c){msg('请回答全部问题');return;}answers.push(c.value);}")
                .append("post('/patient_questionnaires/'+QID+'/submit',{answers:answers},function(){msg('提交成功');")
                .append("if(window.webviewBridge){window.webviewBridge.questionnaireComplete(TITLE,DOCTOR,String(QID));}});}")
                .append("</script>");
        return new PatientServer.Page("问诊表单", b.toString());
    }
}
