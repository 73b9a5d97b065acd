package com.oblalix.wydj.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.oblalix.wydj.R;
import com.oblalix.wydj.adapter.SiXiangAdapter;
import com.oblalix.wydj.base.BaseFragment;
import com.oblalix.wydj.view.MyViewPager;
import com.oblalix.wydj.view.TabPageIndicator;

/**
 * Container of MainActivity's first tab: a tab indicator over a MyViewPager whose pages come from
 * SiXiangAdapter.
 */
public class DangJianZiXuFragment extends BaseFragment {

    /**
     * Static, so it points at the pager of the last instance whose initView ran.
     */
    public static MyViewPager pager;

    private TextView titleCenter;

    @Override
    public void initView(View v) {
        // Uses the child fragment manager because the pages are nested inside this fragment.
        SiXiangAdapter adapter = new SiXiangAdapter(getChildFragmentManager());

        // Reassigned each time initView runs, so a recreated view replaces the pager held before.
        pager = (MyViewPager) v.findViewById(R.id.pager);
        // Keeps up to 4 pages on each side alive, so all five pages and their broadcast receivers
        // stay while switching tabs.
        pager.setOffscreenPageLimit(4);
        // The limit is set before the adapter, so the pager creates its pages with it already in
        // place.
        pager.setAdapter(adapter);

        TabPageIndicator indicator = (TabPageIndicator) v.findViewById(R.id.indicator);
        indicator.setViewPager(pager);
    }

    @Override
    public void initEvents() {

    }

    @Override
    public void OnClickEvents(View v) {

    }

    @Override
    public String getFragmentName() {
        return "DangJianZiXuFragment";
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // With a null parent, the layout_ params of the XML root are not applied.
        View view = inflater.inflate(R.layout.dangjian_zixu_fragment, null);

        // The title is set here, before onViewCreated calls initView.
        titleCenter = (TextView) view.findViewById(R.id.title_center);
        titleCenter.setText("党建资讯");
        return view;
    }
}
