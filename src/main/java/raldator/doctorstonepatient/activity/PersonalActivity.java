/*
 * Shows the signed-in user's profile from App.user and lets the avatar be replaced. Tapping the
 * picture opens a bottom dialog whose camera or album choice starts another app for a result.
 * onActivityResult passes the returned photo to UCrop through requestCrop, and the cropped image
 * is shown at once and uploaded by upData, which broadcasts "REFRESH_USERINFO" on success. The
 * edit button opens SettingUserInfoActivity with request code 11, and returning from it refills
 * the fields through initData. cameraFile and dialog carry state between the dialog's listener and
 * onActivityResult.
 */
package raldator.doctorstonepatient.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.hyphenate.easeui.utils.EaseCommonUtils;
import com.hyphenate.util.PathUtil;
import com.velritix.api.ApiResultConstant;
import com.yalantis.ucrop.UCrop;

import de.hdodenhof.circleimageview.CircleImageView;

import doctor.kotlin.activity.UpdatePhoneActivity;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import raldator.doctorstonepatient.App;
import raldator.doctorstonepatient.R;
import raldator.doctorstonepatient.api.UserApi;
import raldator.doctorstonepatient.base.BaseTitileActivity;
import raldator.doctorstonepatient.bean.User;
import raldator.doctorstonepatient.callback.APIResponseCallback;
import raldator.doctorstonepatient.callback.ResponseWrapper;
import raldator.doctorstonepatient.dialog.DownUpDialog;
import raldator.doctorstonepatient.util.ImageUtil;
import raldator.doctorstonepatient.util.IntentUtil;

public class PersonalActivity extends BaseTitileActivity {
    /**
     * Request codes that onActivityResult uses to tell the camera reply from the album reply; the
     * crop reply comes back under UCrop.REQUEST_CROP.
     */
    protected static final int REQUEST_CODE_CAMERA = 2;
    protected static final int REQUEST_CODE_LOCAL = 3;
    @BindView(R.id.head)
    CircleImageView head;
    @BindView(R.id.username)
    TextView username;
    @BindView(R.id.sex)
    TextView sex;
    @BindView(R.id.tel)
    TextView tel;
    @BindView(R.id.invite_code)
    TextView inviteCode;
    @BindView(R.id.birth)
    TextView birth;
    @BindView(R.id.marital_status)
    TextView maritalStatus;
    @BindView(R.id.address)
    TextView address;
    @BindView(R.id.email)
    TextView email;
    @BindView(R.id.layout_update_phone)
    LinearLayout updateLayout;
    File temp;
    /**
     * Built anew on each tap of the picture; PhotoSelectOnClickListener dismisses it after a
     * choice.
     */
    DownUpDialog dialog;
    private User user;


    @BindView(R.id.ORCode)
    LinearLayout ORCode;
    /**
     * Set when the camera is chosen; the camera app writes the photo into it, and onActivityResult
     * crops it only if the file then exists.
     */
    File cameraFile;
    private static final int PHOTO_CLIP = 4;

    @Override
    protected void initView() {
        setBack();
        setTitle("个人资料");
        setRightTxt(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Request code 11 is matched in onActivityResult, which refills the fields
                // whatever result the editor returns.
                startActivityForResult(new Intent(PersonalActivity.this, SettingUserInfoActivity.class), 11);
            }
        }, "编辑");
        // initData reads every field from this reference, taken once here, not from App.user.
        user = App.user;
    }

    @Override
    protected void initData() {
        // A null avatar falls back to the bundled default icon; any other value is passed to Glide
        // as is.
        if (user.getAvatar() == null) {
            Glide.with(this).load(R.mipmap.icon_user_default).into(head);
        } else {
            Glide.with(this).load(user.getAvatar()).into(head);
        }

        username.setText(user.getNickname());
        // Only "MALE" selects the first label, and every other value, null included, selects the
        // second.
        if ("MALE".equals(user.getGender())) {
            sex.setText("男");
        } else {
            sex.setText("女");
        }
        tel.setText(user.getMobile());
        inviteCode.setText(user.getInvitationCode());
        birth.setText(user.getBirthDate());
        // Only "NO" shows the negative label; any other value, null included, shows the
        // affirmative one.
        if ("NO".equals(user.getMarriage())) {
            maritalStatus.setText("否");
        } else {
            maritalStatus.setText("是");
        }
        address.setText(user.getAddress());
        email.setText(user.getEmail());
    }

    @OnClick({R.id.head, R.id.layout_update_phone, R.id.ORCode})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.head:
                // Inflated without a parent; the dialog becomes its container through
                // setContentView.
                View contentView = LayoutInflater.from(this).inflate(R.layout.pop_picture_select, null);
                dialog = new DownUpDialog(this);
                dialog.setContentView(contentView);
                TextView cancel = contentView.findViewById(R.id.cancel);
                TextView camera = contentView.findViewById(R.id.camera);
                TextView album = contentView.findViewById(R.id.album);
                // One listener class serves all three choices and switches on the clicked view's
                // id.
                cancel.setOnClickListener(new PhotoSelectOnClickListener());
                camera.setOnClickListener(new PhotoSelectOnClickListener());
                album.setOnClickListener(new PhotoSelectOnClickListener());
                dialog.show();
                break;
            case R.id.layout_update_phone:
                IntentUtil.startActivity(this, UpdatePhoneActivity.class);
                break;
            case R.id.ORCode:
                Bundle bundle = new Bundle();
                bundle.putString("title", "二维码");
                // The QR code page is read from App.user, not from the user field, and opened in
                // WebViewActivity under the given title.
                bundle.putString("url", App.user.getQrCodePage());
                IntentUtil.startActivity(this, WebViewActivity.class, bundle);
                break;
        }
    }

    public class PhotoSelectOnClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.camera:
                    // Without external storage the method returns before dismissing, so the dialog
                    // stays open.
                    if (!EaseCommonUtils.isSdcardExist()) {
                        Toast.makeText(PersonalActivity.this, R.string.sd_card_does_not_exist, Toast.LENGTH_SHORT).show();
                        return;
                    } else {
                        // Named by the current time in milliseconds inside the image directory,
                        // whose folders mkdirs creates if they are missing.
                        cameraFile = new File(PathUtil.getInstance().getImagePath(), System.currentTimeMillis() + ".jpg");
                        cameraFile.getParentFile().mkdirs();
                        Uri uri;
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                            uri = FileProvider.getUriForFile(getApplicationContext(), "raldator.doctorstonepatient.provider", cameraFile);
                        } else {
                            uri = Uri.fromFile(cameraFile);
                        }

                        // EXTRA_OUTPUT makes the camera app write the full photo to cameraFile
                        // instead of returning a thumbnail in the Intent.
                        startActivityForResult(
                                new Intent(MediaStore.ACTION_IMAGE_CAPTURE).putExtra(MediaStore.EXTRA_OUTPUT, uri),
                                REQUEST_CODE_CAMERA);
                        dialog.dismiss();
                    }
                    break;
                case R.id.album:
                    Intent intent;
                    if (Build.VERSION.SDK_INT < 19) {
                        intent = new Intent(Intent.ACTION_GET_CONTENT);
                        intent.setType("image/*");
                    } else {
                        intent = new Intent(Intent.ACTION_PICK,
                                android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                    }
                    startActivityForResult(intent, REQUEST_CODE_LOCAL);
                    dialog.dismiss();
                    break;
                case R.id.cancel:
                    dialog.dismiss();
                    break;
                default:
                    break;
            }
        }

    }

    /**
     * Starts UCrop on the given file and writes the crop into a new cache file named by the
     * current time; from Android 7.0 the source is first turned into a content Uri by ImageUtil.
     * The crop is held at 16:9 and at most 500 by 700 pixels, and the result returns to
     * onActivityResult under UCrop.REQUEST_CROP.
     */
    private void requestCrop(File file) {
        Uri u = Uri.fromFile(file);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            u = ImageUtil.getImageContentUri(this, file);
        }
        UCrop.of(u, Uri.fromFile(new File(getCacheDir(), String.valueOf(System.currentTimeMillis()))))
                .withAspectRatio(16, 9)
                .withMaxResultSize(500, 700)
                .start(this);

    }


    public void saveBitmapFile(Bitmap bitmap) {
        // Writes the bitmap as a JPEG at full quality (100) into temp; upData deletes the file it
        // uploads once its request finishes.
        temp = new File(PathUtil.getInstance().getImagePath(), System.currentTimeMillis() + ".jpg");//将要保存图片的路径
        try {
            BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(temp));
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bos);
            bos.flush();
            bos.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Camera, album and crop replies are handled only when the other app reports RESULT_OK; a
        // cancelled pick or crop changes nothing.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == REQUEST_CODE_CAMERA) {
                if (cameraFile != null && cameraFile.exists())
                    requestCrop(cameraFile);
            } else if (requestCode == REQUEST_CODE_LOCAL) {
                if (data != null) {
                    Uri selectedImage = data.getData();
                    if (selectedImage != null) {
                        // The album Uri is turned into a file path by ImageUtil so requestCrop can
                        // work from a File.
                        requestCrop(new File(ImageUtil.getImageAbsolutePath(this, selectedImage)));
                    }
                }
            } else if (requestCode == UCrop.REQUEST_CROP) {
                if (data != null) {
                    final Uri resultUri = UCrop.getOutput(data);
                    File file = new File(ImageUtil.getImageAbsolutePath(this, resultUri));
                    if (file != null && file.exists()) {
                        // The cropped picture is shown before the upload answers, and it stays
                        // shown even if the upload fails.
                        Glide.with(this).load(file).into(head);
                        upData(file);
                    } else {
                        showToast("裁剪出错");
                    }
                }
            }
        }
        // This check sits outside the RESULT_OK check, so returning from the editor refreshes the
        // fields whatever result code it sets.
        if (requestCode == 11){
            initData();
        }

    }


    private void upData(final File file) {
        // Uploads the file for the current user's id; onAfter deletes the file once the request
        // has finished.
        UserApi.changeAvatar(App.user.getId(), file, new APIResponseCallback<String>(String.class) {
            @Override
            public void onResponse(ResponseWrapper<String> response, int id) {
                if (response.getCode() == ApiResultConstant.SUCCESS.getCode()) {
                    showToast("更改头像成功");
                    // Other screens listening for this action can reload the user's data; this
                    // screen already shows the new picture.
                    sendBroadcast(new Intent().setAction("REFRESH_USERINFO"));
                } else {
                    // Any code other than success shows the same network error toast.
                    showToast("网络错误");
                }

            }

            @Override
            public void onAfter(int id) {
                super.onAfter(id);
                // The uploaded file (the cropped image in the cache) is no longer needed.
                try {
                    file.delete();
                } catch (Exception e) {

                }
            }
        });
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_personal;
    }
}
