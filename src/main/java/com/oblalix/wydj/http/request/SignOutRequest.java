/*
 * Posts a sign-out for one activity, with its coordinates and a place description. The constructor
 * saves the values and sets a POST to the terminal endpoint. putBodys later sends the same method
 * name as sign-in, plus a jCondition string built from those values. The reply is not read.
 */
package com.oblalix.wydj.http.request;

import com.oblalix.wydj.http.HttpTaskRunner;
import com.oblalix.wydj.http.ZModelTask;
import com.oblalix.wydj.model.ExerciseParticipantDataList;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 签退接口
 */
public class SignOutRequest extends ZModelTask implements HttpTaskRunner.AddParams {

    private static final String TAG = "SignOutRequest";

    /**
     * Public, unlike the other saved values, so code holding the request can read which activity
     * it was for.
     */
    public String actId;
    private String lng;
    private String lat;
    private String desc;

    public List<ExerciseParticipantDataList> participantDataLists;

    public SignOutRequest(String actId, String lng, String lat, String desc) {
        this.actId = actId;
        this.lat = lat;
        this.lng = lng;
        this.desc = desc;
        mUrl = "http://www.portal.example/PublicInterface//TerminalInterFace.ashx?";
        mMethod = "POST";
        setAddParams(this);
    }

    @Override
    public void putUrlSubjoin() {
    }

    @Override
    public void putBodys() {
        putPostBody("methodName", "SignOrSignOut");
        // Only OpType signOut and the SignOut-prefixed keys set this apart from SignInRequest,
        // which calls the same server method; each value is quoted and escaped by
        // JSONObject.quote.
        putPostBody("jCondition", "{'OpType':'signOut','AuID':"+JSONObject.quote(actId)
                +",'SignOutLng':"+JSONObject.quote(lng)
                +",'SignOutLat':"+JSONObject.quote(lat)
                +",'SignOutLocation':"+JSONObject.quote(desc)
                +"}");
    }

    @Override
    public void parseData(String body) throws JSONException {

    }
}
