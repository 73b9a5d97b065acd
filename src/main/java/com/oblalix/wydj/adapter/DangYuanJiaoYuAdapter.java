/*
 * Builds its four pages and their titles once, in the constructor, and keeps them for the
 * adapter's life. getCount follows the title array while getItem reads the fragment list, so the
 * two must keep the same length and order.
 */
package com.oblalix.wydj.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.oblalix.wydj.fragment.JiaoYuShiPinFragment;
import com.oblalix.wydj.fragment.JinShenWenJianFragment;
import com.oblalix.wydj.fragment.WangShangDianKeFragment;
import com.oblalix.wydj.fragment.ZhengCeZiXuFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * Pages of the party-education tab. The order is the position each page's "POSITION" receiver
 * checks: 0 spirit documents, 1 education videos, 2 online party lessons, 3 policy news.
 */
public class DangYuanJiaoYuAdapter extends FragmentPagerAdapter {
    String[] CONTENT;
    /**
     * The fragments are created up front; the pager asks getItem for a page only when it has no
     * fragment for that position yet.
     */
    List<Fragment> fragments = new ArrayList<Fragment>();
    public DangYuanJiaoYuAdapter(FragmentManager fm) {
        super(fm);
        CONTENT = new String[] {"精神文件", "教育视频", "网上党课", "政策资讯"};
        fragments.add(new JinShenWenJianFragment());
        fragments.add(new JiaoYuShiPinFragment());
        fragments.add(new WangShangDianKeFragment());
        fragments.add(new ZhengCeZiXuFragment());
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // The modulo keeps any position inside the four titles; toUpperCase leaves these Chinese
        // titles unchanged.
        return CONTENT[position % CONTENT.length].toUpperCase();
    }

    @Override
    public int getCount() {
        return CONTENT.length;
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE makes the pager rebuild every page on notifyDataSetChanged instead of
        // keeping the current ones.
        return POSITION_NONE;
    }
}
