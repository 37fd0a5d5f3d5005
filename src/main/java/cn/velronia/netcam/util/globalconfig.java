/*
 * Gathers fixed names and integer codes for a config file, preferences, intent extras, an activity
 * result and the screen orientation mode.
 */
package cn.velronia.netcam.util;

/**
 * 全局配置
 * 
 */
public class globalconfig {
	public static final String QX_CONFIG_FILE = "QxConfig";
	public static final String QX_SHOWICON = "QxShowIcon1";
	
	/**
	 * Preference file name, paired below with a key named for the device list.
	 */
	public static final String SharedPerferenceName = "QxRunSP";
	public static final String QX_DEVICELIST = "devicelist";
	
	public static final String INTENT_EXTRA2 = "IntentExtra2";
	public static final String INTENT_EXTRA3 = "IntentExtra3";
	/**
	 * Intent extra keys for passing a device's index, nickname and RTSP address.
	 */
	public static final String EditDevice_Index = "deviceId";
	public static final String EditDevice_Nickname = "nickname";
	public static final String EditDevice_RtspAddress = "rtspaddress";
	
	public static final int PV_ACTIVITY_HOME_RESULT = 0xABCD;
	public static int ACTVITY_FORCEOUT = 0xAB01;
	
	public static final String ACTIVITYINMODE = "ActivityInMode";
	public static final int ACTIVITYINMODE_HORIZONTAL = 0;//横屏
	public static final int ACTIVITYINMODE_VERTICAL = 1;//竖屏
	
	/**
	 * Ad identifiers come from methods rather than fields, and each returns a fixed string
	 * literal.
	 */
	public static final String EQQ_APPID() {
		return "YOUR_EQQ_APPID";
	}
	
	public static final String EQQ_SPLASHID() {
		return "YOUR_EQQ_SPLASHID";
	}
	
	public static final String EQQ_BANNERID() {
		return "YOUR_EQQ_BANNERID";
	}
}
