/*
 * Process-wide holder of the device list, reached through getAppContext. onCreate stores the
 * instance, turns off debug logging, initializes push, and loads the list from SharedPreferences,
 * or on first run seeds one sample device and saves it. cacheDeviceList stores the list's toString
 * output, which parseString reads back on the next start.
 */
package cn.velronia.netcam;

import android.app.Application;

import cn.jpush.android.api.JPushInterface;
import cn.velronia.netcam.datastruct.dsDevice;
import cn.velronia.netcam.datastruct.dsDeviceList;
import cn.velronia.netcam.util.globalconfig;
import cn.velronia.netcamfree.R;

import com.umeng.analytics.MobclickAgent;

public class NetcamApplication extends Application {

	/**
	 * Assigned in onCreate, which runs before any activity, so activities can rely on
	 * getAppContext returning this instance.
	 */
	private static NetcamApplication instance; 
	
	public dsDeviceList mDevicelist;
	
	@Override
	public void onCreate() {
		super.onCreate();
		
		instance = this;
		MobclickAgent.setDebugMode(false);
		// 关闭 JPush 中的日志log
		JPushInterface.setDebugMode(false);
		// 初始化 JPush
		JPushInterface.init(this);
		
		// Returns null only when the key has never been written, which marks the first run.
		String devicelist = getSharedPreferences(globalconfig.QX_CONFIG_FILE, MODE_PRIVATE).getString(globalconfig.QX_DEVICELIST, null);
		if(devicelist!=null) {
			mDevicelist =  dsDeviceList.parseString(devicelist);
		}else {
			// 首次运行时添加一个示例设备
			mDevicelist =  new dsDeviceList();
			dsDevice ds =  new dsDevice();
			ds.rtspAddress="rtsp://203.0.113.10:554/live/1/sample.sdp";
			ds.nickName=getResources().getString(R.string.sample_nickname);
			mDevicelist.mDeviceList.add(ds);
			// Saving the seeded list means later starts take the parse path instead of seeding
			// again.
			this.cacheDeviceList();
		}
	}
	
	public static NetcamApplication getAppContext() {
	    return instance;
	}
	
	public void cacheDeviceList(){
		// commit writes synchronously on the calling thread and replaces the whole stored list
		// each time.
		getSharedPreferences(globalconfig.QX_CONFIG_FILE,MODE_PRIVATE).edit().putString(globalconfig.QX_DEVICELIST,mDevicelist.toString()).commit();
	}
}
