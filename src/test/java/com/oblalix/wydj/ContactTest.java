/*
 * Covers the petition form with its unit lookup, and the replies summary with its search and
 * detail screen, building each screen from the intent its caller recorded and settling after each
 * portal request. In the form test the lookup is started for a result; the test hands that result
 * back before submitting, then reads the newest stored petition from the portal's data under its
 * lock. The summary tests check a keyword search, a keyword with an apostrophe, a search with no
 * results, and a failed search that is asked for again by pulling the list up.
 */
package com.oblalix.wydj;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.oblalix.wydj.stub.Host;
import com.oblalix.wydj.ui.DaFuHuiZongActivity;
import com.oblalix.wydj.ui.GetSuQiuUnitActivity;
import com.oblalix.wydj.ui.SuQiuTiJiaoActivity;
import com.oblalix.wydj.ui.SuQiuXiangQingActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class ContactTest extends AppTestCase {

	@Test
	public void petitionWithAPickedUnitIsStoredAndNoticed() {
		SuQiuTiJiaoActivity form = Robolectric.setupActivity(SuQiuTiJiaoActivity.class);
		type(form, R.id.sqtj_name_edt, "赵先生");
		type(form, R.id.sqtj_tel_edt, "13900000099");
		type(form, R.id.sqtj_content_edt, "滨河路口红绿灯时间太短，老人过马路困难。");
		form.findViewById(R.id.sqtj_dwmc_edt).performClick();
		// Tapping the unit field starts the lookup screen for a result; the intent is kept to hand
		// the result back.
		Intent pick = shadowOf(form).getNextStartedActivityForResult().intent;

		GetSuQiuUnitActivity lookup = Robolectric.buildActivity(GetSuQiuUnitActivity.class, pick).setup().get();
		type(lookup, R.id.suqiu_input, "社区");
		lookup.findViewById(R.id.suqiu_search).performClick();
		settle();
		ListView units = lookup.findViewById(R.id.suqiu_lv);
		// Searching for the keyword finds a single unit.
		assertEquals(Arrays.asList("滨河社区党委"), texts(units));
		units.performItemClick(units.getChildAt(0), 0, 0);
		// Picking a row finishes the lookup with that unit as its result.
		assertTrue(lookup.isFinishing());
		// The result is passed back by hand, after which the form shows the unit's name.
		shadowOf(form).receiveResult(pick, shadowOf(lookup).getResultCode(), shadowOf(lookup).getResultIntent());
		assertEquals("滨河社区党委", text(form, R.id.sqtj_dwmc_edt));

		form.findViewById(R.id.xqtj_tijiao).performClick();
		settle();
		JsonObject stored;
		// The submitted petition is read as the last one appended to the portal's list.
		synchronized (portal.data()) {
			JsonArray petitions = portal.data().getAsJsonArray("petitions");
			stored = petitions.get(petitions.size() - 1).getAsJsonObject();
		}
		// The portal stores the picked unit's id, though the form shows only its name.
		assertEquals("unit-03", stored.get("UnitGuid").getAsString());
		assertEquals("赵先生", stored.get("AppealUser").getAsString());
		assertEquals("滨河路口红绿灯时间太短，老人过马路困难。", stored.get("AppealContent").getAsString());
		// Success is reported in a dialog whose title is checked.
		Dialog notice = ShadowDialog.getLatestDialog();
		assertTrue(notice.isShowing());
		assertEquals("提交成功", ((TextView) notice.findViewById(R.id.dialog_title)).getText().toString());
	}

	@Test
	public void repliesSummaryListsSearchesAndOpensADetail() {
		DaFuHuiZongActivity summary = Robolectric.setupActivity(DaFuHuiZongActivity.class);
		settle();
		ListView list = summary.findViewById(R.id.sq_lv);
		// Five petitions in the order the portal returns them.
		assertEquals(Arrays.asList("河道垃圾清理问题", "开发区企业党建指导需求", "小区路灯损坏夜间出行不便",
				"建议增设老年人活动场所", "流动党员组织关系转接咨询"), column(list, R.id.suqiu_content));

		type(summary, R.id.sousuo_et, "路灯");
		summary.findViewById(R.id.sousuo_btn).performClick();
		settle();
		// Only the petition containing the keyword stays listed.
		assertEquals(Arrays.asList("小区路灯损坏夜间出行不便"), column(list, R.id.suqiu_content));

		list.performItemClick(list.getChildAt(0), 0, 0);
		Intent open = shadowOf(summary).getNextStartedActivity();
		SuQiuXiangQingActivity detail = Robolectric.buildActivity(SuQiuXiangQingActivity.class, open).setup().get();
		// No settle follows setup, so these values are already present when the detail screen
		// opens.
		assertEquals("小区路灯损坏夜间出行不便", text(detail, R.id.sq_xiangqi_title));
		assertEquals("2024-06-01", text(detail, R.id.sq_xiangqing_time));
		assertEquals("陈女士", text(detail, R.id.sq_xiangqing_name));
		assertEquals("已联系物业更换路灯，现已恢复照明。", text(detail, R.id.sq_huifu_content));
	}

	@Test
	public void aSearchWithAnApostropheFindsItsPetition() {
		synchronized (portal.data()) {
			// Puts an apostrophe into the first petition's title; the search must still match it,
			// so the quote in the keyword must not break the query.
			portal.data().getAsJsonArray("petitions").get(0).getAsJsonObject().addProperty("Title", "St John's Road 路灯损坏");
		}
		DaFuHuiZongActivity summary = Robolectric.setupActivity(DaFuHuiZongActivity.class);
		settle();
		type(summary, R.id.sousuo_et, "John's");
		summary.findViewById(R.id.sousuo_btn).performClick();
		settle();
		assertEquals(Arrays.asList("St John's Road 路灯损坏"), column(summary.findViewById(R.id.sq_lv), R.id.suqiu_content));
	}

	@Test
	public void aSearchWithoutResultsShowsNoRowsAndOneThatFailsIsAskedForAgain() throws Exception {
		DaFuHuiZongActivity summary = Robolectric.setupActivity(DaFuHuiZongActivity.class);
		settle();
		ListView list = summary.findViewById(R.id.sq_lv);
		type(summary, R.id.sousuo_et, "电梯");
		summary.findViewById(R.id.sousuo_btn).performClick();
		settle();
		// An empty result shows the no-data toast and clears the list.
		assertEquals("暂时没有相关数据！", ShadowToast.getTextOfLatestToast());
		assertEquals(0, list.getChildCount());

		portal.stop();
		type(summary, R.id.sousuo_et, "路灯");
		summary.findViewById(R.id.sousuo_btn).performClick();
		settle();
		// With the portal stopped, the next search fails with the network-error toast.
		assertEquals("网络请求发生异常!", ShadowToast.getTextOfLatestToast());
		portal = Host.startPortal();
		ScrollView scroll = summary.findViewById(R.id.myScrollView);
		// Scrolls to the bottom and pulls up; the list asks again for the failed search with the
		// same keyword.
		scroll.scrollTo(0, scroll.getChildAt(0).getHeight());
		drag(summary.findViewById(R.id.pullToRefreshView), -300);
		// 600 ms is past the 500 ms delay of the pull callbacks.
		settleAfter(600);
		assertEquals(Arrays.asList("小区路灯损坏夜间出行不便"), column(list, R.id.suqiu_content));
	}

	private static void type(Activity activity, int id, String text) {
		((EditText) activity.findViewById(id)).setText(text);
	}

	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/**
	 * Reads one TextView by id from each laid-out row of the list.
	 */
	private static List<String> column(ListView list, int id) {
		List<String> column = new ArrayList<String>();
		for (int i = 0; i < list.getChildCount(); i++) {
			column.add(((TextView) list.getChildAt(i).findViewById(id)).getText().toString());
		}
		return column;
	}
}
