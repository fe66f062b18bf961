/*
 * Shows one medicine's detail page and lets the patient add it to a local shopping cart or open a
 * chat about it. initData reads "medicine_id" from the inherited bundle and requests the detail
 * from MedicineApi; only a success reply stores it in medicine and runs initApiData. initApiData
 * opens the cart DAO, fills the image banner and its counter, then calls setView for the text and
 * web page and showTip for the cart badge. The cart handlers and showTip use medicine and dao, so
 * they work only after that first successful load. A REFRESH_MEDICINE_LIST broadcast reruns
 * initData, which refetches and rebuilds the whole page.
 */
package raldator.doctorstonepatient.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.hyphenate.easeui.EaseConstant;
import com.raldator.greendao.gen.ShopItemDao;
import com.velritix.api.ApiResultConstant;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.iwf.photopicker.PhotoPreview;

import raldator.doctorstonepatient.App;
import raldator.doctorstonepatient.R;
import raldator.doctorstonepatient.activity.shop.ShopCarActivity;
import raldator.doctorstonepatient.adapter.MedicineBannerAdapter;
import raldator.doctorstonepatient.api.MedicineApi;
import raldator.doctorstonepatient.api.UrlContact;
import raldator.doctorstonepatient.base.BaseActivity;
import raldator.doctorstonepatient.bean.Medicine;
import raldator.doctorstonepatient.bean.ShopItem;
import raldator.doctorstonepatient.callback.APIResponseCallback;
import raldator.doctorstonepatient.callback.ResponseWrapper;
import raldator.doctorstonepatient.constant.ActionConstant;
import raldator.doctorstonepatient.listener.MyOnItemClickListener;
import raldator.doctorstonepatient.manager.GreenDaoManager;
import raldator.doctorstonepatient.util.IntentUtil;
import raldator.doctorstonepatient.util.StringUtil;
import raldator.doctorstonepatient.view.ShopCarPopupWindow;

import okhttp3.Call;
import okhttp3.Request;

public class MedicineActivity extends BaseActivity {

    @BindView(R.id.viewpager)
    ViewPager viewpager;
    @BindView(R.id.parent)
    LinearLayout parent;
    /**
     * Built anew on each successful load, over the image URL list in list.
     */
    MedicineBannerAdapter adapter;
    @BindView(R.id.medicine_name)
    TextView medicineName;
    @BindView(R.id.introduction)
    TextView introduction;
    @BindView(R.id.usage)
    TextView usage;
    @BindView(R.id.distribution)
    TextView distribution;
    @BindView(R.id.webview)
    WebView webview;
    @BindView(R.id.btn_counsel)
    TextView btnCounsel;
    @BindView(R.id.btn_shop)
    TextView btnShop;
    /**
     * Null until initApiData runs, and replaced by a fresh session on every reload.
     */
    private ShopItemDao dao;
    /**
     * A new popup is created on each tap of the cart button; this field keeps only the latest one.
     */
    private ShopCarPopupWindow popupWindow;
    @BindView(R.id.layout_tip)
    RelativeLayout layout_tip;
    @BindView(R.id.text_tip)
    TextView text_tip;
    @BindView(R.id.layout_back)
    RelativeLayout layout_back;//返回
    @BindView(R.id.right_layout)
    RelativeLayout right_layout;//购物车
    @BindView(R.id.layout_web)
    RelativeLayout layout_web;//收缩线
    @BindView(R.id.num)
    TextView num;
    /**
     * Image URLs in server order, shared by the banner adapter, the full-screen preview and the
     * page counter.
     */
    private List<String> list;
    @BindView(R.id.web_hint)
    TextView web_hint;//网页说明
    /**
     * Null until a detail request returns success; each later successful reply replaces it.
     */
    private Medicine medicine;//药品

    @Override
    protected int getContentViewId() {
        return R.layout.activity_medicine;
    }


    @Override
    protected void initView() {
        initReceiver();
    }

    /**
     * Registered from initView and removed in onDestroy, so broadcasts reach the page only while
     * it exists.
     */
    private void initReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(ActionConstant.REFRESH_MEDICINE_LIST);
        registerReceiver(receiver, filter);
    }

    /**
     * Any matching broadcast reruns the full fetch, so the page shows the server's latest detail
     * and cart badge.
     */
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            initData();
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(receiver);
    }

    /**
     * Runs from initApiData after medicine is set; every field read here comes from that object.
     */
    private void setView() {
        medicineName.setText(this.medicine.getName());//药品名称
        // The manufacturer is appended in brackets only when present, so name "A" with
        // manufacturer "B" shows "A(B)".
        if(!StringUtil.isNull(medicine.getManufacturer())){
            medicineName.append("(" + medicine.getManufacturer() + ")");
        }
        introduction.setText(this.medicine.getIntroduction()); //简介
        usage.setText(this.medicine.getUsage()); //用法用量
        distribution.setText(this.medicine.getProvider()); //配送与医保
        // The detail page is requested with the login token from App.token sent as the
        // Authorization header.
        Map<String,String> map = new HashMap<>();
        map.put("Authorization",App.token);
        webview.loadUrl(UrlContact.getMedicineUrl(this.medicine.getId()), map);
        // Returning true stops the WebView from loading a link the user taps, so the embedded page
        // stays on the medicine detail.
        webview.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                return true;
            }
        });
        // JavaScript and DOM storage are turned on for the page, and the cache is skipped so each
        // load fetches fresh content.
        WebSettings webSettings = webview.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setAllowFileAccess(true);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setDefaultTextEncodingName("utf-8");
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);    //取消缓存
        webSettings.setDomStorageEnabled(true);
        // This later call overrides the earlier setBuiltInZoomControls(true), so built-in zoom
        // ends up off.
        webSettings.setBuiltInZoomControls(false);
        webSettings.setDisplayZoomControls(false);
    }

    @Override
    protected void initData() {
        // A missing id reads as 0, so both an absent and a non-positive id close the page before
        // any request.
        int id = bundle.getInt("medicine_id", 0);
        if (id <= 0) {
            //不合法的id
            finish();
            return;
        }
        // A loading dialog is shown in onBefore and dismissed in onAfter around the request;
        // network errors and non-success codes both show the same failure toast.
        MedicineApi.getMedicineDetail(id, new APIResponseCallback<Medicine>(Medicine.class) {
            @Override
            public void onError(Call call, Exception e, int id) {
                showToast("获取药品详情失败");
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
            public void onResponse(ResponseWrapper<Medicine> response, int id) {
                // Only a success code stores the result and builds the page; any other code leaves
                // the previous medicine and views untouched.
                if (response.getCode() == ApiResultConstant.SUCCESS.getCode()) {
                    medicine = response.getResult();
                    initApiData();
                } else {
                    //返回错误信息
                    showToast("获取药品详情失败");
                }
            }
        });
        // Reassigned on each initData call, so repeated refreshes keep one listener; each tap
        // flips the web view between shown and hidden and swaps the hint text and arrow to match.
        layout_web.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (webview.getVisibility() == View.VISIBLE) {
                    webview.setVisibility(View.GONE);
                    web_hint.setText("点击查看详情");
                    Drawable drawable = getResources().getDrawable(R.mipmap.arrow_up);
                    web_hint.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);

                } else {
                    webview.setVisibility(View.VISIBLE);
                    web_hint.setText("收起");
                    Drawable drawable = getResources().getDrawable(R.mipmap.arrow_down);
                    web_hint.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
                }
            }
        });
    }

    /**
     * Both buttons share this handler and branch on the clicked view's id.
     */
    @OnClick({R.id.btn_counsel, R.id.btn_shop})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_counsel://跳转到咨询页面
                // The chat partner id comes from the "patient.im.medicine" entry of App.map, and
                // the chat opens as a single chat of type CHAT_SERVICE.
                Intent intent = new Intent(this.mActivity, ChatActivity.class);
                Bundle bundle = new Bundle();
                bundle.putInt("chatType", EaseConstant.CHATTYPE_SINGLE);
                bundle.putString("userId", App.map.get("patient.im.medicine").getValue());
                bundle.putString("chatName", "药师");
                bundle.putInt("chat_type", ChatActivity.CHAT_SERVICE);
                // Without a loaded medicine the chat opens with no drug card.
                if (medicine != null) {
                    bundle.putSerializable("medicine", medicine);
                    bundle.putString("medicine_type", "detail");//药品详情跳转
                }
                intent.putExtra("bundle", bundle);
                startActivity(intent);
                break;
            case R.id.btn_shop://加入购物车
                // medicine and dao are set only once the detail has loaded.
                if (medicine == null) {
                    break;
                }
                popupWindow = new ShopCarPopupWindow(this, this, medicine);
                popupWindow.setOnSubmitListener(new ShopCarPopupWindow.OnSubmitListener() {
                    @Override
                    public void onSubmit(int addCount) {
                        // The cart row keeps the first image URL as its picture, or an empty
                        // string when the medicine has no images.
                        String url;
                        if (medicine.getImages().size() > 0) {
                            url = medicine.getImages().get(0).getUrl();
                        } else {
                            url = "";
                        }
                        // Cart rows are matched by this medicine's id and the logged-in user's id,
                        // so each user's cart is kept apart.
                        List<ShopItem> shopItems = dao.queryBuilder().where(ShopItemDao.Properties.MedicineId.eq(medicine.getId())).where(ShopItemDao.Properties.UserId.eq(App.user.getId())).build().list();
                        // No matching row yet, so a new one is inserted with the chosen count and
                        // a null key for the DAO to assign.
                        if (shopItems.size() == 0) {
                            ShopItem shopItem = new ShopItem(null, medicine.getId(), url, medicine.getName(), addCount, medicine.getManufacturer(), medicine.getPrice(), App.user.getId());
                            dao.insert(shopItem);
                        } else if (shopItems.size() > 1) {
                            ShopItem item = shopItems.get(0);
                            item.setCount(item.getCount() + addCount);
                            for (int i = 1; i < shopItems.size(); i++) {
                                item.setCount(item.getCount() + shopItems.get(i).getCount());
                                dao.delete(shopItems.get(i));
                            }
                            dao.update(item);
                        } else {
                            // The usual case: one row already exists and its count grows by
                            // addCount.
                            ShopItem item = shopItems.get(0);
                            item.setCount(item.getCount() + addCount);
                            dao.update(item);
                        }
                        showToast("加入购物车");
                        // The badge is recounted after the cart change so it matches the stored
                        // rows.
                        showTip();
                    }
                });
                popupWindow.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
                break;
        }
    }

    /**
     * Totals the counts across all of the user's cart rows, not just this medicine, for the badge
     * on the cart button.
     */
    private void showTip() {
        List<ShopItem> items = dao.queryBuilder().where(ShopItemDao.Properties.UserId.eq(App.user.getId())).build().list();
        int num = 0;
        for (int i = 0; i < items.size(); i++) {
            num = num + items.get(i).getCount();
        }
        // The badge shows at most 99, so a total of 150 displays as 99.
        if (num > 99) {
            num = 99;
        }
        // An empty cart, or rows whose counts sum to zero or less, hides the badge.
        if (num <= 0) {
            layout_tip.setVisibility(View.GONE);
        } else {
            layout_tip.setVisibility(View.VISIBLE);
            text_tip.setText(num + "");
            Log.e("DEVTAG", num + " 药品数量");
        }
    }

    /**
     * Runs after each successful detail reply and wires the page up from medicine.
     */
    private void initApiData() {
        // The DAO is opened here, which is why the cart button and showTip depend on a loaded
        // medicine.
        dao = GreenDaoManager.getInstance().getNewSession().getShopItemDao();
        layout_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        right_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                IntentUtil.startActivity(mActivity, ShopCarActivity.class);
            }
        });
        list = new ArrayList<>();
        for (int k = 0; k < medicine.getImages().size(); k++) {
            list.add(medicine.getImages().get(k).getUrl());
        }
        // The counter starts at the first image, such as "1/4" for four images, and shows "0/0"
        // when there are none.
        if (list.size() > 0) {
            num.setText("1" + "/" + list.size());
        } else {
            num.setText("0/0");
        }
        adapter = new MedicineBannerAdapter(list, this);
        // Tapping a banner image opens a full-screen preview of all images at that position, with
        // deleting turned off; the cast holds because list is created as an ArrayList above.
        adapter.setListener(new MyOnItemClickListener() {
            @Override
            public void OnClickListener(View view, int position) {
                PhotoPreview.builder()
                        .setPhotos((ArrayList<String>) list)
                        .setCurrentItem(position)
                        .setShowDeleteButton(false)
                        .start(MedicineActivity.this);
            }
        });
        viewpager.setAdapter(adapter);
        viewpager.setCurrentItem(0);
        viewpager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Positions start at 0, so selecting the third of five images shows "3/5".
                num.setText((position + 1) + "/" + list.size());
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // setView and showTip run last, once the DAO and banner are ready.
        setView();
        showTip();
    }
}
