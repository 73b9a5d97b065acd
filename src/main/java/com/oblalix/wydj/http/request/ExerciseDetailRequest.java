/*
 * Loads the full record of one activity by its row GUID and splits the reply into base data, a
 * participant list and an attachment. The reply must be a JSON array whose first three elements
 * are arrays. parseData reads them by position, fills the three public fields and then logs each
 * one.
 */
package com.oblalix.wydj.http.request;

import com.oblalix.wydj.http.HttpTaskRunner;
import com.oblalix.wydj.http.ZModelTask;
import com.oblalix.wydj.model.ExerciseAttachment;
import com.oblalix.wydj.model.ExerciseBaseData;
import com.oblalix.wydj.model.ExerciseParticipantDataList;
import com.oblalix.wydj.utils.LogUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ExerciseDetailRequest extends ZModelTask implements HttpTaskRunner.AddParams {

    private static final String TAG = "ExerciseDetailRequest";
    /**
     * Set once by the constructor and read by putBodys when the body is built.
     */
    public String actId;
    public ExerciseBaseData baseData;//基本信息
    public List<ExerciseParticipantDataList> participantDataLists;//参与人信息列表
    public ExerciseAttachment attachment;//附件

    public ExerciseDetailRequest(String actId) {
        this.actId = actId;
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
        putPostBody("methodName", "GetActivityAllDataByRowID");
        putPostBody("jCondition", "{'rowGuid':" + JSONObject.quote(actId) + "}");
    }

    @Override
    public void parseData(String body) throws JSONException {
        // 响应为三个数组：基本信息、参与人列表、附件
        if (body != null) {
            // If the body has fewer than three elements, get throws JSONException; if an element
            // is not an array, the cast throws ClassCastException.
            JSONArray jsonArray = new JSONArray(body);
            JSONArray baseDataArray = (JSONArray) jsonArray.get(0);
            JSONArray participantArray = (JSONArray) jsonArray.get(1);
            JSONArray attachmentArray = (JSONArray) jsonArray.get(2);
            Gson gson = new Gson();
            // Only the first entry of the base-data array is used; any further entries are
            // ignored.
            baseData = gson.fromJson(baseDataArray.getString(0), ExerciseBaseData.class);
            // The whole participant array is parsed, so an empty array gives an empty list.
            participantDataLists = gson.fromJson(participantArray.toString(), new TypeToken<List<ExerciseParticipantDataList>>() {
            }.getType());
            // optString returns an empty string when index 0 is absent, and Gson turns an empty
            // string into null.
            attachment = gson.fromJson(attachmentArray.optString(0), ExerciseAttachment.class); // 无附件时为 null
            LogUtils.d("baseData",baseData+"");
            LogUtils.d("participantDataLists",participantDataLists+"");
            LogUtils.d("attachment",attachment+"");
          }
    }
}
