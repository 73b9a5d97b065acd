/*
 * Edits a contact phone number and hands it back to the activity that started this screen. Confirm
 * returns the trimmed text under "data" with result code 6, and back finishes without setting a
 * result.
 */
package com.oblalix.wydj.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.oblalix.wydj.R;
import com.oblalix.wydj.base.BaseActivity;

public class UpdateNumberActivity extends BaseActivity {
    /**
     * Result code passed to setResult on confirm. It differs from UpdateContentActivity's 5.
     */
    public static final int UPDATE_NUMBER_RESULT = 6;
    private EditText phoneEdt;
    private ImageButton titleLeftIcon;
    private TextView titleCenter;
    private Button titleRight;

    @Override
    public void initBefor() {

    }

    @Override
    public void setContentLayout() {
        setContentView(R.layout.xielianxifangsi);
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        titleLeftIcon = (ImageButton) findViewById(R.id.title_left);
        titleCenter = (TextView) findViewById(R.id.title_center);
        titleRight = (Button) findViewById(R.id.title_right_text);
        titleLeftIcon.setVisibility(View.VISIBLE);
        titleCenter.setText("修改联系电话");
        titleRight.setVisibility(View.VISIBLE);
        titleRight.setText("确定");
        phoneEdt = (EditText) findViewById(R.id.fuwu_phone);
    }

    @Override
    public void initEvents() {
        titleLeftIcon.setOnClickListener(this);
        titleRight.setOnClickListener(this);
    }

    @Override
    public void objectLogic() {

    }

    @Override
    public void onClickEvent(View v) {
        if(v == titleLeftIcon){
            finish();
        }else if(v == titleRight){
            // The trimmed text is returned as typed. Its format is not checked, and it may be
            // empty.
            setResult(UPDATE_NUMBER_RESULT, new Intent().putExtra("data", phoneEdt.getText().toString().trim()));
            finish();
        }
    }
}
