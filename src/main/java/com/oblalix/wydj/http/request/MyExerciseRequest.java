/*
 * Lists the activities the current user has joined. It sends the user GUID from the stored login
 * and parses the JSON array reply into exercises. The login is captured when the request is
 * constructed, so the request must be created after a LoginRequest reply has been parsed.
 */
package com.oblalix.wydj.http.request;

import com.oblalix.wydj.http.HttpTaskRunner;
import com.oblalix.wydj.http.ZModelTask;
import com.oblalix.wydj.model.LoginEntity;
import com.oblalix.wydj.model.MyExerciseEntity;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

//我的活动请求
public class MyExerciseRequest extends ZModelTask implements HttpTaskRunner.AddParams {
    private static final String TAG = "MyExerciseRequest";
    private LoginEntity loginEntity;
    public List<MyExerciseEntity> exercises;

    public MyExerciseRequest() {
        // This copy is not updated by a later login, and a null login here makes putBodys throw
        // NullPointerException.
        loginEntity = LoginRequest.loginEntity;
        this.mUrl = "http://www.portal.example/PublicInterface//TerminalInterFace.ashx?";
        this.mMethod = "POST";
        setAddParams(this);
    }

    @Override
    public void putUrlSubjoin() {
    }

    @Override
    public void putBodys() {
        // There is no super.putBodys() call, so this method adds only these two fields.
        putPostBody("methodName", "GetUserJoinActForAPP");
        putPostBody("jCondition", "{'UserGuid':" + JSONObject.quote(loginEntity.getUserGuid()) + "}");

    }

    @Override
    public void parseData(String body) throws JSONException {
        // A null body keeps the previous exercises value.
        if (body != null) {
            getBodyLists(body);
        }

    }

    public List<MyExerciseEntity> getBodyLists(String json) {
        Gson gson = new Gson();
        // It can also be called directly with any JSON array text; it overwrites exercises and
        // returns the same list.
        exercises = gson.fromJson(json, new TypeToken<List<MyExerciseEntity>>() {
        }.getType());
        return exercises;
    }

}
