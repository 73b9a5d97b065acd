/*
 * Shows one appeal and its reply, read only. initBefor takes the SuQiuTiJiaoEntity passed in the
 * "SuQiuXiangQing" extra, and objectLogic copies its title, date, user, content and feedback into
 * the text views. The back button finishes the screen.
 */
package com.oblalix.wydj.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.oblalix.wydj.R;
import com.oblalix.wydj.base.BaseActivity;
import com.oblalix.wydj.model.SuQiuTiJiaoEntity;

/**
 * 诉求详情界面
 */
public class SuQiuXiangQingActivity extends BaseActivity {

    private ImageButton titleLeftIcon;
    private TextView titleCenter, title, time, name, sqcontent, hfcontent;
    /**
     * Null when the starting intent carried no such extra; objectLogic then leaves every field as
     * laid out.
     */
    private SuQiuTiJiaoEntity suQiuTiJiaoEntity;

    @Override
    public void initBefor() {
        Intent intent = getIntent();
        if (intent != null) {
            suQiuTiJiaoEntity = (SuQiuTiJiaoEntity) intent
                    .getSerializableExtra("SuQiuXiangQing");
        }
    }

    @Override
    public void setContentLayout() {
        setContentView(R.layout.suqiu_xiangqing);
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        titleLeftIcon = (ImageButton) findViewById(R.id.title_left);
        titleCenter = (TextView) findViewById(R.id.title_center);
        titleLeftIcon.setVisibility(View.VISIBLE);
        titleCenter.setText("诉求详情");
        title = (TextView) findViewById(R.id.sq_xiangqi_title);
        time = (TextView) findViewById(R.id.sq_xiangqing_time);
        name = (TextView) findViewById(R.id.sq_xiangqing_name);
        sqcontent = (TextView) findViewById(R.id.sq_xiangqing_content);
        hfcontent = (TextView) findViewById(R.id.sq_huifu_content);
    }

    @Override
    public void initEvents() {
        titleLeftIcon.setOnClickListener(this);
    }

    @Override
    public void objectLogic() {
        if (suQiuTiJiaoEntity != null) {
            title.setText(suQiuTiJiaoEntity.getTitle());
            // Keeps only the first ten characters of the creation time. A value shorter than ten
            // characters makes substring throw.
            time.setText(suQiuTiJiaoEntity.getCreateTime().substring(0, 10));
            name.setText(suQiuTiJiaoEntity.getAppealUser());
            sqcontent.setText(suQiuTiJiaoEntity.getAppealContent());
            hfcontent.setText(suQiuTiJiaoEntity.getFeedbackInfo());
        }
    }

    @Override
    public void onClickEvent(View v) {
        if (v == titleLeftIcon) {
            finish();
        }
    }

}
