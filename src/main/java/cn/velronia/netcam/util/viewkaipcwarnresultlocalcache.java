package cn.velronia.netcam.util;

import android.os.Environment;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 本地缓存：预览的截图和录像
 * Each camera gets its own folder, named after its nickname, under the app's folder on external
 * storage, so the media scanner can add the files to the album. File names are the time taken.
 */
public class viewkaipcwarnresultlocalcache {
	private static final String APP_DIR = "NetCam";

	/** Full path of a new snapshot image for the camera. */
	public String getPreviewSnapshotLocalCacheDir(String nickname) {
		return getCameraDir(nickname) + File.separator + timeName() + ".jpg";
	}

	/** Full path of a new recording for the camera, without extension: the recorder adds ".mp4". */
	public String getPreviewRecordLocalCacheDir(String nickname) {
		return getCameraDir(nickname) + File.separator + timeName();
	}

	private String getCameraDir(String nickname) {
		File dir = new File(new File(Environment.getExternalStorageDirectory(), APP_DIR), nickname);
		dir.mkdirs();
		return dir.getAbsolutePath();
	}

	private String timeName() {
		return new SimpleDateFormat("yyyyMMdd_HHmmss_SSS", Locale.US).format(new Date());
	}
}
