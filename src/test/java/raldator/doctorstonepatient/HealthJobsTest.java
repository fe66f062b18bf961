/*
 * Robolectric tests drive the patient app's record, advice, questionnaire, follow-up and
 * quick-question screens against an in-process server. They read that server's tables as
 * JsonObjects and expect those objects to be updated in place by the app's requests. Each test
 * signs in, opens an activity and taps its views. When the app launches a screen, started() finds
 * its Intent among the started ones, and build() creates that activity from the same Intent so its
 * extras arrive as in the app. Dialogs are found by class among the shown ones. Report photos and
 * picker images are drawn with AWT and written where the app or picker reads them.
 */
package raldator.doctorstonepatient;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.hyphenate.util.PathUtil;
import com.velritix.ui.FWebViewActivity;
import com.yalantis.ucrop.UCrop;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.File;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.imageio.ImageIO;

import me.iwf.photopicker.PhotoPicker;
import raldator.doctorstonepatient.activity.AdviceDetailActivity;
import raldator.doctorstonepatient.activity.AdviceListActivity;
import raldator.doctorstonepatient.activity.CreateMedicalRecordActivity;
import raldator.doctorstonepatient.activity.CreateQuickActivity;
import raldator.doctorstonepatient.activity.FormListActivity;
import raldator.doctorstonepatient.activity.HealthActivity;
import raldator.doctorstonepatient.activity.MedicalActivity;
import raldator.doctorstonepatient.activity.MedicalRecordActivity;
import raldator.doctorstonepatient.activity.MedicalWebViewActivity;
import raldator.doctorstonepatient.activity.QuicklyHistoryActivity;
import raldator.doctorstonepatient.activity.SelectImageActivity;
import raldator.doctorstonepatient.activity.VisitActivity;
import raldator.doctorstonepatient.activity.WebViewActivity;
import raldator.doctorstonepatient.bean.MedicalRecord;
import raldator.doctorstonepatient.dialog.ConfirmDialog;
import raldator.doctorstonepatient.dialog.EvaluateDialog;
import raldator.doctorstonepatient.dialog.LoadDialog;
import raldator.doctorstonepatient.dialog.MultipleSelectStringDialog;
import raldator.doctorstonepatient.dialog.SelectStringDialog;
import raldator.doctorstonepatient.dialog.SetDateDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Medical record, record pages, advices, questionnaires, follow-ups, quick questions. */
public class HealthJobsTest extends AppTestCase {

    // create the record (pickers, dates, double-J stent, photo -> crop -> OCR), then its images; it reads back in the list
    @Test
    public void createRecordWithOcrAndImages() throws Exception {
        signIn();
        MedicalRecordActivity list = open(MedicalRecordActivity.class);
        tap(list, R.id.right_img);
        // The Intent is kept because the form's result is later delivered to the list with it,
        // which makes the list reload.
        Intent createIntent = started(CreateMedicalRecordActivity.class);
        Activity form = build(createIntent);
        tap(form, R.id.first_time_type2);
        tap(form, R.id.operation_time_type2);
        // The date dialog is confirmed without moving it. Key 1.4 is later compared with the stent
        // date, so both untouched dialogs are expected to give the same date.
        tap(form, R.id.operation_time);
        tap(dialog(SetDateDialog.class).findViewById(R.id.ok));
        // Entry 1 of the size list is expected to be stored under key 2.1 as "0.6cm 以上至1cm".
        // Position 2 and the two 0 choices below map to keys 2.2, 2.3 and 2.5 in the same way.
        pick(form, R.id.size, 1);
        pick(form, R.id.position, 2);
        pick(form, R.id.count, 0);
        pick(form, R.id.hydrops, 0);
        tap(form, R.id.composition);
        Dialog multiple = dialog(MultipleSelectStringDialog.class);
        // Choosing items 0 and 2 of the multiple-select list is expected to give key 2.4 the two
        // names joined by a comma.
        clickItem((ListView) multiple.findViewById(R.id.list), 0);
        clickItem((ListView) multiple.findViewById(R.id.list), 2);
        tap(multiple.findViewById(R.id.ok));

        // photo of the report: the camera writes to the app's file, the crop copies it, tesseract reads it
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // Storage is set to mounted before ocr_1 is tapped, so the capture step finds it usable.
        tap(form, R.id.ocr_1);
        Intent capture = nextStarted();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
        // The camera never runs, so the report picture is drawn at the file the app named as the
        // capture output. The file is the last segment of the EXTRA_OUTPUT Uri, placed under the
        // image path.
        File shot = new File(PathUtil.getInstance().getImagePath(), ((Uri) capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getLastPathSegment());
        textImage("KIDNEY STONE 8MM", shot);
        // The result carries no data, so the app has to read the picture from its own output file.
        shadowOf(form).receiveResult(capture, Activity.RESULT_OK, null);
        Intent crop = started(com.yalantis.ucrop.UCropActivity.class);
        Uri cropped = crop.getParcelableExtra(UCrop.EXTRA_OUTPUT_URI);
        // The cropper does not run either. Copying the shot to its output Uri gives the app's crop
        // handler a real file to read.
        Files.copy(shot.toPath(), new File(cropped.getPath()).toPath());
        shadowOf(form).receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra(UCrop.EXTRA_OUTPUT_URI, cropped));
        final TextView result = form.findViewById(R.id.resutl);
        // Only "STONE" must come back, compared upper-cased, so small OCR slips elsewhere in the
        // line do not fail the test.
        waitUntil("OCR text", () -> result.getText().toString().toUpperCase().contains("STONE"));

        // the stent: "yes" without its date is refused
        tap(form, R.id.doubleJ_yes);
        tap(form, R.id.right_txt);
        assertEquals("双J管植入时间不能为空", lastToast());
        // After settling, an empty table shows the refused save sent no request at all.
        settle();
        assertTrue(server.table("patientRecords").isEmpty());
        tap(form, R.id.doubleJ_time);
        tap(dialog(SetDateDialog.class).findViewById(R.id.ok));
        // "no" and back to "yes" drops the date: it is asked for again
        tap(form, R.id.doubleJ_no);
        tap(form, R.id.doubleJ_yes);
        tap(form, R.id.right_txt);
        assertEquals("双J管植入时间不能为空", lastToast());
        settle();
        assertTrue(server.table("patientRecords").isEmpty());
        tap(form, R.id.doubleJ_time);
        tap(dialog(SetDateDialog.class).findViewById(R.id.ok));
        // The displayed stent date is read back so it can be compared with what the server stored
        // under 1.4 and 2.9:JSON.
        String stentDate = ((TextView) form.findViewById(R.id.doubleJ_time)).getText().toString();

        tap(form, R.id.right_txt);
        Intent imagesIntent = started(SelectImageActivity.class);
        // Index 0 is the only row, because both earlier save attempts were refused before any
        // insert.
        JsonObject record = server.table("patientRecords").get(0);
        String[][] stored = {{"1.1", "两年内"}, {"1.2", "1次"}, {"1.4", stentDate}, {"2.1", "0.6cm 以上至1cm"}, {"2.2", "肾盂"},
                {"2.3", "1个"}, {"2.4", "草酸钙结石,尿酸结石"}, {"2.5", "有积水"}};
        for (String[] p : stored) {
            // The key doubles as the assertion message, so a failure names the property that
            // differs.
            assertEquals(p[0], p[1], prop(record, p[0]));
        }
        assertTrue(prop(record, "2.6").toUpperCase().contains("STONE"));
        // The whole JSON string is compared, so both the field order and the date format must
        // match exactly.
        assertEquals("{\"yesOrNo\":true,\"at\":\"" + stentDate + "\"}", prop(record, "2.9:JSON"));

        // then its images: the picker returns three photos, one a scan the app cannot decode; the
        // first 保存 is refused (the token expired meanwhile), one photo is taken out, 保存 uploads the other two
        Activity images = build(imagesIntent);
        GridView grid = images.findViewById(R.id.gridview);
        clickItem(grid, 0);
        Intent picker = started(me.iwf.photopicker.PhotoPickerActivity.class);
        // c.tif is written as TIFF because of its extension in textImage. The other two are PNG.
        ArrayList<String> photos = new ArrayList<>(Arrays.asList(photo("a.png"), photo("c.tif"), photo("b.png")));
        shadowOf(images).receiveResult(picker, Activity.RESULT_OK, new Intent().putStringArrayListExtra(PhotoPicker.KEY_SELECTED_PHOTOS, photos));
        String token = App.token;
        App.token = "Bearer expired";
        tap(images, R.id.right_txt);
        // The save counts as finished once no LoadDialog is showing. Only then is the real token
        // put back.
        waitUntil("refused", () -> ShadowDialog.getShownDialogs().stream().noneMatch(d -> d instanceof LoadDialog && d.isShowing()));
        App.token = token;
        // The cell's view is rebuilt from the adapter and its delete button is tapped directly, so
        // no layout is needed.
        tap(grid.getAdapter().getView(0, null, grid).findViewById(R.id.delete));
        assertEquals(3, grid.getAdapter().getCount());
        tap(images, R.id.right_txt);
        // The images array first reaches two entries, and the screen then finishes, before the
        // success toast is checked.
        waitUntil("images uploaded", () -> record.getAsJsonArray("images").size() == 2);
        waitUntil("saved", images::isFinishing);
        assertEquals("发送成功", lastToast());
        for (JsonElement e : record.getAsJsonArray("images")) {
            // the picked picture itself, white round its text, not a blank one
            BufferedImage uploaded = ImageIO.read(new URL(e.getAsJsonObject().get("url").getAsString()));
            assertEquals(900, uploaded.getWidth());
            assertEquals(200, uploaded.getHeight());
            assertEquals(0xFFFFFFFF, uploaded.getRGB(5, 5));
        }

        // the list reloads and reads the record back
        shadowOf(list).receiveResult(createIntent, 2, null);
        RecyclerView rv = list.findViewById(R.id.rv);
        waitUntil("record listed", () -> rv.getAdapter().getItemCount() == 1);
        String row = texts(row(rv, 0));
        assertTrue(row, row.contains("结石大小：0.6cm 以上至1cm") && row.contains("结石部位：肾盂") && row.contains("图片：2张"));
    }

    // record list -> record page, edit menu: edit the record (page refetches it), edit its images (delete one); MedicalActivity
    @Test
    public void recordPagesEditAndImages() throws Exception {
        signIn();
        // The record is inserted before the list opens, so the first load shows it.
        JsonObject record = seedRecord();
        MedicalRecordActivity list = open(MedicalRecordActivity.class);
        RecyclerView rv = list.findViewById(R.id.rv);
        waitUntil("record listed", () -> rv.getAdapter().getItemCount() == 1);
        tap(row(rv, 0));
        Activity page = build(started(MedicalWebViewActivity.class));
        WebView web = page.findViewById(R.id.web);
        assertEquals(record.get("page").getAsString(), shadowOf(web).getLastLoadedUrl());
        // The page is expected to send the current App.token as its Authorization header.
        assertEquals(App.token, shadowOf(web).getLastAdditionalHttpHeaders().get("Authorization"));

        tap(page, R.id.right_txt);
        // right_txt opens a menu dialog. Its edit entry opens the form, and edit_file, used later,
        // opens the images editor.
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.edit));
        Intent editIntent = started(CreateMedicalRecordActivity.class);
        Activity form = build(editIntent);
        // The form is prefilled from the seed: "2cm 以上" from key 2.1, and doubleJ_no checked
        // because 2.9:JSON holds yesOrNo false.
        assertEquals("2cm 以上", ((TextView) form.findViewById(R.id.size)).getText().toString());
        assertTrue(((RadioButton) form.findViewById(R.id.doubleJ_no)).isChecked());
        // Entry 0 of the size list is expected to become "0.1cm—0.6cm". Key 2.2 is untouched and
        // keeps the seeded "肾下盏".
        pick(form, R.id.size, 0);
        // the stent "yes" without its date is refused here too
        tap(form, R.id.doubleJ_yes);
        tap(form, R.id.right_txt);
        assertEquals("双J管植入时间不能为空", lastToast());
        tap(form, R.id.doubleJ_no);
        tap(form, R.id.right_txt);
        waitUntil("record saved", () -> "0.1cm—0.6cm".equals(prop(record, "2.1")));
        assertEquals("肾下盏", prop(record, "2.2"));
        waitUntil("form closed", form::isFinishing);
        // Code 2 on the page makes it refetch the record. The next editor is checked for the new
        // size.
        shadowOf(page).receiveResult(editIntent, 2, null);
        settle();

        // the images editor now gets the refetched record
        tap(page, R.id.right_txt);
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.edit_file));
        Intent imagesIntent = started(SelectImageActivity.class);
        MedicalRecord held = (MedicalRecord) imagesIntent.getBundleExtra("bundle").getSerializable("MedicalRecord");
        // Index 0 holds key 2.1 because it is the first prop in the seed.
        assertEquals("0.1cm—0.6cm", held.getProps().get(0).getValue());
        Activity images = build(imagesIntent);
        GridView grid = images.findViewById(R.id.gridview);
        // both images deleted at once: the second answer comes after the first one shifted the grid
        synchronized (server) {
            tap(grid.getAdapter().getView(0, null, grid).findViewById(R.id.delete));
            Thread.sleep(300);
            tap(grid.getAdapter().getView(1, null, grid).findViewById(R.id.delete));
        }
        waitUntil("images deleted", () -> record.getAsJsonArray("images").size() == 0);
        // Both seeded resource rows must be gone, not only the entries in the record's images
        // array.
        assertTrue(server.table("resources").isEmpty());
        // The one cell left is the one tapped next to open the picker.
        waitUntil("grid updated", () -> grid.getAdapter().getCount() == 1);

        // two large and two small pictures, each pair of one name from two folders: all are uploaded
        clickItem(grid, 0);
        Intent picker = started(me.iwf.photopicker.PhotoPickerActivity.class);
        // Argument order matters here. noise() creates the x and y folders, and the photo() calls
        // that follow write into them without creating folders themselves. The seeds 1 and 2 make
        // the two same.png files differ.
        ArrayList<String> large = new ArrayList<>(Arrays.asList(noise("x/same.png", 1), noise("y/same.png", 2),
                photo("x/note.png"), photo("y/note.png")));
        shadowOf(images).receiveResult(picker, Activity.RESULT_OK, new Intent().putStringArrayListExtra(PhotoPicker.KEY_SELECTED_PHOTOS, large));
        tap(images, R.id.right_txt);
        waitUntil("all uploaded", () -> record.getAsJsonArray("images").size() == 4);

        Bundle b = new Bundle();
        b.putString("title", "病历");
        b.putString("url", record.get("page").getAsString());
        // MedicalActivity takes its title and URL from the Bundle. The test checks that both are
        // shown and loaded.
        MedicalActivity medical = open(MedicalActivity.class, b);
        assertTrue(texts(medical).contains("病历"));
        assertEquals(record.get("page").getAsString(), shadowOf((WebView) medical.findViewById(R.id.web)).getLastLoadedUrl());
    }

    // health menu -> record page, treatment advices list -> detail with medicines, diet, follow-up; points
    @Test
    public void healthMenuAdvices() {
        signIn();
        HealthActivity health = open(HealthActivity.class);
        tap(health, R.id.medical_record);
        Intent recordPage = started(FWebViewActivity.class);
        // The record page is opened as a generic web screen, with its URL in the "bundle" extra.
        assertEquals(server.url() + "/medicalRecord/home", recordPage.getBundleExtra("bundle").getString("url"));

        tap(health, R.id.advice);
        Activity advices = build(started(AdviceListActivity.class));
        RecyclerView rv = advices.findViewById(R.id.rv);
        waitUntil("advices", () -> rv.getAdapter().getItemCount() == 2);
        assertTrue(texts(row(rv, 0)).contains("复查后预防复发建议"));
        // Row 1 is opened. Its detail is expected to list the medicines, the diet and the
        // follow-up items.
        tap(row(rv, 1));
        Activity detail = build(started(AdviceDetailActivity.class));
        waitUntil("advice shown", () -> texts(detail).contains("左肾结石术后用药及饮食建议"));
        String shown = texts(detail);
        assertTrue(shown, shown.contains("体外冲击波碎石术（ESWL）") && shown.contains("低盐饮食，每日食盐不超过5g")
                && shown.contains("2027-01-05 泌尿系B超；尿常规"));
        RecyclerView medicines = detail.findViewById(R.id.rv_medicine_advice);
        assertEquals(2, medicines.getAdapter().getItemCount());
        assertTrue(texts(row(medicines, 0)).contains("枸橼酸氢钾钠颗粒"));
        // Reading the advice is expected to record a point gain of this type for project 1.
        waitUntil("points", () -> server.table("pointGains").stream()
                .anyMatch(g -> "PCKZXJY".equals(g.get("type").getAsString()) && g.get("projectId").getAsLong() == 1));
    }

    // questionnaires list -> the form page
    @Test
    public void questionnaires() {
        signIn();
        HealthActivity health = open(HealthActivity.class);
        tap(health, R.id.question);
        Activity forms = build(started(FormListActivity.class));
        RecyclerView rv = forms.findViewById(R.id.rv);
        waitUntil("questionnaires", () -> rv.getAdapter().getItemCount() == 2);
        assertTrue(texts(row(rv, 1)).contains("结石患者复诊问卷"));
        tap(row(rv, 1));
        Activity page = build(started(WebViewActivity.class));
        assertTrue(texts(page).contains("问诊表单详情"));
        WebView web = page.findViewById(R.id.web);
        // The questionnaire in row 1 is expected to load its detail page under id 1.
        assertEquals(server.url() + "/patient_questionnaires/1/toDetail", shadowOf(web).getLastLoadedUrl());
    }

    // follow-up reminders from the doctors' advices, by date
    @Test
    public void followUpReminders() {
        signIn();
        VisitActivity visit = open(VisitActivity.class);
        RecyclerView rv = visit.findViewById(R.id.rv);
        // Both follow-ups are expected in date order, the earlier in row 0.
        waitUntil("follow-ups", () -> rv.getAdapter().getItemCount() == 2);
        assertTrue(texts(row(rv, 0)).contains("随访日期：2027-01-05"));
        String second = texts(row(rv, 1));
        assertTrue(second, second.contains("随访日期：2027-06-10") && second.contains("血生化（肾功能、尿酸）"));
    }

    // quick question: empty refused, record check 501 offers the record page, then sent; points; in its history
    @Test
    public void quickQuestion() {
        signIn();
        CreateQuickActivity quick = open(CreateQuickActivity.class);
        // Opening the screen shows an alert whose positive button must be pressed before the form
        // can be used.
        ShadowAlertDialog.getLatestAlertDialog().getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        tap(quick, R.id.send);
        assertEquals("问题不能为空", lastToast());
        type(quick, R.id.content, "体外碎石后多久可以运动？");
        tap(quick, R.id.send);
        // Confirming the dialog opens the record page. At this point the table holds one inquiry.
        tap(dialog(ConfirmDialog.class).findViewById(R.id.ok));
        Intent recordPage = started(FWebViewActivity.class);
        assertEquals(server.url() + "/medicalRecord/home", recordPage.getBundleExtra("bundle").getString("url"));
        assertEquals(1, server.table("quickInquiries").size());

        tap(quick, R.id.send);
        // Cancelling the dialog on the second send leads to the history screen. The inquiry it
        // added is the one at index 1.
        tap(dialog(ConfirmDialog.class).findViewById(R.id.cancel));
        Activity history = build(started(QuicklyHistoryActivity.class));
        JsonObject sent = server.table("quickInquiries").get(1);
        assertEquals("体外碎石后多久可以运动？", sent.get("content").getAsString());
        assertEquals("INIT", sent.get("status").getAsString());
        assertTrue(server.table("pointGains").stream().anyMatch(g -> "PFQKSWZ".equals(g.get("type").getAsString())));
        RecyclerView rv = history.findViewById(R.id.rv);
        // Row 0 is the newest, so it shows the question just sent and its waiting status.
        waitUntil("history", () -> rv.getAdapter().getItemCount() == 2);
        String row = texts(row(rv, 0));
        assertTrue(row, row.contains("体外碎石后多久可以运动？") && row.contains("等待医生接诊"));
    }

    // quick question history: pages, cancel (and 10322 once a doctor took it), end (and 10320) and rate
    @Test
    public void quickHistoryCancelEndRate() {
        signIn();
        List<JsonObject> asked = new ArrayList<>();
        for (int i = 0; i < 12; i++) {
            JsonObject q = new JsonObject();
            q.addProperty("patientId", 1);
            q.addProperty("content", "问题" + i);
            q.addProperty("status", "INIT");
            // Each row is inserted at index 0, so asked runs newest first like the list.
            // asked.get(0) is "问题11", which row 0 shows later.
            asked.add(0, server.insert("quickInquiries", q));
        }
        QuicklyHistoryActivity history = open(QuicklyHistoryActivity.class);
        RecyclerView rv = history.findViewById(R.id.rv);
        // Twelve rows and a first page of ten: the rest can only arrive through paging.
        waitUntil("first page", () -> rv.getAdapter().getItemCount() == 10);
        // a fling to the first page's end asks for the next; that fails once (the token expired
        // meanwhile) and the next scroll asks for the same page again
        failOnePageThenPageOn(rv, 13);

        // cancel the newest: the list reloads from its first page and shows it cancelled
        tap(row(rv, 0).findViewById(R.id.action));
        waitUntil("cancelled", () -> "取消成功".equals(lastToast()));
        // The server's row itself changes status, which confirms the cancel request reached it.
        assertEquals("CANCELLED", asked.get(0).get("status").getAsString());
        waitUntil("reloaded", () -> texts(row(rv, 0)).contains("已取消"));
        assertTrue(texts(row(rv, 0)).contains("问题11"));

        // meanwhile doctors took the next two: cancel is refused and the list shows them taken
        asked.get(1).addProperty("status", "HANDLING");
        asked.get(2).addProperty("status", "HANDLING");
        tap(row(rv, 1).findViewById(R.id.action));
        waitUntil("refused", () -> "已有医生接诊".equals(lastToast()));
        waitUntil("reloaded", () -> texts(row(rv, 1)).contains("医生接诊中"));
        assertEquals("HANDLING", asked.get(1).get("status").getAsString());

        // end one and rate it 满意
        tap(row(rv, 1).findViewById(R.id.action));
        waitUntil("ended", () -> "HANDLED".equals(asked.get(1).get("status").getAsString()));
        // The exit button is expected to give the rating VERY, and the login button used below
        // gives BAD.
        tap(dialog(EvaluateDialog.class).findViewById(R.id.exit));
        waitUntil("rated", () -> "EVALUATED".equals(asked.get(1).get("status").getAsString()));
        assertEquals("VERY", asked.get(1).get("evaluation").getAsString());
        waitUntil("shown rated", () -> texts(row(rv, 1)).contains("已评价"));

        // the doctor already ended the other (10320): rated 不满意 all the same
        asked.get(2).addProperty("status", "HANDLED");
        tap(row(rv, 2).findViewById(R.id.action));
        tap(dialog(EvaluateDialog.class).findViewById(R.id.login));
        waitUntil("rated", () -> "EVALUATED".equals(asked.get(2).get("status").getAsString()));
        assertEquals("BAD", asked.get(2).get("evaluation").getAsString());
        waitUntil("shown rated", () -> texts(row(rv, 2)).contains("已评价"));
    }

    // ---------------------------------------------------------------- helpers

    /** Waits for the app to start a screen of that class and returns its Intent. */
    private static Intent started(Class<?> cls) {
        // A one-element array carries the result out of the lambda, which cannot assign a local
        // variable.
        final Intent[] found = new Intent[1];
        waitUntil(cls.getSimpleName() + " started", () -> {
            Intent i = nextStarted();
            // Intents with no component or of another class are passed over. The first one
            // matching by class name ends the wait.
            if (i != null && i.getComponent() != null && i.getComponent().getClassName().equals(cls.getName())) {
                found[0] = i;
            }
            return found[0] != null;
        });
        return found[0];
    }

    @SuppressWarnings("unchecked")
    private static Activity build(Intent intent) {
        try {
            // The activity class is loaded from the Intent's component name. Robolectric then
            // builds it with that same Intent, so getIntent() returns it.
            Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            // setup() takes the activity through create, start and resume before settle() lets
            // pending work run.
            Activity a = Robolectric.buildActivity(cls, intent).setup().get();
            settle();
            return a;
        } catch (ClassNotFoundException e) {
            // A component naming a class that is not on the test classpath fails the test here.
            throw new IllegalStateException(e);
        }
    }

    /** The newest showing dialog of that class, once it shows. */
    private static Dialog dialog(Class<? extends Dialog> cls) {
        final Dialog[] found = new Dialog[1];
        waitUntil(cls.getSimpleName() + " shown", () -> {
            // The whole list is scanned and the last showing match wins. A dialog that was
            // dismissed is skipped.
            for (Dialog d : ShadowDialog.getShownDialogs()) {
                if (cls.isInstance(d) && d.isShowing()) {
                    found[0] = d;
                }
            }
            return found[0] != null;
        });
        return found[0];
    }

    /** Taps a picker field and chooses the entry at position in its list dialog. */
    private static void pick(Activity a, int id, int position) {
        tap(a, id);
        // The list is looked up inside whichever SelectStringDialog shows after the tap.
        clickItem((ListView) dialog(SelectStringDialog.class).findViewById(R.id.list), position);
    }

    private static void clickItem(AdapterView<?> list, int position) {
        // The row view comes from getView, so the click works without layout. Position serves as
        // both the position and the id.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        settle();
    }

    /** A white picture with large black text, as a photographed report. */
    private static void textImage(String text, File file) throws Exception {
        // The RGB picture has no alpha, so the white fill stays opaque 0xFFFFFFFF. The upload
        // check reads that value.
        BufferedImage image = new BufferedImage(900, 200, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(java.awt.Color.WHITE);
        g.fillRect(0, 0, 900, 200);
        g.setColor(java.awt.Color.BLACK);
        g.setFont(new Font(Font.SANS_SERIF, Font.BOLD, 80));
        // Bold 80-point text with its baseline at y=130 keeps the letters inside the 200-pixel
        // height for OCR.
        g.drawString(text, 30, 130);
        g.dispose();
        // The format follows the extension: .tif files are written as TIFF and everything else as
        // PNG.
        ImageIO.write(image, file.getName().endsWith(".tif") ? "tiff" : "png", file);
    }

    private static String photo(String name) throws Exception {
        // Files go under the app's external Pictures folder. A name with a folder needs that
        // folder to exist already.
        File file = new File(RuntimeEnvironment.getApplication().getExternalFilesDir("Pictures"), name);
        textImage(name, file);
        return file.getAbsolutePath();
    }

    /** A picture of random dots, too large to be uploaded uncompressed. */
    private static String noise(String name, long seed) throws Exception {
        // Random pixels barely compress. 400×400 RGB pixels are 480,000 bytes raw, so the PNG
        // stays large.
        BufferedImage image = new BufferedImage(400, 400, BufferedImage.TYPE_INT_RGB);
        // A fixed seed gives the same picture on every run. Different seeds give different
        // pictures with the same size.
        java.util.Random random = new java.util.Random(seed);
        for (int x = 0; x < 400; x++) {
            for (int y = 0; y < 400; y++) {
                image.setRGB(x, y, random.nextInt());
            }
        }
        File file = new File(RuntimeEnvironment.getApplication().getExternalFilesDir("Pictures"), name);
        // The parent folders are created here, unlike in photo().
        file.getParentFile().mkdirs();
        ImageIO.write(image, "png", file);
        return file.getAbsolutePath();
    }

    private static String prop(JsonObject record, String key) {
        // A linear scan of props returns the first value with that key, and null when none
        // matches.
        for (JsonElement e : record.getAsJsonArray("props")) {
            if (key.equals(e.getAsJsonObject().get("key").getAsString())) {
                return e.getAsJsonObject().get("value").getAsString();
            }
        }
        return null;
    }

    /** A complete record of patient 1 with two images, as the server holds it. */
    private static JsonObject seedRecord() {
        // The 2.9:JSON value is itself a JSON string holding {"yesOrNo":false}, hence the doubled
        // escaping.
        JsonObject record = JsonParser.parseString("{\"patientId\":1,\"images\":[],\"props\":["
                + "{\"key\":\"2.1\",\"label\":\"结石大小\",\"value\":\"2cm 以上\"},"
                + "{\"key\":\"2.2\",\"label\":\"结石部位\",\"value\":\"肾下盏\"},"
                + "{\"key\":\"2.3\",\"label\":\"结石数量\",\"value\":\"1个\"},"
                + "{\"key\":\"2.5\",\"label\":\"有无积水\",\"value\":\"无积水\"},"
                + "{\"key\":\"2.9:JSON\",\"label\":\"是否植入双J管\",\"value\":\"{\\\"yesOrNo\\\":false}\"}]}").getAsJsonObject();
        server.insert("patientRecords", record);
        // insert() is expected to set an id on the object it gets, so the page URL can only be
        // built after it.
        record.addProperty("page", server.url() + "/medicalRecord/home?id=" + record.get("id").getAsLong());
        for (String name : new String[]{"report.png", "report-2.png"}) {
            JsonObject res = new JsonObject();
            res.addProperty("url", server.fileUrl(name));
            res.addProperty("resourceType", "PATIENT_RECORD");
            // Each resource row points back to the record by targetId. Its id and url are then
            // mirrored into the record's images array.
            res.addProperty("targetId", record.get("id").getAsLong());
            server.insert("resources", res);
            JsonObject image = new JsonObject();
            image.addProperty("id", res.get("id").getAsLong());
            image.addProperty("url", res.get("url").getAsString());
            record.getAsJsonArray("images").add(image);
        }
        return record;
    }
}
