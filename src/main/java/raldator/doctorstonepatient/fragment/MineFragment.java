/*
 * Shows the signed-in user's profile page: the nickname, point balance and avatar from
 * UserManager, above a three-column grid built from Tabs.getUserList(). The header is redrawn on
 * every resume. It is also redrawn when a REFRESH_USERINFO broadcast arrives: the receiver fetches
 * fresh data with UserApi.getMyInfo, stores it in App.user and posts to the handler, which calls
 * initUser. Taps on the header items open other screens or the share sheet.
 */
package raldator.doctorstonepatient.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.velritix.api.ApiResultConstant;

import de.hdodenhof.circleimageview.CircleImageView;

import raldator.doctorstonepatient.App;
import raldator.doctorstonepatient.R;
import raldator.doctorstonepatient.activity.NormalSettingActivity;
import raldator.doctorstonepatient.activity.PersonalActivity;
import raldator.doctorstonepatient.activity.UserPointActivity;
import raldator.doctorstonepatient.activity.WebViewActivity;
import raldator.doctorstonepatient.adapter.user.PatientAdapter;
import raldator.doctorstonepatient.api.UrlContact;
import raldator.doctorstonepatient.api.UserApi;
import raldator.doctorstonepatient.base.BaseFragment;
import raldator.doctorstonepatient.bean.User;
import raldator.doctorstonepatient.callback.APIResponseCallback;
import raldator.doctorstonepatient.callback.ResponseWrapper;
import raldator.doctorstonepatient.constant.Tabs;
import raldator.doctorstonepatient.manager.UserManager;
import raldator.doctorstonepatient.util.IntentUtil;
import raldator.doctorstonepatient.util.ShareSdkUtil;
import raldator.doctorstonepatient.util.StringUtil;

public class MineFragment extends BaseFragment {

	@BindView(R.id.user_img)
	CircleImageView userImg;
	@BindView(R.id.user_name)
	TextView userName;
	@BindView(R.id.tv_user_point)
	TextView mUserPoint;
	@BindView(R.id.recyclerView)
	RecyclerView mRecyclerView;

	public static MineFragment newInstance() {
		return new MineFragment();
	}

	@Override
	public void onStart() {
		super.onStart();
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("REFRESH_USERINFO");
		getActivity().registerReceiver(receiver, intentFilter);
	}

	@Override
	public void onResume() {
		// Rereads the user on every resume, so changes made while another screen was in front
		// appear on return.
		super.onResume();
		initUser();
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		//解绑广播
		getActivity().unregisterReceiver(receiver);
	}


	@Override
	protected void initView(View view, Bundle savedInstanceState) {
		// Three items per row; the adapter gets the fixed entry list from Tabs.getUserList().
		mRecyclerView.setLayoutManager(new GridLayoutManager(mActivity,3));
		mRecyclerView.setAdapter(new PatientAdapter(mActivity, Tabs.getUserList()));
	}

	@Override
	protected void initData() {

	}


	/**
	 * Fills the header from UserManager's current user; that user must be non-null, since its
	 * getters are called directly.
	 */
	private void initUser() {
		User user = UserManager.getInstance().getUser();
		userName.setText(user.getNickname());
		mUserPoint.setText(user.getPoint());

		// When StringUtil.isNull reports no avatar, the bundled default icon is loaded; otherwise
		// Glide loads the avatar value as given.
		if (StringUtil.isNull(user.getAvatar())) {
			Glide.with(getActivity())
					.load(R.mipmap.icon_user_default)
					.into(userImg);
		} else {
			Glide.with(getActivity())
					.load(user.getAvatar())
					.into(userImg);
		}
	}



	/**
	 * Brings the network callback back to initUser; any message triggers a redraw, whatever its
	 * what value.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			initUser();
		}
	};

	//刷新个人信息广播
	private BroadcastReceiver receiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {

			// Each broadcast requests the latest profile. Only a response whose code equals
			// ApiResultConstant.SUCCESS updates App.user and triggers a redraw; other responses
			// are dropped without notice.
			UserApi.getMyInfo(new APIResponseCallback<User>(User.class) {
				@Override
				public void onResponse(ResponseWrapper<User> response, int id) {
					if (response.getCode() == ApiResultConstant.SUCCESS.getCode()) {
						App.user = response.getResult();
						handler.sendEmptyMessage(0);
					}
				}
			});

		}
	};

	/**
	 * One handler serves five header views and dispatches on the view id.
	 */
	@OnClick({R.id.user_info, R.id.share, R.id.setting,R.id.user_or_code,R.id.user_point})
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.user_info:
				IntentUtil.startActivity(getActivity(), PersonalActivity.class);
				break;
			case R.id.share:
				// Shares UrlContact's app share URL with the logo image and a fixed title string.
				ShareSdkUtil.shareUrl(getActivity(), "石医生", UrlContact.getAppShareUrl(), "", UrlContact.getLogoImg());
				break;
			case R.id.setting:
				IntentUtil.startActivity(getActivity(), NormalSettingActivity.class);
				break;
			case R.id.user_point:
				UserPointActivity.show(mActivity);
				break;
			case R.id.user_or_code:
				// The bundle carries the title and the current user's QR-code page under the keys
				// title and url for WebViewActivity.
				Bundle bundle = new Bundle();
				bundle.putString("title","二维码");
				bundle.putString("url",UserManager.getInstance().getUser().getQrCodePage());
				IntentUtil.startActivity(getActivity(), WebViewActivity.class,bundle);
				break;
		}
	}

	@Override
	protected int getLayoutId() {
		// Layout resource that supplies the views bound above.
		return R.layout.fragment_mine;
	}
}
