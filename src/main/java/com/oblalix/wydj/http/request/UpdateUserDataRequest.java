/*
 * Sends the current user's edited profile to the server in one POST. The constructor captures the
 * shared login entity and the seven profile values. putBodys combines them with the user guid into
 * a single jCondition string, each value quoted by JSONObject.quote. parseData ignores the reply,
 * so callers learn nothing from the response body.
 */
package com.oblalix.wydj.http.request;

import com.oblalix.wydj.http.HttpTaskRunner;
import com.oblalix.wydj.http.ZModelTask;
import com.oblalix.wydj.model.LoginEntity;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 修改个人资料
 */
public class UpdateUserDataRequest extends ZModelTask implements HttpTaskRunner.AddParams {
    private LoginEntity loginEntity;

    private String UserName;
    private String Sex;
    private String UserMobile;
    private String UserIDCard;
    private String UserAddress;
    private String Birthday;
    private String UserPhoto;

    /**
     * The argument order (name, photo, ID card, sex, mobile, address, birthday) matches the key
     * order in jCondition, not the field declaration order; mixing up these same-typed strings
     * would send values under the wrong keys.
     */
    public UpdateUserDataRequest(String UserName,String UserPhoto,String UserIDCard,String Sex,String UserMobile,
                                 String UserAddress,String Birthday) {
        // Only the reference is kept here; its guid is read later in putBodys, so the login entity
        // must still hold a guid when the body is built.
        loginEntity = LoginRequest.loginEntity;

        this.UserName = UserName;
        this.UserPhoto = UserPhoto;
        this.UserIDCard = UserIDCard;
        this.Sex = Sex;
        this.UserMobile = UserMobile;
        this.UserAddress = UserAddress;
        this.Birthday = Birthday;
        mUrl = "http://www.portal.example/PublicInterface//TerminalInterFace.ashx?";
        mMethod = "POST";
        setAddParams(this);
    }

    @Override
    public void putUrlSubjoin() {
    }

    @Override
    public void parseData(String body) throws JSONException {

    }

    @Override
    public void putBodys() {
        // Parent body entries are added before the method name and the condition.
        super.putBodys();
        putPostBody("methodName", "APPUpdateUser");
        // Example: a name of Li "Jr" becomes "Li \"Jr\"", so inner quotes cannot end the value
        // early.
        putPostBody("jCondition","{'UserGuid':"+JSONObject.quote(loginEntity.getUserGuid())
                +",'UserName':"+ JSONObject.quote(UserName)
                +",'UserPhoto':"+JSONObject.quote(UserPhoto)
                +",'UserIDCard':"+ JSONObject.quote(UserIDCard)
                +",'Sex':"+ JSONObject.quote(Sex)
                +",'UserMobile':"+ JSONObject.quote(UserMobile)
                +",'UserAddress':"+ JSONObject.quote(UserAddress)
                +",'Birthday':"+ JSONObject.quote(Birthday)
                +"}");
    }
}
