package cn.velronia.netcam;

import static cn.velronia.netcam.Screens.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import cn.velronia.netcamfree.R;

import java.io.File;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.videolan.libvlc.LibVLC;

@RunWith(RobolectricTestRunner.class)
public class PreviewTest {

	/** Taps the first row and waits for the delayed start of playback. */
	private PreviewActivity playFirstCamera() {
		MainActivity main = start().get();
		ListView list = (ListView) main.findViewById(R.id.listView);
		// rows idles the looper so the list has laid out its children before getChildAt(0) is
		// read.
		rows(main);
		list.performItemClick(list.getChildAt(0), 0, 0);
		PreviewActivity preview = open(main, PreviewActivity.class);
		idle(500);
		return preview;
	}

	private ActivityController<PreviewActivity> build(String address) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), PreviewActivity.class)
				.putExtra("nickname", "Yard").putExtra("rtspaddress", address);
		return Robolectric.buildActivity(PreviewActivity.class, intent).setup();
	}

	private PreviewActivity play(String address) {
		PreviewActivity preview = build(address).get();
		idle(500);
		return preview;
	}

	private static void back(PreviewActivity preview) {
		// Calls onKeyDown directly, as the Back key would, so the screen's own key handling runs.
		preview.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
	}

	/** The file of the latest media-scan broadcast, which must exist. */
	private File scanned() {
		List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
		// Only the last broadcast is checked, so scanned must be called right after the action
		// that saved the file.
		Intent scan = sent.get(sent.size() - 1);
		assertEquals(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, scan.getAction());
		File file = new File(scan.getData().getPath());
		assertTrue(file.isFile());
		return file;
	}

	@Test
	public void rowTapPlaysTheCameraAndBackStopsAndLeaves() {
		PreviewActivity preview = playFirstCamera();
		assertEquals("Sample camera", ((TextView) preview.findViewById(R.id.titlename)).getText().toString());
		assertTrue(preview.mbPlaying);
		assertFalse(ShadowDialog.getLatestDialog().isShowing());

		back(preview);
		assertFalse(preview.mbPlaying);
		assertTrue(preview.isFinishing());
	}

	@Test
	public void leavingBeforeThePlayingEventStopsTheStream() {
		LibVLC player = LibVLC.getInstance();
		// The player is a shared singleton, and stop clears its playing flag. This way
		// videoIsRecordable starts false whatever an earlier test left behind.
		player.stop();
		// The screen is left before its delayed start has run. After the idle, the player must
		// still not be playing.
		back(build("rtsp://localhost/live").get());
		idle(500);
		assertFalse(player.videoIsRecordable());

		PreviewActivity connecting = build("rtsp://localhost/live").get();
		// Runs main-looper tasks one at a time until the stub reports playing. This catches the
		// screen after playMRL but before its handler has taken the Playing event, so mbPlaying is
		// still false while Back must still stop the stream.
		while (!player.videoIsRecordable())
			shadowOf(Looper.getMainLooper()).runOneTask();
		assertFalse(connecting.mbPlaying);
		back(connecting);
		assertFalse(player.videoIsRecordable());
	}

	@Test
	public void aClosedScreenTakesNoLaterPlayerEvents() {
		ActivityController<PreviewActivity> closed = build("rtsp://localhost/live");
		idle(500);
		// The stub sends each event to every handler still registered. The second screen's
		// playback must therefore leave the destroyed screen's mbPlaying false.
		closed.destroy();
		play("rtsp://localhost/live");
		assertFalse(closed.get().mbPlaying);
	}

	@Test
	public void addressThatIsNoUrlShowsTheError() {
		PreviewActivity preview = play("yard camera");
		assertFalse(preview.mbPlaying);
		assertEquals(preview.getString(R.string.preview_encounterror), ShadowToast.getTextOfLatestToast());
	}

	@Test
	@Config(qualifiers = "land")
	public void surfaceFitsTheVideoByBestFit() {
		PreviewActivity preview = play("rtsp://localhost/live");
		int frameHeight = preview.findViewById(R.id.videopreview).getHeight();
		assertTrue(preview.findViewById(R.id.videopreview).getWidth() > frameHeight * 4 / 3);
		// A 640x480 video with square pixels is scaled to the frame height H. Its width becomes
		// H*4/3, which is less than the frame width. For example, H = 480 gives 640.
		preview.setSurfaceSize(640, 480, 640, 480, 1, 1);
		idle(0);
		ViewGroup.LayoutParams host = preview.findViewById(R.id.normalscreen).getLayoutParams();
		assertEquals(frameHeight, host.height);
		assertEquals(frameHeight * 4 / 3, host.width);
	}

	@Test
	public void snapshotIsSavedInTheCameraFolderAndScanned() {
		PreviewActivity preview = playFirstCamera();
		preview.findViewById(R.id.snapshot).performClick();
		File file = scanned();
		// The file must sit in NetCam/<nickname> under external storage, the folder the local
		// cache helper builds from the camera's nickname.
		assertEquals(new File(new File(Environment.getExternalStorageDirectory(), "NetCam"), "Sample camera"),
				file.getParentFile());
		assertEquals(preview.getString(R.string.snapshot_successed), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void recordButtonStartsThenStopsARecording() {
		PreviewActivity preview = play("rtsp://localhost/live");
		ImageButton record = (ImageButton) preview.findViewById(R.id.record);
		// The first click starts recording, shows the start toast and swaps the icon. The second
		// click stops recording, and the recording file, base name plus ".mp4", is the one
		// scanned.
		record.performClick();
		assertEquals(preview.getString(R.string.record_start), ShadowToast.getTextOfLatestToast());
		assertEquals(R.mipmap.playback_icon_luxiang2, shadowOf(record.getDrawable()).getCreatedFromResId());

		record.performClick();
		assertTrue(scanned().getName().endsWith(".mp4"));
		assertEquals(preview.getString(R.string.record_stoped), ShadowToast.getTextOfLatestToast());
		assertEquals(R.mipmap.playback_icon_luxiang, shadowOf(record.getDrawable()).getCreatedFromResId());
	}
}
