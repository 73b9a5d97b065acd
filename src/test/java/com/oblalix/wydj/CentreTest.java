/*
 * Drives the app's volunteer, points-ranking, meeting and document screens through Robolectric
 * against the portal server that AppTestCase starts, checking both what each screen lists and what
 * the portal stores. Robolectric does not launch the screens an activity starts, so each test
 * builds the next screen from the intent the previous one recorded, and calls settle after each
 * step so requests finish and their results reach the views. Several tests stop the portal partway
 * and start a new one with Host.startPortal, to check that a failed load, sign-in or download is
 * retried or leaves nothing behind. The new server must be stored back in the inherited portal
 * field so the @After hook stops it.
 */
package com.oblalix.wydj;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.oblalix.wydj.base.Constant;
import com.oblalix.wydj.http.HttpTaskRunner;
import com.oblalix.wydj.http.request.ExerciseDetailRequest;
import com.oblalix.wydj.stub.Host;
import com.oblalix.wydj.ui.DianPingActivity;
import com.oblalix.wydj.ui.JiFenPaiMingActivity;
import com.oblalix.wydj.ui.MainActivity;
import com.oblalix.wydj.ui.MyExerciseActivity;
import com.oblalix.wydj.ui.MySpaceActivity;
import com.oblalix.wydj.ui.SanHuiDetailActivity;
import com.oblalix.wydj.ui.SanHuiYiKeActivity;
import com.oblalix.wydj.ui.VoluneerExerciseActivity;
import com.oblalix.wydj.ui.WeiBaoMingActivity;
import com.oblalix.wydj.ui.YiBaoMingActivity;
import com.oblalix.wydj.utils.LocationService;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class CentreTest extends AppTestCase {

	/**
	 * The Robolectric application, used by the preference, location-manager and broadcast helpers
	 * below.
	 */
	private final Application app = RuntimeEnvironment.getApplication();

	@Before
	public void noDownloadsYet() {
		// Removes the cached document so the download tests start without the file; File.delete
		// just returns false when it is absent.
		new File(Constant.ATTACH_FILE_CACHE, "meeting-01.doc").delete();
	}

	@Test
	public void volunteerSignsUpThenSignsInAndOutAtTheDevicesLocation() {
		// Logs in first so the sign-up and the joined list run as the user whose participation is
		// read back at the end.
		logIn();
		VoluneerExerciseActivity activities = Robolectric.setupActivity(VoluneerExerciseActivity.class);
		settle();
		ListView list = activities.findViewById(R.id.zyzhd_lv);
		// Finds the row by its title rather than a fixed index; the row's position is passed as
		// both position and id to performItemClick.
		int open = column(list, R.id.zuofeng_content).indexOf("防汛物资清点志愿服务");
		list.performItemClick(list.getChildAt(open), open, open);
		// The detail screen is built from the intent the list screen recorded, since Robolectric
		// only records started activities.
		WeiBaoMingActivity detail = Robolectric.buildActivity(WeiBaoMingActivity.class,
				shadowOf(activities).getNextStartedActivity()).setup().get();
		settle();
		detail.findViewById(R.id.title_right_text).performClick();
		// Confirms in the dialog the sign-up button opens, then settles so the request's result
		// toast is shown.
		ShadowDialog.getLatestDialog().findViewById(R.id.dialog_ok).performClick();
		settle();
		assertEquals("报名成功", ShadowToast.getTextOfLatestToast());

		activities.findViewById(R.id.title_right_text).performClick();
		MyExerciseActivity mine = Robolectric.buildActivity(MyExerciseActivity.class,
				shadowOf(activities).getNextStartedActivity()).setup().get();
		settle();
		ListView joined = mine.findViewById(R.id.wdhd_lv);
		// Exactly these three titles in this order, with the one just joined first.
		assertEquals(Arrays.asList("防汛物资清点志愿服务", "关爱空巢老人上门服务", "社区环境清洁志愿服务"),
				column(joined, R.id.zuofeng_content));
		// Row 0 is the activity just joined, which the participation checks below read back as id
		// 105.
		joined.performItemClick(joined.getChildAt(0), 0, 0);
		YiBaoMingActivity signing = Robolectric.buildActivity(YiBaoMingActivity.class,
				shadowOf(mine).getNextStartedActivity()).setup().get();
		settle();

		// Signs in at 30.5, 114.3; the portal's record for this user and activity 105 must then
		// hold those numbers as strings.
		locate(signing, R.id.hd_qiandao, 30.5, 114.3);
		JsonObject p = portal.participation("user-001", 105);
		assertEquals("30.5", p.get("signLat").getAsString());
		assertEquals("114.3", p.get("signLng").getAsString());
		// A second fix at 30.6, 114.4 for signing out, so the assertions show the sign-out fields
		// got the new point and not a copy of the sign-in one.
		locate(signing, R.id.hd_qiantui, 30.6, 114.4);
		p = portal.participation("user-001", 105);
		assertEquals("30.6", p.get("signOutLat").getAsString());
		assertEquals("114.4", p.get("signOutLng").getAsString());
	}

	@Test
	public void anActivityWithoutAttachmentsIsReadWhole() throws Exception {
		// Edits the portal's data under its lock, since the server thread reads the same object;
		// every attachment of activity 105 is removed.
		synchronized (portal.data()) {
			portal.data().getAsJsonArray("activityFiles").asList().removeIf(f -> f.getAsJsonObject().get("aid").getAsInt() == 105);
		}
		ExerciseDetailRequest detail = new ExerciseDetailRequest("105");
		// Starts at -99 so a listener that never fires is told apart from any real code.
		int[] code = { -99 };
		detail.setOnEventListener(m -> code[0] = m.arg1);
		detail.execute();
		settle();
		// With no attachments the request still succeeds and fills its base data, and attachment
		// stays null.
		assertEquals(HttpTaskRunner.CODE_OK, code[0]);
		assertEquals("防汛物资清点志愿服务", detail.baseData.getName());
		assertNull(detail.attachment);
	}

	@Test
	public void volunteerListAsksForAFailedPageAgain() throws Exception {
		VoluneerExerciseActivity activities = Robolectric.setupActivity(VoluneerExerciseActivity.class);
		settle();
		ListView list = activities.findViewById(R.id.zyzhd_lv);
		// The first page shows five rows.
		assertEquals(5, list.getChildCount());
		// With the portal down, the pull for page two fails.
		portal.stop();
		pullUp(activities);
		portal = Host.startPortal();
		synchronized (portal.data()) { // 16 activities: page 2 holds the last one
			JsonArray all = portal.data().getAsJsonArray("activities");
			for (int aid = 201; aid <= 211; aid++) {
				// Deep-copies the first activity so changing aid and Name does not alter the
				// original entry.
				JsonObject a = all.get(0).getAsJsonObject().deepCopy();
				a.addProperty("aid", aid);
				a.addProperty("Name", "活动" + aid);
				all.add(a);
			}
		}
		pullUp(activities);
		// Six rows means the page that failed was asked for again and its single activity
		// appended.
		assertEquals(6, list.getChildCount());
	}

	@Test
	public void signingScreenSignsInWithoutItsDetailAndOpensWithoutAMapPoint() throws Exception {
		logIn();
		MyExerciseActivity mine = Robolectric.setupActivity(MyExerciseActivity.class);
		settle();
		ListView joined = mine.findViewById(R.id.wdhd_lv);
		int row = column(joined, R.id.zuofeng_content).indexOf("关爱空巢老人上门服务");
		joined.performItemClick(joined.getChildAt(row), row, row);
		// Kept so the signing screen can be built twice from the same intent.
		Intent open = shadowOf(mine).getNextStartedActivity();
		// The portal is down while the screen opens, so its detail load fails.
		portal.stop();
		YiBaoMingActivity signing = Robolectric.buildActivity(YiBaoMingActivity.class, open).setup().get();
		settle();
		// A new portal is up before signing in, so the sign-in request itself reaches it.
		portal = Host.startPortal();
		locate(signing, R.id.hd_qiandao, 30.5, 114.3);
		// The sign-in reaches the portal for activity 102 although the screen never got its
		// detail.
		assertEquals("30.5", portal.participation("user-001", 102).get("signLat").getAsString());

		synchronized (portal.data()) { // activity 102 without a map point
			JsonObject a = portal.data().getAsJsonArray("activities").get(1).getAsJsonObject();
			// Empty xPoint and yPoint strings must not stop the screen from opening; the address
			// is still shown.
			a.addProperty("xPoint", "");
			a.addProperty("yPoint", "");
		}
		// Rebuilding from the kept intent loads the detail again, now without a point.
		signing = Robolectric.buildActivity(YiBaoMingActivity.class, open).setup().get();
		settle();
		assertEquals("和平巷社区", ((TextView) signing.findViewById(R.id.hd_adrress)).getText().toString());
	}

	@Test
	public void pointsRankingListsUsersByScoreAPageAtATime() {
		JiFenPaiMingActivity ranking = Robolectric.setupActivity(JiFenPaiMingActivity.class);
		settle();
		ListView list = ranking.findViewById(R.id.jfpm_lv);
		// The first page shows ten rows.
		assertEquals(10, list.getChildCount());
		// Each row gives four texts, rank, name, branch and score, so the first twelve texts cover
		// the top three rows.
		assertEquals(Arrays.asList("1", "赵敏", "城关街道第二党支部", "135", "2", "张三", "城关街道第一党支部", "128",
				"3", "王五", "滨河社区党委", "112"), texts(list).subList(0, 12));

		ScrollView scroll = ranking.findViewById(R.id.myScrollView);
		View pull = ranking.findViewById(R.id.pullToRefreshView);
		// A negative value is an upward pull from the bottom, which loads the next page; a
		// positive one is a downward pull from the top, which reloads from the start. Traced: 10
		// rows grow to 12, drop back to 10, then grow to 12 again.
		int[] pulls = { -300, 300, -300 };
		int[] rows = { 12, 10, 12 };
		for (int i = 0; i < pulls.length; i++) {
			// Scrolls to the bottom for an upward pull and to the top for a downward one, so each
			// drag starts at the edge a person would pull from.
			scroll.scrollTo(0, pulls[i] < 0 ? scroll.getChildAt(0).getHeight() : 0);
			drag(pull, pulls[i]);
			// Waits out the 500 ms delay of the pull callbacks before counting rows.
			settleAfter(500);
			assertEquals(rows[i], list.getChildCount());
		}
		// The twelfth row's name shows page two follows page one after the reload, not only that
		// the count matches.
		assertEquals("黄磊", column(list, R.id.name).get(11));
	}

	@Test
	public void aRankingPageThatFailsToLoadIsAskedForAgain() throws Exception {
		JiFenPaiMingActivity ranking = Robolectric.setupActivity(JiFenPaiMingActivity.class);
		settle();
		portal.stop();
		pullUp(ranking);
		// The stopped portal gives the network-error toast.
		assertEquals("网络请求发生异常!", ShadowToast.getTextOfLatestToast());
		portal = Host.startPortal();
		pullUp(ranking);
		// After the restart the same pull fetches page two, giving 12 rows.
		assertEquals(12, ((ListView) ranking.findViewById(R.id.jfpm_lv)).getChildCount());
	}

	/** Pulls the list up from its bottom, as a person asks for the next page. */
	private static void pullUp(Activity screen) {
		ScrollView scroll = screen.findViewById(R.id.myScrollView);
		// Scrolls the content fully down so the upward drag of 300 pixels starts at the list's
		// bottom.
		scroll.scrollTo(0, scroll.getChildAt(0).getHeight());
		drag(screen.findViewById(R.id.pullToRefreshView), -300);
		settleAfter(500);
	}

	@Test
	public void meetingShowsAttachmentsAndANewCommentKeepsEveryRowsTime() {
		SanHuiDetailActivity meeting = openFirstMeeting();
		// One row per attachment, labelled by kind.
		assertEquals(Arrays.asList("视频", "文档", "图片"), column(meeting.findViewById(R.id.wenjian_lv), R.id.fujian));
		ListView comments = meeting.findViewById(R.id.pinglun_lv);
		// Newest first; kept to compare with the rows after a comment is added.
		List<String> times = Arrays.asList("2024-06-21 08:40:00", "2024-06-20 17:20:00", "2024-06-20 17:05:00");
		assertEquals(times, column(comments, R.id.pinglun_time));

		meeting.findViewById(R.id.dianping).performClick();
		// The comment screen is started for a result, so it is built from that intent and its
		// result is handed back later.
		Intent write = shadowOf(meeting).getNextStartedActivityForResult().intent;
		DianPingActivity comment = Robolectric.buildActivity(DianPingActivity.class, write).setup().get();
		((EditText) comment.findViewById(R.id.pinglun_edt)).setText("会议材料已学习。");
		comment.findViewById(R.id.title_right_text).performClick();
		settle();
		// Sending the comment finishes the screen once the portal answers.
		assertTrue(comment.isFinishing());
		// Robolectric does not deliver results by itself; receiveResult gives the comment screen's
		// code and intent to the meeting screen, which then reloads its comments.
		shadowOf(meeting).receiveResult(write, shadowOf(comment).getResultCode(), shadowOf(comment).getResultIntent());
		settle();
		assertEquals(Arrays.asList("会议材料已学习。", "发展党员事项已按程序公示。", "请各位党员会后认真学习会议材料。",
				"会议内容很充实，下半年工作思路清晰。"), column(comments, R.id.pinglun_content));
		// The three older rows, now at positions 1 to 3, keep their times, so the new row does not
		// shift or rewrite them.
		assertEquals(times, column(comments, R.id.pinglun_time).subList(1, 4));
	}

	@Test
	public void aFailedCommentReloadLeavesNoStaleRows() {
		SanHuiDetailActivity meeting = openFirstMeeting();
		meeting.findViewById(R.id.dianping).performClick();
		Intent write = shadowOf(meeting).getNextStartedActivityForResult().intent;
		// Stopping the portal first makes the comment reload fail.
		portal.stop();
		// A success result built by hand, with a date, triggers the reload without running the
		// comment screen.
		shadowOf(meeting).receiveResult(write, DianPingActivity.LIUYAN_SUCCESS,
				new Intent().putExtra("date", "2024-06-22 10:00:00"));
		settle();
		// After the failed reload the list is empty, not the rows it showed before.
		assertEquals(0, ((ListView) meeting.findViewById(R.id.pinglun_lv)).getChildCount());
	}

	@Test
	public void documentDownloadIsRecordedOnlyAfterItSucceeds() throws Exception {
		SanHuiDetailActivity meeting = openFirstMeeting();
		ListView files = meeting.findViewById(R.id.wenjian_lv);

		portal.stop();
		// Row 1 is the document; with the portal down the download reports failure.
		assertEquals("下载失败！", download(files, 1));
		// A failed download adds no attachList entry to the attach preferences.
		assertNull(attachList());

		portal = Host.startPortal();
		assertEquals("下载成功!", download(files, 1));
		// After success the entry holds the one file's address in brackets.
		assertEquals("[http://www.portal.example/WebSite/Upload/Meeting/meeting-01.doc]", attachList());
	}

	@Test
	public void mySpaceOpensADownloadedDocument() {
		// Downloads the document first so the file is in the cache for the space screen to list.
		assertEquals("下载成功!", download(openFirstMeeting().findViewById(R.id.wenjian_lv), 1));

		MySpaceActivity space = Robolectric.setupActivity(MySpaceActivity.class);
		ListView list = space.findViewById(R.id.my_space_lv);
		// The space screen lists the one cached file by its name.
		assertEquals(Arrays.asList("meeting-01.doc"), texts(list));
		list.performItemClick(list.getChildAt(0), 0, 0);
		Intent view = shadowOf(space).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		// The system is asked to view the file with the MIME type for a .doc file, pointing at the
		// cached copy.
		assertEquals("application/msword", view.getType());
		File doc = new File(Constant.ATTACH_FILE_CACHE, "meeting-01.doc");
		assertEquals(Uri.fromFile(doc), view.getData());
		assertTrue(doc.isFile());
	}

	private void logIn() {
		// Stores remembered credentials with first set to true, using commit so they are written
		// before the main screen is created; opening that screen then logs in.
		app.getSharedPreferences("banded", Context.MODE_PRIVATE).edit().putBoolean("first", true)
				.putString("username", "zhangsan").putString("password", "123456").commit();
		Robolectric.setupActivity(MainActivity.class);
		settle();
		// loginFlag is cleared in AppTestCase's setup, so true here means this login succeeded.
		assertTrue(MainActivity.loginFlag);
	}

	private SanHuiDetailActivity openFirstMeeting() {
		logIn();
		SanHuiYiKeActivity meetings = Robolectric.setupActivity(SanHuiYiKeActivity.class);
		settle();
		ListView list = meetings.findViewById(R.id.shyk_lv);
		// The first row must be the meeting whose attachments and comments the tests check.
		assertEquals("2024年第二季度支部党员大会", column(list, R.id.list_item_title).get(0));
		list.performItemClick(list.getChildAt(0), 0, 0);
		SanHuiDetailActivity detail = Robolectric.buildActivity(SanHuiDetailActivity.class,
				shadowOf(meetings).getNextStartedActivity()).setup().get();
		settle();
		return detail;
	}

	/** Taps the row's download button and waits for the download thread's result toast. */
	private static String download(ListView files, int row) {
		files.getChildAt(row).findViewById(R.id.download_btn).performClick();
		// The toast keeps the in-progress text until the download thread posts its result; at most
		// 1000 settles bound the wait, so a stuck download fails the caller's assertion instead of
		// hanging.
		for (int i = 0; i < 1000 && "正在下载...".equals(ShadowToast.getTextOfLatestToast()); i++) {
			settle();
		}
		return ShadowToast.getTextOfLatestToast();
	}

	private String attachList() {
		// Null when the attach preferences hold no attachList entry.
		return app.getSharedPreferences("attach", Context.MODE_PRIVATE).getString("attachList", null);
	}

	/** Puts the device at lat/lng, taps the button and runs the location service it starts, as the system would. */
	private void locate(Activity screen, int button, double lat, double lng) {
		Location fix = new Location(LocationManager.GPS_PROVIDER);
		fix.setLatitude(lat);
		fix.setLongitude(lng);
		fix.setTime(System.currentTimeMillis());
		LocationManager manager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
		// Enables the GPS provider and sets its fix to the given point, so the location service
		// can read it.
		shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
		shadowOf(manager).simulateLocation(fix);
		// Counts LOCATION broadcasts; the service counts as done once one arrives.
		final int[] sent = { 0 };
		BroadcastReceiver receiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				sent[0]++;
			}
		};
		app.registerReceiver(receiver, new IntentFilter("LOCATION"));
		screen.findViewById(button).performClick();
		// The tap only records a service start, so the test creates and starts the service from
		// that intent as the system would.
		Intent start = shadowOf(app).getNextStartedService();
		assertNotNull(start);
		Robolectric.buildService(LocationService.class, start).create().startCommand(0, 1);
		// Settles until the broadcast arrives, at most 1000 times.
		for (int i = 0; i < 1000 && sent[0] == 0; i++) {
			settle();
		}
		app.unregisterReceiver(receiver);
		// Exactly one broadcast per tap.
		assertEquals(1, sent[0]);
		// One more settle so any request that follows the broadcast completes before the caller
		// reads the portal.
		settle();
	}

	/**
	 * Reads one TextView by id from each laid-out row, so row counts and orders asserted above are
	 * those of the shown rows.
	 */
	private static List<String> column(ListView list, int id) {
		List<String> column = new ArrayList<String>();
		for (int i = 0; i < list.getChildCount(); i++) {
			column.add(((TextView) list.getChildAt(i).findViewById(id)).getText().toString());
		}
		return column;
	}
}
