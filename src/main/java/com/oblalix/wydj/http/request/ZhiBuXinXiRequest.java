/*
 * Posts a request for the details of the current user's unit and parses the reply into
 * ZhiBuXinXiEntity objects. It takes no arguments, because the unit guid comes from the shared
 * login entity when the body is built. parseData logs the body and then fills the public
 * xinXiEntities list.
 */
package com.oblalix.wydj.http.request;

import com.oblalix.wydj.http.HttpTaskRunner;
import com.oblalix.wydj.http.ZModelTask;
import com.oblalix.wydj.model.ZhiBuXinXiEntity;
import com.oblalix.wydj.utils.LogUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.List;

import org.json.JSONException;

/**
 * 支部基本信息
 */
public class ZhiBuXinXiRequest extends ZModelTask implements HttpTaskRunner.AddParams {
    private static final String TAG = "ZhiBuXinXiRequest";

    public List<ZhiBuXinXiEntity> xinXiEntities;

    public ZhiBuXinXiRequest() {
        mUrl = "http://www.portal.example/PublicInterface//TerminalInterFace.ashx?";
        mMethod = "POST";
        setAddParams(this);
    }

    @Override
    public void putUrlSubjoin() {
    }

    @Override
    public void putBodys() {
        // Parent body entries come before this request's method name and condition.
        super.putBodys();
        putPostBody("methodName", "GetUnitDetailForAPP");
        // The unit guid is read at body-building time, not at construction, so a login must have
        // run before the request is sent; the guid sits in single quotes without JSONObject.quote.
        putPostBody("jCondition", "{'UnitGuid':'"+LoginRequest.loginEntity.getUnitGuid()+"'}");
    }

    @Override
    public void parseData(String body) throws JSONException {
        LogUtils.i(TAG, body);
        if (body!=null){
            Gson gson=new Gson();
            // Even for one unit the reply is read as a JSON array, so callers take the first
            // element of the list.
            xinXiEntities = gson.fromJson(body, new TypeToken<List<ZhiBuXinXiEntity>>(){}.getType());
        }
    }
}
