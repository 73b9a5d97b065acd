/*
 * Requests playback details for one course. It posts the course GUID together with the logged-in
 * user's card number and password, which are read from LoginRequest.loginEntity when the body is
 * built. The reply is only logged.
 */
package com.oblalix.wydj.http.request;

import com.oblalix.wydj.http.HttpTaskRunner;
import com.oblalix.wydj.http.ZModelTask;
import com.oblalix.wydj.model.Course;
import com.oblalix.wydj.model.Notice;
import com.oblalix.wydj.utils.LogUtils;

import java.util.List;

import org.json.JSONException;

//课程详情请求
public class CourseDetailsRequest extends ZModelTask implements HttpTaskRunner.AddParams {

    private static final String TAG = "CourseDetailsRequest";
    private Course course;
    public List<Notice> notices;

    public CourseDetailsRequest(Course course) {
        this.course = course;
        this.mUrl = "http://www.portal.example/PublicInterface/wyPlayer.aspx?";
        this.mMethod = "POST";
        setAddParams(this);  //手动添加参数
    }

    @Override
    public void putBodys() {
        super.putBodys();
        // course must be non-null; its GUID is read when the body is built, not in the
        // constructor.
        putPostBody("CourseGuid", course.getCourseGuid());
        putPostBody("Device", "IOS");
        // The login is read here rather than cached, so the most recently parsed login is used; a
        // null login throws NullPointerException.
        putPostBody("usercardnum", LoginRequest.loginEntity.getUserCardNum());
        // This sends the UPassWord value that LoginRequest copied from the login reply.
        putPostBody("password", LoginRequest.loginEntity.getUPassWord());
    }

    @Override
    public void putUrlSubjoin() {
    }

    @Override
    public void parseData(String body) throws JSONException {
        LogUtils.e("course", body);
    }
}
