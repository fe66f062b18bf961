/*
 * Lists the user's medical records with pull-to-refresh. initData fetches the list and replaces
 * the contents of the list the adapter holds; it also stores the record count in
 * App.medicalRecordCount and stops the refresh spinner. The add button opens
 * CreateMedicalRecordActivity in create mode, and tapping a row opens MedicalWebViewActivity for
 * that record. Both screens are started for a result, and a result code of 2 reloads the list.
 */
package raldator.doctorstonepatient.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;

import com.velritix.api.ApiResultConstant;

import java.util.ArrayList;
import java.util.List;

import raldator.doctorstonepatient.App;
import raldator.doctorstonepatient.R;
import raldator.doctorstonepatient.adapter.MedicalRecordAdapter;
import raldator.doctorstonepatient.api.MedicalRecordApi;
import raldator.doctorstonepatient.base.BaseTitileActivity;
import raldator.doctorstonepatient.bean.MedicalRecord;
import raldator.doctorstonepatient.callback.APIResponseListCallback;
import raldator.doctorstonepatient.callback.ResponseListWrapper;
import raldator.doctorstonepatient.listener.MyOnItemClickListener;
import raldator.doctorstonepatient.util.DensityUtil;
import raldator.doctorstonepatient.view.RecycleViewDivider;

public class MedicalRecordActivity extends BaseTitileActivity implements MyOnItemClickListener,
        SwipeRefreshLayout.OnRefreshListener{

    @BindView(R.id.rv)
    RecyclerView rv;
    @BindView(R.id.swipe)
    SwipeRefreshLayout swipe;
    /**
     * The adapter holds this same list instance, so it is changed in place with clear and addAll
     * rather than reassigned.
     */
    List<MedicalRecord> medicalRecordList;
    MedicalRecordAdapter adapter;


    @Override
    protected int getContentViewId() {
        return R.layout.recyclerview_layout;
    }

    @Override
    protected void initView() {

        setBack();
        setTitle("病历");
        setRightImg(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                Bundle bundle = new Bundle();
                // Create mode tells the editor screen to add a new record rather than update an
                // existing one.
                bundle.putInt("type",CreateMedicalRecordActivity.CREATE);
                startActivityForResult(new Intent(MedicalRecordActivity.this, CreateMedicalRecordActivity.class)
                        .putExtra("bundle", bundle),Activity.RESULT_FIRST_USER);
            }
        },R.mipmap.add);
        // Must exist before the adapter is built, since the adapter is handed this reference.
        medicalRecordList = new ArrayList<>();

        adapter = new MedicalRecordAdapter(this, medicalRecordList);
        adapter.setMyOnItemClickListener(this);
        rv.setAdapter(adapter);
        rv.setLayoutManager(new LinearLayoutManager(this));
        rv.addItemDecoration(new RecycleViewDivider(this,
                LinearLayoutManager.VERTICAL, DensityUtil.dip2px(this, 1), R.color.divider));
        swipe.setColorSchemeColors(getResources().getColor(android.R.color.holo_blue_bright),
                getResources().getColor(android.R.color.holo_green_light),
                getResources().getColor(android.R.color.holo_orange_light),
                getResources().getColor(android.R.color.holo_red_light));

        swipe.setOnRefreshListener(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // result code 2: a record was created or changed
        if(requestCode==Activity.RESULT_FIRST_USER && resultCode == 2){
            medicalRecordList.clear();
            initData();

        }

    }

    @Override
    protected void initData() {
        MedicalRecordApi.getMedicalRecordList(new APIResponseListCallback<MedicalRecord>(MedicalRecord.class) {
            @Override
            public void onResponse(ResponseListWrapper<MedicalRecord> response, int id) {
                if(response.getCode()==ApiResultConstant.SUCCESS.getCode()){
                    // The count is taken from the size of the fetched result before the list is
                    // refilled.
                    App.medicalRecordCount = response.getResult().size();
                    medicalRecordList.clear();;
                    medicalRecordList.addAll(response.getResult());
                    adapter.notifyDataSetChanged();
                    // An empty result hides the list view; a later non-empty fetch shows it again.
                    if(medicalRecordList.size()==0){
                        rv.setVisibility(View.GONE);
                    }else{
                        rv.setVisibility(View.VISIBLE);
                    }
                }
            }

            @Override
            public void onAfter(int id) {
                super.onAfter(id);
                // The spinner is stopped here, outside the success check in onResponse.
                swipe.setRefreshing(false);
            }
        });
    }

    @Override
    public void OnClickListener(View view, int position) {
        Bundle bundle = new Bundle();
        bundle.putString("title", "病历详情");

        // The page address and the whole record are both passed on; the detail screen needs the
        // record to edit it and to refetch it by id.
        bundle.putString("url", medicalRecordList.get(position).getPage());
        bundle.putSerializable("MedicalRecord",medicalRecordList.get(position));
        // Started for a result, so an edit made from the detail screen that returns code 2 reloads
        // this list.
        startActivityForResult(new Intent(mActivity, MedicalWebViewActivity.class).putExtra("bundle", bundle),Activity.RESULT_FIRST_USER);


    }

    @Override
    public void onRefresh() {
        // Pull-to-refresh refetches the whole list, and onAfter then stops the spinner.
        initData();
    }



}
