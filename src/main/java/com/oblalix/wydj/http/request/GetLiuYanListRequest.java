/*
 * Fetches a page of messages and comments for one meeting. It sends the meeting GUID as the
 * condition and the page index and page size as separate fields. A non-null JSON array reply is
 * parsed into pingLunEntities.
 */
package com.oblalix.wydj.http.request;

import com.oblalix.wydj.http.HttpTaskRunner;
import com.oblalix.wydj.http.ZModelTask;
import com.oblalix.wydj.model.PingLunEntity;
import com.oblalix.wydj.model.SanHuiYiKeEntity;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

//留言评论列表请求
public class GetLiuYanListRequest extends ZModelTask implements HttpTaskRunner.AddParams {
    private int pageIndex, pageSize;
    private SanHuiYiKeEntity sanHuiYiKeEntity;

    public GetLiuYanListRequest(SanHuiYiKeEntity sanHuiYiKeEntity, int pageIndex, int pageSize) {
        this.pageIndex = pageIndex;
        this.pageSize = pageSize;
        this.sanHuiYiKeEntity = sanHuiYiKeEntity;

        this.mUrl = "http://www.portal.example/PublicInterface//TerminalInterFace.ashx?";
        this.mMethod = "POST";
        setAddParams(this);
    }

    @Override
    public void putUrlSubjoin() {
    }

    /**
     * Filled by parseData; it stays null until a non-null body has been parsed.
     */
    public List<PingLunEntity> pingLunEntities;

    @Override
    public void putBodys() {
        super.putBodys();
        putPostBody("methodName", "GetDialistForAPP");
        // For example, meeting GUID m1 gives {'meetingGuid':"m1"}. The key is spelled meetingGuid
        // here, while AddLiuYanListRequest uses meetingguid.
        putPostBody("jCondition", "{'meetingGuid':" + JSONObject.quote(sanHuiYiKeEntity.getMeetingguid()) + "}");
        // These are sent as pageIndex and pageSize with a capital S, while CourseRequest and
        // JiFenPaiMingRequest send pagesize.
        putPostBody("pageIndex", pageIndex);
        putPostBody("pageSize", pageSize);

    }

    @Override
    public void parseData(String body) throws JSONException {
        // A null body leaves the previous list in place.
        if (body != null) {
            Gson gson = new Gson();
            pingLunEntities = gson.fromJson(body, new TypeToken<List<PingLunEntity>>() {
            }.getType());
        }
    }

}
