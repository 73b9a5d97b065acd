/*
 * Submits a public-opinion appeal to the terminal interface with the user's name, phone number,
 * target unit and content. Every value comes from the constructor, so no stored login is needed.
 * putBodys builds the form, and parseData only logs the reply.
 */
package com.oblalix.wydj.http.request;

import com.oblalix.wydj.http.HttpTaskRunner;
import com.oblalix.wydj.http.ZModelTask;
import com.oblalix.wydj.model.SuQiuTiJiaoEntity;
import com.oblalix.wydj.utils.LogUtils;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

//提交社情民意请求
public class AddSuQiuRequest extends ZModelTask implements HttpTaskRunner.AddParams {
    private static final String TAG = "AddSuQiuRequest";
    private String UserName, LinkPhone, Content,ToUnitGuid;
    public  List<SuQiuTiJiaoEntity> suQiuTiJiaoEntities;
    /**
     * The unit GUID comes first, followed by name, phone and content; passing them in another
     * order silently sends values under the wrong keys.
     */
    public AddSuQiuRequest( String ToUnitGuid,String UserName, String LinkPhone, String Content) {
        this.ToUnitGuid = ToUnitGuid;
        this.UserName = UserName;
        this.LinkPhone = LinkPhone;
        this.Content = Content;
        this.mUrl = "http://www.portal.example/PublicInterface//TerminalInterFace.ashx?";

        this.mMethod = "POST";
        setAddParams(this);
    }


    @Override
    public void putUrlSubjoin() {
    }

    @Override
    public void putBodys() {
        // super.putBodys() is not called here, so this method adds only these two fields.
        putPostBody("methodName", "AddSocialOpinion");
        // The fields are sent under the server's key names, for example UserName as AppealUser and
        // ToUnitGuid as UnitGuid.
        putPostBody("jCondition", "{'AppealUser':" + JSONObject.quote(UserName) + ",'LinkPhone':" + JSONObject.quote(LinkPhone) + ",'UnitGuid':" + JSONObject.quote(ToUnitGuid) + ",'AppealContent':" + JSONObject.quote(Content) + "}");
    }

    @Override
    public void parseData(String body) throws JSONException {

        LogUtils.d(TAG, body);
    }
}
