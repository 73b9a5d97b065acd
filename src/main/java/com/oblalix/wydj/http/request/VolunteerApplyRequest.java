/*
 * Asks the server to add the current user to one activity with a GET request. Unlike the POST
 * requests in this package, the method name and condition go into the URL through putUrlSubjoin,
 * not into a body. The reply is ignored.
 */
package com.oblalix.wydj.http.request;

import com.oblalix.wydj.http.HttpTaskRunner;
import com.oblalix.wydj.http.ZModelTask;
import com.oblalix.wydj.model.LoginEntity;

import org.json.JSONException;

public class VolunteerApplyRequest extends ZModelTask implements HttpTaskRunner.AddParams {

    private static final String TAG = "VolunteerApplyRequest";

    private LoginEntity loginEntity;

    private int ActID;

    public VolunteerApplyRequest(int ActID) {
        // The login entity is captured now, and its guid is read when the URL values are added.
        loginEntity = LoginRequest.loginEntity;
        this.ActID = ActID;
        mUrl = "http://www.portal.example/PublicInterface//TerminalInterFace.ashx?";
        mMethod = "GET";
        setAddParams(this);
    }

    @Override
    public void putUrlSubjoin() {
        putUrlSubjoin("methodName", "JoinActivity");
        // The guid and the int id sit inside single quotes without JSONObject.quote; for example
        // ActID 7 gives 'ActID':'7'.
        putUrlSubjoin("jCondition", "{'UserGuid':'"+loginEntity.getUserGuid()+"','ActID':'" + ActID + "'}");
    }

    @Override
    public void parseData(String body) throws JSONException {

    }
}
