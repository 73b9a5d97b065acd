/*
 * Collects an appeal (name, phone, content and a unit) and submits it with AddSuQiuRequest. The
 * unit is chosen in GetSuQiuUnitActivity: clicking the unit field starts that screen for a result,
 * and onActivityResult stores the returned SuQiuUnitData and shows its name. On submit, commitData
 * checks that all four trimmed fields are non-empty and shows the loading dialog. It then sends
 * the unit's guid with the other three values. The request's listener closes the dialog, then
 * either shows a success notice and clears the fields, or toasts a failure.
 */
package com.oblalix.wydj.ui;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.oblalix.wydj.R;
import com.oblalix.wydj.base.BaseActivity;
import com.oblalix.wydj.http.HttpTaskRunner;
import com.oblalix.wydj.http.request.AddSuQiuRequest;
import com.oblalix.wydj.model.SuQiuUnitData;
import com.oblalix.wydj.utils.CommonTools;
import com.oblalix.wydj.view.LoadingDialog;

/**
 * 诉求提交界面
 */
public class SuQiuTiJiaoActivity extends BaseActivity {

    /**
     * Request code for the unit picker; onActivityResult only reads the picked unit when the
     * result comes back under this code and with GetSuQiuUnitActivity.RESULT_CODE.
     */
    public static final int GET_UNIT = 0;
    private ImageButton titleLeftIcon, titleRightIcon;
    private TextView titleCenter;
    private LinearLayout tijiaobtn;
    private EditText sqtj_name_edt, sqtj_tel_edt, sqtj_dwmc_edt,
            sqtj_content_edt;
    private AddSuQiuRequest addRequest;
    /**
     * Unit returned by the picker; commitData sends its guid, while the field only shows its name.
     */
    private SuQiuUnitData unitData;
    private Dialog dialog;

    @Override
    public void initBefor() {
        // Created once here and reused for every submission; commitData shows it and the request
        // listener cancels it.
        dialog = LoadingDialog.createLoadingDialog(this, "");
    }

    @Override
    public void setContentLayout() {
        setContentView(R.layout.suqiu_tijiao);
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        titleLeftIcon = (ImageButton) findViewById(R.id.title_left);
        titleCenter = (TextView) findViewById(R.id.title_center);
        titleRightIcon = (ImageButton) findViewById(R.id.title_right_icon);
        titleLeftIcon.setVisibility(View.VISIBLE);
        titleCenter.setText("提交留言");
        titleRightIcon.setVisibility(View.INVISIBLE);
        tijiaobtn = (LinearLayout) findViewById(R.id.xqtj_tijiao);
        sqtj_name_edt = (EditText) findViewById(R.id.sqtj_name_edt);
        sqtj_tel_edt = (EditText) findViewById(R.id.sqtj_tel_edt);
        sqtj_dwmc_edt = (EditText) findViewById(R.id.sqtj_dwmc_edt);
        sqtj_content_edt = (EditText) findViewById(R.id.sqtj_content_edt);
    }

    @Override
    public void initEvents() {
        titleLeftIcon.setOnClickListener(this);
        tijiaobtn.setOnClickListener(this);
        // Clicking the unit field starts the picker through onClickEvent.
        sqtj_dwmc_edt.setOnClickListener(this);
    }

    @Override
    public void objectLogic() {

    }

    @Override
    public void onClickEvent(View v) {
        if (v == titleLeftIcon) {
            finish();
        } else if (v == tijiaobtn) {
            commitData();
        } else if (v == sqtj_dwmc_edt) {
            Intent intent = new Intent(SuQiuTiJiaoActivity.this,
                    GetSuQiuUnitActivity.class);
            startActivityForResult(intent, GET_UNIT);
        }
    }

    /**
     * 提交诉求
     */
    private void commitData() {
        String UserName = sqtj_name_edt.getText().toString().trim();
        String LinkPhone = sqtj_tel_edt.getText().toString().trim();
        String Content = sqtj_content_edt.getText().toString().trim();
        String UnitName = sqtj_dwmc_edt.getText().toString().trim();
        // Any blank field stops the submit with a toast. Because of the trim above, a field
        // holding only spaces counts as blank.
        if (UserName.equals("") || LinkPhone.equals("") || Content.equals("")
                || UnitName.equals("")) {
            CommonTools.ToastMessage(this, "内容不能为空！");
        } else {
            dialog.show();
            // Takes the guid of the unit most recently picked in onActivityResult.
            addRequest = new AddSuQiuRequest(unitData.getUnitGuid(), UserName,
                    LinkPhone, Content);
            addRequest
                    .setOnEventListener(new HttpTaskRunner.OnEventListener() {

                        @Override
                        public void onFinished(Message msg) {
                            // Cancelled before the result check, so the loading dialog closes on
                            // both success and failure.
                            dialog.cancel();
                            if (addRequest.responseSuccess()) {
                                // On success the form is cleared so the next appeal starts empty.
                                noticeDialog.show();
                                noticeDialog.setTitleContent("提交成功");
                                sqtj_name_edt.setText("");
                                sqtj_tel_edt.setText("");
                                sqtj_content_edt.setText("");
                                sqtj_dwmc_edt.setText("");
                            } else {
                                CommonTools.ToastMessage(
                                        SuQiuTiJiaoActivity.this, "提交失败！");
                            }
                        }
                    });
            // An exception thrown while starting the request is only printed, and the user sees no
            // toast.
            try {
                addRequest.execute();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Both codes must match before the unit is read. Any other return, such as backing out of
        // the picker, leaves the previous unit in place.
        if (requestCode == GET_UNIT && resultCode == GetSuQiuUnitActivity.RESULT_CODE) {
            // The picked unit arrives as a serialized SuQiuUnitData under the key "UNITNAME".
            unitData = (SuQiuUnitData) intent.getSerializableExtra("UNITNAME");
            sqtj_dwmc_edt.setText(unitData.getUnitName());
        }
    }

}
