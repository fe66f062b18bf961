/*
 * Drives a settings screen that saves a message do-not-disturb flag and manages a server-side list
 * of no-disturb time periods, with links to about, password change and logout. All wiring happens
 * in initView and initData: a title-bar save button posts the switch state, the add button and row
 * clicks open SettingDialog and call create or update, and a right swipe menu deletes a row. The
 * RecyclerView adapter is built over App.nodisturbPeriods, so getData and the delete callback
 * change that list and then notify the adapter. The switch state lives in isMessageOpen, which the
 * save button reads.
 */
package raldator.doctorstonepatient.activity;

import android.graphics.Color;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.velritix.api.ApiResultConstant;
import com.velritix.base.AbsCallBack;
import com.yanzhenjie.recyclerview.swipe.Closeable;
import com.yanzhenjie.recyclerview.swipe.OnSwipeMenuItemClickListener;
import com.yanzhenjie.recyclerview.swipe.SwipeMenu;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuCreator;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuItem;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;

import raldator.doctorstonepatient.App;
import raldator.doctorstonepatient.R;
import raldator.doctorstonepatient.adapter.SettingTimeAdapter;
import raldator.doctorstonepatient.api.SettingApi;
import raldator.doctorstonepatient.base.BaseTitileActivity;
import raldator.doctorstonepatient.bean.NodisturbPeriod;
import raldator.doctorstonepatient.bean.Setting;
import raldator.doctorstonepatient.callback.APIResponseCallback;
import raldator.doctorstonepatient.callback.APIResponseListCallback;
import raldator.doctorstonepatient.callback.ResponseListWrapper;
import raldator.doctorstonepatient.callback.ResponseWrapper;
import raldator.doctorstonepatient.dialog.SettingDialog;
import raldator.doctorstonepatient.listener.MyOnItemClickListener;
import raldator.doctorstonepatient.manager.EmManager;
import raldator.doctorstonepatient.util.ActivityUtil;
import raldator.doctorstonepatient.util.IntentUtil;
import raldator.doctorstonepatient.view.RecycleViewDivider;

import okhttp3.Call;
import okhttp3.Request;

public class NormalSettingActivity extends BaseTitileActivity {
    @BindView(R.id.exit)
    TextView exit;
    @BindView(R.id.add)
    ImageView add;
    @BindView(R.id.time_layout)
    LinearLayout timeLayout;
    @BindView(R.id.rv)
    SwipeMenuRecyclerView rv;
    @BindView(R.id.message_swich)
    Switch messageSwich;
    @BindView(R.id.update_password)
    TextView UpdatePassword;
    /**
     * Mirrors the switch: the save button sends this value, and it also decides whether the period
     * list and its header are shown.
     */
    private boolean isMessageOpen = false;
    /**
     * Taken from App.setting when the activity is constructed and read only in initData for the
     * starting switch state; the save path writes to App.setting directly.
     */
    private Setting setting = App.setting;

    @Override
    protected int getContentViewId() {
        return R.layout.activity_normal_setting;
    }


    /**
     * Built over App.nodisturbPeriods; getData and the delete callback change that list and then
     * call notifyDataSetChanged so the rows follow.
     */
    private SettingTimeAdapter adapter;

    @Override
    protected void initView() {
        setBack();
        setTitle("常用设置");
        setRightTxt(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends only the message flag. On success the cached App.setting takes that flag
                // and has the daily-schedule and follow-up flags set to false, so the cache
                // matches what was saved; any other code leaves the cache as it was.
                SettingApi.setSetting(isMessageOpen, new APIResponseCallback<Setting>(Setting.class) {
                    @Override
                    public void onResponse(ResponseWrapper<Setting> response, int id) {
                        if (response.getCode() == ApiResultConstant.SUCCESS.getCode()) {
                            App.setting.setNoMsgDisturb(isMessageOpen);
                            App.setting.setNoDailyScheduleDisturb(false);
                            App.setting.setNoFollowupDisturb(false);
                            showToast("保存成功");
                        }
                    }
                });
            }
        }, "保存");
        add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Caps the list at five periods before any dialog opens: with five entries only
                // the toast shows and no request is made. The count comes from the local list, so
                // it is only as current as the last load or delete.
                if (App.nodisturbPeriods.size() >= 5) {
                    showToast("最多设置5个时间段");
                } else {
                    final SettingDialog dialog = new SettingDialog(NormalSettingActivity.this);
                    dialog.show();
                    dialog.initTime(new SettingDialog.OnOkClickListener() {
                        @Override
                        public void onOk(String startTime, String endTime) {
                            // On success the whole list is reloaded through getData instead of
                            // adding a row locally; on any other code the server's message is
                            // shown as a toast.
                            SettingApi.createTime(startTime, endTime, new APIResponseCallback<String>(String.class) {
                                @Override
                                public void onError(Call call, Exception e, int id) {
                                    showToast("添加失败");
                                }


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
                                    if (response.getCode() == ApiResultConstant.SUCCESS.getCode()) {
                                        getData();
                                        showToast("添加成功");
                                    } else {
                                        showToast(response.getMessage());
                                    }
                                }
                            });
                        }
                    });
                }
            }
        });

        adapter = new SettingTimeAdapter(this, App.nodisturbPeriods);
        adapter.setMyOnItemClickListener(new MyOnItemClickListener() {
            @Override
            public void OnClickListener(View v, final int position) {
                final SettingDialog dialog = new SettingDialog(NormalSettingActivity.this);
                dialog.show();
                dialog.initTime(new SettingDialog.OnOkClickListener() {
                    @Override
                    public void onOk(String startTime, String endTime) {
                        // The period id is looked up by the clicked position only when the user
                        // confirms the dialog, so it relies on the list not having shifted between
                        // the click and the confirm.
                        SettingApi.updateTime(App.nodisturbPeriods.get(position).getId(), startTime, endTime, new APIResponseCallback<String>(String.class) {
                            @Override
                            public void onError(Call call, Exception e, int id) {
                                showToast("修改失败");
                            }

                            @Override
                            public void onResponse(ResponseWrapper<String> response, int id) {
                                if (response.getCode() == ApiResultConstant.SUCCESS.getCode()) {
                                    getData();
                                    showToast("修改成功");
                                } else {
                                    showToast(response.getMessage());
                                }
                            }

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
                        });
                    }
                });
            }
        });
        rv.setAdapter(adapter);
        rv.addItemDecoration(new RecycleViewDivider(this, LinearLayoutManager.VERTICAL));
        // Vertical scrolling is turned off, so the list does not scroll on its own.
        rv.setLayoutManager(new LinearLayoutManager(this) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        // Every row gets one red delete item, 200 pixels wide and full row height, on the right
        // side only.
        rv.setSwipeMenuCreator(new SwipeMenuCreator() {
            @Override
            public void onCreateMenu(SwipeMenu leftMenu, SwipeMenu rightMenu, int viewType) {
                SwipeMenuItem deleteItem = new SwipeMenuItem(mActivity)
                        .setBackgroundColor(Color.RED)
                        .setHeight(ViewGroup.LayoutParams.MATCH_PARENT)
                        .setTextColor(Color.WHITE)
                        .setWidth(200)
                        .setText("删除");
                rightMenu.addMenuItem(deleteItem);
            }
        });
        rv.setSwipeMenuItemClickListener(new OnSwipeMenuItemClickListener() {
            @Override
            public void onItemClick(Closeable closeable, final int position, int menuPosition, int direction) {
                // The menu is closed before the request starts, so the row slides back while the
                // delete runs.
                closeable.smoothCloseMenu();
                // On success the row is removed locally at the swiped position rather than by
                // reloading the list, so that position must still match the same period when the
                // response arrives.
                SettingApi.deleteTime(App.nodisturbPeriods.get(position).getId(), new APIResponseCallback<String>(String.class) {
                    @Override
                    public void onBefore(Request request, int id) {
                        showDialog();
                    }

                    @Override
                    public void onAfter(int id) {
                        cancelDialog();
                    }

                    @Override
                    public void onResponse(ResponseWrapper<String> response, int id) {
                        if (response.getCode() == ApiResultConstant.SUCCESS.getCode()) {
                            showToast("删除成功");
                            App.nodisturbPeriods.remove(position);
                            adapter.notifyDataSetChanged();
                        }
                    }
                });
            }
        });
    }

    /**
     * Replaces the contents of App.nodisturbPeriods with the server's list by clearing and
     * refilling the same list object, so the adapter keeps seeing it; a non-success code leaves
     * the current rows untouched.
     */
    private void getData() {
        SettingApi.getListTime(new APIResponseListCallback<NodisturbPeriod>(NodisturbPeriod.class) {
            @Override
            public void onResponse(ResponseListWrapper<NodisturbPeriod> response, int id) {
                if (response.getCode() == ApiResultConstant.SUCCESS.getCode()) {
                    App.nodisturbPeriods.clear();
                    App.nodisturbPeriods.addAll(response.getResult());
                    adapter.notifyDataSetChanged();
                }
            }
        });
    }

    @Override
    protected void initData() {
        // Each toggle updates isMessageOpen and shows or hides the list and its header together;
        // nothing is saved until the title-bar button is pressed.
        messageSwich.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                isMessageOpen = isChecked;
                if (isMessageOpen) {
                    rv.setVisibility(View.VISIBLE);
                    timeLayout.setVisibility(View.VISIBLE);
                } else {
                    rv.setVisibility(View.GONE);
                    timeLayout.setVisibility(View.GONE);
                }
            }
        });
        // Sets visibility from isMessageOpen before it is read from setting. setChecked below
        // fires the listener only when the checked state actually changes, so this block decides
        // the visibility when the stored flag equals the switch's current state.
        if (isMessageOpen) {
            rv.setVisibility(View.VISIBLE);
            timeLayout.setVisibility(View.VISIBLE);
        } else {
            rv.setVisibility(View.GONE);
            timeLayout.setVisibility(View.GONE);
        }
        isMessageOpen = setting.isNoMsgDisturb();
        messageSwich.setChecked(isMessageOpen);
    }

    /**
     * One handler for three views, wired in the binding class; about and password open their
     * screens, exit logs out.
     */
    @OnClick({R.id.about_us, R.id.exit, R.id.update_password})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.about_us:
                IntentUtil.startActivity(this, AboutActivity.class);
                break;
            case R.id.exit:
                // The progress dialog covers the logout call and is closed on both success and
                // failure.
                showDialog();
                EmManager.getInstance().logout(new AbsCallBack() {

                    @Override
                    public void onSuccess() {
                        cancelDialog();
                        // All activities tracked by ActivityUtil are finished first, then the
                        // login screen is started from mActivity.
                        ActivityUtil.finishAll();
                        IntentUtil.startActivity(mActivity, LoginActivity.class);
                    }

                    @Override
                    public void onFail(int code, String msg) {
                        cancelDialog();
                        App.showToast("退出失败：" + msg);
                    }
                });
                break;
            case R.id.update_password:
                IntentUtil.startActivity(this, ChangePassActivity.class);
                break;
        }
    }
}
