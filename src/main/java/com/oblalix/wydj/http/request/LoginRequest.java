/*
 * Logs a user in and publishes the result as the static loginEntity, which other requests read
 * when they are built or sent. putBodys sends the credentials together with the device's JPush
 * registration ID. parseData passes a non-null reply to getBodyLists, which replaces loginEntity
 * with a new object, fills it from the reply, and sets it back to null if any expected key is
 * missing or has the wrong type. Until a login has been parsed, loginEntity is null, so requests
 * that use it must run afterwards.
 */
package com.oblalix.wydj.http.request;

import android.content.Context;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;

import com.oblalix.wydj.http.HttpTaskRunner;
import com.oblalix.wydj.http.ZModelTask;
import com.oblalix.wydj.model.DateInfo;
import com.oblalix.wydj.model.LoginEntity;
import com.oblalix.wydj.model.UserPageNode;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

//登录请求
public class LoginRequest extends ZModelTask implements HttpTaskRunner.AddParams {
    private static final String TAG = "LoginRequest";
    /**
     * Static and public, so it outlives each request instance. It is written by getBodyLists and
     * read by CourseRequest, CourseDetailsRequest, MyExerciseRequest and AddLiuYanListRequest.
     */
    public static LoginEntity loginEntity;
    /**
     * Kept so that putBodys can ask JPush for this device's registration ID.
     */
    private Context context;

    public LoginRequest(Context mContext, String username, String password) {
        this.username = username;
        this.password = password;
        this.context = mContext;
        this.mUrl = "http://www.portal.example/PublicInterface/TerminalInterFace.ashx?";

        this.mMethod = "POST";
        setAddParams(this);  //手动添加参数
    }

    /**
     * Field initializers run before the constructor body, so the constructor's username and
     * password always replace these values.
     */
    private String username = "USERNAME_PLACEHOLDER";
    private String password = "PASSWORD_PLACEHOLDER";

    @Override
    public void putUrlSubjoin() {
    }

    //提交普通参数
    @Override
    public void putBodys() {
        super.putBodys();
        putPostBody("methodName", "login");
        // The keys are unquoted and the values go through JSONObject.quote; for example, username
        // u1 and password p1 give {LoginProff:"u1",PassWord:"p1",RegistrationID:"<id>"}.
        putPostBody("jCondition", "{LoginProff:" + JSONObject.quote(username) + ",PassWord:" + JSONObject.quote(password) + ",RegistrationID:" + JSONObject.quote(JPushInterface.getRegistrationID(context)) + "}");
    }

    @Override
    public void parseData(String body) throws JSONException {
        // A null body leaves loginEntity untouched, so any previous login stays in effect.
        if (body != null) {
            getBodyLists(body);
        }
    }

    public List<UserPageNode> pageNodes;
    /**
     * These lists are created once per instance and only appended to, so parsing twice with the
     * same request lists each entry twice.
     */
    public List<String> roleGuidList = new ArrayList<>();
    public List<Object> pointsRulesList = new ArrayList<>();

    public LoginEntity getBodyLists(String json) {
        JSONObject jsonObject, dateInfoJson;
        try {
            // The static field is replaced before any parsing starts, so after a failed parse the
            // earlier login is not kept: the catch below sets the field to null.
            loginEntity = new LoginEntity();
            Gson gson = new Gson();
            jsonObject = new JSONObject(json);
            // getJSONObject and the later get calls throw JSONException when a key is absent or
            // has the wrong type. That jumps to the catch and discards everything parsed so far,
            // including the date info and page nodes already set.
            dateInfoJson = jsonObject.getJSONObject("DateInfo");
            DateInfo dateInfo = gson.fromJson(dateInfoJson.toString(), DateInfo.class);
            loginEntity.setDateInfo(dateInfo);
            Log.i("DateInfo", dateInfo.toString());
            JSONArray arr = jsonObject.getJSONArray("ListUserPageNode");
            pageNodes = gson.fromJson(arr.toString(), new TypeToken<List<UserPageNode>>() {
            }.getType());
            loginEntity.setUserPageNodes(pageNodes);
            Log.i("pageNodes", String.valueOf(pageNodes));
            JSONArray guidList = jsonObject.getJSONArray("RoleGuidList");
            for (int i = 0; i < guidList.length(); i++) {
                roleGuidList.add(guidList.getString(i));
            }
            loginEntity.setRoleGuidList(roleGuidList);
            Log.i("roleGuidList", String.valueOf(roleGuidList));
            JSONArray pointsRulesArray = jsonObject.getJSONArray("PointsRules");
            for (int i = 0; i < pointsRulesArray.length(); i++) {
                // Each rule is stored through getString, so the List<Object> holds only strings.
                pointsRulesList.add(pointsRulesArray.getString(i));
            }
            loginEntity.setPointsRules(pointsRulesList);
            Log.i("pointsRulesList", String.valueOf(pointsRulesList));
            String UserGuid = jsonObject.getString("UserGuid");
            String UserName = jsonObject.getString("UserName");
            String UnitGuid = jsonObject.getString("UnitGuid");
            String UserCardNum = jsonObject.getString("UserCardNum");
            String UPassWord = jsonObject.getString("UPassWord");
            String CPassWord = jsonObject.getString("CPassWord");
            String UnitType = jsonObject.getString("UnitType");
            // getBoolean accepts true or false and the strings "true" or "false"; getInt accepts
            // numbers and numeric strings, so "3" becomes 3.
            boolean IsTeacher = jsonObject.getBoolean("IsTeacher");
            boolean IsOtherTeacher = jsonObject.getBoolean("IsOtherTeacher");
            int IsVolunteer = jsonObject.getInt("IsVolunteer");
            String UnitNum = jsonObject.getString("UnitNum");
            boolean IsChecked = jsonObject.getBoolean("IsChecked");
            boolean IsDisabled = jsonObject.getBoolean("IsDisabled");
            int SourceType = jsonObject.getInt("SourceType");
            String UnitCard = jsonObject.getString("UnitCard");
            String Duty = jsonObject.getString("Duty");
             //以下为个人详细信息
            String UserIDCard = jsonObject.getString("UserIDCard");
            String UserMobile = jsonObject.getString("UserMobile");
            int Sex = jsonObject.getInt("Sex");
            String UserAddress = jsonObject.getString("UserAddress");
            String Birthday = jsonObject.getString("Birthday");
            String UserEmail = jsonObject.getString("UserEmail");
            String Nation = jsonObject.getString("Nation");
            String UserPhoto = jsonObject.getString("UserPhoto");
            String UnitName = jsonObject.getString("UnitName");


            // The setters run only after every key above has been read; on a failure the whole
            // entity is discarded anyway.
            loginEntity.setUserIDCard(UserIDCard);
            loginEntity.setUserMobile(UserMobile);
            loginEntity.setSex(Sex);
            loginEntity.setUserAddress(UserAddress);
            loginEntity.setBirthday(Birthday);
            loginEntity.setUserEmail(UserEmail);
            loginEntity.setNation(Nation);
            loginEntity.setUserPhoto(UserPhoto);
            loginEntity.setUnitName(UnitName);

            loginEntity.setUserGuid(UserGuid);
            loginEntity.setUserName(UserName);
            loginEntity.setUnitGuid(UnitGuid);
            loginEntity.setUserCardNum(UserCardNum);
            loginEntity.setUPassWord(UPassWord);
            loginEntity.setCPassWord(CPassWord);
            loginEntity.setUnitType(UnitType);
            loginEntity.setIsTeacher(IsTeacher);
            loginEntity.setIsOtherTeacher(IsOtherTeacher);
            loginEntity.setIsVolunteer(IsVolunteer);
            loginEntity.setUnitNum(UnitNum);
            loginEntity.setIsChecked(IsChecked);
            loginEntity.setIsDisabled(IsDisabled);

            loginEntity.setSourceType(SourceType);
            loginEntity.setUnitCard(UnitCard);
            loginEntity.setDuty(Duty);

        } catch (JSONException e) {
            e.printStackTrace();
            // Clearing the static field means a malformed reply also removes any previously stored
            // user, and the method returns null.
            loginEntity = null;
        }

        // Returns the same object that the static field now holds.
        return loginEntity;
    }


}
