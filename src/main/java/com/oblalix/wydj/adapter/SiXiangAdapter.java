/*
 * Supplies five pager pages, each a fragment created once in the constructor, with titles taken
 * from a parallel array in the same order. getCount reads the title array, so the titles and the
 * fragment list must stay equal in length and order.
 */
package com.oblalix.wydj.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.oblalix.wydj.fragment.DangYuanEducatorFragment;
import com.oblalix.wydj.fragment.GanBuFragment;
import com.oblalix.wydj.fragment.JiChenDangJianFragment;
import com.oblalix.wydj.fragment.RenCaiFragment;
import com.oblalix.wydj.fragment.YaoWenFragment;

import java.util.ArrayList;
import java.util.List;

public class SiXiangAdapter extends FragmentPagerAdapter {
    String[] CONTENT;
    List<Fragment> fragments = new ArrayList<Fragment>();
    public SiXiangAdapter(FragmentManager fm) {
        super(fm);
        CONTENT = new String[] {"国际国内要闻", "基层党建","党员教育工作","干部工作","人才工作"};
        fragments.add(new YaoWenFragment());
        fragments.add(new JiChenDangJianFragment());
        fragments.add(new DangYuanEducatorFragment());
        fragments.add(new GanBuFragment());
        fragments.add(new RenCaiFragment());
       
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // The modulo keeps the index inside the array; for example, position 6 maps to index 1.
        // Upper-casing leaves these Chinese titles unchanged.
        return CONTENT[position % CONTENT.length].toUpperCase();
    }

    @Override
    public int getCount() {
        return CONTENT.length;
    }
    
    @Override
	public int getItemPosition(Object object) {
		// Reporting every page as gone makes the pager rebuild all pages after
		// notifyDataSetChanged.
		return POSITION_NONE;
	}
}
