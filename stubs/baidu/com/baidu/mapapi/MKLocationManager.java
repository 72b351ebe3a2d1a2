// 百度地图SDK中同名类的替身，为本项目编写（注册表中没有该SDK）。
package com.baidu.mapapi;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

/**
 * 定位管理：把设备的GPS定位（android.location.LocationManager）在主线程转给百度的LocationListener，
 * 仅在BMapManager已start时转发。同一个监听者只注册一次。
 */
public class MKLocationManager {

	private static final String TAG = "MKLocationManager";

	private final BMapManager manager;
	/** 百度监听者 -> 向系统注册的监听者 */
	private final Map<LocationListener, android.location.LocationListener> listeners =
			new HashMap<LocationListener, android.location.LocationListener>();

	MKLocationManager(BMapManager manager) {
		this.manager = manager;
	}

	public synchronized void requestLocationUpdates(final LocationListener listener) {
		if (listener == null || listeners.containsKey(listener)) {
			return;
		}
		LocationManager lm = systemLocationManager();
		if (lm == null) {
			return;
		}
		android.location.LocationListener forward = new android.location.LocationListener() {
			@Override
			public void onLocationChanged(Location location) {
				if (manager.isStarted()) {
					listener.onLocationChanged(location);
				}
			}
		};
		try {
			lm.requestLocationUpdates(LocationManager.GPS_PROVIDER, 0L, 0f, forward, Looper.getMainLooper());
			listeners.put(listener, forward);
		} catch (SecurityException e) {
			// 没有定位权限：与没有定位结果一样处理
			Log.w(TAG, "no location permission: " + e.getMessage());
		} catch (IllegalArgumentException e) {
			// 设备没有GPS
			Log.w(TAG, "no gps provider: " + e.getMessage());
		}
	}

	public synchronized void removeUpdates(LocationListener listener) {
		android.location.LocationListener forward = listeners.remove(listener);
		if (forward == null) {
			return;
		}
		LocationManager lm = systemLocationManager();
		if (lm != null) {
			lm.removeUpdates(forward);
		}
	}

	private LocationManager systemLocationManager() {
		return (LocationManager) manager.getApplication().getSystemService(Context.LOCATION_SERVICE);
	}
}
