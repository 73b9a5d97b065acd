/*
 * Fetches one page of party-affairs content items for a content node from the mobile interface and
 * parses the reply into informations. The node id, page index and page size are ints fixed at
 * construction and posted as separate form fields.
 */
package com.oblalix.wydj.http.request;

import com.oblalix.wydj.http.HttpTaskRunner;
import com.oblalix.wydj.http.ZModelTask;
import com.oblalix.wydj.model.PartyInformation;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.List;

import org.json.JSONException;

//党务公开请求
public class InformationRequest extends ZModelTask implements HttpTaskRunner.AddParams {

    public static final String TAG = "InformationRequest";
    private int pageIndex, pageSize, nodeId;
    public List<PartyInformation> informations;

    public InformationRequest(int pageIndex, int pageSize, int nodeId) {
        this.pageIndex = pageIndex;
        this.pageSize = pageSize;
        this.nodeId = nodeId;
        this.mUrl = "http://www.portal.example/PublicInterface/MobileInterFace.ashx?";

        this.mMethod = "POST";
        setAddParams(this);
    }

    @Override
    public void putUrlSubjoin() {
    }

    @Override
    public void parseData(String body) throws JSONException {
        // There is no null check here; Gson returns null for a null string, so a null body sets
        // informations to null.
        getBodyLists(body);
    }

    @Override
    public void putBodys() {
        super.putBodys();
        putPostBody("methodName", "GetContentList");
        // nodeID is sent as a top-level field, not inside a jCondition string.
        putPostBody("nodeID", nodeId);
        putPostBody("pageIndex", pageIndex);
        putPostBody("pageSize", pageSize);

    }

    public List<PartyInformation> getBodyLists(String json) {
        Gson gson = new Gson();
        // Each call overwrites informations, and the returned list is the same object stored in
        // that field.
        informations = gson.fromJson(json, new TypeToken<List<PartyInformation>>() {
        }.getType());
        return informations;
    }
}
