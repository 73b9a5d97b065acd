/*
 * Robolectric tests that drive the account screens through clicks. They check the outcome in the
 * "banded" preferences, the static login state, toasts, logs, started activities and the portal
 * data. Screens opened by a click are built by hand from the started intent through next() or
 * edit(). settle() follows each action whose result is checked, and the main looper is idled where
 * a broadcast must be delivered.
 */
package com.oblalix.wydj;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.oblalix.wydj.base.Constant;
import com.oblalix.wydj.http.request.LoginRequest;
import com.oblalix.wydj.ui.GeReXinXiActivity;
import com.oblalix.wydj.ui.LoginActivity;
import com.oblalix.wydj.ui.MainActivity;
import com.oblalix.wydj.ui.MyMsgActivity;
import com.oblalix.wydj.ui.SheZhiActivity;
import com.oblalix.wydj.ui.ZhiBuXinXiActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

public class AccountTest extends AppTestCase {

	@Test
	public void loginRefusesEmptyFieldsShowsServerMessageAndSavesTheAccount() {
		LoginActivity login = Robolectric.setupActivity(LoginActivity.class);
		EditText user = login.findViewById(R.id.login_user), pass = login.findViewById(R.id.login_pass);
		View bind = login.findViewById(R.id.login_bangding);
		bind.performClick();
		assertEquals("不能为空", String.valueOf(user.getError()));
		user.setText("zhangsan");
		bind.performClick();
		assertEquals("不能为空", String.valueOf(pass.getError()));

		pass.setText("wrong");
		bind.performClick();
		settle();
		assertEquals("密码错误", ShadowToast.getTextOfLatestToast());
		assertFalse(banded().getBoolean("first", false));

		pass.setText("123456");
		bind.performClick();
		settle();
		assertTrue(login.isFinishing());
		assertEquals("zhangsan", banded().getString("username", null));

		// Static login state is cleared, so the new MainActivity can only log in from the saved
		// preferences.
		MainActivity.loginFlag = false;
		LoginRequest.loginEntity = null;
		Robolectric.setupActivity(MainActivity.class);
		settle();
		assertTrue(MainActivity.loginFlag);
	}

	@Test
	public void aRefusedLoginSetsNoUserAndNoLoginLogsThePasswordOrIdCard() {
		LoginActivity login = Robolectric.setupActivity(LoginActivity.class);
		((EditText) login.findViewById(R.id.login_user)).setText("zhangsan");
		EditText pass = login.findViewById(R.id.login_pass);
		pass.setText("wrong");
		login.findViewById(R.id.login_bangding).performClick();
		settle();
		assertNull(LoginRequest.loginEntity);

		pass.setText("123456");
		login.findViewById(R.id.login_bangding).performClick();
		settle();
		assertEquals("110101198503120011", LoginRequest.loginEntity.getUserIDCard());
		for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
			String msg = String.valueOf(item.msg);
			assertFalse(msg, msg.contains("PassWord") || msg.contains("110101198503120011"));
		}
	}

	@Test
	public void settingsClearTheAttachmentCacheAndLogOutTheScreensOpenBefore() throws Exception {
		MainActivity main = loggedIn("zhangsan", "123456");
		// Opened first so the test can watch its login notice change when the user logs out.
		ZhiBuXinXiActivity branch = Robolectric.setupActivity(ZhiBuXinXiActivity.class);
		settle();
		GeReXinXiActivity info = personalInfo(main);
		info.findViewById(R.id.title_right_text).performClick();
		SheZhiActivity settings = (SheZhiActivity) next(info);

		File cached = new File(Constant.ATTACH_FILE_CACHE, "meeting.doc");
		cached.getParentFile().mkdirs();
		new FileOutputStream(cached).close();
		settings.findViewById(R.id.shezhi_qchc).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.dialog_ok).performClick();
		// A length of 0 rather than a null list shows the directory is empty but still exists, as
		// the cache cleanup keeps it.
		assertEquals(0, new File(Constant.ATTACH_FILE_CACHE).list().length);

		assertEquals(View.GONE, branch.findViewById(R.id.login_notice_layout).getVisibility());
		settings.findViewById(R.id.shezhi_exit).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.dialog_ok).performClick();
		// Idling delivers the logout broadcast before the checks on the other screens.
		shadowOf(getMainLooper()).idle();
		assertFalse(banded().contains("username"));
		assertEquals(View.VISIBLE, branch.findViewById(R.id.login_notice_layout).getVisibility());
		assertTrue(info.isFinishing());
	}

	@Test
	public void editedNameAndPhoneAreSavedAndShownAfterTheReLogin() {
		GeReXinXiActivity info = personalInfo(loggedIn("zhangsan", "123456"));
		View name = info.findViewById(R.id.grzl_xingming_one), phone = info.findViewById(R.id.grzl_lxdh_one);
		assertFalse(name.isEnabled());
		info.findViewById(R.id.data_edit).performClick();
		assertTrue(name.isEnabled() && phone.isEnabled());

		name.performClick();
		edit(info, R.id.content, "张三丰");
		phone.performClick();
		edit(info, R.id.fuwu_phone, "13900000009");
		assertEquals("张三丰", ((TextView) name).getText().toString());
		assertEquals("13900000009", ((TextView) phone).getText().toString());

		info.findViewById(R.id.data_edit).performClick();
		settle();
		// The portal data is read inside a block synchronized on that same object.
		synchronized (portal.data()) {
			assertEquals("张三丰", user("user-001").get("UserName").getAsString());
			assertEquals("13900000009", user("user-001").get("UserMobile").getAsString());
		}
		assertEquals("张三丰", LoginRequest.loginEntity.getUserName());
		GeReXinXiActivity again = Robolectric.setupActivity(GeReXinXiActivity.class);
		assertTrue(texts(again.getWindow().getDecorView()).contains("张三丰"));
	}

	@Test
	public void anAddressWithAnApostropheIsSavedAsTyped() {
		GeReXinXiActivity info = personalInfo(loggedIn("zhangsan", "123456"));
		info.findViewById(R.id.data_edit).performClick();
		info.findViewById(R.id.grzl_lxdz_one).performClick();
		edit(info, R.id.content, "St John's Road 8");
		info.findViewById(R.id.data_edit).performClick();
		settle();
		synchronized (portal.data()) {
			assertEquals("St John's Road 8", user("user-001").get("UserAddress").getAsString());
		}
	}

	@Test
	public void aPickedAvatarIsUploadedForAUserWithoutPhoto() throws Exception {
		// lisi has no photo yet, on a fresh install with no image cache
		synchronized (portal.data()) {
			// The account starts without a photo, and the image cache directory is removed to
			// match a fresh install.
			user("user-002").addProperty("UserPhoto", "");
		}
		File images = new File(Constant.IMAGE_URL_CACHE);
		for (File f : images.exists() ? images.listFiles() : new File[0]) {
			f.delete();
		}
		images.delete();
		GeReXinXiActivity info = personalInfo(loggedIn("lisi", "123456"));
		info.findViewById(R.id.data_edit).performClick();
		info.findViewById(R.id.grzl_touxiang_one).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.tuku).performClick();
		IntentForResult pick = shadowOf(info).getNextStartedActivityForResult();
		shadowOf(info).receiveResult(pick.intent, Activity.RESULT_OK,
				new Intent().setData(Uri.parse("content://media/external/images/media/7")));
		IntentForResult crop = shadowOf(info).getNextStartedActivityForResult();
		assertEquals("com.android.camera.action.CROP", crop.intent.getAction());
		Bitmap picked = Bitmap.createBitmap(250, 250, Bitmap.Config.ARGB_8888);
		picked.eraseColor(0xffcc0000);
		shadowOf(info).receiveResult(crop.intent, Activity.RESULT_OK, new Intent().putExtra("data", picked));
		settle();
		info.findViewById(R.id.data_edit).performClick();
		settle();

		String photo;
		synchronized (portal.data()) {
			photo = user("user-002").get("UserPhoto").getAsString();
		}
		assertTrue(photo, photo.startsWith("http://203.0.113.10/flv/UserImg/"));
	}

	@Test
	public void branchInfoShowsTheUsersUnit() {
		MainActivity main = loggedIn("wangwu", "654321");
		main.findViewById(R.id.id_tab_grzx).performClick();
		settle();
		main.findViewById(R.id.zhibu_xinxi).performClick();
		Activity branch = next(main);
		settle();
		assertTrue(texts(branch.getWindow().getDecorView()).containsAll(
				Arrays.asList("滨河社区党委", "王五", "滨河路88号社区服务中心")));
	}

	@Test
	public void aPushedMessageIsListedUntilCleared() {
		RuntimeEnvironment.getApplication().sendBroadcast(new Intent("cn.jpush.android.intent.MESSAGE_RECEIVED")
				.putExtra("cn.jpush.android.MESSAGE", "周五下午召开支部大会"));
		shadowOf(getMainLooper()).idle();
		MyMsgActivity msgs = Robolectric.setupActivity(MyMsgActivity.class);
		ListView list = msgs.findViewById(R.id.wdxx_lv);
		assertEquals(1, list.getAdapter().getCount());
		assertTrue(texts(list).contains("周五下午召开支部大会"));

		msgs.findViewById(R.id.title_right_text).performClick();
		assertEquals(0, list.getAdapter().getCount());
		Robolectric.setupActivity(MyMsgActivity.class);
		assertEquals("没有本地消息！", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void aTappedMessageOpensOverItsScreen() {
		RuntimeEnvironment.getApplication().sendBroadcast(new Intent("cn.jpush.android.intent.MESSAGE_RECEIVED")
				.putExtra("cn.jpush.android.MESSAGE", "周五下午召开支部大会"));
		shadowOf(getMainLooper()).idle();
		MyMsgActivity msgs = Robolectric.setupActivity(MyMsgActivity.class);
		ListView list = msgs.findViewById(R.id.wdxx_lv);
		list.performItemClick(list.getChildAt(0), 0, 0);
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		assertTrue(texts(dialog.getWindow().getDecorView()).contains("周五下午召开支部大会"));
		// a window of the screen: the app holds no right to draw system alert windows
		assertEquals(WindowManager.LayoutParams.TYPE_APPLICATION, dialog.getWindow().getAttributes().type);
	}

	/**
	 * Same preferences file that ExitLoginDialog clears.
	 */
	private static SharedPreferences banded() {
		return RuntimeEnvironment.getApplication().getSharedPreferences("banded", Context.MODE_PRIVATE);
	}

	/** The saved-account start MainActivity does. */
	private static MainActivity loggedIn(String username, String password) {
		banded().edit().putBoolean("first", true).putString("username", username).putString("password", password).commit();
		MainActivity main = Robolectric.setupActivity(MainActivity.class);
		settle();
		assertTrue(MainActivity.loginFlag);
		return main;
	}

	/**
	 * Switches to the personal tab, taps the info entry and builds the screen it started.
	 */
	private static GeReXinXiActivity personalInfo(MainActivity main) {
		main.findViewById(R.id.id_tab_grzx).performClick();
		settle();
		main.findViewById(R.id.geren_xinxi).performClick();
		return (GeReXinXiActivity) next(main);
	}

	private static Activity next(Activity from) {
		// Robolectric only records started activities, so the next intent is built and taken
		// through setup by hand.
		Intent intent = shadowOf(from).getNextStartedActivity();
		return (Activity) Robolectric.buildActivity(classOf(intent), intent).setup().get();
	}

	@SuppressWarnings("unchecked")
	private static Class<? extends Activity> classOf(Intent intent) {
		try {
			// A missing class fails the test through AssertionError instead of forcing a checked
			// exception on callers.
			return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
		} catch (ClassNotFoundException e) {
			throw new AssertionError(e);
		}
	}

	/** Opens the editor the screen started, types, taps 确定 and hands its result back. */
	private static void edit(Activity screen, int field, String text) {
		IntentForResult started = shadowOf(screen).getNextStartedActivityForResult();
		Activity editor = Robolectric.buildActivity(classOf(started.intent), started.intent).setup().get();
		((EditText) editor.findViewById(field)).setText(text);
		editor.findViewById(R.id.title_right_text).performClick();
		assertTrue(editor.isFinishing());
		// The editor's own result code and intent are handed back, as if the system had returned
		// them.
		shadowOf(screen).receiveResult(started.intent, shadowOf(editor).getResultCode(), shadowOf(editor).getResultIntent());
	}

	private JsonObject user(String guid) {
		// Linear search by UserGuid; an unknown id fails the test with that id as the message.
		for (JsonElement u : portal.data().getAsJsonArray("users")) {
			if (guid.equals(u.getAsJsonObject().get("UserGuid").getAsString())) {
				return u.getAsJsonObject();
			}
		}
		throw new AssertionError(guid);
	}
}
