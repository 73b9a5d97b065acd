/*
 * Posts a request for one page of volunteer activities and parses the reply into VolunteerExercise
 * objects. The constructor keeps the paging values. putBodys sends a fixed method name and
 * condition with those values, and parseData fills the public exercises list when a body arrives.
 */
package com.oblalix.wydj.http.request;

import com.oblalix.wydj.http.HttpTaskRunner;
import com.oblalix.wydj.http.ZModelTask;
import com.oblalix.wydj.model.VolunteerExercise;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.List;

import org.json.JSONException;

/**
 * 全部志愿者活动
 */
public class VolunteerExerciseRequest extends ZModelTask implements HttpTaskRunner.AddParams {

    private int pageIndex;
    private int pagesize;
    public List<VolunteerExercise> exercises;

    public VolunteerExerciseRequest(int pageIndex, int pagesize) {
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
        putPostBody("methodName","UnitActivity");
        // The condition is a fixed literal, so only the paging values change from one call to the
        // next.
        putPostBody("jCondition", "{'IsTeacher':''}");
        // These paging keys start with capitals (PageSize, PageIndex), unlike pageIndex and
        // pagesize in SuQiuListRequest; they are sent as written.
        putPostBody("PageSize",pagesize);
        putPostBody("PageIndex",pageIndex);
    }

    @Override
    public void parseData(String body) throws JSONException {
        if (body !=null){
            getBodyLists(body);
        }
    }

    /**
     * Gson needs a JSON array here; the parsed list replaces the stored one and is returned as
     * well.
     */
    public List<VolunteerExercise> getBodyLists(String json){
        Gson gson = new Gson();
        exercises = gson.fromJson(json, new TypeToken<List<VolunteerExercise>>() {
        }.getType());
        return exercises;
    }
}
