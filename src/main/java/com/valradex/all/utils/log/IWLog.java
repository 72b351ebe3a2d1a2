/*
 * Logs info messages only in debug builds; a null message is logged as the text "null".
 */
package com.valradex.all.utils.log;

import android.util.Log;

import com.valradex.fk.BuildConfig;

/**
 * 调试日志，只在DEBUG版本输出
 */
public class IWLog {

	public static void i(String tag, String msg) {
		if (BuildConfig.DEBUG) {
			Log.i(tag, String.valueOf(msg));
		}
	}
}
