/*
 * Lets the user view and change a single delivery address. initData fetches the stored address and
 * fills the receiver, mobile and detail fields. The save button sends the current field texts
 * back. On a successful save it shows a toast, broadcasts REFRESH_ADDRESS, and closes; on any
 * other code the screen stays open and shows nothing.
 */
package raldator.doctorstonepatient.activity.shop;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.velritix.api.ApiResultConstant;

import raldator.doctorstonepatient.R;
import raldator.doctorstonepatient.api.AddressApi;
import raldator.doctorstonepatient.base.BaseTitileActivity;
import raldator.doctorstonepatient.bean.Address;
import raldator.doctorstonepatient.callback.APIResponseCallback;
import raldator.doctorstonepatient.callback.ResponseWrapper;
import raldator.doctorstonepatient.constant.ActionConstant;

public class EditAddressActivity extends BaseTitileActivity {
    @BindView(R.id.receiverName)
    EditText receiverName;
    @BindView(R.id.receiverMobile)
    EditText receiverMobile;
    @BindView(R.id.address_detail)
    EditText addressDetail;
    @BindView(R.id.save)
    TextView save;

    @Override
    protected int getContentViewId() {
        return R.layout.activity_edit_address;
    }

    @Override
    protected void initView() {
        setBack();
        setTitle("编辑地址");
    }

    @Override
    protected void initData() {
        AddressApi.getAddress(new APIResponseCallback<Address>(Address.class) {
            @Override
            public void onResponse(ResponseWrapper<Address> response, int id) {
                // The fields are only filled on success, so a failed fetch leaves them as laid out
                // in the layout.
                if (response.getCode() == ApiResultConstant.SUCCESS.getCode()) {
                    receiverName.setText(response.getResult().getReceiver());
                    receiverMobile.setText(response.getResult().getMobile());
                    addressDetail.setText(response.getResult().getAddress());
                }
            }
        });
    }

    @OnClick(R.id.save)
    public void onViewClicked() {
        // All three values are sent exactly as typed, empty strings included; no checking is done
        // here before the request.
        AddressApi.createOrUpdataAddress(receiverName.getText().toString(), receiverMobile.getText().toString(), addressDetail.getText().toString(), new APIResponseCallback<String>(String.class) {
            @Override
            public void onResponse(ResponseWrapper<String> response, int id) {
                if (response.getCode() == ApiResultConstant.SUCCESS.getCode()) {
                    showToast("保存成功");
                    // Receivers registered for REFRESH_ADDRESS learn of the change from this
                    // broadcast; this screen sets no result of its own.
                    sendBroadcast(new Intent().setAction(ActionConstant.REFRESH_ADDRESS));
                    finish();
                }
            }
        });

    }
}
