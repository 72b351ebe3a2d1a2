/*
 * Persists login, activation, chat server, location and screen values in one private
 * SharedPreferences file through static getters and setters. Each setter commits its single key at
 * once. Each getter supplies its own default when the key was never written: null for most
 * strings, an empty string for city name, cached sub-department JSON and user address, false for
 * flags, -1 for the user id and 0 for window width. Nothing is cached here; every call reads the
 * file's current value.
 */
package com.valradex.all.data;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 应用的本地配置（SharedPreferences）
 */
public class ValraDexAndroidPreference {

	/**
	 * Changing the file name or any key below makes earlier saved values unreachable, since the
	 * getters would fall back to their defaults.
	 */
	private static final String PREFERENCE_NAME = "valradex_preference";

	/**
	 * Each key must always be written with the same type. The getters read each key as one type,
	 * and SharedPreferences throws ClassCastException when the stored value has another type.
	 */
	private static final String ACTIVATE_TAG = "activate_tag";
	private static final String ACTIVATE_VALUE = "activate_value";
	private static final String CHAT_SERVER = "chat_server";
	private static final String CHAT_PORT = "chat_port";
	private static final String CHAT_NPORT = "chat_nport";
	private static final String CITY_CODE = "city_code";
	private static final String CITY_NAME = "city_name";
	private static final String HAVE_ADDRESS_FLAG = "have_address_flag";
	private static final String JING_WEI = "jing_wei";
	private static final String LOGINING_TAG = "logining_tag";
	private static final String QUESTION_TYPE_CHILD_JSON = "question_type_child_json";
	private static final String USER_ADDRESS_INFO = "user_address_info";
	private static final String USER_COOKIE = "user_cookie";
	private static final String USER_NAME = "user_name";
	private static final String USER_PASSWORD = "user_password";
	private static final String USER_TOKEN = "user_token";
	private static final String WINDOW_WIDTH = "window_width";
	private static final String WINDOW_HEIGHT = "window_height";
	private static final String SERVICE_INDEX = "service_index";
	private static final String SERVICE_INDEX_NOMAIL = "service_index_nomail";
	private static final String FAST_SEARCH_FLAG = "fast_search_flag";

	/**
	 * MODE_PRIVATE limits access to the file to this app.
	 */
	private static SharedPreferences getPreferences(Context context) {
		return context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
	}

	private static String getString(Context context, String key, String defValue) {
		return getPreferences(context).getString(key, defValue);
	}

	/**
	 * commit writes synchronously before returning; its boolean result is not passed on to the
	 * caller.
	 */
	private static void setString(Context context, String key, String value) {
		getPreferences(context).edit().putString(key, value).commit();
	}

	/**
	 * Unwritten flags read as false; for example, on a fresh install getActivateTag and
	 * getLoginingTag both return false.
	 */
	private static boolean getBoolean(Context context, String key) {
		return getPreferences(context).getBoolean(key, false);
	}

	private static void setBoolean(Context context, String key, boolean value) {
		getPreferences(context).edit().putBoolean(key, value).commit();
	}

	/**
	 * There is no matching getInt helper; each int getter below calls getInt itself with its own
	 * default.
	 */
	private static void setInt(Context context, String key, int value) {
		getPreferences(context).edit().putInt(key, value).commit();
	}

	/** 设备是否已激活 */
	public static boolean getActivateTag(Context context) {
		// The tag and the code are stored under separate keys by separate setters, so a true tag
		// does not by itself mean a code is stored.
		return getBoolean(context, ACTIVATE_TAG);
	}

	public static void setActivateTag(Context context, boolean activateTag) {
		setBoolean(context, ACTIVATE_TAG, activateTag);
	}

	/** 激活码（设备id） */
	public static String getActivateValue(Context context) {
		// null means no activation code has been saved yet.
		return getString(context, ACTIVATE_VALUE, null);
	}

	public static void setActivateValue(Context context, String activateValue) {
		setString(context, ACTIVATE_VALUE, activateValue);
	}

	public static String getChatServer(Context context) {
		return getString(context, CHAT_SERVER, null);
	}

	public static void setChatServer(Context context, String chatServer) {
		setString(context, CHAT_SERVER, chatServer);
	}

	public static String getChatPort(Context context) {
		return getString(context, CHAT_PORT, null);
	}

	public static void setChatPort(Context context, String chatPort) {
		setString(context, CHAT_PORT, chatPort);
	}

	public static void setChatNPort(Context context, String chatNPort) {
		setString(context, CHAT_NPORT, chatNPort);
	}

	public static String getCityCode(Context context) {
		return getString(context, CITY_CODE, null);
	}

	public static void setCityCode(Context context, String cityCode) {
		setString(context, CITY_CODE, cityCode);
	}

	/** 定位得到的地区：省.市 */
	public static String getCityName(Context context) {
		// Defaults to an empty string rather than null, unlike most string getters here.
		return getString(context, CITY_NAME, "");
	}

	public static void setCityName(Context context, String cityName) {
		setString(context, CITY_NAME, cityName);
	}

	public static boolean getHaveAddressFlag(Context context) {
		return getBoolean(context, HAVE_ADDRESS_FLAG);
	}

	public static void setHaveAddressFlag(Context context, boolean haveAddressFlag) {
		setBoolean(context, HAVE_ADDRESS_FLAG, haveAddressFlag);
	}

	/** 经度,纬度 */
	public static String getJingWei(Context context) {
		return getString(context, JING_WEI, null);
	}

	public static void setJingWei(Context context, String jingWei) {
		setString(context, JING_WEI, jingWei);
	}

	public static boolean getLoginingTag(Context context) {
		return getBoolean(context, LOGINING_TAG);
	}

	public static void setLoginingTag(Context context, boolean loginingTag) {
		setBoolean(context, LOGINING_TAG, loginingTag);
	}

	/** 缓存的子科室Json串 */
	public static String getQuestionTypeChildJson(Context context) {
		// Defaults to an empty string when no JSON has been cached.
		return getString(context, QUESTION_TYPE_CHILD_JSON, "");
	}

	public static void setQuestionTypeChildJson(Context context, String questionTypeChildJson) {
		setString(context, QUESTION_TYPE_CHILD_JSON, questionTypeChildJson);
	}

	/** 用户资料中的地区：省.市 */
	public static String getUserAddressInfo(Context context) {
		// Uses the same empty default as getCityName but a different key, so the located region
		// and the profile region can differ.
		return getString(context, USER_ADDRESS_INFO, "");
	}

	public static void setUserAddressInfo(Context context, String userAddressInfo) {
		setString(context, USER_ADDRESS_INFO, userAddressInfo);
	}

	public static String getUserCookie(Context context) {
		return getString(context, USER_COOKIE, null);
	}

	public static void setUserCookie(Context context, String userCookie) {
		setString(context, USER_COOKIE, userCookie);
	}

	public static String getUserName(Context context) {
		return getString(context, USER_NAME, null);
	}

	public static void setUserName(Context context, String userName) {
		setString(context, USER_NAME, userName);
	}

	public static void setUserPassword(Context context, String userPassword) {
		setString(context, USER_PASSWORD, userPassword);
	}

	/** 用户id，-1表示没有 */
	public static int getUserToken(Context context) {
		// Returns -1 when no id was saved; after setUserToken(42) it returns 42.
		return getPreferences(context).getInt(USER_TOKEN, -1);
	}

	public static void setUserToken(Context context, int userToken) {
		setInt(context, USER_TOKEN, userToken);
	}

	public static int getWindowWidth(Context context) {
		// Returns 0 until setWindowWidth has stored a value.
		return getPreferences(context).getInt(WINDOW_WIDTH, 0);
	}

	public static void setWindowWidth(Context context, int windowWidth) {
		setInt(context, WINDOW_WIDTH, windowWidth);
	}

	public static void setWindowHeight(Context context, int windowHeight) {
		setInt(context, WINDOW_HEIGHT, windowHeight);
	}

	public static void setServiceIndex(Context context, int serviceIndex) {
		setInt(context, SERVICE_INDEX, serviceIndex);
	}

	public static void setServiceIndexNomail(Context context, int serviceIndexNomail) {
		setInt(context, SERVICE_INDEX_NOMAIL, serviceIndexNomail);
	}

	public static void setFastSearchFlag(Context context, boolean fastSearchFlag) {
		setBoolean(context, FAST_SEARCH_FLAG, fastSearchFlag);
	}
}
