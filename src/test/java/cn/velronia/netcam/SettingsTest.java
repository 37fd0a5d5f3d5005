/*
 * Covers the settings screen opened from the list's left title-bar button: its two mail intents,
 * the about screen, the animations used when screens leave, and how a force-out result is passed
 * on. Most started intents are read from the shadow's queue and not run. The about screen is the
 * exception: it is built from its intent.
 */
package cn.velronia.netcam;

import static cn.velronia.netcam.Screens.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.widget.TextView;

import cn.velronia.netcam.util.globalconfig;
import cn.velronia.netcamfree.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

	private SettingActivity openSettings(MainActivity main) {
		main.findViewById(R.id.leftbtn).performClick();
		return open(main, SettingActivity.class);
	}

	@Test
	public void feedbackAndRecommendMails() {
		SettingActivity settings = openSettings(start().get());
		settings.findViewById(R.id.feedback).performClick();
		// getNextStartedActivity takes the intent off the queue, so the next call sees only the
		// recommend intent.
		Intent feedback = shadowOf(settings).getNextStartedActivity();
		assertEquals(Intent.ACTION_SEND, feedback.getAction());
		assertArrayEquals(new String[] { settings.getString(R.string.feedback_email) },
				feedback.getStringArrayExtra(Intent.EXTRA_EMAIL));
		assertEquals(settings.getString(R.string.feedback_email_title), feedback.getStringExtra(Intent.EXTRA_SUBJECT));

		settings.findViewById(R.id.tellfriends).performClick();
		Intent recommend = shadowOf(settings).getNextStartedActivity();
		assertEquals(Intent.ACTION_SEND, recommend.getAction());
		// Unlike feedback, the recommendation carries no recipient list, only a subject and text.
		assertNull(recommend.getStringArrayExtra(Intent.EXTRA_EMAIL));
		assertEquals(settings.getString(R.string.recommend_email_title), recommend.getStringExtra(Intent.EXTRA_SUBJECT));
		assertEquals(settings.getString(R.string.recommend_email_conetnt), recommend.getStringExtra(Intent.EXTRA_TEXT));
	}

	@Test
	public void aboutShowsTheVersion() {
		SettingActivity settings = openSettings(start().get());
		settings.findViewById(R.id.about).performClick();
		SettingAboutActivity about = open(settings, SettingAboutActivity.class);
		// The version text is fixed here, so this assertion has to change with the app's version.
		assertEquals("Version 1.0.8", ((TextView) about.findViewById(R.id.version)).getText().toString());
	}

	@Test
	public void titleBarBackAndBackKeyLeaveByTheEntryMode() {
		MainActivity main = start().get();
		SettingActivity settings = openSettings(main);
		settings.findViewById(R.id.leftbtn).performClick();
		// Settings, opened from the left button, leaves with in_from_left and out_to_right. The
		// add screen, opened through the menu, leaves with hold_place and out_to_bottom, here by
		// the Back key.
		assertLeft(settings, R.animator.in_from_left, R.animator.out_to_right);

		click(main, "Menu");
		click(main, "Add camera");
		NetcamAddEditDeviceActivity add = open(main, NetcamAddEditDeviceActivity.class);
		add.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertLeft(add, R.animator.hold_place, R.animator.out_to_bottom);
	}

	@Test
	public void forceOutResultUnwindsTheScreens() {
		SettingActivity settings = openSettings(start().get());
		settings.findViewById(R.id.about).performClick();
		Intent about = shadowOf(settings).getNextStartedActivity();
		// An ordinary OK result from the about screen leaves settings open.
		shadowOf(settings).receiveResult(about, Activity.RESULT_OK, null);
		assertFalse(settings.isFinishing());

		// ACTVITY_FORCEOUT makes settings finish and set the same code as its own result, so the
		// screen below it receives it too.
		shadowOf(settings).receiveResult(about, globalconfig.ACTVITY_FORCEOUT, null);
		assertTrue(settings.isFinishing());
		assertEquals(globalconfig.ACTVITY_FORCEOUT, shadowOf(settings).getResultCode());
	}

	/**
	 * Both ways of leaving are expected to finish with RESULT_OK and with the given enter and exit
	 * animations pending.
	 */
	private static void assertLeft(Activity screen, int enter, int exit) {
		ShadowActivity shadow = shadowOf(screen);
		assertTrue(screen.isFinishing());
		assertEquals(Activity.RESULT_OK, shadow.getResultCode());
		assertEquals(enter, shadow.getPendingTransitionEnterAnimationResourceId());
		assertEquals(exit, shadow.getPendingTransitionExitAnimationResourceId());
	}
}
