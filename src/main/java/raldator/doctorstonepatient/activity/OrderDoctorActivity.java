/*
 * Lets a patient pick a day on a month calendar and book or cancel a morning or afternoon slot
 * with the doctor passed in the launching bundle under "doctor". initView shows today's date,
 * builds dateString and starts getTaskData. getTaskData loads the month's schedules, and setTask
 * marks on the calendar each day that has an open schedule (status 1). Tapping a day rebuilds
 * dateString, enables or disables the slot and order controls by whether the day falls inside the
 * booking window, and then calls initData, which fetches that day's slots into beforSch and
 * afterSch for setView to draw. setBefor and setAfter toggle the selection flags that the order
 * button reads. A successful booking and cancelSch both call initData again, so the slots are
 * redrawn from the server.
 */
package raldator.doctorstonepatient.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.jeek.calendar.widget.calendar.OnCalendarClickListener;
import com.jeek.calendar.widget.calendar.month.MonthCalendarView;
import com.velritix.api.ApiResultConstant;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import raldator.doctorstonepatient.R;
import raldator.doctorstonepatient.api.ScheduleApi;
import raldator.doctorstonepatient.api.UserApi;
import raldator.doctorstonepatient.base.BaseTitileActivity;
import raldator.doctorstonepatient.bean.Doctor;
import raldator.doctorstonepatient.bean.Schedule;
import raldator.doctorstonepatient.bean.Schedules;
import raldator.doctorstonepatient.callback.APIResponseCallback;
import raldator.doctorstonepatient.callback.APIResponseListCallback;
import raldator.doctorstonepatient.callback.ResponseListWrapper;
import raldator.doctorstonepatient.callback.ResponseWrapper;
import raldator.doctorstonepatient.util.DateUtil;
import raldator.doctorstonepatient.util.StringUtil;

import okhttp3.Request;

/**
 *
 * Usage:预约详情日历
 */
public class OrderDoctorActivity extends BaseTitileActivity {
    /**
     * The views below are assigned by OrderDoctorActivity_ViewBinding from the layout that
     * getContentViewId returns, and its unbind sets them back to null.
     */
    @BindView(R.id.tip)
    ImageView tip;
    @BindView(R.id.date)
    TextView date;
    @BindView(R.id.today)
    TextView today;
    @BindView(R.id.wcvCalendar)
    MonthCalendarView wcvCalendar;
    @BindView(R.id.ad)
    TextView ad;
    @BindView(R.id.befor_num)
    TextView beforNum;
    @BindView(R.id.befor)
    ImageView befor;
    @BindView(R.id.textView2)
    TextView textView2;
    @BindView(R.id.after_num)
    TextView afterNum;
    @BindView(R.id.after)
    ImageView after;
    @BindView(R.id.announcement)
    TextView announcement;
    @BindView(R.id.btn_order)
    TextView btnOrder;

    /**
     * Result code that, together with request code 0, makes onActivityResult reload the slots of
     * the selected day.
     */
    public static final int REFRESH = 11;
    /**
     * The selected day as year-month-day with month and day zero-padded, built by getDateString.
     * It is sent with every day query and booking request.
     */
    private String dateString;
    /**
     * Read from the bundle in initView. Its id and announcement are read directly there, so it
     * must not be null.
     */
    private Doctor doctor;
    /**
     * Selection flags for the morning and afternoon slots. setView seeds them from the server's
     * reserved flag, setBefor and setAfter toggle them, and the order button books whichever one
     * is set.
     */
    private boolean isOrderBefor = false;
    private boolean isOrderAfter = false;
    /**
     * Upper bound of the booking window in epoch millis. getDateString disables the controls for
     * any day after it, and initView shows it as the end of the range text.
     */
    long time = DateUtil.get30DayLater(); // 当前时间往后延期的时间
    /**
     * The 1-based month of the selected day. setTask only marks schedules whose date has this
     * month part.
     */
    private int monthNum = 0;
    /**
     * Slots of the selected day, set by initData. Each is null when the day has no schedule for
     * that period.
     */
    Schedule beforSch;
    Schedule afterSch;
    List<Schedule> scheduleList = new ArrayList<Schedule>();
    /**
     * Per-day schedules for the month, loaded by getTaskData. A successful response replaces the
     * whole list.
     */
    List<Schedules> schedules = new ArrayList<Schedules>();
    /**
     * Zero-based day-of-month indexes passed to the calendar as task hints; a date ending in -07
     * adds index 6.
     */
    List<Integer> tasks = new ArrayList<Integer>();

    @Override
    protected int getContentViewId() {
        return R.layout.activity_date;
    }

    @Override
    protected void initView() {
        // The light status bar flag needs API 23, so older versions skip it.
        if (Build.VERSION.SDK_INT >= 23){
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
        MIUISetStatusBarLightMode(getWindow(), true);
        FlymeSetStatusBarLightMode(getWindow(), true);

        // A caller that omits "doctor" makes the getId and announcement calls below throw.
        doctor = (Doctor) bundle.getSerializable("doctor");

        setBack();
        Calendar calendar = Calendar.getInstance();
        date.setText(calendar.get(Calendar.YEAR) + "年"
                + (calendar.get(Calendar.MONTH) + 1) + "月"
                + calendar.get(Calendar.DAY_OF_MONTH) + "日");
        // Calendar.MONTH is zero-based, so adding 1 gives the 1-based month that setTask compares
        // against.
        monthNum = calendar.get(Calendar.MONTH) + 1;
        // Builds dateString for today and sets the clickable state of the controls before any day
        // is tapped.
        getDateString(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1, calendar.get(Calendar.DAY_OF_MONTH));
        setTitle("预约医生");
        // The range shown runs from tomorrow to time, the same upper bound that getDateString
        // checks.
        ad.setText("预约日期范围：" + DateUtil.getData(DateUtil.getTomorrow())+"~"+DateUtil.getData(time));
        // The listener's month is zero-based like Calendar's. monthNum must be set before setTask
        // filters by it, and getDateString must run before initData, because the query reads
        // dateString.
        wcvCalendar.setOnCalendarClickListener(new OnCalendarClickListener() {
            @Override
            public void onClickDate(int year, int month, int day) {
                monthNum = month+1;
                date.setText(year + "年" + (month + 1) + "月" + day + "日");
                getDateString(year, month + 1, day);
                initData();
                setTask();
            }
        });
        // An empty announcement falls back to a fixed "no announcement" text.
        if(StringUtil.isNull(doctor.getReservationAnnouncement())){
            announcement.setText("就诊公告：暂无就诊公告");
        }else{
            announcement.setText("就诊公告："+doctor.getReservationAnnouncement());
        }

        // The month is fetched once here. Later day taps only re-filter the loaded list through
        // setTask.
        getTaskData();
    }

    /**
     * On success it replaces schedules and redraws the hints. A failure code leaves the old list
     * and hints in place.
     */
    private void getTaskData() {
        ScheduleApi.getOneMonthSchedul(doctor.getId(), new APIResponseListCallback<Schedules>(Schedules.class) {
            @Override
            public void onResponse(ResponseListWrapper<Schedules> response, int id) {
                if(response.getCode()==ApiResultConstant.SUCCESS.getCode()){
                    schedules.clear();
                    schedules.addAll(response.getResult());
                    setTask();
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Only a result with request code 0 and result code REFRESH reloads the day. Any other
        // result is ignored.
        if(requestCode==0&&resultCode==REFRESH){
            initData();
        }
    }

    /**
     * Queries the selected day. A result with period BEFORE_NOON becomes the morning slot and any
     * other period the afternoon slot; a later entry with the same period replaces an earlier one.
     * A period the day lacks leaves its slot empty, not the one of the day shown before.
     */
    @Override
    protected void initData() {
        ScheduleApi.getOneDaySchedul(doctor.getId(),dateString,new APIResponseListCallback<Schedule>(Schedule.class) {
            @Override
            public void onResponse(ResponseListWrapper<Schedule> response, int id) {
                // A failure code leaves beforSch, afterSch and the drawn slots as they were.
                if(response.getCode()==ApiResultConstant.SUCCESS.getCode()){
                    scheduleList.addAll(response.getResult());
                    beforSch = null;
                    afterSch = null;
                    for(Schedule schedule:response.getResult()){
                        if(schedule.getPeriod().equals("BEFORE_NOON")){
                            beforSch = schedule;
                        }else{
                            afterSch = schedule;
                        }
                    }
                    setView();
                }
            }
        });
    }

    /**
     * Rebuilds tasks from scratch, so hints from a month shown earlier disappear. Each date string
     * is split on '-' as year, month and day. With monthNum 5, a date whose parts are year, 05 and
     * 07 has parseInt 5, so it adds index 6. A day is counted once, at its first schedule with
     * status 1.
     */
    private void setTask() {
        tasks.clear();
        for(Schedules daySchedules:schedules){
            String[] dateParts = daySchedules.getDate().split("-");
            if(Integer.parseInt(dateParts[1])==monthNum){
                if(daySchedules.getSchedules()!=null&&daySchedules.getSchedules().size()>0){
                    for(Schedule schedule:daySchedules.getSchedules()){
                        if(schedule.getStatus()==1){
                            tasks.add(Integer.valueOf(dateParts[2])-1);
                            break;
                        }
                    }
                }
            }
        }
        // The hints go to the month view that is currently displayed.
        wcvCalendar.getCurrentMonthView().setTaskHintList(tasks);
    }

    /**
     * Remaining places are count minus reservedCount. Status 0 or nothing left shows the
     * no-schedule text: count 20 with 20 reserved shows it, while 20 with 5 reserved shows 15. A
     * reserved slot is pre-selected, and its flag is set so the order button sees it; a missing slot
     * clears its flag.
     */
    private void setView() {
        // The icon is reset first, so a selection left over from the previous day never shows when
        // this day has no morning slot.
        befor.setImageResource(R.mipmap.doctor_unselect);
        if(beforSch==null){
            isOrderBefor = false;
            beforNum.setText("暂无排班");
        }else{
            // The text and the selection are decided separately, so a slot with status 0 still
            // shows as selected when the user holds a reservation on it.
            if(beforSch.getStatus()==0){
                beforNum.setText("暂无排班");
            }else{
                if(beforSch.getCount()-beforSch.getReservedCount()==0){
                    beforNum.setText("暂无排班");
                }else{
                    beforNum.setText("剩余号数:"+(beforSch.getCount()-beforSch.getReservedCount()));
                }
            }
            if(beforSch.getReserved().equals("YES")){
                isOrderBefor = true;
                befor.setImageResource(R.mipmap.doctor_select);
            }else{
                isOrderBefor = false;
                befor.setImageResource(R.mipmap.doctor_unselect);
            }
        }
        // The afternoon slot follows the same rules as the morning slot above.
        after.setImageResource(R.mipmap.doctor_unselect);
        if(afterSch==null){
            isOrderAfter = false;
            afterNum.setText("暂无排班");
        }else{
            if(afterSch.getStatus()==0){
                afterNum.setText("暂无排班");
            }else{
                if(afterSch.getCount()-afterSch.getReservedCount()==0){
                    afterNum.setText("暂无排班");
                }else{
                    afterNum.setText("剩余号数:"+(afterSch.getCount()-afterSch.getReservedCount()));
                }

            }
            if(afterSch.getReserved().equals("YES")){
                isOrderAfter = true;
                after.setImageResource(R.mipmap.doctor_select);
            }else{
                isOrderAfter = false;
                after.setImageResource(R.mipmap.doctor_unselect);
            }
        }
    }

    /**
     * Builds dateString with zero padding: year Y, month 5 and day 7 give Y-05-07. It also sets
     * the clickable state of both slot icons and the order button, so every caller changes what
     * can be tapped.
     */
    public void getDateString(int year, int month,
                              int day) {
        dateString = year+"-";
        if(month<10){
            dateString = dateString+"0"+month+"-";
        }else{
            dateString = dateString+month+"-";
        }
        if(day<10){
            dateString = dateString+"0"+day;
        }else{
            dateString = dateString+day;
        }
        // A day whose parsed time is before now, or after the window end time, disables the
        // controls and greys the button with order_border_no. A day in between enables them with
        // login_bg.
        if (System.currentTimeMillis() > DateUtil.getTimeFromString(dateString)) {
            befor.setClickable(false);
            after.setClickable(false);
            btnOrder.setClickable(false);
            btnOrder.setBackground(getResources().getDrawable(R.drawable.order_border_no));
        }else if(DateUtil.getTimeFromString(dateString)>time) {
            befor.setClickable(false);
            after.setClickable(false);
            btnOrder.setClickable(false);
            btnOrder.setBackground(getResources().getDrawable(R.drawable.order_border_no));
        } else {
            befor.setClickable(true);
            after.setClickable(true);
            btnOrder.setClickable(true);
            btnOrder.setBackground(getResources().getDrawable(R.drawable.login_bg));
        }
    }

    /**
     * Butter Knife sends taps on these four views here through debounced listeners.
     */
    @OnClick({R.id.today, R.id.befor, R.id.btn_order, R.id.after})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.today:
                wcvCalendar.setTodayToView();
                break;
            case R.id.befor:
                setBefor();
                break;
            case R.id.after:
                setAfter();
                break;
            case R.id.btn_order:
                // The morning slot is booked only when it is selected, not already reserved by
                // this user and open (status not 0). Selecting one slot in setBefor or setAfter
                // clears the other flag.
                if (isOrderBefor) {
                    if(beforSch.getReserved().equals("NO")){
                        if(beforSch.getStatus()!=0){
                            // The server's code picks the toast. Success reloads the day so the
                            // slot shows as reserved, codes 10240 to 10242 show the server's
                            // message, and any other code shows a generic failure text.
                            ScheduleApi.addSchedul(beforSch.getScheduleId(),dateString,new APIResponseCallback<String>(String.class) {
                                @Override
                                public void onResponse(ResponseWrapper<String> response, int id) {

                                    if (response.getCode() == ApiResultConstant.SUCCESS.getCode()) {
                                        initData();
                                        showToast("预约成功");
                                    } else if(response.getCode() == 10240){
                                        showToast(response.getMessage());
                                    }else if(response.getCode() == 10241){
                                        showToast(response.getMessage());
                                    }else if(response.getCode() == 10242){
                                        showToast(response.getMessage());
                                    }else{
                                        showToast("预约失败");
                                    }
                                }

                                @Override
                                public void onBefore(Request request, int id) {
                                    super.onBefore(request, id);
                                    // The button is disabled and a progress dialog shown while the
                                    // request runs, and onAfter undoes both, so repeat taps during
                                    // the request are blocked.
                                    btnOrder.setClickable(false);
                                    btnOrder.setBackground(getResources().getDrawable(R.drawable.order_border_no));
                                    showDialog();
                                }

                                @Override
                                public void onAfter(int id) {
                                    super.onAfter(id);
                                    btnOrder.setClickable(true);
                                    btnOrder.setBackground(getResources().getDrawable(R.drawable.login_bg));
                                    cancelDialog();
                                }
                            });
                        }
                    }
                }
                if (isOrderAfter) {
                    if(afterSch.getReserved().equals("NO")){
                        if(afterSch.getStatus()!=0){
                            // Works like the morning booking, except that code 10240 shows a fixed
                            // "already booked" text and no progress dialog appears.
                            ScheduleApi.addSchedul(afterSch.getScheduleId(),dateString,new APIResponseCallback<String>(String.class) {
                                @Override
                                public void onResponse(ResponseWrapper<String> response, int id) {
                                    if (response.getCode() == ApiResultConstant.SUCCESS.getCode()) {
                                        initData();
                                        showToast("预约成功");
                                    } else if(response.getCode() == 10240){
                                        showToast("已经预约过了");
                                    }else if(response.getCode() == 10241){
                                        showToast(response.getMessage());
                                    }else if(response.getCode() == 10242){
                                        showToast(response.getMessage());
                                    }else{
                                        showToast("预约失败");
                                    }
                                }

                                @Override
                                public void onBefore(Request request, int id) {
                                    super.onBefore(request, id);
                                    btnOrder.setClickable(false);
                                    btnOrder.setBackground(getResources().getDrawable(R.drawable.order_border_no));
                                }

                                @Override
                                public void onAfter(int id) {
                                    super.onAfter(id);
                                    btnOrder.setClickable(true);
                                    btnOrder.setBackground(getResources().getDrawable(R.drawable.login_bg));
                                }
                            });
                        }
                    }

                }
                break;
        }
    }

    // 切换下午时段的选择，已预约时询问是否取消
    private void setAfter() {
        // The checks run in order: no slot, then closed or full, then the user's own reservation
        // (offer to cancel it), then a reservation in the other period (must cancel that first).
        // Only after all of them does the tap toggle the selection.
        if(afterSch==null){
            showToast("暂无排班");
            return;
        }
        if(afterSch.getStatus()==0||afterSch.getCount()-afterSch.getReservedCount()==0){
            showToast("暂无排班");
            return;
        }
        if(afterSch.getReserved().equals("YES")){
            new AlertDialog.Builder(this)
                    .setTitle("提示")
                    .setMessage("是否取消当前预约信息")
                    .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            // cancelSch reloads the day on success, so the slot's reserved mark is
                            // cleared by setView.
                            cancelSch(afterSch);
                            dialogInterface.dismiss();
                        }
                    }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    dialogInterface.dismiss();
                }
            }).show();
            return;
        }
        // This screen allows one reservation per day, so a morning reservation must be cancelled
        // before the afternoon can be chosen.
        if(beforSch!=null&&beforSch.getReserved().equals("YES")){
            new AlertDialog.Builder(this)
                    .setTitle("提示")
                    .setMessage("请先取消当前预约信息")
                    .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            dialogInterface.dismiss();
                        }
                    }).show();
            return;
        }
        // Selecting the afternoon clears the morning flag and icon, so at most one slot is
        // selected at a time.
        isOrderAfter = !isOrderAfter;
        if (isOrderAfter) {
            isOrderBefor = false;
            befor.setImageResource(R.mipmap.doctor_unselect);
        }
        if (isOrderAfter) {
            after.setImageResource(R.mipmap.doctor_select);
        } else {
            after.setImageResource(R.mipmap.doctor_unselect);
        }
    }

    /**
     * Handles a tap on the morning slot, running the same checks in the same order as setAfter
     * with the periods swapped.
     */
    private void setBefor() {
        if(beforSch==null){
            showToast("暂无排班");
            return;
        }
        if(beforSch.getStatus()==0||beforSch.getCount()-beforSch.getReservedCount()==0){
            showToast("暂无排班");
            return;
        }
        if(beforSch.getReserved().equals("YES")){
            new AlertDialog.Builder(this)
                    .setTitle("提示")
                    .setMessage("是否取消当前预约信息")
                    .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            cancelSch(beforSch);
                            dialogInterface.dismiss();
                        }
                    }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    dialogInterface.dismiss();
                }
            }).show();
            return;
        }
        // A reservation in the afternoon must be cancelled before the morning can be chosen.
        if(afterSch!=null&&afterSch.getReserved().equals("YES")){
            new AlertDialog.Builder(this)
                    .setTitle("提示")
                    .setMessage("请先取消当前预约信息")
                    .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            dialogInterface.dismiss();
                        }
                    }).show();
            return;
        }
        if(beforSch.getReserved().equals("YES")){
            return;
        }
        // Selecting the morning clears the afternoon flag and icon.
        isOrderBefor = !isOrderBefor;
        if (isOrderBefor) {
            isOrderAfter = false;
            after.setImageResource(R.mipmap.doctor_unselect);
        }
        if (isOrderBefor) {
            befor.setImageResource(R.mipmap.doctor_select);
        } else {
            befor.setImageResource(R.mipmap.doctor_unselect);
        }
    }

    //取消预约
    private void cancelSch(Schedule sch) {
        // Cancels using the slot's reservationId, not its scheduleId, with a progress dialog shown
        // during the request. Success reloads the day. Code 10244 means the reservation was
        // already processed and cannot be cancelled, and any other code shows nothing.
        UserApi.changeReservationStatus(sch.getReservationId(), new APIResponseCallback<String>(String.class) {
            @Override
            public void onBefore(Request request, int id) {
                super.onBefore(request, id);
                showDialog();
            }

            @Override
            public void onAfter(int id) {
                super.onAfter(id);
                cancelDialog();
            }

            @Override
            public void onResponse(ResponseWrapper<String> response, int id) {
                if(response.getCode()==ApiResultConstant.SUCCESS.getCode()){
                    showToast("取消成功");
                    initData();
                }else if(response.getCode()==10244){
                    showToast("该预约已处理不能取消");
                }
            }
        });
    }
}
