/*
 * Posts a request for one content item by id to the mobile endpoint, which differs from the
 * terminal endpoint used by the other requests in this package. The id travels as its own form
 * value. The reply is parsed into a list of PartyInformation objects.
 */
package com.oblalix.wydj.http.request;

import com.oblalix.wydj.http.HttpTaskRunner;
import com.oblalix.wydj.http.ZModelTask;
import com.oblalix.wydj.model.PartyInformation;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.List;

import org.json.JSONException;

/**
 * 资讯详情
 */
public class ZiXuXiangQiRequest extends ZModelTask implements HttpTaskRunner.AddParams {

    private String id;
    public List<PartyInformation> informations;

    public ZiXuXiangQiRequest(String id) {
        this.id = id;
        mUrl = "http://www.portal.example/PublicInterface/MobileInterFace.ashx?";
        mMethod = "POST";
        setAddParams(this);
    }

    @Override
    public void putBodys() {
        super.putBodys();
        putPostBody("methodName","GetContentDetailsById");
        // The id goes out as a plain form value with no jCondition wrapper.
        putPostBody("contentID",id);
    }

    @Override
    public void putUrlSubjoin() {
    }

    @Override
    public void parseData(String body) throws JSONException {
        // No null check here; Gson returns null for a null string, so informations ends up null in
        // that case.
        getBodyLists(body);
    }


    public List<PartyInformation> getBodyLists(String json){
        Gson gson=new Gson();
        // A single item's detail is still read as a JSON array, so the wanted record is an element
        // of the list.
        informations = gson.fromJson(json, new TypeToken<List<PartyInformation>>(){}.getType());
        return informations;
    }
}
