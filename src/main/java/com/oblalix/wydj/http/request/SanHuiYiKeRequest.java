/*
 * Fetches one page of records for the current login with a GET request whose whole query string,
 * including the user guid and paging values, is built once in the constructor. Because the query
 * already sits in mUrl, putUrlSubjoin adds nothing. parseData logs the reply text and turns it
 * into a list of SanHuiYiKeEntity through Gson, stored in the public sanHuiYiKeEntities field for
 * callers to read afterwards.
 */
package com.oblalix.wydj.http.request;

import com.oblalix.wydj.http.HttpTaskRunner;
import com.oblalix.wydj.http.ZModelTask;
import com.oblalix.wydj.model.LoginEntity;
import com.oblalix.wydj.model.SanHuiYiKeEntity;
import com.oblalix.wydj.utils.LogUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.List;

import org.json.JSONException;

/**
 * 三会一课
 */
public class SanHuiYiKeRequest extends ZModelTask implements HttpTaskRunner.AddParams {

    private static final String TAG = "SanHuiYiKeRequest";

    private LoginEntity loginEntity;
    public List<SanHuiYiKeEntity> sanHuiYiKeEntities;

    public SanHuiYiKeRequest(int pageIndex, int pagesize) {
        // Reads the shared login entity at construction, so a login must have filled it before
        // this request is created; its guid is fixed into the URL here.
        loginEntity = LoginRequest.loginEntity;
        // Example: pageIndex 2 and pagesize 10 end the URL with &pageIndex=2&pagesize=10.
        mUrl = "http://www.portal.example/PublicInterface//TerminalInterFace.ashx?methodName="
                +"Threemeetinglist"+"&jCondition={'UserGuid':'"+loginEntity.getUserGuid()+"'}&pageIndex="
                +pageIndex+"&pagesize="
                +pagesize;
        mMethod = "GET";
        setAddParams(this);
        LogUtils.i(TAG, mUrl);
    }

    @Override
    public void putUrlSubjoin() {
    }

    @Override
    public void parseData(String body) throws JSONException {
        LogUtils.i(TAG, body);
        if (body!=null){
            getBodyLists(body);
        }
    }

    public List<SanHuiYiKeEntity> getBodyLists(String json){
        Gson gson = new Gson();
        // Gson expects the body to be a JSON array; the result replaces any earlier list and is
        // also returned for direct callers.
        sanHuiYiKeEntities = gson.fromJson(json, new TypeToken<List<SanHuiYiKeEntity>>() {
        }.getType());
        return sanHuiYiKeEntities;
    }
}
