/*
 * Shows one treatment advice fetched by the id passed in the bundle. It fills the text fields for
 * title, conclusion, surgery and notes, and the first follow-up. Medicine and diet entries are
 * converted into OptionSetting rows for two RecyclerViews, each with an empty-list tip. A
 * successful load also requests a point award for viewing the advice. Tapping a medicine row with
 * a positive id opens MedicineActivity for it.
 */
package raldator.doctorstonepatient.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.velritix.api.ApiResultConstant;

import java.util.ArrayList;
import java.util.List;

import raldator.doctorstonepatient.R;
import raldator.doctorstonepatient.adapter.DietAdapter;
import raldator.doctorstonepatient.adapter.Medicine1Adapter;
import raldator.doctorstonepatient.api.TreatmentAdviceApi;
import raldator.doctorstonepatient.base.BaseTitileActivity;
import raldator.doctorstonepatient.bean.Advice;
import raldator.doctorstonepatient.bean.OptionSetting;
import raldator.doctorstonepatient.callback.APIResponseCallback;
import raldator.doctorstonepatient.callback.ResponseWrapper;
import raldator.doctorstonepatient.constant.PointType;
import raldator.doctorstonepatient.listener.MyOnItemClickListener;
import raldator.doctorstonepatient.manager.UserManager;
import raldator.doctorstonepatient.util.DensityUtil;
import raldator.doctorstonepatient.util.IntentUtil;
import raldator.doctorstonepatient.view.RecycleViewDivider;

import okhttp3.Call;
import okhttp3.Request;

public class AdviceDetailActivity extends BaseTitileActivity {


    @BindView(R.id.advice_title)
    TextView adviceTitle;
    @BindView(R.id.result)
    TextView result;
    @BindView(R.id.operation)
    TextView operation;
    @BindView(R.id.medicine_tip)
    TextView medicineTip;
    @BindView(R.id.rv_medicine_advice)
    RecyclerView rvMedicineAdvice;
    @BindView(R.id.diet_tip)
    TextView dietTip;
    @BindView(R.id.rv_diet_advice)
    RecyclerView rvDietAdvice;
    @BindView(R.id.visit_advice)
    TextView visitAdvice;
    @BindView(R.id.others)
    TextView others;
    /**
     * Read from the "id" bundle key; Bundle.getInt yields 0 when the key is absent.
     */
    private int adviceId;
    /**
     * The row lists for both adapters; initContent appends to them and then calls
     * notifyDataSetChanged.
     */
    private List<OptionSetting>medicines;
    private Medicine1Adapter medicineAdapter;
    private List<OptionSetting> diets;
    private DietAdapter dietAdapter;
    private Advice advice;

    @Override
    protected int getContentViewId() {
        return R.layout.activity_advice_detail;
    }

    @Override
    protected void initView() {
        adviceId = bundle.getInt("id");
        setBack();
        setTitle("咨询建议");
        medicines = new ArrayList<>();
        medicineAdapter = new Medicine1Adapter(this,medicines);
        rvMedicineAdvice.setAdapter(medicineAdapter);
        medicineAdapter.setMyOnItemClickListener(new MyOnItemClickListener() {
            @Override
            public void OnClickListener(View view, int position) {
                // Rows with an id of 0 or less do not navigate. Others pass their id as
                // "medicine_id".
                if(medicines.get(position).getId() <= 0) return;
                Bundle mBundle = new Bundle();
                mBundle.putInt("medicine_id",medicines.get(position).getId());
                IntentUtil.startActivity(AdviceDetailActivity.this, MedicineActivity.class, mBundle);
            }
        });
        // Disables the list's own vertical scrolling; the diet list below gets the same layout
        // manager override.
        LinearLayoutManager layoutManager = new LinearLayoutManager(this){
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        rvMedicineAdvice.setLayoutManager(layoutManager);
        // A 1dp divider converted to pixels, drawn in the app background color.
        rvMedicineAdvice.addItemDecoration(new RecycleViewDivider(this, LinearLayoutManager.VERTICAL, DensityUtil.dip2px(this,1), R.color.app_bg_color));
        diets = new ArrayList<>();
        dietAdapter = new DietAdapter(this,diets);
        rvDietAdvice.setAdapter(dietAdapter);
        LinearLayoutManager layoutManager1 = new LinearLayoutManager(this){
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        rvDietAdvice.setLayoutManager(layoutManager1);
        rvDietAdvice.addItemDecoration(new RecycleViewDivider(this, LinearLayoutManager.VERTICAL, DensityUtil.dip2px(this,1), R.color.app_bg_color));

    }

    @Override
    protected void initData() {
        // The progress dialog is shown in onBefore and cancelled in onAfter. A network error and a
        // non-success code both show the same failure toast.
        TreatmentAdviceApi.getAdviceDetail(adviceId, new APIResponseCallback<Advice>(Advice.class) {
            @Override
            public void onError(Call call, Exception e, int id) {
                showToast("获取数据失败");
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
            public void onResponse(ResponseWrapper<Advice> response, int id) {
                if (response.getCode() == ApiResultConstant.SUCCESS.getCode()){
                    advice = response.getResult();
                    //增加用户积分
                    UserManager.getInstance().userPointGet(PointType.PCKZXJY,adviceId);
                    initContent();
                } else {
                    showToast("获取数据失败");
                }
            }
        });
    }

    /**
     * Appends rows rather than replacing them, so running it twice would duplicate both lists. It
     * expects the medicine, diet and followup lists of advice to be non-null. For medicines, the
     * id, value and label are copied onto the option, and the amount, label and unit into its
     * DataBean as count, name and unit.
     */
    private void initContent(){
        adviceTitle.setText(advice.getTitle());
        this.result.setText(advice.getDiagnosisConclusion());
        this.operation.setText(advice.getSurgery());
        this.others.setText(advice.getNote());
        for (int i= 0;i<advice.getMedicine().size();i++){
            Advice.MedicineBean mb = advice.getMedicine().get(i);
            OptionSetting option = new OptionSetting();
            option.setId(mb.getId());
            option.setValue(mb.getValue());
            option.setLabel(mb.getLabel());
            OptionSetting.DataBean db = new OptionSetting.DataBean();
            db.setCount(mb.getAmount());
            db.setName(mb.getLabel());
            db.setUnit(mb.getUnit());
            option.setData(db);
            medicines.add(option);
        }
        medicineAdapter.notifyDataSetChanged();
        showMedicineTip();
        for (int i=0;i<advice.getDiet().size();i++){
            Advice.DietBean  db = advice.getDiet().get(i);
            OptionSetting optionSetting = new OptionSetting();
            optionSetting.setValue(db.getValue());
            optionSetting.setLabel(db.getLabel());
            diets.add(optionSetting);
        }
        dietAdapter.notifyDataSetChanged();
        showDietTip();
        // Only the first follow-up is shown: its date, a space, then its items joined with no
        // separator. Example: items "A" and "B" give "<date> AB".
        if (advice.getFollowup().size() > 0){
            visitAdvice.setText(advice.getFollowup().get(0).getDate()+" ");
            for (int i=0;i<advice.getFollowup().get(0).getItems().size();i++){
                visitAdvice.append(advice.getFollowup().get(0).getItems().get(i));
            }
        }

    }

    /**
     * The tip is visible only while the list is empty; showDietTip applies the same rule to diets.
     */
    public void showMedicineTip(){
        if (medicines.size()>0)
            medicineTip.setVisibility(View.GONE);
        else
            medicineTip.setVisibility(View.VISIBLE);
    }

    public void showDietTip(){
        if (diets.size()>0){
            dietTip.setVisibility(View.GONE);
        }else{
            dietTip.setVisibility(View.VISIBLE);
        }
    }
}
