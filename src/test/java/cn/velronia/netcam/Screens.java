package cn.velronia.netcam;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import cn.velronia.netcam.datastruct.dsDevice;
import cn.velronia.netcam.datastruct.dsDeviceList;
import cn.velronia.netcamfree.R;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** Test helper: moves between screens as the app does and reads what they show. */
final class Screens {

	static ActivityController<MainActivity> start() {
		return Robolectric.buildActivity(MainActivity.class).setup();
	}

	/** The list screen comes back to the front once the screen above it has finished. */
	static MainActivity resume(ActivityController<MainActivity> main) {
		return main.pause().resume().get();
	}

	/** Opens the screen that the given one has just started, with the intent it was given. */
	static <T extends Activity> T open(Activity from, Class<T> screen) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(screen.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(screen, intent).setup().get();
	}

	static void idle(long millis) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	/** The nicknames the list shows, after the layout pass that follows a change. */
	static List<String> rows(MainActivity main) {
		idle(100);
		ListView list = (ListView) main.findViewById(R.id.listView);
		List<String> rows = new ArrayList<String>();
		for (int i = 0; i < list.getChildCount(); i++)
			rows.add(((TextView) list.getChildAt(i).findViewById(R.id.textView)).getText().toString());
		return rows;
	}

	/** The nicknames of the stored camera list. */
	static List<String> stored() {
		String stored = RuntimeEnvironment.getApplication().getSharedPreferences("QxConfig", 0).getString("devicelist", null);
		List<String> names = new ArrayList<String>();
		for (dsDevice device : dsDeviceList.parseString(stored).mDeviceList)
			names.add(device.nickName);
		return names;
	}

	/** Clicks the visible view that shows the text, in the latest dialog or else in the screen. */
	static void click(Activity screen, String text) {
		View root = ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
				? ShadowDialog.getLatestDialog().getWindow().getDecorView() : screen.getWindow().getDecorView();
		View found = find(root, text);
		if (found == null)
			throw new AssertionError("no view shows " + text);
		found.performClick();
		idle(0);
	}

	private static View find(View view, String text) {
		if (view.getVisibility() != View.VISIBLE)
			return null;
		if (view instanceof TextView && text.contentEquals(((TextView) view).getText()))
			return view;
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				View found = find(((ViewGroup) view).getChildAt(i), text);
				if (found != null)
					return found;
			}
		return null;
	}
}
