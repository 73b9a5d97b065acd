/*
 * Shows a titled screen of five rows, each of which opens a different activity when tapped.
 * onCreateView inflates the layout and stores the five rows, and initEvents registers the fragment
 * itself as the click listener on each row. OnClickEvents then picks the target activity by
 * comparing the clicked view with the stored rows.
 */
package com.oblalix.wydj.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.oblalix.wydj.R;
import com.oblalix.wydj.base.BaseFragment;
import com.oblalix.wydj.ui.DaFuHuiZongActivity;
import com.oblalix.wydj.ui.GongZuoJianChaActivity;
import com.oblalix.wydj.ui.SuQiuTiJiaoActivity;
import com.oblalix.wydj.ui.XinXiGongKaiActivity;
import com.oblalix.wydj.ui.ZhiBanAnPaiActivity;

public class DangQunLianXiFragment extends BaseFragment {

	private TextView titleCenter;
	private RelativeLayout liuYanLayout,huiZongLayout,gongKaiLayout,zhiBanLayout,jianChaLayout;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.dangqun_lianxi_fragment, null);
		titleCenter = (TextView) view.findViewById(R.id.title_center);
		// The title is set in code, overriding whatever text the layout holds.
		titleCenter.setText("党群联系");
		liuYanLayout = (RelativeLayout)view.findViewById(R.id.tijiao_liuyan);
		huiZongLayout = (RelativeLayout)view.findViewById(R.id.dafu_huizong);
		gongKaiLayout = (RelativeLayout)view.findViewById(R.id.xinxi_gongkai);
		zhiBanLayout = (RelativeLayout)view.findViewById(R.id.zhiban_anpai);
		jianChaLayout = (RelativeLayout)view.findViewById(R.id.gongzuo_jiancha);
		return view;
	}

	@Override
	public void initView(View v) {

	}

	@Override
	public void initEvents() {
		// Relies on onCreateView having already stored the rows; before that, each field is null
		// and this call throws NullPointerException.
		liuYanLayout.setOnClickListener(this);
		huiZongLayout.setOnClickListener(this);
		gongKaiLayout.setOnClickListener(this);
		zhiBanLayout.setOnClickListener(this);
		jianChaLayout.setOnClickListener(this);	
	}

	@Override
	public void OnClickEvents(View v) {
		// Identity comparison with the stored fields selects the target, and a view that matches
		// none of the five starts nothing. Each branch builds an explicit intent from the host
		// activity.
		if(v==liuYanLayout){
			//留言
			Intent intent = new Intent(getActivity(),SuQiuTiJiaoActivity.class);
			startActivity(intent);
		}else if(v==huiZongLayout){
			//答复回总
			Intent intent = new Intent(getActivity(),DaFuHuiZongActivity.class);
			startActivity(intent);
		}else if(v==gongKaiLayout){
			//信息公开 
			Intent intent = new Intent(getActivity(),XinXiGongKaiActivity.class);
			startActivity(intent);
		}else if(v==zhiBanLayout){
			//值班安排
			Intent intent = new Intent(getActivity(),ZhiBanAnPaiActivity.class);
			startActivity(intent);
		}else if(v==jianChaLayout){
			//工作监察
			Intent intent = new Intent(getActivity(),GongZuoJianChaActivity.class);
			startActivity(intent);
		}
	}

	@Override
	public String getFragmentName() {
		// Fixed name string returned for this fragment type.
		return "DangQunLianXiFragment";
	}

}
