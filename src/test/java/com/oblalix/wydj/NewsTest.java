/*
 * Robolectric tests that drive MainActivity and the screens it starts against the local portal
 * held in the portal field, then check list contents, toasts, dialogs and the intents each screen
 * starts. The helpers are the only way the tests reach pages: openPage clicks an inner tab of a
 * top-level fragment and returns the view of the matching child fragment. pull scrolls a page to
 * its top or bottom and drags it to refresh or to load more, and titles reads the rows that are
 * laid out. Each test sets up an activity and settles it before touching any view, because the
 * list rows only exist once the page's requests have finished.
 */
package com.oblalix.wydj;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.oblalix.wydj.fragment.DangJianZiXuFragment;
import com.oblalix.wydj.fragment.DangYuanEducatorFragment;
import com.oblalix.wydj.fragment.DangYuanJiaoYuFragment;
import com.oblalix.wydj.fragment.GanBuFragment;
import com.oblalix.wydj.fragment.JiChenDangJianFragment;
import com.oblalix.wydj.fragment.JiaoYuShiPinFragment;
import com.oblalix.wydj.fragment.JinShenWenJianFragment;
import com.oblalix.wydj.fragment.RenCaiFragment;
import com.oblalix.wydj.fragment.WangShangDianKeFragment;
import com.oblalix.wydj.fragment.YaoWenFragment;
import com.oblalix.wydj.fragment.ZhengCeZiXuFragment;
import com.oblalix.wydj.model.PartyInformation;
import com.oblalix.wydj.stub.Host;
import com.oblalix.wydj.ui.CourseXiangQingActivity;
import com.oblalix.wydj.ui.LoginActivity;
import com.oblalix.wydj.ui.MainActivity;
import com.oblalix.wydj.ui.PlayDomActivity;
import com.oblalix.wydj.ui.SheZhiActivity;
import com.oblalix.wydj.ui.ZhiBanAnPaiActivity;
import com.oblalix.wydj.ui.ZhiBuXinXiActivity;
import com.oblalix.wydj.ui.ZiXuXiangQingActivity;
import com.oblalix.wydj.view.ShufflingPicture;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class NewsTest extends AppTestCase {

	@Test
	public void newsListPagesToTheEndAndPullDownStartsPagingAgain() {
		MainActivity activity = Robolectric.setupActivity(MainActivity.class);
		settle();
		View page = openPage(activity, DangJianZiXuFragment.class, 1, JiChenDangJianFragment.class);
		ListView list = (ListView) page.findViewById(R.id.zx_lv);
		// The first page holds 15 rows.
		assertEquals(15, titles(list).size());
		assertEquals("城关街道开展主题党日活动", titles(list).get(0));

		// A negative dy drags upward from the bottom, which loads the next page. Here that adds 2
		// rows, so 17 rows are the whole list.
		pull(page, -400);
		assertEquals(17, titles(list).size());
		assertEquals("第二党支部推进标准化建设", titles(list).get(16));
		// Both pulls go past the end. The toast says there is no further page, and the count stays
		// at 17, so nothing is appended twice.
		pull(page, -400);
		pull(page, -400);
		assertEquals("已是最后一页！", ShadowToast.getTextOfLatestToast());
		assertEquals(17, titles(list).size());

		// A pull-down reloads the first page and replaces the rows rather than adding to them: 17
		// becomes 15.
		pull(page, 400);
		assertEquals(15, titles(list).size());
		// Paging works again after the refresh and gives the same 17th row as before.
		pull(page, -400);
		assertEquals(17, titles(list).size());
		assertEquals("第二党支部推进标准化建设", titles(list).get(16));
	}

	@Test
	public void listsPulledDownWhileTappedOrTurnedAndOpenedAgainShowEachRowOnce() {
		ActivityController<MainActivity> first = Robolectric.buildActivity(MainActivity.class).setup();
		settle();
		for (int n = 0; n < LIST_PAGES.length; n++) {
			View page = openListPage(first.get(), n);
			pull(page, -400);
			pull(page, -400);
			// Whatever happens during the refresh, a single pull-up afterwards must give exactly
			// the full 17 rows with no repeats.
			pullDownTappingARowAndTurningAway(page, (ListView) page.findViewById(R.id.zx_lv));
			pull(page, -400);
			assertRowsOnce(17, page);
		}
		// The back press asks for confirmation, so the dialog's OK is what lets the activity
		// close. The controller is then driven through to destroy, so the second MainActivity
		// starts after a full teardown in the same process.
		first.get().onBackPressed();
		ShadowDialog.getLatestDialog().findViewById(R.id.dialog_ok).performClick();
		first.pause().stop().destroy();

		MainActivity second = Robolectric.setupActivity(MainActivity.class);
		settle();
		for (int n = 2; n < LIST_PAGES.length; n++) { // 0 and 1: newsShowsEachRowOnceWhenTheAppIsOpenedAgain
			assertRowsOnce(15, openListPage(second, n));
		}
	}

	/** The news tab's five lists, then the education tab's lists at 0, 2 and 3 (1 is the courses). */
	private static final Class<?>[] LIST_PAGES = { YaoWenFragment.class, JiChenDangJianFragment.class,
			DangYuanEducatorFragment.class, GanBuFragment.class, RenCaiFragment.class, JinShenWenJianFragment.class,
			WangShangDianKeFragment.class, ZhengCeZiXuFragment.class };

	/**
	 * Maps an index in LIST_PAGES to a bottom tab and an inner tab. Indices 0 to 4 are news tabs 0
	 * to 4. Index 5 is education tab 0, and indices 6 and 7 become education tabs 2 and 3 (for
	 * example, 6 - 4 = 2), which skips the courses tab at 1.
	 */
	private static View openListPage(MainActivity activity, int n) {
		// The bottom tab is clicked first so that the matching top-level fragment is shown and has
		// a view for openPage to search.
		activity.findViewById(n < 5 ? R.id.id_tab_djzx : R.id.id_tab_dyjy).performClick();
		settle();
		return openPage(activity, n < 5 ? DangJianZiXuFragment.class : DangYuanJiaoYuFragment.class,
				n < 5 ? n : n == 5 ? 0 : n - 4, LIST_PAGES[n]);
	}

	/**
	 * Checking the distinct count as well as the size catches repeats that a plain size check
	 * would miss. For example, 17 rows with one title repeated give a set of 16.
	 */
	private static void assertRowsOnce(int count, View page) {
		List<String> rows = titles((ListView) page.findViewById(R.id.zx_lv));
		assertEquals(count, rows.size());
		assertEquals(count, new HashSet<String>(rows).size());
	}

	/**
	 * Pulls the list down; as the reload starts the page is turned away and back, and once the list
	 * is emptied its first row is tapped.
	 */
	private static void pullDownTappingARowAndTurningAway(View page, final ListView list) {
		// The page view must be a direct child of a ViewPager for this cast to hold.
		final ViewPager pager = (ViewPager) page.getParent();
		final int index = pager.getCurrentItem();
		((ScrollView) page.findViewById(R.id.myScrollView)).scrollTo(0, 0);
		// Both runnables are posted with a 500 ms delay before the drag starts. They therefore run
		// while the reload is in progress, not before it.
		page.postDelayed(new Runnable() {
			@Override
			public void run() {
				// Moves to a neighbouring page without animation and then back again: from page 0
				// it goes to page 1, and from any other page it goes to page 0.
				pager.setCurrentItem(index == 0 ? 1 : 0, false);
				pager.setCurrentItem(index, false);
			}
		}, 500);
		// A positive dy drags the list downward from its top, which starts a refresh.
		drag(page.findViewById(R.id.pullToRefreshView), 400);
		page.postDelayed(new Runnable() {
			@Override
			public void run() {
				// A down event at (10, 10) followed by an up event 10 ms later makes a tap on
				// whichever row lies under the list's top-left corner.
				list.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
				list.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, 10, 10, 0));
			}
		}, 500);
		// The 1000 passed here is longer than both 500 ms delays, so both posted steps fall inside
		// this wait.
		settleAfter(1000);
	}

	@Test
	public void newsShowsEachRowOnceWhenTheAppIsOpenedAgain() {
		ActivityController<MainActivity> first = Robolectric.buildActivity(MainActivity.class).setup();
		settle();
		// Only the second news page is paged before the app is left. The check then covers both
		// the paged list and an untouched one.
		pull(openPage(first.get(), DangJianZiXuFragment.class, 1, JiChenDangJianFragment.class), -400);
		first.get().onBackPressed();
		ShadowDialog.getLatestDialog().findViewById(R.id.dialog_ok).performClick();
		first.pause().stop().destroy();

		MainActivity second = Robolectric.setupActivity(MainActivity.class);
		settle();
		// Page 0 of the news tab is the YaoWen list and page 1 is the JiChenDangJian list.
		for (int page = 0; page < 2; page++) {
			List<String> rows = titles((ListView) openPage(second, DangJianZiXuFragment.class, page,
					page == 0 ? YaoWenFragment.class : JiChenDangJianFragment.class).findViewById(R.id.zx_lv));
			assertEquals(15, rows.size());
			assertEquals(15, new HashSet<String>(rows).size());
		}
	}

	@Test
	public void dutyRotaShowsEachRowOnceOnASecondVisit() {
		MainActivity activity = Robolectric.setupActivity(MainActivity.class);
		settle();
		activity.findViewById(R.id.id_tab_dqlx).performClick();
		settle();
		activity.findViewById(R.id.zhiban_anpai).performClick();
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(ZhiBanAnPaiActivity.class.getName(), intent.getComponent().getClassName());
		// The first rota screen is set up, settled and left alive. The second screen is built from
		// the same intent, so any rows carried over from the first screen would show up as
		// repeats.
		Robolectric.buildActivity(ZhiBanAnPaiActivity.class, intent).setup();
		settle();
		ZhiBanAnPaiActivity second = Robolectric.buildActivity(ZhiBanAnPaiActivity.class, intent).setup().get();
		settle();
		List<String> rows = titles((ListView) second.findViewById(R.id.zx_lv));
		assertEquals(15, rows.size());
		assertEquals(15, new HashSet<String>(rows).size());
	}

	@Test
	public void dutyRotaRefreshThatFailsIsFollowedByTheFirstPage() throws Exception {
		ZhiBanAnPaiActivity rota = Robolectric.setupActivity(ZhiBanAnPaiActivity.class);
		settle();
		// The content view serves as the page because pull looks up the scroll view and the
		// refresh view beneath whatever view it is given.
		View page = rota.findViewById(android.R.id.content);
		ListView list = (ListView) rota.findViewById(R.id.zx_lv);
		pull(page, -400);
		assertEquals(17, titles(list).size());
		// With the portal stopped, the refresh request fails. The test expects the network error
		// toast and an emptied list.
		portal.stop();
		pull(page, 400);
		assertEquals("网络请求发生异常!", ShadowToast.getTextOfLatestToast());
		assertEquals(0, list.getChildCount());
		// A new portal replaces the stopped one in the field.
		portal = Host.startPortal();
		// After the failed refresh, a pull-up must load the first page (15 rows) and not page 2 on
		// top of the cleared list.
		pull(page, -400);
		assertEquals(15, titles(list).size());
	}

	@Test
	public void newsRowOpensItsDetail() {
		// Opens the detail screen for the fourth news row. It checks the title, the time and the
		// body passed to the WebView, and that the loading dialog is closed.
		ZiXuXiangQingActivity detail = Robolectric.buildActivity(ZiXuXiangQingActivity.class, tapNewsRow(3))
				.setup().get();
		settle();
		assertEquals("各地加强生态环境保护", ((TextView) detail.findViewById(R.id.xiangqi_title)).getText().toString());
		assertEquals("2024-06-16 06:30:00", ((TextView) detail.findViewById(R.id.xiangqing_time)).getText().toString());
		assertTrue(shadowOf((WebView) detail.findViewById(R.id.xiangqing_content)).getLastLoadDataWithBaseURL().data
				.contains("各地结合实际制定了具体措施。"));
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void detailLoadFailureClosesTheLoadingDialog() {
		// The intent is taken while the portal is still up, and only the detail request then
		// fails. The loading dialog must still be closed and the failure toast shown.
		Intent intent = tapNewsRow(3);
		portal.stop();
		Robolectric.buildActivity(ZiXuXiangQingActivity.class, intent).setup();
		settle();
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		assertEquals("获取数据失败！", ShadowToast.getTextOfLatestToast());
	}

	private static Intent tapNewsRow(int row) {
		MainActivity activity = Robolectric.setupActivity(MainActivity.class);
		settle();
		ListView list = (ListView) openPage(activity, DangJianZiXuFragment.class, 0, YaoWenFragment.class)
				.findViewById(R.id.zx_lv);
		// getChildAt counts laid-out rows, so row is also the adapter position only while the list
		// starts at its first item.
		list.performItemClick(list.getChildAt(row), row, row);
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(ZiXuXiangQingActivity.class.getName(), intent.getComponent().getClassName());
		return intent;
	}

	@Test
	public void bannerHoldsTheFirstThreeItemsAndOpensThem() {
		MainActivity activity = Robolectric.setupActivity(MainActivity.class);
		settle();
		ShufflingPicture banner = (ShufflingPicture) openPage(activity, DangJianZiXuFragment.class, 0,
				YaoWenFragment.class).findViewById(R.id.lunbo_img);
		// The banner holds exactly 3 pages, taken from the first three news items.
		assertEquals(3, banner.imageViewPager.getAdapter().getCount());
		String[] titles = { "全国部署推进基层治理", "中央召开专题工作会议", "国务院推动高质量发展" };
		for (int i = 0; i < 3; i++) {
			banner.imageViewPager.setCurrentItem(i, false);
			// The short wait lets the pager lay out the page it was moved to before its texts and
			// its shown page are read.
			settleAfter(100);
			assertTrue(texts(banner).contains(titles[i]));
			shownPage(banner.imageViewPager).performClick();
			Intent intent = shadowOf(activity).getNextStartedActivity();
			assertEquals(ZiXuXiangQingActivity.class.getName(), intent.getComponent().getClassName());
			// The IDs run 301, 302 and 303: for i = 0, "30" + 1 gives "301".
			assertEquals("30" + (i + 1), ((PartyInformation) intent.getSerializableExtra("PartyInformation")).getID());
		}
	}

	@Test
	public void coursesShowAfterLoginAndOpenTheirPlayAddress() {
		MainActivity activity = Robolectric.setupActivity(MainActivity.class);
		settle();
		activity.findViewById(R.id.id_tab_dyjy).performClick();
		settle();
		View page = openPage(activity, DangYuanJiaoYuFragment.class, 1, JiaoYuShiPinFragment.class);
		// Before login, the courses page shows the login notice instead of courses.
		assertEquals(View.VISIBLE, page.findViewById(R.id.login_notice_layout).getVisibility());

		page.findViewById(R.id.liji_login).performClick();
		Intent login = shadowOf(activity).getNextStartedActivity();
		assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
		logIn(login, "zhangsan", "123456");
		assertEquals(View.GONE, page.findViewById(R.id.login_notice_layout).getVisibility());
		ListView list = (ListView) page.findViewById(R.id.course_lv);
		assertEquals("学习贯彻党的二十大精神", texts(list.getChildAt(0)).get(0));

		// Tapping the third row opens the course detail. Setting that screen up starts the player
		// on its own, with the third course's address.
		list.performItemClick(list.getChildAt(2), 2, 2);
		Intent course = shadowOf(activity).getNextStartedActivity();
		assertEquals(CourseXiangQingActivity.class.getName(), course.getComponent().getClassName());
		Activity detail = Robolectric.buildActivity(CourseXiangQingActivity.class, course).setup().get();
		settle();
		Intent play = shadowOf(detail).getNextStartedActivity();
		assertEquals(PlayDomActivity.class.getName(), play.getComponent().getClassName());
		assertEquals("http://www.portal.example/WebSite/Upload/Course/course-03.mp4", play.getStringExtra("url"));
	}

	@Test
	public void coursesShowOnceAfterLoggingInAgainAndPullingDownWithARowTapped() {
		MainActivity activity = Robolectric.setupActivity(MainActivity.class);
		settle();
		activity.findViewById(R.id.id_tab_dyjy).performClick();
		settle();
		View page = openPage(activity, DangYuanJiaoYuFragment.class, 1, JiaoYuShiPinFragment.class);
		page.findViewById(R.id.liji_login).performClick();
		logIn(shadowOf(activity).getNextStartedActivity(), "zhangsan", "123456");
		Robolectric.setupActivity(SheZhiActivity.class).findViewById(R.id.shezhi_exit).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.dialog_ok).performClick();
		settle();
		page.findViewById(R.id.liji_login).performClick();
		logIn(shadowOf(activity).getNextStartedActivity(), "zhangsan", "123456");
		ListView list = (ListView) page.findViewById(R.id.course_lv);
		// Exactly 5 rows after the second login means the first login's rows were not kept
		// alongside the new ones.
		assertEquals(5, list.getChildCount());

		pullDownTappingARowAndTurningAway(page, list);
		assertEquals(5, list.getChildCount());
	}

	@Test
	public void backAsksBeforeLeaving() {
		MainActivity activity = Robolectric.setupActivity(MainActivity.class);
		settle();
		activity.onBackPressed();
		// The first back press only opens the dialog. Cancel closes the dialog and leaves the
		// activity running, while OK on a second press finishes it.
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		assertFalse(activity.isFinishing());
		dialog.findViewById(R.id.dialog_cancel).performClick();
		assertFalse(dialog.isShowing());
		assertFalse(activity.isFinishing());

		activity.onBackPressed();
		ShadowDialog.getLatestDialog().findViewById(R.id.dialog_ok).performClick();
		assertTrue(activity.isFinishing());
	}

	@Test
	public void branchInfoLoggedOutLeadsToLogin() {
		MainActivity activity = Robolectric.setupActivity(MainActivity.class);
		settle();
		activity.findViewById(R.id.id_tab_grzx).performClick();
		settle();
		activity.findViewById(R.id.zhibu_xinxi).performClick();
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(ZhiBuXinXiActivity.class.getName(), intent.getComponent().getClassName());
		ZhiBuXinXiActivity branch = Robolectric.buildActivity(ZhiBuXinXiActivity.class, intent).setup().get();
		settle();
		assertEquals(View.VISIBLE, branch.findViewById(R.id.login_notice_layout).getVisibility());
		branch.findViewById(R.id.liji_login).performClick();
		assertEquals(LoginActivity.class.getName(),
				shadowOf(branch).getNextStartedActivity().getComponent().getClassName());
	}

	/**
	 * Fills in the login screen started by the given intent and sends it. It asserts the screen
	 * finishes, so callers continue only after the login screen has closed.
	 */
	private static void logIn(Intent intent, String user, String password) {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
		((EditText) login.findViewById(R.id.login_user)).setText(user);
		((EditText) login.findViewById(R.id.login_pass)).setText(password);
		login.findViewById(R.id.login_bangding).performClick();
		settle();
		assertTrue(login.isFinishing());
	}

	private static void pull(View page, int dy) {
		ScrollView scroll = (ScrollView) page.findViewById(R.id.myScrollView);
		// A pull-down needs the scroll view at its top and a pull-up needs it at its bottom.
		// Scrolling to the child's full height reaches the bottom because ScrollView clamps the
		// offset to its range.
		scroll.scrollTo(0, dy > 0 ? 0 : scroll.getChildAt(0).getHeight());
		drag(page.findViewById(R.id.pullToRefreshView), dy);
		// Each pull waits 600 ms so that the drag's request and the list update have finished
		// before the caller reads the rows.
		settleAfter(600);
	}

	/**
	 * ViewPager places its pages side by side. The page in view is the one whose left edge equals
	 * the pager's scroll offset, and no match fails the test.
	 */
	private static View shownPage(ViewGroup pager) {
		for (int i = 0; i < pager.getChildCount(); i++) {
			if (pager.getChildAt(i).getLeft() == pager.getScrollX()) {
				return pager.getChildAt(i);
			}
		}
		throw new AssertionError("no page shown");
	}

	/**
	 * Reads the list's child views, so it sees only the rows that are laid out, not the adapter's
	 * count.
	 */
	private static List<String> titles(ListView list) {
		List<String> titles = new ArrayList<String>();
		for (int i = 0; i < list.getChildCount(); i++) {
			titles.add(((TextView) list.getChildAt(i).findViewById(R.id.list_item_title)).getText().toString());
		}
		return titles;
	}

	/**
	 * Looks for a shown fragment of the tab class and clicks inner tab index in the first child of
	 * its indicator. After the wait, it returns the view of the child fragment of the requested
	 * type. If no fragment matches, it fails with that type.
	 */
	private static View openPage(MainActivity activity, Class<?> tab, int index, Class<?> type) {
		for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
			if (tab.isInstance(f)) {
				ViewGroup tabs = (ViewGroup) ((ViewGroup) f.getView().findViewById(R.id.indicator)).getChildAt(0);
				tabs.getChildAt(index).performClick();
				settleAfter(600);
				for (Fragment p : f.getChildFragmentManager().getFragments()) {
					if (type.isInstance(p)) {
						return p.getView();
					}
				}
			}
		}
		throw new AssertionError(type);
	}
}
