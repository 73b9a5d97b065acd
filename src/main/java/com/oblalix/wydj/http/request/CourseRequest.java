/*
 * Fetches one page of courses and turns the JSON array reply into a list of Course objects stored
 * in courses. The page index and page size are fixed at construction and sent as separate form
 * fields next to the method name.
 */
package com.oblalix.wydj.http.request;

import com.oblalix.wydj.http.HttpTaskRunner;
import com.oblalix.wydj.http.ZModelTask;
import com.oblalix.wydj.model.Course;
import com.oblalix.wydj.model.LoginEntity;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.List;

import org.json.JSONException;

//课程请求
public class CourseRequest extends ZModelTask implements HttpTaskRunner.AddParams {

    private static final String TAG = "CourseRequest";
    private LoginEntity loginEntity;
    public List<Course> courses;

    public CourseRequest(int pageIndex, int pagesize) {
        this.pageIndex = pageIndex;
        this.pagesize = pagesize;
        loginEntity = LoginRequest.loginEntity;
        this.mUrl = "http://www.portal.example/PublicInterface/TerminalInterFace.ashx?";
        this.mMethod = "POST";
        setAddParams(this);  //手动添加参数
    }

    @Override
    public void putBodys() {
        super.putBodys();
        putPostBody("methodName", "CoursesMobile");
        // The name condition is fixed to an empty string; only the paging values change between
        // requests.
        putPostBody("jCondition", "{'CourseName':''}");
        putPostBody("pageIndex", pageIndex);
        putPostBody("pagesize", pagesize);
    }

    /**
     * These fields are declared after the constructor but still set there; they have no
     * initializers, so their position makes no difference.
     */
    private int pageIndex, pagesize;

    @Override
    public void putUrlSubjoin() {
    }

    @Override
    public void parseData(String body) throws JSONException {
        // A null body leaves courses unchanged.
        if (body != null) {
            getBodyLists(body);
        }
    }

    public List<Course> getBodyLists(String json) {
        Gson gson = new Gson();
        // The TypeToken keeps the generic List<Course> type, which a plain class literal loses to
        // erasure. A body that is not a JSON array makes Gson throw JsonSyntaxException, which
        // parseData does not catch.
        courses = gson.fromJson(json, new TypeToken<List<Course>>() {
        }.getType());
        return courses;
    }
}
