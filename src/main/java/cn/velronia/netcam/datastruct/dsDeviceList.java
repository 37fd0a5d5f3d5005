/*
 * Turns a list of devices into a JSON array string and parses one back, passing each element
 * through the device's own JSON conversion.
 */
package cn.velronia.netcam.datastruct;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 
 * 数据结构：设备列表
 * 
 */
public class dsDeviceList {
	public ArrayList<dsDevice> mDeviceList = new ArrayList<dsDevice>();

	@Override
	public String toString() {
		JSONArray ja = new JSONArray();
		for (dsDevice ds : mDeviceList) {
			ja.put(ds.toJson());
		}
		return ja.toString();
	}

	public static dsDeviceList parseString(String string) {
		dsDeviceList dl = new dsDeviceList();
		try {
			// Any parse error is swallowed, so bad input gives an empty list, or only the entries
			// read before a non-object element.
			JSONArray ja = new JSONArray(string);
			for (int i = 0; i < ja.length(); i++) {
				JSONObject jo = ja.getJSONObject(i);
				dl.mDeviceList.add(dsDevice.parseFromJson(jo));
			}
		} catch (Exception e) {
		}
		return dl;
	}
}
