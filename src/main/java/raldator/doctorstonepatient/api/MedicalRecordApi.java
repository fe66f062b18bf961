/*
 * Lists, creates and fetches patient records, and attaches, uploads or deletes their images.
 * Record data goes to the patient-record service. Picture attachment and deletion go to the
 * resource service, using the record id as targetId and the fixed type PATIENT_RECORD. Uploads are
 * multipart form posts, and record creation posts a caller-built JSON string. Every request
 * carries App.token and hands its outcome to the given callback.
 */
package raldator.doctorstonepatient.api;

import com.velritix.api.ApiDialogCallback;
import com.velritix.api.ApiGsonCallback;
import com.velritix.bean.Bean;
import com.zhy.http.okhttp.OkHttpUtils;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import raldator.doctorstonepatient.App;
import raldator.doctorstonepatient.bean.MedicalRecord;
import raldator.doctorstonepatient.bean.Resource;
import raldator.doctorstonepatient.callback.APIResponseCallback;
import raldator.doctorstonepatient.callback.APIResponseListCallback;

import okhttp3.MediaType;

/**
 * desc:  电子病例相关Api
 */

public class MedicalRecordApi {


    public static void getMedicalRecordList(APIResponseListCallback<MedicalRecord> callback) {

        OkHttpUtils.get()
                .url(UrlContact.patientRecord)
                .addHeader("Authorization", App.token)
                .build()
                .execute(callback);
    }

    /**
     * Sends the same request as the overload above, but parses the reply into a Bean holding a
     * List of MedicalRecord.
     */
    public static void getMedicalRecordList(ApiGsonCallback<Bean<List<MedicalRecord>>> apiGsonCallback) {

        OkHttpUtils.get()
                .url(UrlContact.patientRecord)
                .addHeader("Authorization", App.token)
                .build()
                .execute(apiGsonCallback);
    }

    /**
     * object must already be JSON text. It is sent unchanged as a UTF-8 JSON body.
     */
    public  static void createMedicalRecord(String object,APIResponseCallback<MedicalRecord> callback){

        OkHttpUtils.postString()
                .url(UrlContact.patientRecord)
                .content(object)
                .mediaType(MediaType.parse("application/json; charset=utf-8"))
                .addHeader("Authorization", App.token)
                .build()
                .execute(callback);
    }

    public  static void addPicture(int recordId,List<String> imgList,APIResponseCallback<String> callback){

        Map<String,File> files = new HashMap<>();

        // Files are keyed by file name. A name already taken by a picture from another folder gets
        // the picture's place in front, so both are sent. An empty list sends the request with no
        // files.
        for (String image:imgList){
            File file = new File(image);
            // Example: for the paths /a/x.jpg then /b/x.jpg, the first is stored as x.jpg. The
            // second finds that key taken while the map holds one entry, so it becomes 1_x.jpg.
            files.put(files.containsKey(file.getName()) ? files.size() + "_" + file.getName() : file.getName(), file);
        }

        // Every entry goes under the multipart field file, and its map key becomes that part's
        // file name, which is why the keys must not clash.
        OkHttpUtils.post().url(UrlContact.resource + "/append")
                .addParams("targetId",recordId + "")
                .addParams("resourceType", "PATIENT_RECORD")
                .files("file",files)
                .addHeader("Authorization", App.token)
                .build()
                .execute(callback);
    }

    public  static void addPicture(int recordId,String imgPath,APIResponseCallback<String> callback){

        Map<String,File> files = new HashMap<>();

        File file = new File(imgPath);
        files.put(file.getName(), file);

        OkHttpUtils.post().url(UrlContact.resource + "/append")
                .addParams("targetId",recordId + "")
                .addParams("resourceType", "PATIENT_RECORD")
                .files("file",files)
                .addHeader("Authorization", App.token)
                .build()
                .execute(callback);
    }

    /**
     * The id is written into the URL query by hand rather than added as a parameter.
     */
    public static void deletePic(int imgId,APIResponseCallback<String> callback){

        OkHttpUtils.delete()
                .url(UrlContact.resource + "/delete?id=" + imgId)
                .addHeader("Authorization", App.token)
                .build()
                .execute(callback);

    }

    public static void getMedicalRecordDetail(int recordId,APIResponseCallback<MedicalRecord> callback){

        OkHttpUtils.get()
                .url(UrlContact.patientRecord+"/"+recordId)
                .addHeader("Authorization", App.token)
                .build()
                .execute(callback);

    }

    public static void medicalRecordSubModuleUpload(String type, String targetId, File file, ApiDialogCallback<Bean<Resource>> callback) {

        // Unlike addPicture, this posts a single file to the record upload URL. type and targetId
        // are passed through as given, and the reply is parsed as a Bean of Resource.
        OkHttpUtils.post()
                .url(UrlContact.patientRecord_upload)
                .addParams("type",type)
                .addParams("targetId",targetId)
                .addFile("file",file.getName(),file)
                .addHeader("Authorization", App.token)
                .build()
                .execute(callback);
    }

    public static void getDetail(ApiDialogCallback<Bean<Void>> callback) {

        // This POST has no body. The Bean's payload type is Void, so no data object is parsed from
        // the reply.
        OkHttpUtils.post()
                .url(UrlContact.patientRecord_detail)
                .addHeader("Authorization", App.token)
                .build()
                .execute(callback);
    }
}
