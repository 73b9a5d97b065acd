/*
 * Searches the units offered on the public-opinion form by name. It sends the search text as
 * UnitName and parses the JSON array reply into suQiuUnitDatas.
 */
package com.oblalix.wydj.http.request;

import com.oblalix.wydj.http.HttpTaskRunner;
import com.oblalix.wydj.http.ZModelTask;
import com.oblalix.wydj.model.SuQiuUnitData;
import com.oblalix.wydj.utils.LogUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

//获取社情民意的单位信息请求
public class GetSuQiuUnitRequest extends ZModelTask implements HttpTaskRunner.AddParams {
    private static final String TAG = "GetSuQiuUnitRequest";
    private String SearchCondition;
    public List<SuQiuUnitData> suQiuUnitDatas;

    public GetSuQiuUnitRequest(String SearchCondition) {
        this.SearchCondition = SearchCondition;
        this.mUrl = "http://www.portal.example/PublicInterface//TerminalInterFace.ashx?";
        this.mMethod = "POST";
        setAddParams(this);
    }


    @Override
    public void putUrlSubjoin() {
    }

    @Override
    public void putBodys() {
        super.putBodys();
        putPostBody("methodName", "GetUnits");
        // For example, search text ab gives {'UnitName':"ab"}; no paging fields are sent with it.
        putPostBody("jCondition", "{'UnitName':" + JSONObject.quote(SearchCondition) + "}");
    }

    @Override
    public void parseData(String body) throws JSONException {
        // This log runs before the null check, so a null body is passed straight to LogUtils.d.
        LogUtils.d(TAG, body);
        if (body != null) {
            Gson gson = new Gson();
            // Gson needs a JSON array here; a single-object reply throws JsonSyntaxException out
            // of parseData.
            suQiuUnitDatas = gson.fromJson(body, new TypeToken<List<SuQiuUnitData>>() {}.getType());
        }
    }
}
