/*
 * Screen for writing one comment on the SanHuiYiKeEntity passed in by the caller. The confirm
 * button sends the trimmed text together with that entity through AddLiuYanListRequest. On success
 * it returns the current time to the caller as a result and closes; on failure it stays open with
 * the text in place, so the user can send again.
 */
package com.oblalix.wydj.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.oblalix.wydj.R;
import com.oblalix.wydj.base.BaseActivity;
import com.oblalix.wydj.http.HttpTaskRunner;
import com.oblalix.wydj.http.request.AddLiuYanListRequest;
import com.oblalix.wydj.model.SanHuiYiKeEntity;
import com.oblalix.wydj.utils.CommonTools;
import com.oblalix.wydj.utils.DateTimeUtils;

public class DianPingActivity extends BaseActivity {
    
	private ImageButton titleLeftIcon;
    private TextView titleCenter;
    private Button titleRight;
    private EditText pinglun_edt;
    
	/**
	 * Null when the screen was opened without the extra; it is passed to the request as is.
	 */
	private SanHuiYiKeEntity sanHuiYiKeEntity;
    private AddLiuYanListRequest addLiuYanRequest;
	private String content;
	public static final int LIUYAN_SUCCESS = 0;  //评论成功
    
    @Override
    public void initBefor() {
    	Intent intent =getIntent();
    	if (intent!=null) {
    		sanHuiYiKeEntity=(SanHuiYiKeEntity) intent.getSerializableExtra("SanHuiYiKeEntity");
			
		}
    }

    @Override
    public void setContentLayout() {
        this.setContentView(R.layout.xiedianping);
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        titleLeftIcon = (ImageButton)findViewById(R.id.title_left);
        titleCenter=(TextView)findViewById(R.id.title_center);
        titleRight = (Button)findViewById(R.id.title_right_text);

        titleLeftIcon.setVisibility(View.VISIBLE);
        titleCenter.setText("写点评");
        titleRight.setVisibility(View.VISIBLE);
        titleRight.setText("确定");
        
        pinglun_edt = (EditText) findViewById(R.id.pinglun_edt);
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
    	if (v==titleLeftIcon) {
			finish();
		}
    	
    	else if (v == titleRight) {
			content=pinglun_edt.getText().toString().trim();
			if (TextUtils.isEmpty(content)) {
				CommonTools.ToastMessage(this, "请填写评论信息！");
				
			}else {
				// The callback reads the final local, so it checks the request it was attached to
				// even if a later tap replaces the field.
				final AddLiuYanListRequest request = addLiuYanRequest = new AddLiuYanListRequest(sanHuiYiKeEntity, content);
				addLiuYanRequest.setOnEventListener(new HttpTaskRunner.OnEventListener() {

					@Override
					public void onFinished(Message msg) {
						if (request.responseSuccess()) {
							CommonTools.ToastMessage(DianPingActivity.this, request.info);
							// 获取当前的时间
							String date = DateTimeUtils.getNowDateString();

							// The intent only carries the result data; naming SanHuiDetailActivity
							// here does not start it, because setResult hands the intent back to
							// whichever screen started this one.
							Intent intent = new Intent(DianPingActivity.this,
									SanHuiDetailActivity.class);
							intent.putExtra("date", date);

							// setResult must come before finish so the result reaches the caller.
							setResult(LIUYAN_SUCCESS, intent);

							finish();

						}
						
						else {
							CommonTools.ToastMessage(DianPingActivity.this, request.infoOrError());
						}
					}
				});
				// An exception from execute is only printed, and the user sees no message.
				try {
		    		addLiuYanRequest.execute();
		    	}catch (Exception e) {
		    		e.printStackTrace();
		    	}
			}
		}
    }
}
