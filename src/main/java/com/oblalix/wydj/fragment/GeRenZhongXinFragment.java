/*
 * Builds the personal-center screen: a fixed title and five tappable rows, each opening its own
 * activity. onCreateView inflates the layout and keeps the rows in fields. initEvents makes the
 * fragment itself the click listener of each row. OnClickEvents then picks the activity to start
 * by checking which row was tapped.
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
import com.oblalix.wydj.ui.GeReXinXiActivity;
import com.oblalix.wydj.ui.JiFenPaiMingActivity;
import com.oblalix.wydj.ui.SanHuiYiKeActivity;
import com.oblalix.wydj.ui.VoluneerExerciseActivity;
import com.oblalix.wydj.ui.ZhiBuXinXiActivity;

public class GeRenZhongXinFragment extends BaseFragment {

    private RelativeLayout geRenLayout;
    private RelativeLayout zhiBuLayout;
    private RelativeLayout huoDongLayout;
    private RelativeLayout paiMingLayout;
    private RelativeLayout sanHuiLayout;
    private TextView titleCenter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // With a null root, the layout_* attributes on the layout's root element are not applied
        // from the container.
        View view = inflater.inflate(R.layout.geren_zhongxin_fragment, null);
        titleCenter = (TextView) view.findViewById(R.id.title_center);
        titleCenter.setText("个人中心");
        geRenLayout = (RelativeLayout) view.findViewById(R.id.geren_xinxi);
        zhiBuLayout = (RelativeLayout) view.findViewById(R.id.zhibu_xinxi);
        huoDongLayout = (RelativeLayout) view.findViewById(R.id.zhiyuan_huodong);
        paiMingLayout = (RelativeLayout) view.findViewById(R.id.jifen_paiming);
        sanHuiLayout = (RelativeLayout) view.findViewById(R.id.sanhui_yike);
        return view;
    }

    @Override
    public void initView(View v) {

    }

    @Override
    public void initEvents() {
        // Needs onCreateView to have run first; otherwise these fields are still null and this
        // line throws a NullPointerException. Passing this compiles only because the fragment,
        // through BaseFragment, is a View.OnClickListener.
        geRenLayout.setOnClickListener(this);
        zhiBuLayout.setOnClickListener(this);
        huoDongLayout.setOnClickListener(this);
        paiMingLayout.setOnClickListener(this);
        sanHuiLayout.setOnClickListener(this);
    }

    @Override
    public void OnClickEvents(View v) {

        // Views are compared by reference against the five stored rows, so any other view that
        // reaches this method starts nothing.
        if (v == geRenLayout) {
            Intent intent = new Intent(getActivity(), GeReXinXiActivity.class);
            startActivity(intent);
        } else if (v == zhiBuLayout) {
            Intent intent = new Intent(getActivity(), ZhiBuXinXiActivity.class);
            startActivity(intent);
        } else if (v == huoDongLayout) {
            Intent intent = new Intent(getActivity(), VoluneerExerciseActivity.class);
            startActivity(intent);
        } else if (v == paiMingLayout) {
            Intent intent = new Intent(getActivity(), JiFenPaiMingActivity.class);
            startActivity(intent);
        } else if (v == sanHuiLayout) {
            Intent intent = new Intent(getActivity(), SanHuiYiKeActivity.class);
            startActivity(intent);
        }

    }

    @Override
    public String getFragmentName() {
        // A fixed literal, so renaming the class does not change this value.
        return "GeRenZhongXinFragment";
    }

}
