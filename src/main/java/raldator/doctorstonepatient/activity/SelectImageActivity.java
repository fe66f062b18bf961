/*
 * Lets the user view, add and delete the pictures attached to a medical record, then uploads the
 * new ones. The record's pictures from the server fill three lists: selectImages feeds the grid
 * adapter, images holds the URLs used for preview by grid position, and selectImageList keeps the
 * server pictures that remain. Picks from the photo picker go into upImages and are listed after
 * the server pictures. Saving runs a worker thread that shrinks large picks into temp files. A
 * Handler then runs save() on the main thread, which sends the resulting paths to the server.
 */
package raldator.doctorstonepatient.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import butterknife.BindView;

import com.velritix.api.ApiResultConstant;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import me.iwf.photopicker.PhotoPicker;
import me.iwf.photopicker.PhotoPreview;

import raldator.doctorstonepatient.R;
import raldator.doctorstonepatient.adapter.SelectPictureAdapter;
import raldator.doctorstonepatient.api.MedicalRecordApi;
import raldator.doctorstonepatient.base.BaseTitileActivity;
import raldator.doctorstonepatient.bean.MedicalRecord;
import raldator.doctorstonepatient.bean.SelectImage;
import raldator.doctorstonepatient.callback.APIResponseCallback;
import raldator.doctorstonepatient.callback.ResponseWrapper;
import raldator.doctorstonepatient.util.IntentUtil;

import okhttp3.Call;
import okhttp3.Request;

public class SelectImageActivity extends BaseTitileActivity {

    /*最多可显示的图片数*/
    public static final int MAX = 10;
    @BindView(R.id.gridview)
    GridView gridview;
    private ArrayList<String> images;//显示的全部图片地址
    private ArrayList<String> upImages;//新添加的数据
    private SelectPictureAdapter adapter;
    /**
     * Number of pictures the picker may still add. It starts as MAX minus the server pictures and
     * rises by one for each server picture deleted. With 3 server pictures the picker allows 7.
     */
    private int count = MAX;
    /**
     * Paths actually uploaded, one for each entry of upImages in order. Each is either the
     * original path or a shrunk temp copy.
     */
    private ArrayList<String> sendArrayList;
    /**
     * The value "jump" makes a finished save open MainActivity instead of returning result 2 to
     * the caller.
     */
    private String action = "";
    private MedicalRecord medicalRecord;
    /**
     * selectImages is the grid's list, with server pictures first and new picks after them.
     * selectImageList holds only the server pictures not yet deleted and is the base
     * onActivityResult rebuilds from.
     */
    private List<SelectImage> selectImages, selectImageList;
    private int num = 0;

    @Override
    protected int getContentViewId() {
        return R.layout.activity_select_image;
    }

    @Override
    protected void initView() {
        medicalRecord = (MedicalRecord) bundle.getSerializable("MedicalRecord");
        action = bundle.getString("action", "");
        setBack();
        setTitle("编辑附件");
        setRightTxt(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With nothing new picked, no upload is made. Deletions of server pictures were
                // already sent one at a time.
                if (upImages.size() == 0) {  //如果没添加，直接完成
                    if (action.equals("jump")) {
                        IntentUtil.startActivity(mActivity, MainActivity.class);
                        finish();
                    } else {
                        showToast("发送成功");
                        setResult(2);
                        finish();
                    }
                } else {
                    // The dialog opened here is closed in save()'s onAfter.
                    showDialog();
                    saveFile();
                }
            }
        }, "保存");
        medicalRecord = (MedicalRecord) bundle.getSerializable("MedicalRecord");
        images = new ArrayList<>();
        upImages = new ArrayList<>();
        sendArrayList = new ArrayList<>();
        selectImages = new ArrayList<>();
        selectImageList = new ArrayList<>();
        // Each server picture becomes a SelectImage marked as coming from the server, so deleting
        // it goes through the server.
        for (MedicalRecord.ImagesBean i : medicalRecord.getImages()) {
            SelectImage selectImage = new SelectImage(i.getId(), i.getUrl(), true);
            selectImages.add(selectImage);
            images.add(i.getUrl());
        }
        selectImageList.addAll(selectImages);

        count = count - selectImages.size();
        adapter = new SelectPictureAdapter(this, selectImages);
        gridview.setAdapter(adapter);
        gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // When images holds MAX entries, every cell is a picture and any tap previews.
                // Otherwise the position equal to images.size() is the cell after the pictures.
                // For example, with 4 pictures, taps on 0 to 3 preview and a tap on 4 opens the
                // picker.
                if (images.size() == MAX) {//如果选满了，就浏览
                    PhotoPreview.builder().setPhotos(images).setCurrentItem(i).setShowDeleteButton(false).start(mActivity);
                } else {
                    if (i == images.size()) { //如果是点击的最后一个，开启添加
                        // The picker opens with upImages already selected and is capped at count.
                        // Its result replaces upImages entirely in onActivityResult.
                        PhotoPicker.builder().setPhotoCount(count).setShowCamera(true).setShowGif(false).setPreviewEnabled(false).setSelected(upImages).start(mActivity, PhotoPicker.REQUEST_CODE);
                    } else {
                        PhotoPreview.builder().setPhotos(images).setCurrentItem(i).setShowDeleteButton(false).start(mActivity);
                    }
                }

            }
        });

        adapter.setItemChildClickListener(new SelectPictureAdapter.ItemChildClickListener() {
            @Override
            public void onDeleteClick(final int position) {
                // Server pictures leave the lists only after the server confirms the delete, while
                // local picks are dropped at once.
                if (selectImages.get(position).isFormService()) {
                    // The image is looked up again when the answer comes, since an earlier
                    // deletion may have shifted the grid meanwhile.
                    final SelectImage image = selectImages.get(position);
                    MedicalRecordApi.deletePic(image.getId(), new APIResponseCallback<String>(String.class) {
                        @Override
                        public void onResponse(ResponseWrapper<String> response, int id) {
                            if (response.getCode() == ApiResultConstant.SUCCESS.getCode()) {
                                showToast("删除成功");
                                setResult(2);
                                // The freed slot lets the picker take one more picture.
                                count = count + 1;
                                // deleteServiceImage must run before the remove below, because it
                                // reads the picture's URL through its index in selectImages.
                                deleteServiceImage(selectImages.indexOf(image));//删除各个list里的数据
                                selectImages.remove(image);
                                adapter.notifyDataSetChanged();
                            }
                        }
                    });
                } else {
                    // The same order applies here: deleteLocalImage reads selectImages at
                    // position, so the entry is removed from selectImages only afterwards.
                    deleteLocalImage(position);
                    selectImages.remove(position);
                    adapter.notifyDataSetChanged();
                }
            }
        });
    }

    /**
     * 删除服务中带的数据
     *
     * @param position
     */
    private void deleteServiceImage(int position) {
        // Removes the first entry with the same URL from images and from selectImageList. Dropping
        // it from selectImageList keeps the picture from coming back when onActivityResult
        // rebuilds the lists.
        for (int i = 0; i < images.size(); i++) {
            if (images.get(i).equals(selectImages.get(position).getUrl())) {
                images.remove(i);
                break;
            }
        }
        for (int i = 0; i < selectImageList.size(); i++) {
            if (selectImageList.get(i).getUrl().equals(selectImages.get(position).getUrl())) {
                selectImageList.remove(i);
                break;
            }
        }
    }

    /**
     * 删除选择的图片数据
     *
     * @param position
     */
    private void deleteLocalImage(int position) {
        // Removes the first matching URL from images and upImages. selectImageList never holds
        // picks, so it is left alone.
        for (int i = 0; i < images.size(); i++) {
            if (images.get(i).equals(selectImages.get(position).getUrl())) {
                images.remove(i);
                break;
            }
        }
        for (int i = 0; i < upImages.size(); i++) {
            if (upImages.get(i).equals(selectImages.get(position).getUrl())) {
                upImages.remove(i);
                break;
            }
        }
    }

    /**
     * Created with the activity on the main thread, so save() and the UI calls in its callbacks
     * run there rather than on saveFile's worker thread. Any message starts a save.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            save();
        }
    };

    private void save() {
        // Sends every path in sendArrayList in one call, under the record's id.
        MedicalRecordApi.addPicture(medicalRecord.getId(), sendArrayList, new APIResponseCallback<String>(String.class) {
            @Override
            public void onBefore(Request request, int id) {
                super.onBefore(request, id);
            }

            @Override
            public void onResponse(ResponseWrapper<String> response, int id) {
                // Any other code only closes the dialog and leaves the screen open, so the user
                // can press save again.
                if (response.getCode() == ApiResultConstant.SUCCESS.getCode()) {
                    if (action.equals("jump")) {
                        IntentUtil.startActivity(mActivity, MainActivity.class);
                        finish();
                    } else {
                        showToast("发送成功");
                        setResult(2);
                        finish();
                    }
                }
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                showToast("发送失败");
            }

            @Override
            public void onAfter(int id) {
                super.onAfter(id);
                cancelDialog();
            }
        });
    }

    //在点击完成之后返回
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        if (resultCode == RESULT_OK && requestCode == PhotoPicker.REQUEST_CODE) {
            // The three display lists are rebuilt from scratch. Server pictures still in
            // selectImageList come first, then each returned pick as a new SelectImage with id 0.
            // images is then refilled from selectImages, so its indexes match the grid.
            images.clear();
            upImages.clear();
            selectImages.clear();
            if (intent != null) {
                upImages.addAll(intent.getStringArrayListExtra(PhotoPicker.KEY_SELECTED_PHOTOS));
            }
            selectImages.addAll(selectImageList);
            for (int i = 0; i < upImages.size(); i++) {
                SelectImage selectImage = new SelectImage(0, upImages.get(i));
                selectImages.add(selectImage);
            }
            for (int i = 0; i < selectImages.size(); i++) {
                images.add(selectImages.get(i).getUrl());
            }
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void initData() {

    }

    private void saveFile() {
        // A failed upload leaves the last list here; each save starts from the current picks.
        sendArrayList.clear();
        // Decoding and compressing run off the main thread. The handler message is sent only after
        // the loop ends, so save() does not read sendArrayList while the loop is still adding to
        // it.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    for (int i = 0; i < upImages.size(); i++) {
                        sendArrayList.add(filesave(upImages.get(i)));
                    }
                } catch (Exception e) {
                    showLog(e.toString());
                }

                handler.sendEmptyMessage(0);
            }
        }).start();
    }

    /**
     * 压缩过大的图片并保存到临时目录，返回要上传的图片路径
     */
    public String filesave(String filepath) {
        Bitmap bitmap = BitmapFactory.decodeFile(filepath);
        if (bitmap == null) {
            // Not decodable here: it is uploaded as picked, like a small image.
            return filepath;
        }

        File from = new File(filepath);//传入的图片地址
        // Copies go to /temp/ under external storage, named by the picture's place among the
        // picks and its file name, so pictures with the same name from different folders get
        // temp files of their own.
        File filePic = new File(Environment.getExternalStorageDirectory().getPath() + "/temp/" + upImages.indexOf(filepath) + "_" + from.getName());//存放的路径

        if (!filePic.getParentFile().exists()) {//判断上级目录是否存在
            filePic.getParentFile().mkdirs();//创建上级目录
        }
        if (!filePic.exists()) {//判断图片是否存在,不存在则创建
            try {
                filePic.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        // 将bitmap转换为字节数组获取图片的大小
        ByteArrayOutputStream outs = new ByteArrayOutputStream();
        // 加入判断是  png还是jpg
        if (from.getName().endsWith("png") || from.getName().endsWith("PNG")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, outs);// 其中100表示不压缩质量
        } else {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, outs);
        }

        // The size is measured on a full-quality re-encode held in memory, not on the file on
        // disk. The byte count is divided by 800 and compared with 200, so anything over 160,000
        // bytes is shrunk.
        double sizeSrc = outs.toByteArray().length / 800.0;
        if (sizeSrc > 200) {
            // 按面积比例缩小图片，宽高各除以比例的平方根
            double ratio = sizeSrc / 200;
            double scale = Math.sqrt(ratio);// sqrt函数：开根号
            int width = bitmap.getWidth();
            int height = bitmap.getHeight();
            // Dividing both sides by the square root divides the area by ratio. For example,
            // 640,000 bytes gives sizeSrc 800, ratio 4 and scale 2, so a 4000×3000 bitmap becomes
            // 2000×1500.
            Bitmap createBitmap = zoomImage(bitmap, width / scale, height / scale);
            try {
                // The shrunk bitmap is written at full quality, in the format chosen from the file
                // name. Failures are only logged, and the temp path is still returned.
                FileOutputStream fos = new FileOutputStream(filePic);
                // 加入判断是  png还是jpg
                if (from.getName().endsWith("png") || from.getName().endsWith("PNG")) {
                    createBitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);// 其中100表示不压缩质量
                } else {
                    createBitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
                }
                fos.flush();
                fos.close();
            } catch (FileNotFoundException e) {
                e.printStackTrace();
                showLog(e.toString());
            } catch (IOException e) {
                e.printStackTrace();
                showLog(e.toString());
            }
            return filePic.getPath();
        } else {
            // Pictures at or under the limit are uploaded from their original path.
            return filepath;
        }
    }

    // 图片按比例大小压缩方法（根据Bitmap图片压缩）
    public static Bitmap zoomImage(Bitmap bgimage, double newWidth, double newHeight) {
        // 获取这个图片的宽和高
        float width = bgimage.getWidth();
        // The scale factors are target size over source size. For example, a 4000-wide source with
        // a target of 2000 gives 0.5.
        float height = bgimage.getHeight();
        // 创建操作图片用的matrix对象
        Matrix matrix = new Matrix();
        // 计算宽高缩放率
        float scaleWidth = ((float) newWidth) / width;
        float scaleHeight = ((float) newHeight) / height;
        // 缩放图片动作
        matrix.postScale(scaleWidth, scaleHeight);
        // Applies the matrix to the whole source rectangle with filtering on. The result is a new
        // bitmap of about newWidth by newHeight.
        Bitmap bitmap = Bitmap.createBitmap(bgimage, 0, 0, (int) width, (int) height, matrix, true);
        return bitmap;
    }
}
