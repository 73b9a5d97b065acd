/*
 * Posts a search for one page of entries and parses the reply into SuQiuTiJiaoEntity objects. The
 * constructor stores the search text and paging values. putBodys turns them into form values: a
 * fixed method name, a jCondition filter and separate paging fields. parseData fills the public
 * suQiuTiJiaoEntities list when a body arrives.
 */
package com.oblalix.wydj.http.request;

import com.oblalix.wydj.http.HttpTaskRunner;
import com.oblalix.wydj.http.ZModelTask;
import com.oblalix.wydj.model.SuQiuTiJiaoEntity;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 诉求列表信息
 */
public class SuQiuListRequest extends ZModelTask implements HttpTaskRunner.AddParams {

    private String SearchCondition;
    private int pageIndex;
    private int pagesize;
    public List<SuQiuTiJiaoEntity> suQiuTiJiaoEntities;

    public SuQiuListRequest(String SearchCondition, int pageIndex, int pagesize) {
        this.SearchCondition = SearchCondition;
        this.pageIndex = pageIndex;
        this.pagesize = pagesize;
        mUrl = "http://www.portal.example/PublicInterface//TerminalInterFace.ashx?";
        mMethod = "POST";
        setAddParams(this);
    }

    @Override
    public void putUrlSubjoin() {
    }

    @Override
    public void putBodys() {
        // The parent's body entries go first, followed by this request's own values.
        super.putBodys();
        putPostBody("methodName","SocialHallList");
        // FeekBack and IsIndex are always 1; only the search text varies, and quoting it keeps
        // quotes or backslashes in it from breaking the string.
        putPostBody("jCondition", "{'FeekBack':'1','IsIndex':'1','SearchCondition':"+JSONObject.quote(SearchCondition)+"}");
        // Paging travels as separate int form values, not inside jCondition; for example pageIndex
        // 1 and pagesize 20.
        putPostBody("pageIndex",pageIndex);
        putPostBody("pagesize",pagesize);
    }

    @Override
    public void parseData(String body) throws JSONException {
        if (body !=null){
            getBodyLists(body);
        }
    }

    /**
     * The body must be a JSON array for Gson to build the list; the new list replaces the old one
     * and is returned too.
     */
    public List<SuQiuTiJiaoEntity> getBodyLists(String json){
        Gson gson = new Gson();
        suQiuTiJiaoEntities = gson.fromJson(json, new TypeToken<List<SuQiuTiJiaoEntity>>() {
        }.getType());
        return suQiuTiJiaoEntities;
    }
}
