/*
 * Uploads a user photo to the image handler, sending the previous image name, a fixed .jpg type
 * and the photo data as form fields. The reply is not parsed.
 */
package com.oblalix.wydj.http.request;

import com.oblalix.wydj.http.HttpTaskRunner;
import com.oblalix.wydj.http.ZModelTask;

import org.json.JSONException;

//上传照片请求
public class PhotoUploadRequest extends ZModelTask implements HttpTaskRunner.AddParams {

    private String oldPhoto;
    private String photoStr;

    public PhotoUploadRequest(String oldPhoto, String photoStr) {
        // A null oldPhoto throws NullPointerException here; otherwise the value is stored as
        // given, whether empty or not.
        if (oldPhoto.equals("")) {
            this.oldPhoto = "";
        } else {
            this.oldPhoto = oldPhoto;
        }
        this.photoStr = photoStr;
        this.mUrl = "http://www.portal.example/UserImg.ashx";

        this.mMethod = "POST";
        setAddParams(this);  //手动添加参数

    }


    @Override
    public void putUrlSubjoin() {
    }

    @Override
    public void putBodys() {
        super.putBodys();
        putPostBody("oldImage", oldPhoto);
        // The type is always .jpg, whatever photoStr contains.
        putPostBody("imgType", ".jpg");
        putPostBody("UploadFile", photoStr);
    }

    @Override
    public void parseData(String body) throws JSONException {

    }


}
