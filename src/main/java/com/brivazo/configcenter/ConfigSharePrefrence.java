/*
 * Stores string values in a private `SharedPreferences` file named by the constructor. When the
 * app is not a debug build and the `encrypt_config` preference is true (its default), values are
 * AES-encrypted with the preference token and kept under the key `encrypt<key>_`; otherwise they
 * are stored plainly under `key`. The mode is checked on every call, so switching it changes which
 * key is read, written or removed.
 */
package com.brivazo.configcenter;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.ixronex.utils.AMUtils;
import com.ixronex.utils.ApplicationContextGetter;
import com.ixronex.utils.EncryptUtil;
import com.ixronex.utils.MGPreferenceManager;

import java.io.UnsupportedEncodingException;

public class ConfigSharePrefrence {

	private SharedPreferences mAppPreference;

	public ConfigSharePrefrence(String mPreferenceName) {
		super();
		mAppPreference = ApplicationContextGetter.instance().get().getSharedPreferences(mPreferenceName, Context.MODE_PRIVATE);
	}

	String getString(String key) {
		if (!AMUtils.isDebug(ApplicationContextGetter.instance().get()) && MGPreferenceManager.instance().getBoolean("encrypt_config", true)) {
			String encryptValue = mAppPreference.getString("encrypt" + key + "_", "");
			// Reading falls back to the plain key, so values written before encryption was enabled
			// are still found; if neither key exists the result is "".
			if (TextUtils.isEmpty(encryptValue)) {
				// 没有加密的数据时，读取未加密的值
				encryptValue = mAppPreference.getString(key, "");
			} else {
				try {
					// If decryption throws, the still-encrypted text is returned unchanged.
					encryptValue = EncryptUtil.instance().decryptAes(encryptValue, MGPreferenceManager.getToken());
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
			}
			return encryptValue;
		} else {
			return mAppPreference.getString(key, "");
		}
	}

	void setString(String key, String value) {
		if (!AMUtils.isDebug(ApplicationContextGetter.instance().get()) && MGPreferenceManager.instance().getBoolean("encrypt_config", true)) {
			try {
				// The key is renamed only after encryption succeeds, so on an exception the
				// original plain value is stored under the plain key.
				value = EncryptUtil.instance().encryptAes(value, MGPreferenceManager.getToken());
				key = "encrypt" + key + "_";
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			mAppPreference.edit().putString(key, value).apply();
		} else {
			mAppPreference.edit().putString(key, value).apply();
		}
	}


	void removeKey(String key) {
		if (!AMUtils.isDebug(ApplicationContextGetter.instance().get()) && MGPreferenceManager.instance().getBoolean("encrypt_config", true)) {
			// Only the encrypted entry is removed; a plain copy under `key` stays and `getString`
			// will then return it.
			key = "encrypt" + key + "_";
			if (mAppPreference.contains(key)) {
				mAppPreference.edit().remove(key).apply();
			}
		} else {
			if (mAppPreference.contains(key)) {
				mAppPreference.edit().remove(key).apply();
			}
		}
	}

	void removeAllImmediately() {
		SharedPreferences.Editor editor = mAppPreference.edit();
		// `commit` writes synchronously, unlike the `apply` calls elsewhere, so the file is
		// cleared on disk when this returns.
		editor.clear().commit();
	}

}
