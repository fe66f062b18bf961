/*
 * Searches users by an entered code and binds the patient to the tapped result. The "搜索" title
 * button sends the typed text to UserApi.searchUser. The rows it returns replace users, the list
 * the adapter draws. A tap runs bind: when App.user has no exclusive doctor name the bind request
 * goes out at once, otherwise only after the ConfirmDialog's OK. A successful bind requests two
 * point awards for the bound user's id and starts MainActivity.
 */
package raldator.doctorstonepatient.activity;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import butterknife.BindView;

import com.velritix.api.ApiResultConstant;

import java.util.ArrayList;
import java.util.List;

import raldator.doctorstonepatient.App;
import raldator.doctorstonepatient.R;
import raldator.doctorstonepatient.adapter.UserAdapter;
import raldator.doctorstonepatient.api.UserApi;
import raldator.doctorstonepatient.base.BaseTitileActivity;
import raldator.doctorstonepatient.bean.User;
import raldator.doctorstonepatient.bean.UserResult;
import raldator.doctorstonepatient.callback.APIResponseCallback;
import raldator.doctorstonepatient.callback.ResponseWrapper;
import raldator.doctorstonepatient.constant.PointType;
import raldator.doctorstonepatient.dialog.ConfirmDialog;
import raldator.doctorstonepatient.listener.MyOnItemClickListener;
import raldator.doctorstonepatient.manager.UserManager;
import raldator.doctorstonepatient.util.IntentUtil;
import raldator.doctorstonepatient.util.StringUtil;

import okhttp3.Call;
import okhttp3.Request;

public class BindDoctorWithInvitationCodeActivity extends BaseTitileActivity implements MyOnItemClickListener {
    @BindView(R.id.code)
    EditText code;
    @BindView(R.id.rv)
    RecyclerView rv;
    private UserAdapter adapter;
    /**
     * Filled only by search. Tap positions index it, so it must remain the list given to the
     * adapter.
     */
    private List<User> users;

    @Override
    protected void initView() {
        setTitle("绑定医生");
        setBack();
        setRightTxt(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String searchText = code.getText().toString();
                // The text is sent as typed, even when empty. Nothing is validated before the
                // request.
                search(searchText);
            }
        }, "搜索");
        users = new ArrayList<>();
        adapter = new UserAdapter(this, users);
        adapter.setMyOnItemClickListener(this);
        rv.setAdapter(adapter);
        rv.setLayoutManager(new LinearLayoutManager(this));
    }

    private void search(String searchText) {
        UserApi.searchUser(searchText, new APIResponseCallback<UserResult>(UserResult.class) {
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
            public void onResponse(ResponseWrapper<UserResult> response, int id) {
                if (response.getCode() == ApiResultConstant.SUCCESS.getCode()) {
                    users.clear();
                    // getResult().getRows() is read without a null check, so a success response
                    // must carry a result with rows.
                    users.addAll(response.getResult().getRows());
                    adapter.notifyDataSetChanged();
                    // An empty result and a failed code both show the same "no matching data"
                    // toast. After a failed code the earlier results stay listed.
                    if (users.size() == 0) {
                        showToast("没有符合数据");
                    }
                } else {
                    showToast("没有符合数据");
                }
            }
        });
    }

    public void bind(final int position) {
      // The tapped user's id is read now: a search that finishes before the reply refills users.
      final int userId = users.get(position).getId();
      // An empty exclusive doctor name sends the bind request directly. Otherwise the identical
      // request and handling run only from the dialog's onOk.
      if(StringUtil.isNull(App.user.getExclusiveDoctorName())){
            UserApi.bindDoctor(userId, new APIResponseCallback<String>(String.class) {
                @Override
                public void onResponse(ResponseWrapper<String> response, int id) {
                    if (response.getCode() == ApiResultConstant.SUCCESS.getCode()) {
                        showToast("绑定成功");
                        // Both point types are requested for the same bound user's id, and only
                        // after the server reports success.
                        UserManager.getInstance().userPointGet(PointType.PBDZSYS, userId);
                        UserManager.getInstance().userPointGet(PointType.DXZBDHZ, userId);
                        // MainActivity is started without finishing this screen here.
                        IntentUtil.startActivity(BindDoctorWithInvitationCodeActivity.this, MainActivity.class);
                    } else {
                        showToast(response.getMessage());
                    }
                }

                @Override
                public void onError(Call call, Exception e, int id) {
                    // Every transport failure shows the same fixed message, whatever the
                    // exception.
                    showToast("不能绑定医生助理");
                }
            });

        }else{
          ConfirmDialog dialog = new ConfirmDialog(mActivity);
          dialog.show();
          dialog.setListener(new ConfirmDialog.MyConfirmClickListener() {
              @Override
              public void onOk() {
                  UserApi.bindDoctor(userId, new APIResponseCallback<String>(String.class) {
                      @Override
                      public void onResponse(ResponseWrapper<String> response, int id) {
                          if (response.getCode() == ApiResultConstant.SUCCESS.getCode()) {
                              showToast("绑定成功");
                              UserManager.getInstance().userPointGet(PointType.PBDZSYS, userId);
                              UserManager.getInstance().userPointGet(PointType.DXZBDHZ, userId);
                              IntentUtil.startActivity(BindDoctorWithInvitationCodeActivity.this, MainActivity.class);
                          } else {
                              showToast(response.getMessage());
                          }
                      }

                      @Override
                      public void onError(Call call, Exception e, int id) {
                          showToast("不能绑定医生助理");
                      }
                  });
              }

              @Override
              public void onCancel() {

              }
          });
      }
    }

    /**
     * Nothing loads on open. The list stays empty until the first search.
     */
    @Override
    protected void initData() {
    }

    @Override
    public void OnClickListener(View view, int position) {
        bind(position);
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_bind_doctor_with_invitation_code;
    }
}
