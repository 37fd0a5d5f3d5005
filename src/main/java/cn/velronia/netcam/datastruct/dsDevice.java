/*
 * Holds one camera device's fields and converts them to and from an org.json object whose keys
 * match the field names, so passing toJson output to parseFromJson restores the same values.
 */
package cn.velronia.netcam.datastruct;

import org.json.JSONObject;

/**
 * 
 * 数据结构：设备
 * 
 */
public class dsDevice {
	public long llId;
	public int miType;

	public String nickName;
	public String rtspAddress;

	public String ip;
	public String port;
	public String username;
	public String password;

	public JSONObject toJson() {
		JSONObject json = new JSONObject();
		try {
			json.put("llId", llId);
			json.put("miType", miType);

			json.put("nickName", nickName);
			json.put("rtspAddress", rtspAddress);

			json.put("ip", ip);
			json.put("port", port);
			json.put("username", username);
			json.put("password", password);
		} catch (Exception e) {
		}

		return json;
	}

	public static dsDevice parseFromJson(JSONObject json) {
		dsDevice ds = null;

		// A null input yields null rather than an empty device.
		if (json != null) {
			ds = new dsDevice();

			try {
				// Missing keys fall back to org.json defaults, 0 for numbers and an empty string
				// for text, so a null field that toJson left out comes back as an empty string.
				ds.llId = json.optLong("llId");
				ds.miType = json.optInt("miType");

				ds.nickName = json.optString("nickName");
				ds.rtspAddress = json.optString("rtspAddress");

				ds.ip = json.optString("ip");
				ds.port = json.optString("port");
				ds.username = json.optString("username");
				ds.password = json.optString("password");
			} catch (Exception e) {
			}
		}

		return ds;
	}
}
