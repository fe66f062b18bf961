/*
 * Exercises the doctor screens: hospitals by area, doctor search with its area, hospital and
 * keyword filters, a doctor's page, bookmarks, star doctors, bookable doctors, binding one's own
 * doctor, booking and cancelling appointments, and work groups with their assistants. Each test
 * seeds the PatientServer's tables, signs in or starts the app from its launcher, and goes from
 * screen to screen with follow, which waits for the Intent the app started and builds that
 * activity from it. Lists are checked through adapter counts with rows, and paging is driven by
 * layout passes (fling) or by touch drags on the refresh layout (pullUp). later moves the main
 * looper's clock on so that a refresh layout's delayed finish has run before the next pull or
 * search. Results are read back from toasts, started Intents and the server's tables, some of them
 * under a lock on the server.
 */
package raldator.doctorstonepatient;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.jeek.calendar.widget.calendar.month.MonthCalendarView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.time.Duration;
import java.time.LocalDate;

import cn.sharesdk.framework.ShareSDK;
import raldator.doctorstonepatient.activity.*;
import raldator.doctorstonepatient.bean.Doctor;
import raldator.doctorstonepatient.doctor.DoctorAppointmentFragment;
import raldator.doctorstonepatient.fragment.MelancholyFragment;
import raldator.doctorstonepatient.fragment.MineFragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Doctors, bookmarks, binding my own doctor, appointments, work groups and assistants. */
public class DoctorJobsTest extends AppTestCase {

    // hospitals of my area, another area picked -> a hospital's bookable and all doctors (keyword, paging)
    @Test
    public void hospitalsByAreaThenAHospitalsDoctors() {
        // Eleven doctors, ids 201 to 211, at hospital 21; with the seed this makes the 13 doctors
        // of that hospital that the "all" list pages through.
        for (int i = 1; i <= 11; i++) {
            server.table("users").add(json("{id:" + (200 + i) + ",type:'DOCTOR',level:'DOCTOR',nickname:'进修医生" + i
                    + "',hospitalId:21}"));
        }
        MainActivity main = startApp();
        View tab = fragment(main, MelancholyFragment.class, null);
        RecyclerView hospitals = rv(tab);
        // rows waits for an exact count, so a list showing more rows than expected also times out.
        rows("my area's hospitals", hospitals, 2);
        assertTrue(texts(row(hospitals, 0)).contains("广州结石病专科医院"));

        tap(tab.findViewById(R.id.ll_area));
        // Row 1 of the area drop-down changes the area; row 0 of the new hospital list is hospital
        // 21.
        pick(1);
        tap(row(hospitals, 0));
        Intent hospitalIntent = nextOf(HospitalDoctorsActivity.class);
        assertEquals(21, hospitalIntent.getBundleExtra("bundle").getInt("hospitalId"));
        // The hospital screen is built from the Intent the app started, as with follow, but keeps
        // its controller so the screen can be destroyed at the end.
        ActivityController<HospitalDoctorsActivity> c = Robolectric.buildActivity(HospitalDoctorsActivity.class, hospitalIntent).setup();
        settle();
        HospitalDoctorsActivity hospital = c.get();
        // count gives -1 while a fragment is not there yet, so the wait holds only once both lists
        // have loaded.
        waitUntil("both lists", () -> count(hospital, "available") > 0 && count(hospital, "all") >= 10);
        RecyclerView bookable = list(hospital, "available");
        assertEquals(1, bookable.getAdapter().getItemCount());
        assertTrue(texts(row(bookable, 0)).contains("陈刚"));

        // all doctors: a page of 10 of the 13, the rest on a pull up
        RecyclerView all = list(hospital, "all");
        assertEquals(10, all.getAdapter().getItemCount());
        // Lets the refresh layout finish its first load before the drag, or the pull up would not
        // start a new load.
        later();
        View allPage = fragment(hospital, DoctorAppointmentFragment.class, "all");
        pullUp(allPage.findViewById(R.id.refreshLayout));
        // The second page adds the last 3 of the 13 doctors.
        rows("the next page", all, 13);

        later();
        EditText keyword = (EditText) allPage.findViewById(R.id.content);
        keyword.setText("营养");
        lay(all, 300);
        // Enter in the keyword field sends the search; the layout pass before it gives the list a
        // height to scroll.
        keyword.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        // Scrolling during the search must not bring a second page onto the one-row result.
        all.scrollBy(0, 300); // the user scrolls on while the search is on its way
        rows("keyword result", all, 1);
        assertTrue(texts(row(all, 0)).contains("赵静"));

        // the screen left: its lists no longer listen for bookmark changes
        c.pause().stop().destroy();
        // Once the hospital screen is destroyed, no receiver for REFRESH_COLLECT_LIST may remain.
        assertFalse(shadowOf(RuntimeEnvironment.getApplication()).hasReceiverForIntent(new Intent("REFRESH_COLLECT_LIST")));
    }

    // doctor search narrowed by area and hospital (hospital before area: the check's toast)
    @Test
    public void searchNarrowsByAreaAndHospital() {
        signIn();
        // type(ALL) puts the search mode under the "type" key of the screen's bundle.
        DoctorSearchActivity search = open(DoctorSearchActivity.class, type(DoctorSearchActivity.ALL));
        RecyclerView rv = rv(search);
        rows("all doctors", rv, 6);

        tap(search, R.id.ll_hospital);
        // Picking a hospital before an area is refused with a toast and starts no request.
        assertEquals("请先选择区域", lastToast());

        later();
        tap(search, R.id.ll_area);
        pick(1); // 深圳市
        // Area row 1 leaves 3 of the 6 doctors.
        rows("area narrowed", rv, 3);
        later();
        tap(search, R.id.ll_hospital);
        pick(0); // 深圳泌尿外科医院
        rows("hospital narrowed", rv, 2);
        assertEquals("深圳泌尿外科医院", ((TextView) search.findViewById(R.id.tv_hospital)).getText().toString());
        later();
        // The keyword narrows within the area and hospital already chosen, leaving one doctor.
        type(search, R.id.content, "陈");
        enter((EditText) search.findViewById(R.id.content));
        rows("keyword narrowed", rv, 1);
        assertTrue(texts(row(rv, 0)).contains("陈刚"));
    }

    // a next page that fails (the server out of reach) keeps the doctors already shown
    @Test
    public void searchKeepsItsDoctorsWhenAPageFails() {
        // Eleven more doctors make a second page after the first 10.
        addDoctors(11, "");
        signIn();
        DoctorSearchActivity search = open(DoctorSearchActivity.class, type(DoctorSearchActivity.ALL));
        RecyclerView rv = rv(search);
        rows("a page of doctors", rv, 10);
        later();
        // With the server stopped, the next page's request fails.
        server.stop();
        pullUp(search.findViewById(R.id.refreshLayout));
        // The loading dialog shown for the page closes once the failure is handled.
        waitUntil("the failed page", () -> !ShadowDialog.getLatestDialog().isShowing());
        // The 10 doctors already shown stay in the list.
        assertEquals(10, rv.getAdapter().getItemCount());
    }

    // a doctor's page: profile, articles, share, bookmark and unbookmark, chat and booking behind the record check
    @Test
    public void doctorDetailSharesBookmarksAndChecksTheRecord() {
        signIn();
        DoctorDetailActivity detail = doctorFromSearch(0);
        waitUntil("profile", () -> texts(detail).contains("张明"));
        assertTrue(texts(detail).contains("主任医师"));
        assertTrue(texts(detail).contains("广州结石病专科医院"));
        assertEquals("泌尿外科", ((TextView) detail.findViewById(R.id.department)).getText().toString());
        RecyclerView articles = rv(detail);
        // The doctor's page lists 7 articles.
        assertEquals(7, articles.getAdapter().getItemCount());

        tap(detail, R.id.right);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        // Share item 0 shares a URL that ends in this doctor's share path.
        assertTrue(ShareSDK.getLastShareParams().getUrl().endsWith("/doctors/101/share"));

        tap(detail, R.id.iv_collect);
        waitUntil("bookmarked", () -> "收藏成功".equals(lastToast()));
        // One tap adds a row to doctorCollects and a second tap removes it again.
        assertEquals(1, server.table("doctorCollects").size());
        tap(detail, R.id.iv_collect);
        waitUntil("unbookmarked", () -> "取消收藏成功".equals(lastToast()));
        assertTrue(server.table("doctorCollects").isEmpty());

        // no complete record: 501 offers the record page
        tap(detail, R.id.tv_chat);
        // Without a complete record, chat asks the patient first in a dialog; its ok button opens
        // the record page, an FWebViewActivity.
        Dialog ask = waitForDialog(R.id.ok);
        assertTrue(texts(ask.getWindow().getDecorView()).contains("建议完善病历资料"));
        tap(ask.findViewById(R.id.ok));
        nextOf(com.velritix.ui.FWebViewActivity.class);

        // With a complete record inserted, chat opens the conversation with doctor 101's chat id
        // at once, and booking opens OrderDoctorActivity.
        completeRecord();
        tap(detail, R.id.tv_chat);
        assertEquals("shiyisheng-101", nextOf(ChatActivity.class).getBundleExtra("bundle").getString("userId"));
        tap(detail, R.id.tv_order);
        Doctor booked = (Doctor) nextOf(OrderDoctorActivity.class).getBundleExtra("bundle").getSerializable("doctor");
        assertEquals(101, booked.getId());
    }

    // a bookmarked doctor shows in my bookmarks; unbookmarked from there, it leaves the list
    @Test
    public void bookmarkShowsInBookmarkedDoctors() {
        MainActivity main = startApp();
        DoctorDetailActivity detail = doctorFromSearch(2);
        waitUntil("profile", () -> texts(detail).contains("王芳"));
        tap(detail, R.id.iv_collect);
        waitUntil("bookmarked", () -> server.table("doctorCollects").size() == 1);

        // right_txt on the doctors tab opens the bookmarked doctors list.
        tap(fragment(main, MelancholyFragment.class, null).findViewById(R.id.right_txt));
        DoctorCollectActivity collect = follow(DoctorCollectActivity.class);
        RecyclerView rv = rv(collect);
        rows("my bookmarks", rv, 1);
        assertTrue(texts(row(rv, 0)).contains("王芳"));

        tap(row(rv, 0));
        DoctorDetailActivity again = follow(DoctorDetailActivity.class);
        waitUntil("profile", () -> texts(again).contains("王芳"));
        tap(again, R.id.iv_collect);
        waitUntil("unbookmarked", () -> server.table("doctorCollects").isEmpty());
        again.finish();
        // After the unbookmark, the list reloads down to no rows.
        rows("list refreshed", rv, 0);

        // twelve bookmarks: a fling past the load point brings the second page
        addDoctors(12, "");
        for (int i = 1; i <= 12; i++) {
            server.insert("doctorCollects", json("{patientId:1,doctorId:" + (200 + i) + "}"));
        }
        // The broadcast makes the bookmark list load again from its first page.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent("REFRESH_COLLECT_LIST"));
        rows("a page of bookmarks", rv, 10);
        // Laying the list out at row 9 takes it past the point where the next page is asked for.
        fling(rv, 9);
        rows("the next page", rv, 12);
    }

    // star doctors -> a star doctor's page: schedule, lectures, articles, bookmark
    @Test
    public void starDoctorsAndAStarDoctorsPage() {
        MainActivity main = startApp();
        tap(main, R.id.studio);
        DoctorStudioActivity studio = follow(DoctorStudioActivity.class);
        RecyclerView rv = rv(studio);
        rows("star doctors", rv, 3);
        tap(row(rv, 0));
        DoctorStudioDetailActivity page = follow(DoctorStudioDetailActivity.class);
        assertTrue(texts(page).contains("国内知名结石病专家"));
        RecyclerView lectures = rv(page);
        RecyclerView articles = (RecyclerView) page.findViewById(R.id.rv_article);
        // The star doctor's page shows 2 lectures and 7 articles.
        assertEquals(2, lectures.getAdapter().getItemCount());
        assertEquals(7, articles.getAdapter().getItemCount());
        assertTrue(texts(row(articles, 3)).contains("尿酸结石的预防与溶石治疗"));

        tap(row(lectures, 0));
        // A lecture row opens the in-app web page at that article's URL.
        assertTrue(nextOf(WebViewActivity.class).getBundleExtra("bundle").getString("url").endsWith("/doctors/articles/1"));

        tap(page, R.id.btn_collect);
        waitUntil("bookmarked", () -> server.table("doctorCollects").size() == 1);
        // The bookmark is written for the star doctor, id 101.
        assertEquals(101, server.table("doctorCollects").get(0).get("doctorId").getAsInt());
    }

    // bookable doctors (started directly) -> a doctor's page; search opens the bookable search
    @Test
    public void bookableDoctors() {
        signIn();
        DoctorProfessorActivity professor = open(DoctorProfessorActivity.class);
        RecyclerView rv = rv(professor);
        // The bookable list holds 4 of the seed doctors.
        rows("bookable doctors", rv, 4);
        assertFalse(texts(professor).contains("刘洋"));
        tap(row(rv, 1));
        Doctor d = (Doctor) nextOf(DoctorDetailActivity.class).getBundleExtra("bundle").getSerializable("doctor");
        assertEquals("李华", d.getNickname());
        tap(professor, R.id.search);
        assertEquals(DoctorSearchActivity.AVAILABLE, nextOf(DoctorSearchActivity.class).getBundleExtra("bundle").getInt("type"));
    }

    // a fling past the load point still brings the next page
    @Test
    public void bookableDoctorsNextPageOnAFling() {
        // Twelve doctors, each with a Monday morning schedule, join the 4 seed bookable doctors,
        // 16 in all: a page of 10, then 6.
        addDoctors(12, ",reservationSchedules:[{weekday:'MONDAY',period:'BEFORE_NOON'}]");
        signIn();
        RecyclerView rv = rv(open(DoctorProfessorActivity.class));
        rows("a page of bookable doctors", rv, 10);
        fling(rv, 9);
        rows("the next page", rv, 16);
    }

    // bind my own doctor by search, see it on my doctor's page, rebind by QR scan (points to the doctor)
    @Test
    public void bindMyDoctorBySearchThenByScan() {
        MainActivity main = startApp();
        // After the app starts, a dialog with an invite button is shown; its button opens the
        // binding screen.
        tap(waitForDialog(R.id.invite).findViewById(R.id.invite));
        BindDoctorWithInvitationCodeActivity bind = follow(BindDoctorWithInvitationCodeActivity.class);
        // The name goes in the code field; right_txt searches with it.
        type(bind, R.id.code, "王芳");
        tap(bind, R.id.right_txt);
        RecyclerView rv = rv(bind);
        rows("search result", rv, 1);
        tap(row(rv, 0));
        waitUntil("bound", () -> "绑定成功".equals(lastToast()));
        // Tapping the result binds doctor 103 as the patient's exclusive doctor.
        assertEquals(103, server.find("users", 1).get("exclusiveDoctorId").getAsInt());
        // The server records a pointGains entry of type DXZBDHZ for doctor 103.
        waitUntil("points for the doctor", () -> gained(103, "DXZBDHZ"));

        // After binding, the app starts MainActivity again, which is built here.
        main = follow(MainActivity.class);
        tap(main, R.id.exclusive_doctor);
        ExclusiveActivity mine = follow(ExclusiveActivity.class);
        waitUntil("my doctor", () -> texts(mine).contains("王芳"));
        assertEquals("结石病科", ((TextView) mine.findViewById(R.id.department)).getText().toString());
        RecyclerView articles = (RecyclerView) mine.findViewById(R.id.rv);
        waitUntil("my doctor's articles", () -> articles.getAdapter().getItemCount() > 0);
        int count = articles.getAdapter().getItemCount();
        // right_img opens a popup with the invite and scan items.
        tap(mine, R.id.right_img);
        tap(popup().findViewById(R.id.item_invite));
        // Coming back cancelled from the invite screen must leave the article count unchanged.
        shadowOf(mine).receiveResult(nextOf(BindDoctorWithInvitationCodeActivity.class), Activity.RESULT_CANCELED, null);
        settle();
        assertEquals("articles after coming back from the invite screen", count, articles.getAdapter().getItemCount());

        // a code whose id has no value binds no one
        tap(mine, R.id.right_img);
        tap(popup().findViewById(R.id.item_scan));
        // A scanned share link whose id parameter is empty; the confirm dialog's ok yields the
        // toast and no binding.
        shadowOf(mine).receiveResult(nextOf(ScanActivity.class), Activity.RESULT_OK,
                new Intent().putExtra("SCAN_RESULT", server.url() + "/doctors/101/share?id="));
        tap(waitForDialog(R.id.ok).findViewById(R.id.ok));
        assertEquals("没有符合数据", lastToast());

        tap(mine, R.id.right_img);
        tap(popup().findViewById(R.id.item_scan));
        Intent scan = nextOf(ScanActivity.class);
        // A share link with id 101; confirming binds doctor 101 and gives that doctor a DXZBDHZ
        // entry.
        shadowOf(mine).receiveResult(scan, Activity.RESULT_OK,
                new Intent().putExtra("SCAN_RESULT", server.url() + "/doctors/101/share?id=101"));
        tap(waitForDialog(R.id.ok).findViewById(R.id.ok));
        waitUntil("rebound", () -> server.find("users", 1).get("exclusiveDoctorId").getAsInt() == 101);
        waitUntil("points for the scanned doctor", () -> gained(101, "DXZBDHZ"));
    }

    // booking: month dots, the day's slots, a full slot (10241), book, then cancel
    @Test
    public void bookAndCancelAnAppointment() {
        // Tomorrow is used so that the slots lie in the future; it can fall in the next month.
        LocalDate tomorrow = LocalDate.now().plusDays(1);
        signIn();
        completeRecord();
        DoctorDetailActivity detail = doctorFromSearch(3);
        waitUntil("profile", () -> texts(detail).contains("陈刚"));
        tap(detail, R.id.tv_order);
        OrderDoctorActivity order = follow(OrderDoctorActivity.class);
        MonthCalendarView calendar = (MonthCalendarView) order.findViewById(R.id.wcvCalendar);
        if (tomorrow.getMonthValue() != LocalDate.now().getMonthValue()) {
            // Child 2 of the calendar's first child is the next-month arrow, tapped only when
            // tomorrow lies in another month.
            tap(((ViewGroup) calendar.getChildAt(0)).getChildAt(2)); // the next month's arrow
        }
        TextView day = day(calendar.getCurrentMonthView(), tomorrow.getDayOfMonth());
        // The cell's dot gets a color once the month's schedules have loaded.
        waitUntil("a dot on tomorrow", () -> dotColor(day) != 0);

        tap(day);
        TextView morning = (TextView) order.findViewById(R.id.befor_num);
        // Both half days of tomorrow start with 20 free places.
        waitUntil("tomorrow's slots", () -> "剩余号数:20".equals(morning.getText().toString()));
        assertEquals("剩余号数:20", ((TextView) order.findViewById(R.id.after_num)).getText().toString());

        // meanwhile other patients take every afternoon place
        fillSlot(104, tomorrow.toString(), "AFTER_NOON");
        tap(order, R.id.after);
        tap(order, R.id.btn_order);
        // Booking the full afternoon is refused with a toast.
        waitUntil("full", () -> "该时段号已约满，请选择其他时段".equals(lastToast()));

        tap(order, R.id.befor);
        tap(order, R.id.btn_order);
        waitUntil("booked", () -> "预约成功".equals(lastToast()));
        // A morning booking drops the free places shown from 20 to 19.
        waitUntil("one place fewer", () -> "剩余号数:19".equals(morning.getText().toString()));
        // Index 20 follows the 20 reservations fillSlot added for the afternoon.
        JsonObject booking = server.table("reservations").get(20);
        assertEquals(tomorrow.toString(), booking.get("date").getAsString());
        assertEquals("INIT", booking.get("status").getAsString());

        tap(order, R.id.befor);
        // Tapping the booked morning again asks for a cancel; the positive button confirms it.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitUntil("cancelled", () -> "取消成功".equals(lastToast()));
        waitUntil("place back", () -> "剩余号数:20".equals(morning.getText().toString()));
        // booking is the server's own object, so the cancel shows on it directly.
        assertEquals("CANCELLED", booking.get("status").getAsString());
    }

    // my appointments from the mine tab: cancel an open one; one handled meanwhile gives 10244
    @Test
    public void myAppointmentsCancel() {
        String day = LocalDate.now().plusDays(2).toString();
        // reservation returns the inserted object, so a later change to it is what the server
        // serves.
        JsonObject open = reservation(104, day, "AFTER_NOON");
        JsonObject handled = reservation(101, day, "BEFORE_NOON");
        MainActivity main = startApp();
        RecyclerView grid = (RecyclerView) fragment(main, MineFragment.class, null).findViewById(R.id.recyclerView);
        // Item 2 of the mine tab's grid opens my appointments.
        tap(row(grid, 2));
        PatientOrderActivity orders = follow(PatientOrderActivity.class);
        RecyclerView rv = rv(orders);
        rows("my appointments", rv, 2);
        assertTrue(texts(row(rv, 0)).contains("医生：张明"));
        assertTrue(texts(row(rv, 1)).contains(day + "  下午"));

        tap(row(rv, 1).findViewById(R.id.cancel));
        // The cancel button of row 1 cancels the open afternoon booking on the server; the row
        // then shows it as cancelled.
        waitUntil("cancelled", () -> "CANCELLED".equals(open.get("status").getAsString()));
        waitUntil("shown cancelled", () -> texts(row(rv, 1)).contains("已取消"));

        // Marked USED on the server while the list still shows it open, as if handled meanwhile.
        handled.addProperty("status", "USED");
        tap(row(rv, 0).findViewById(R.id.cancel));
        waitUntil("refused", () -> "该预约已处理不能取消".equals(lastToast()));
        // The refused cancel reloads the list, so row 0 now shows the handled status.
        waitUntil("reloaded", () -> texts(row(rv, 0)).contains("已就诊"));
    }

    // pages of appointments: a fling past the load point brings the next page, a page that failed
    // comes on the next fling, and one found handled down the list reloads the list from its first page
    @Test
    public void myAppointmentsPageOn() {
        String day = LocalDate.now().plusDays(2).toString();
        // One booking with doctor 101 and 14 with doctor 104 make 15: a page of 10, then 5.
        JsonObject handled = reservation(101, day, "BEFORE_NOON");
        for (int i = 0; i < 14; i++) {
            reservation(104, day, "AFTER_NOON");
        }
        signIn();
        RecyclerView rv = rv(open(PatientOrderActivity.class));
        rows("the first page", rv, 10);
        JsonObject doctor = server.find("users", 104);
        // Without doctor 104 the server cannot answer the next page; the doctor is put back once
        // the failure is settled.
        server.table("users").remove(doctor); // the server fails the next page for a moment
        fling(rv, 9);
        settle();
        server.table("users").add(doctor);
        // Back to the top and down again asks for the page that failed.
        fling(rv, 0);
        fling(rv, 9);
        rows("the next page", rv, 15);

        handled.addProperty("status", "USED");
        // Row 14 is on the second page; a refused cancel there reloads from the first page, giving
        // at least 10 rows.
        tap(row(rv, 14).findViewById(R.id.cancel));
        waitUntil("refused", () -> "该预约已处理不能取消".equals(lastToast()));
        waitUntil("reloaded from the first page", () -> rv.getAdapter().getItemCount() >= 10);
    }

    // my work groups -> a group's doctors and its patient group chat; all doctors of a group; assistants
    @Test
    public void workGroupsDoctorsGroupChatAndAssistants() {
        // Doctor 101 as the exclusive doctor gives the patient the work groups listed below.
        server.find("users", 1).addProperty("exclusiveDoctorId", 101);
        MainActivity main = startApp();
        tap(main, R.id.my_department);
        MyDepartmentActivity groups = follow(MyDepartmentActivity.class);
        RecyclerView rv = rv(groups);
        rows("my groups", rv, 2);
        tap(row(rv, 0));
        Intent groupIntent = nextOf(DepartmentDetailActivity.class);
        // build keeps the group's Intent, whose bundle opens the group's full doctor list further
        // down.
        DepartmentDetailActivity group = build(DepartmentDetailActivity.class, groupIntent);
        RecyclerView doctors = rv(group);
        rows("the group's doctors", doctors, 3);
        assertTrue(texts(row(doctors, 1)).contains("李华"));

        tap(group, R.id.tv_start_chat);
        // The record dialog's cancel goes on to the group chat without a record.
        tap(waitForDialog(R.id.cancel).findViewById(R.id.cancel)); // 下次完善
        Bundle chat = nextOf(ChatActivity.class).getBundleExtra("bundle");
        assertEquals(2, chat.getInt("chatType"));
        // chatType 2 and the group's hxGroupId as userId open the patient group chat.
        assertEquals(server.table("patientGroupChats").get(0).get("hxGroupId").getAsString(), chat.getString("userId"));

        rows("all doctors of the group", rv(open(DepartmentDoctorListActivity.class, groupIntent.getBundleExtra("bundle"))), 3);

        // With CALL_PHONE granted, tapping an assistant starts ACTION_CALL with that assistant's
        // number.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        RecyclerView aRv = rv(open(AssistantActivity.class));
        rows("assistants", aRv, 2);
        assertTrue(texts(row(aRv, 0)).contains("周敏"));
        tap(row(aRv, 0));
        Intent call = nextStarted();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:13900000107", call.getDataString());
    }

    // ---------------------------------------------------------------- helpers

    private static MainActivity startApp() {
        signIn();
        // LaunchActivity starts MainActivity for a signed-in user, and follow builds it.
        open(LaunchActivity.class);
        return follow(MainActivity.class);
    }

    /** The search of all doctors, then the doctor in that row. */
    private static DoctorDetailActivity doctorFromSearch(int position) {
        DoctorSearchActivity search = open(DoctorSearchActivity.class, type(DoctorSearchActivity.ALL));
        RecyclerView rv = rv(search);
        // Waits until the list has a row at this position before tapping it.
        waitUntil("doctors", () -> rv.getAdapter().getItemCount() > position);
        tap(row(rv, position));
        return follow(DoctorDetailActivity.class);
    }

    /** n more doctors (ids 201 on) with these further fields. */
    private static void addDoctors(int n, String fields) {
        // fields is pasted into the object's text after nickname, so it must be empty or begin
        // with a comma; ids run from 201 to 200 + n.
        for (int i = 1; i <= n; i++) {
            server.table("users").add(json("{id:" + (200 + i) + ",type:'DOCTOR',level:'DOCTOR',nickname:'进修医生" + i + "'"
                    + fields + "}"));
        }
    }

    /** The user flings the list to that row (a list 600 px high shows a few rows). */
    private static void fling(RecyclerView rv, int position) {
        // 600 px shows only a few rows, so this lays the list out far down, as a fling would.
        rv.scrollToPosition(position);
        lay(rv, 600);
    }

    private static Bundle type(int type) {
        Bundle b = new Bundle();
        b.putInt("type", type);
        return b;
    }

    private static JsonObject json(String text) {
        // parseString reads leniently, so the unquoted keys and single-quoted strings of these
        // tests are accepted.
        return JsonParser.parseString(text).getAsJsonObject();
    }

    /** A record with the props the record check needs. */
    private static void completeRecord() {
        // The four props, 2.1, 2.2, 2.3 and 2.5, are the ones the record check needs, per the doc
        // comment.
        server.insert("patientRecords", json("{patientId:1,images:[],props:[{key:'2.1',value:'1'},"
                + "{key:'2.2',value:'1'},{key:'2.3',value:'1'},{key:'2.5',value:'1'}]}"));
    }

    private static JsonObject reservation(int doctorId, String date, String period) {
        // scheduleId 0 and no 1 by default; fillSlot sets a real scheduleId and patient after the
        // insert.
        return server.insert("reservations", json("{patientId:1,doctorId:" + doctorId + ",scheduleId:0,date:'" + date
                + "',period:'" + period + "',no:1,status:'INIT'}"));
    }

    /** Other patients book every place of a doctor's half day. */
    private static void fillSlot(int doctorId, String date, String period) {
        for (JsonObject s : server.table("schedules")) {
            // Only the schedule of this doctor, date and half day is filled.
            if (s.get("doctorId").getAsInt() == doctorId && s.get("date").getAsString().equals(date)
                    && s.get("period").getAsString().equals(period)) {
                // One reservation for each place in count, with patient ids 900 up, so none
                // belongs to the signed-in patient 1.
                for (int i = 0; i < s.get("count").getAsInt(); i++) {
                    JsonObject r = reservation(doctorId, date, period);
                    r.addProperty("patientId", 900 + i);
                    r.add("scheduleId", s.get("id"));
                }
            }
        }
    }

    private static boolean gained(long userId, String type) {
        // Locked because the server's request threads add to pointGains while this runs.
        synchronized (server) {
            return server.table("pointGains").stream().anyMatch(g -> g.get("userId").getAsLong() == userId
                    && type.equals(g.get("type").getAsString()));
        }
    }

    /** Lets the refresh layouts' delayed finish run (the main looper's clock moves on). */
    private static void later() {
        // Moves the main looper's clock one second on and runs what fell due in it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    private static void enter(EditText field) {
        field.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        // Runs what the key press posted to the main looper, such as the search request's start.
        ShadowLooper.idleMainLooper();
    }

    /** A row of the latest drop-down list. */
    private static void pick(int position) {
        ((ListView) popup().findViewById(R.id.listView)).performItemClick(null, position, position);
        // The item click's callback may post work, so the main looper runs it here.
        ShadowLooper.idleMainLooper();
    }

    private static View popup() {
        // The content view of the latest popup window the app showed.
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
    }

    /** The user drags the list up past its end. */
    private static void pullUp(View layout) {
        // Laid out 1920 px high so the touches below land inside the layout.
        lay(layout, 1920);
        long t = SystemClock.uptimeMillis();
        // The drag goes from y 1500 to y 1000 in moves of 100 px, 500 px upward, then is released.
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 500, 1500, 0));
        for (int y = 1400; y >= 1000; y -= 100) {
            layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 500, y, 0));
        }
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, 500, 1000, 0));
        // Runs the load that the release started.
        ShadowLooper.idleMainLooper();
    }

    /** The view of the activity's fragment of that class (and "type" argument, when given). */
    private static View fragment(FragmentActivity a, Class<?> cls, String type) {
        for (Fragment f : a.getSupportFragmentManager().getFragments()) {
            if (cls.isInstance(f) && (type == null || type.equals(f.getArguments().getString("type")))) {
                return f.getView();
            }
        }
        // null rather than an error, so count can tell a fragment not created yet from an empty
        // list.
        return null;
    }

    private static RecyclerView list(FragmentActivity a, String type) {
        return (RecyclerView) fragment(a, DoctorAppointmentFragment.class, type).findViewById(R.id.rv);
    }

    private static int count(FragmentActivity a, String type) {
        View page = fragment(a, DoctorAppointmentFragment.class, type);
        // -1 when the fragment is not there yet, else its list's row count.
        return page == null ? -1 : list(a, type).getAdapter().getItemCount();
    }

    /** A day cell of the month view (weeks of day cells under the weekday header). */
    private static TextView day(ViewGroup month, int dayOfMonth) {
        // i from 7 maps to week i / 7 and weekday i % 7, skipping child 0, the weekday header; for
        // example i = 15 is week 2, column 1. The loop ends only on a cell whose text is the day.
        for (int i = 7; ; i++) {
            TextView v = (TextView) ((ViewGroup) month.getChildAt(i / 7)).getChildAt(i % 7);
            if (v.getText().toString().equals(String.valueOf(dayOfMonth))) {
                return v;
            }
        }
    }

    private static int dotColor(TextView day) {
        // The dot is the cell's bottom compound drawable, index 3, and its color is 0 until a dot
        // is drawn.
        return ((GradientDrawable) day.getCompoundDrawables()[3]).getColor().getDefaultColor();
    }

    /** The latest shown dialog that has this view. */
    private static Dialog waitForDialog(int id) {
        final Dialog[] found = new Dialog[1];
        waitUntil("a dialog", () -> {
            for (Dialog d : ShadowDialog.getShownDialogs()) {
                // The scan goes on through all shown dialogs, so the last one that is showing and
                // has the view wins.
                if (d.isShowing() && d.findViewById(id) != null) {
                    found[0] = d;
                }
            }
            return found[0] != null;
        });
        return found[0];
    }

    private static <T extends Activity> T build(Class<T> cls, Intent intent) {
        // setup takes the activity through create, start and resume; settle then lets its first
        // requests answer.
        T a = Robolectric.buildActivity(cls, intent).setup().get();
        settle();
        return a;
    }

    private static <T extends Activity> T follow(Class<T> cls) {
        // Waits for the app to start this screen, then builds it from that Intent.
        return build(cls, nextOf(cls));
    }

    private static RecyclerView rv(Activity a) {
        return rv(a.getWindow().getDecorView());
    }

    private static RecyclerView rv(View v) {
        return (RecyclerView) v.findViewById(R.id.rv);
    }

    /** Waits until the list shows n rows. */
    private static void rows(String what, RecyclerView rv, int n) {
        // An exact count: the wait fails if the list shows more rows than n.
        waitUntil(what, () -> rv.getAdapter().getItemCount() == n);
    }

}
