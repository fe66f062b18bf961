/*
 * Lists videos from CourseApi.getVideo with pull-to-refresh and load-more on scroll, and opens a
 * tapped video in WebViewActivity. getData is the single request path. Its mode 0 replaces datas
 * and stops the spinner, and its mode 1 appends a page and clears isLoading. Both modes change the
 * inherited page and isCanLoad fields, which the scroll listener and onRefresh also read and set.
 * Each resume calls onRefresh, so the list is fetched again from page 0 whenever the fragment
 * comes back, and after each successful load the first item whose live type is "playback" is
 * flagged to show a title.
 */
package raldator.doctorstonepatient.course;

import android.net.Uri;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import butterknife.BindView;

import com.velritix.api.ApiResultConstant;

import java.util.ArrayList;
import java.util.List;

import raldator.doctorstonepatient.App;
import raldator.doctorstonepatient.R;
import raldator.doctorstonepatient.activity.WebViewActivity;
import raldator.doctorstonepatient.adapter.VideoAdapter;
import raldator.doctorstonepatient.api.CourseApi;
import raldator.doctorstonepatient.api.UrlContact;
import raldator.doctorstonepatient.base.BaseFragment;
import raldator.doctorstonepatient.bean.Video;
import raldator.doctorstonepatient.bean.VideoResult;
import raldator.doctorstonepatient.callback.APIResponseCallback;
import raldator.doctorstonepatient.callback.ResponseWrapper;
import raldator.doctorstonepatient.listener.MyOnItemClickListener;
import raldator.doctorstonepatient.util.IntentUtil;

import okhttp3.Call;

public class VideoFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener {


    @BindView(R.id.rv)
    RecyclerView rv;
    @BindView(R.id.swipe)
    SwipeRefreshLayout swipe;
    /**
     * getData clears and adds to this list in place and never replaces it, because it is the list
     * handed to the adapter.
     */
    private List<Video> datas;
    private VideoAdapter adapter;


    /**
     * The fragment reads nothing from a bundle, so it needs no arguments.
     */
    public static VideoFragment newInstance() {
        return new VideoFragment();
    }


    @Override
    protected void initView(View rootView, Bundle savedInstanceState) {
        datas = new ArrayList<>();
        adapter = new VideoAdapter(getActivity(), datas);
        rv.setAdapter(adapter);
        rv.setLayoutManager(manager);
        // Load-more happens while scrolling: the next page is requested once the last visible item
        // is fourth from the end or further down, so a fast fling past it still loads. For example,
        // with 20 items it fires from lastPosition 16 on.
        rv.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                int lastPosition = manager.findLastVisibleItemPosition();
                //加载更多功能的代码
                if (isCanLoad) {
                    if (lastPosition + 1 >= adapter.getItemCount() - 3) {
                        // Skipping while a refresh or another load-more is running stops page from
                        // being advanced twice for a single request.
                        if (!swipe.isRefreshing() && !isLoading) {
                            isLoading = true;
                            page = page + 1;
                            getData(1);
                        }
                    }
                }
            }
        });
        adapter.setMyOnItemClickListener(new MyOnItemClickListener() {
            @Override
            public void OnClickListener(View view, int postion) {
                //点击进入详情  请务必留一份bundle置空      这样不会造成bundle加塞
                Bundle bundle = new Bundle();
                // The video's own title becomes the web page's title.
                bundle.putString("title", datas.get(postion).getTitle());
                // A non-empty playback URL opens the recording page built from the id. Otherwise
                // the live URL is opened with the user's nickname, URL-encoded, as "name", which
                // needs App.user to be set.
                if (!TextUtils.isEmpty(datas.get(postion).getPlaybackUrl())) {
                    bundle.putString("url", UrlContact.getVideoUrl(datas.get(postion).getId()));
                } else {
                    bundle.putString("url", datas.get(postion).getLiveUrl() + "?name=" + Uri.encode(App.user.getNickname()));
                }

                IntentUtil.startActivity(getActivity(), WebViewActivity.class, bundle);
            }
        });

        swipe.setColorSchemeColors(getResources().getColor(android.R.color.holo_blue_bright), getResources().getColor(android.R.color.holo_green_light),
                getResources().getColor(android.R.color.holo_orange_light), getResources().getColor(android.R.color.holo_red_light));
        // Registering this fragment makes a pull call onRefresh, which restarts from page 0.
        swipe.setOnRefreshListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloading here fetches page 0 again each time the fragment is shown, which drops rows
        // that load-more had appended.
        onRefresh();
    }

    @Override
    protected void initData() {
        getData(0);
    }

    /**
     * Here type is the load mode, not a category: 0 replaces datas, and 1 appends a page.
     */
    private void getData(final int type) {
        CourseApi.getVideo(page, size, new APIResponseCallback<VideoResult>(VideoResult.class) {
            @Override
            public void onResponse(ResponseWrapper<VideoResult> response, int id) {
                if (response.getCode() == ApiResultConstant.SUCCESS.getCode()) {
                    if (type == 0) {
                        datas.clear();
                    }
                    // A page shorter than size ends load-more. For example, with size 10 and 4
                    // rows back, isCanLoad turns false until onRefresh sets it true again.
                    if (response.getResult().getRows().size() < size) {
                        isCanLoad = false;
                    }
                    datas.addAll(response.getResult().getRows());
                    if (datas!=null){
                        // The scan starts at index 0 on every load and stops at the first
                        // "playback" item. For example, live types live, live, playback, playback
                        // flag only index 2. Every item before that one needs a non-null live type
                        // for equals to be called.
                        for (int i=0;i<datas.size();i++){
                            if (datas.get(i).getLiveType().equals("playback")){
                                datas.get(i).setTitleShow(true);
                                break;
                            }
                        }
                    }
                    adapter.notifyDataSetChanged();
                    // An empty result hides the list entirely instead of showing an empty
                    // RecyclerView.
                    if (adapter.getItemCount() == 0) {
                        rv.setVisibility(View.GONE);
                    } else {
                        rv.setVisibility(View.VISIBLE);
                    }
                } else if (type == 1) {
                    // A load-more whose response code is not success sets its page back, so the
                    // next scroll asks for the same page.
                    page = page - 1;
                }
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                super.onError(call, e, id);
                // A failed load-more sets the page back, so the next one asks for it again.
                if (type == 1) {
                    page = page - 1;
                }
            }

            @Override
            public void onAfter(int id) {
                super.onAfter(id);
                // Each mode clears its own busy marker: mode 0 stops the refresh spinner, and mode
                // 1 clears isLoading so scrolling may start the next page.
                if (type == 0) {
                    swipe.setRefreshing(false);
                } else {
                    isLoading = false;
                }
            }
        });

    }

    @Override
    protected int getLayoutId() {
        // The layout must hold the ids rv and swipe, which are bound to the fields above.
        return R.layout.fragment_video;
    }


    @Override
    public void onRefresh() {
        // Resetting page and reopening load-more before the mode-0 request makes the refreshed
        // list start from the first page, even after a short page had turned isCanLoad false.
        page = 0;
        isCanLoad = true;
        getData(0);
    }
}
