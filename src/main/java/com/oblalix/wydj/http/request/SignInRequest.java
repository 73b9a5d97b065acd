/*
 * Posts a sign-in for one activity, with its coordinates and a place description. The constructor
 * saves the values and sets a POST to the terminal endpoint. putBodys later sends a fixed method
 * name and a jCondition string built from those values. parseData reads nothing back, so
 * participantDataLists is never filled here.
 */
package com.oblalix.wydj.http.request;

import com.oblalix.wydj.http.HttpTaskRunner;
import com.oblalix.wydj.http.ZModelTask;
import com.oblalix.wydj.model.ExerciseParticipantDataList;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 签到接口
 */
public class SignInRequest extends ZModelTask implements HttpTaskRunner.AddParams {

    private static final String TAG = "SignInRequest";

    private String actId;
    private String lng;
    private String lat;
    private String desc;

    public List<ExerciseParticipantDataList> participantDataLists;

    /**
     * The argument order is id, longitude, latitude, description; swapping the two coordinate
     * arguments at a call site swaps what is sent.
     */
    public SignInRequest(String actId,String lng,String lat,String desc) {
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
        // JSONObject.quote wraps each value in double quotes and escapes inner quotes, so a
        // description like a"b stays one value; the keys keep single quotes and OpType is fixed to
        // sign.
        putPostBody("jCondition", "{'OpType':'sign','AuID':"+JSONObject.quote(actId)
                +",'SignLng':"+JSONObject.quote(lng)
                +",'SignLat':"+JSONObject.quote(lat)
                +",'SignLocation':"+JSONObject.quote(desc)
                +"}");
    }

    @Override
    public void parseData(String body) throws JSONException {

    }
}
