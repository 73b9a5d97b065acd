/*
 * Edits one text value, either a name, an ID card or an address, and returns it to the caller. The
 * "flag" extra, read in initBefor, only picks the title shown. On confirm, the trimmed text goes
 * back under "data" with result code 5. Back finishes without setting a result, so the caller sees
 * no data.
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

/**
 * 用于修改姓名，身份证，服务地址
 */

public class UpdateContentActivity extends BaseActivity {
    /**
     * Result code set on confirm, so the caller can tell this screen's reply from others.
     */
    public static final int UPDATE_CONTENT_RESULT = 5;
    private ImageButton titleLeftIcon;
    private TextView titleCenter;
    private Button titleRight;
    private EditText contentText;
    /**
     * Expected to be "name", "idcard" or "address". Any other value leaves the title as the layout
     * defines it.
     */
    private String flag;

    @Override
    public void initBefor() {
        if (getIntent() != null) {
            flag = getIntent().getStringExtra("flag");
        }
    }

    @Override
    public void setContentLayout() {
        setContentView(R.layout.updatecontent);
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        titleLeftIcon = (ImageButton) findViewById(R.id.title_left);
        titleCenter = (TextView) findViewById(R.id.title_center);
        titleRight = (Button) findViewById(R.id.title_right_text);
        titleLeftIcon.setVisibility(View.VISIBLE);
        titleRight.setVisibility(View.VISIBLE);
        titleRight.setText("确定");
        contentText = (EditText) findViewById(R.id.content);
        // The flag must be present here, because calling equals on a null flag throws.
        if (flag.equals("name")) {
            titleCenter.setText("修改姓名");
        } else if (flag.equals("idcard")) {
            titleCenter.setText("修改身份证");
        } else if (flag.equals("address")) {
            titleCenter.setText("修改地址");
        }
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
        if (v == titleLeftIcon) {
            finish();
        } else if (v == titleRight) {
            // Returns whatever was typed after trimming, including an empty string.
            setResult(UPDATE_CONTENT_RESULT, new Intent().putExtra("data", contentText.getText().toString().trim()));
            finish();

        }

    }
}
