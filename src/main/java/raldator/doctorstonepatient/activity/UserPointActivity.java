/*
 * Lets the user spend points on goods. It shows the current balance, loads the goods into a
 * drop-down picker, and sends an exchange request for the chosen item. mGoodsPosition links the
 * picker callback to the exchange button. It is -2 until a non-empty goods list arrives, -1 when
 * goods exist but none is chosen, and otherwise the chosen index. After a successful exchange, the
 * user info is refreshed so the balance shown is re-read. The same screen also links to the points
 * history and rules pages and offers a phone call button.
 */
package raldator.doctorstonepatient.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.ccj.poptabview.PopTabView;
import com.ccj.poptabview.listener.OnPopTabSetListener;
import com.velritix.api.ApiDialogCallback;
import com.velritix.api.ApiGsonCallback;
import com.velritix.base.AbsCallBack;
import com.velritix.bean.Bean;
import com.velritix.common.FLog;
import com.velritix.ui.FWebViewActivity;

import java.util.ArrayList;
import java.util.List;

import raldator.doctorstonepatient.App;
import raldator.doctorstonepatient.R;
import raldator.doctorstonepatient.api.PointApi;
import raldator.doctorstonepatient.api.UrlContact;
import raldator.doctorstonepatient.base.BaseTitileActivity;
import raldator.doctorstonepatient.bean.Goods;
import raldator.doctorstonepatient.manager.UserManager;
import raldator.doctorstonepatient.util.StringUtil;
import raldator.doctorstonepatient.view.popTabView.PointPopTypeLoaderImp;
import raldator.doctorstonepatient.view.popTabView.PointResultLoaderImp;

import okhttp3.Call;

public class UserPointActivity extends BaseTitileActivity implements OnPopTabSetListener<Goods> {

    @BindView(R.id.tv_point)
    TextView mTvPoint;
    @BindView(R.id.tv_phone)
    TextView mTvPhone;
    @BindView(R.id.tab_view_point)
    PopTabView mTabView;
    /**
     * -2 means there is nothing to exchange, as the list has not loaded, came back empty, or
     * failed. exchangeGoods checks this value before any index use.
     */
    int mGoodsPosition =-2;
    int mUserPoint;
    List<Goods> mGoodsList;

    public static void show(Activity act) {
        act.startActivity(new Intent(act, UserPointActivity.class));
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_user_point;
    }

    @Override
    protected void initView() {
        setBack();
        setTitle("我的积分");
        initPointView();
        mTabView.setOnPopTabSetListener(this)
                .setPopEntityLoader(new PointPopTypeLoaderImp())
                .setResultLoader(new PointResultLoaderImp());
    }

    private void initPointView() {
        // The point value is parsed with 0 passed as the fallback. The parsed number is kept in
        // mUserPoint and used for the affordability check in exchangeGoods.
        mUserPoint = StringUtil.toInt(UserManager.getInstance().getUser().getPoint(), 0);
        mTvPoint.setText(String.valueOf(mUserPoint));
    }

    @Override
    protected void initData() {
        mGoodsList = new ArrayList<>();
        PointApi.goodsList(new ApiDialogCallback<Bean<List<Goods>>>(this) {

            @Override
            public void onResponse(Bean<List<Goods>> response, int id) {
                // The result replaces the empty list created above, so mGoodsList is expected to
                // be non-null from here on.
                mGoodsList = response.getResult();
                if (mGoodsList.size() > 0) {
                    // Goods now exist but nothing is picked yet, so exchanging prompts the user to
                    // choose rather than reporting that there are no items.
                    mGoodsPosition = -1;
                    mTabView.addFilterItem("请选择项目", mGoodsList, 1, 1);
                } else {
                    mTabView.addFilterItem("暂无项目", mGoodsList, 1, 1);
                }
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                super.onError(call, e, id);
                // On failure the picker gets a placeholder title with no entries, and
                // mGoodsPosition stays at -2.
                mTabView.addFilterItem("暂无项目", null, 1, 1);
            }
        });
    }


    @OnClick({R.id.tv_exchange, R.id.tv_phone, R.id.view_point_record, R.id.view_point_rule})
    public void onClick(View view) {
        switch (view.getId()) {

            case R.id.tv_exchange:
                exchangeGoods();
                break;
            case R.id.tv_phone:
                Intent intent = new Intent(Intent.ACTION_CALL);
                Uri data = Uri.parse("tel:400-000-0000");
                intent.setData(data);
                // Without CALL_PHONE permission the user gets a toast and no call starts.
                // Permission is not requested here.
                if (ActivityCompat.checkSelfPermission(this, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                    showToast("请打开权限");
                    return;
                }
                startActivity(intent);
                break;
            case R.id.view_point_record:
                UserPointRecordActivity.show(mActivity);
                break;
            case R.id.view_point_rule:
                FWebViewActivity.show(this, UrlContact.getPointRuleUrl(),
                        "积分兑换规则", new Bundle());
                break;
        }
    }

    @Override
    public void onPopTabSet(int index, String text, Goods entity, String EtValue) {
        FLog.e("index:"+index);
        FLog.e("value:"+EtValue);

        // A non-empty value means the user picked the entry at index. An empty value resets the
        // position to -1, so the exchange button then asks for a choice.
        if (!StringUtil.isNull(EtValue)) {
            mGoodsPosition = index;
        } else {
            mGoodsPosition = -1;
        }
    }
    private void exchangeGoods() {
        if (mGoodsPosition == -2) {
            App.showToast("暂无兑换的项目");
            return;
        }
        // Example: the user picks a 500-point item while holding 300 points. The check below stops
        // the exchange with a not-enough-points toast before any request is sent.
        if (mGoodsPosition > -1&&mGoodsPosition<=mGoodsList.size()) {
            final Goods goods = mGoodsList.get(mGoodsPosition);
            if (goods.getPoint() > mUserPoint){
                App.showToast("积分不足，无法兑换");
                return;
            }
            // The dialog stays open across the exchange request and the user refresh that follows.
            // It is closed in onError here or in either branch of refreshUserInfo.
            showDialog();
            PointApi.pointExchange(goods.getName(), goods.getId(), new ApiGsonCallback<Bean<Void>>() {
                @Override
                public void onResponse(Bean<Void> response, int id) {
                    // The server changed the balance, so the user is re-fetched instead of
                    // subtracting the cost locally.
                    refreshUserInfo();
                }

                @Override
                public void onError(Call call, Exception e, int id) {
                    super.onError(call, e, id);
                    cancelDialog();
                }
            });
        } else {
            App.showToast("请选择项目");
        }
    }

    private void refreshUserInfo() {
        UserManager.getInstance().refreshUserInfo(new AbsCallBack() {
            @Override
            public void onSuccess() {
                cancelDialog();
                App.showToast("兑换成功");
                // The balance is re-read from the refreshed user. The failure branch below leaves
                // the old number on screen.
                initPointView();
            }

            @Override
            public void onFail(int code, String msg) {
                cancelDialog();
                App.showToast("兑换成功");
            }
        });
    }
}
