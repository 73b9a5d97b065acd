package com.oblalix.wydj;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.oblalix.wydj.http.request.LoginRequest;
import com.oblalix.wydj.stub.Host;
import com.oblalix.wydj.stub.PortalServer;
import com.oblalix.wydj.ui.MainActivity;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Every test runs the app against the stand-in portal, logged out, as a fresh install. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {

	/**
	 * Reassigned whenever a test restarts the portal, so that stopPortal stops the instance that
	 * is running.
	 */
	protected PortalServer portal;

	@Before
	public void startPortal() throws Exception {
		portal = Host.startPortal();
		// These statics outlive a test in the same JVM, so clearing them keeps each test logged
		// out whatever ran before.
		MainActivity.loginFlag = false;
		LoginRequest.loginEntity = null;
	}

	@After
	public void stopPortal() {
		portal.stop();
	}

	/** Lets the app's requests finish and runs what they posted. */
	protected static void settle() {
		Host.settle();
	}

	/** Runs what the app posted with a delay (the pull-to-refresh callbacks wait 500 ms). */
	protected static void settleAfter(long millis) {
		// Advancing the main looper's clock runs delayed posts; the settle after it finishes the
		// requests those posts started.
		shadowOf(getMainLooper()).idleFor(Duration.ofMillis(millis));
		Host.settle();
	}

	/** The texts shown in a view and its shown children, in layout order. */
	protected static List<String> texts(View view) {
		List<String> texts = new ArrayList<String>();
		collect(view, texts);
		return texts;
	}

	private static void collect(View view, List<String> texts) {
		// A hidden view is skipped along with all of its children.
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		// Empty texts are left out, so a blank label adds no entry.
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			texts.add(((TextView) view).getText().toString());
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				collect(group.getChildAt(i), texts);
			}
		}
	}

	/** A finger dragged dy pixels over the view (positive: down), as a person pulls a list. */
	protected static void drag(View view, float dy) {
		float x = view.getWidth() / 2f, y = view.getHeight() / 2f;
		view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
		// Ten moves of dy/10 each. For dy = -300 that is steps of -30 at 10, 20 … 100 ms, then the
		// lift at 120 ms.
		for (int i = 1; i <= 10; i++) {
			view.dispatchTouchEvent(MotionEvent.obtain(0, i * 10, MotionEvent.ACTION_MOVE, x, y + dy * i / 10, 0));
		}
		view.dispatchTouchEvent(MotionEvent.obtain(0, 120, MotionEvent.ACTION_UP, x, y + dy, 0));
	}
}
