/*
 * Checks that the main screen opens on the news tab with its five category titles, and that each
 * bottom tab shows its own fragment, also after the screen is recreated. shownFragment gathers the
 * visible fragments from the support fragment manager and fails unless exactly one is visible, so
 * a leftover fragment of another tab breaks the test.
 */
package com.oblalix.wydj;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.Fragment;

import com.oblalix.wydj.fragment.DangJianZiXuFragment;
import com.oblalix.wydj.fragment.DangQunLianXiFragment;
import com.oblalix.wydj.fragment.DangYuanJiaoYuFragment;
import com.oblalix.wydj.fragment.GeRenZhongXinFragment;
import com.oblalix.wydj.ui.MainActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

public class MainActivityTest extends AppTestCase {

	@Test
	public void startsOnNewsAndEachTabShowsItsFragment() {
		MainActivity activity = Robolectric.setupActivity(MainActivity.class);
		settle();
		assertEquals(Arrays.asList("国际国内要闻", "基层党建", "党员教育工作", "干部工作", "人才工作"),
				texts(activity.findViewById(R.id.indicator)));
		assertEquals(DangJianZiXuFragment.class, shownFragment(activity));

		// Visits the other three tabs, then returns to the first, so switching back is checked
		// too.
		int[] tabs = { R.id.id_tab_dyjy, R.id.id_tab_dqlx, R.id.id_tab_grzx, R.id.id_tab_djzx };
		Class<?>[] fragments = { DangYuanJiaoYuFragment.class, DangQunLianXiFragment.class,
				GeRenZhongXinFragment.class, DangJianZiXuFragment.class };
		for (int i = 0; i < tabs.length; i++) {
			activity.findViewById(tabs[i]).performClick();
			settle();
			assertEquals(fragments[i], shownFragment(activity));
		}
	}

	@Test
	public void aRecreatedScreenShowsOneFragmentOfEachTab() {
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
		settle();
		controller.get().findViewById(R.id.id_tab_dqlx).performClick();
		settle();
		// After recreation the news tab is shown; tapping the tab again must still leave one
		// visible fragment.
		controller.recreate();
		settle();
		MainActivity activity = controller.get();
		assertEquals(DangJianZiXuFragment.class, shownFragment(activity));
		activity.findViewById(R.id.id_tab_dqlx).performClick();
		settle();
		assertEquals(DangQunLianXiFragment.class, shownFragment(activity));
	}

	private static Class<?> shownFragment(MainActivity activity) {
		List<Class<?>> shown = new ArrayList<Class<?>>();
		for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
			// getFragments can hold null entries, so they are skipped.
			if (fragment != null && fragment.isVisible()) {
				shown.add(fragment.getClass());
			}
		}
		assertTrue(shown.toString(), shown.size() == 1);
		return shown.get(0);
	}
}
