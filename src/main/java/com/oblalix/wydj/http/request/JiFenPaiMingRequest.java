/*
 * Fetches a page of the points ranking filtered by user name and parses the JSON array reply into
 * paiMingEntities. The name and paging values are fixed at construction; putBodys posts them with
 * the method name, and parseData logs the raw body before parsing.
 */
package com.oblalix.wydj.http.request;

import com.oblalix.wydj.http.HttpTaskRunner;
import com.oblalix.wydj.http.ZModelTask;
import com.oblalix.wydj.model.JiFenPaiMingEntity;
import com.oblalix.wydj.utils.LogUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

//积分排名列表请求
public class JiFenPaiMingRequest extends ZModelTask implements HttpTaskRunner.AddParams {

    private static final String TAG = "JiFenPaiMingRequest";
    private int pageIndex, pagesize;
    private String UserName;
    public List<JiFenPaiMingEntity> paiMingEntities;

    /**
     * The name comes first here, while the other paged requests take only paging arguments or take
     * them after the entity.
     */
    public JiFenPaiMingRequest(String UserName, int pageIndex, int pagesize) {

        this.UserName = UserName;
        this.pageIndex = pageIndex;
        this.pagesize = pagesize;
        this.mUrl = "http://www.portal.example/PublicInterface//TerminalInterFace.ashx?";
        this.mMethod = "POST";
        setAddParams(this);

    }

    @Override
    public void putUrlSubjoin() {
    }

    @Override
    public void putBodys() {
        // There is no super.putBodys() call, so this method adds only these four fields.
        putPostBody("methodName", "GetScoreScortFoeAPP");
        // For example, UserName u1 gives {'UserName':"u1"}; JSONObject.quote escapes any quotes or
        // backslashes in the name.
        putPostBody("jCondition", "{'UserName':" + JSONObject.quote(UserName) + "}");
        putPostBody("pageIndex", pageIndex);
        // This uses lowercase pagesize, as CourseRequest does, not the pageSize that
        // GetLiuYanListRequest sends.
        putPostBody("pagesize", pagesize);
    }

    @Override
    public void parseData(String body) throws JSONException {
        LogUtils.d(TAG, body);
        if (body != null) {
            Gson gson = new Gson();
            // Only a non-null body is parsed; a null body keeps the earlier list.
            paiMingEntities = gson.fromJson(body, new TypeToken<List<JiFenPaiMingEntity>>() {}.getType());
        }
    }
}
