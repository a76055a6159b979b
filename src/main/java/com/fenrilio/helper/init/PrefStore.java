/*
 * Shared-preferences store for a device id, counter, flag and URL, with entry names taken from
 * ConfigKeys.
 */
package com.fenrilio.helper.init;

import android.content.Context;

class PrefStore extends PrefsBase {

	private ConfigKeys keys;

	public PrefStore(Context context, ConfigKeys keys) {
		// The preferences file name is Codec.encode of the prefix plus the device-id key, with
		// argument 5.
		super(context, Codec.encode(keys.getPrefix()
				+ keys.getDeviceIdKey(), 5));
		this.keys = keys;
	}

	public void setDeviceId(String deviceId) {
		putString(keys.getDeviceIdKey(), deviceId);
	}

	public String getDeviceId() {
		try {
			// With no stored id, the default is the encrypted DeviceInfo value. If encryption
			// throws, the method returns "" instead.
			return getString(keys.getDeviceIdKey(), Helper.cipher.encrypt(String.valueOf((DeviceInfo.instance.getValue()))));
		} catch (Exception e) {
			e.printStackTrace();
		}
		return "";
	}

	public void setCount(String count) {
		putString(keys.getCountKey(), count);
	}

	public String getCount() {
		// The count is stored as a plain string, and its default "0" is not encrypted.
		return getString(keys.getCountKey(), "0");
	}

	public void setFlag(String flag) {
		putString(keys.getFlagKey(), flag);
	}

	public String getFlag() {
		try {
			// Unlike getDeviceId, a failure here returns null rather than "".
			return getString(keys.getFlagKey(), Helper.cipher.encrypt("0"));
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	public void setUrl(String url) {
		putString(keys.getUrlKey(), url);
	}

	public String getUrl() {
		return getString(keys.getUrlKey(), "");
	}

}
