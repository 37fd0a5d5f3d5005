/*
 * Checks how the application loads the stored camera list when it starts. restartWith writes a
 * JSON list under the "devicelist" key of the "QxConfig" preferences, calls onCreate again and
 * reads the list back from the application singleton. The first test sees the start with nothing
 * stored beforehand, where the sample camera is both shown and written to storage.
 */
package cn.velronia.netcam;

import static cn.velronia.netcam.Screens.stored;
import static org.junit.Assert.*;

import cn.velronia.netcam.datastruct.dsDevice;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

	private final NetcamApplication app = (NetcamApplication) RuntimeEnvironment.getApplication();

	/** Starts the application again over the given stored list. */
	private List<dsDevice> restartWith(String devicelist) {
		// commit writes synchronously, so the new value is in place before onCreate reads it.
		app.getSharedPreferences("QxConfig", 0).edit().putString("devicelist", devicelist).commit();
		app.onCreate();
		return NetcamApplication.getAppContext().mDevicelist.mDeviceList;
	}

	@Test
	public void firstRunStoresTheSampleCamera() {
		assertSame(app, NetcamApplication.getAppContext());
		assertEquals(1, app.mDevicelist.mDeviceList.size());
		assertEquals("Sample camera", app.mDevicelist.mDeviceList.get(0).nickName);
		assertEquals(Arrays.asList("Sample camera"), stored());
	}

	@Test
	public void storedListIsReadBack() {
		List<dsDevice> devices = restartWith("[{\"nickName\":\"Door\",\"rtspAddress\":\"rtsp://localhost/1\"},"
				+ "{\"nickName\":\"Gate\",\"rtspAddress\":\"rtsp://localhost/2\"}]");
		assertEquals(2, devices.size());
		assertEquals("Gate", devices.get(1).nickName);
		assertEquals("rtsp://localhost/2", devices.get(1).rtspAddress);

		assertTrue(restartWith("[]").isEmpty());
	}

	@Test
	public void storedListKeepsTheCamerasBeforeABadEntry() {
		// The second entry, 5, is not an object. The expected list holds only "Door", so reading
		// stops at the bad entry instead of skipping it and going on to "Gate". A missing
		// rtspAddress reads back as an empty string.
		List<dsDevice> devices = restartWith("[{\"nickName\":\"Door\"}, 5, {\"nickName\":\"Gate\"}]");
		assertEquals(1, devices.size());
		assertEquals("Door", devices.get(0).nickName);
		assertEquals("", devices.get(0).rtspAddress);
	}
}
