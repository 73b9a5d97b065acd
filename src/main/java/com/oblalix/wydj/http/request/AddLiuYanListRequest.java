/*
 * Posts a new message for a meeting. The constructor captures the meeting entity, the text and the
 * current login from LoginRequest.loginEntity, then registers itself as the AddParams callback so
 * that putBodys supplies the form fields. The reply is ignored because parseData is empty.
 */
package com.oblalix.wydj.http.request;

import com.oblalix.wydj.http.HttpTaskRunner;
import com.oblalix.wydj.http.ZModelTask;
import com.oblalix.wydj.model.LoginEntity;
import com.oblalix.wydj.model.SanHuiYiKeEntity;

import org.json.JSONException;
import org.json.JSONObject;

//发表留言请求
public class AddLiuYanListRequest extends ZModelTask implements HttpTaskRunner.AddParams {

    private LoginEntity loginEntity;
    private SanHuiYiKeEntity sanHuiYiKeEntity;
    private String content;

    public AddLiuYanListRequest(SanHuiYiKeEntity sanHuiYiKeEntity, String content) {
        this.sanHuiYiKeEntity = sanHuiYiKeEntity;
        this.content = content;
        // The login is read once, at construction, so a login must already have been parsed; if it
        // is still null, putBodys throws NullPointerException at getUserGuid.
        loginEntity = LoginRequest.loginEntity;
        this.mUrl = "http://www.portal.example/PublicInterface//WeiXinInterFace.ashx?";

        this.mMethod = "POST";
        setAddParams(this);
    }

    @Override
    public void putBodys() {
        super.putBodys();
        putPostBody("methodName", "WeiXinInsertMessage");
        // JSONObject.quote escapes each value and wraps it in double quotes, so content a"b goes
        // out as "a\"b" and cannot end the value early inside the single-quoted condition.
        putPostBody("jCondition", "{'meetingguid':" + JSONObject.quote(sanHuiYiKeEntity.getMeetingguid()) + ",'userguid':" + JSONObject.quote(loginEntity.getUserGuid()) + ",'content':" + JSONObject.quote(content) + "}");
    }

    @Override
    public void putUrlSubjoin() {
    }

    @Override
    public void parseData(String body) throws JSONException {

    }
}
