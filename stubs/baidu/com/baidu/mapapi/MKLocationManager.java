// 百度地图SDK中同名类的替身，为本项目编写（注册表中没有该SDK）。
package com.baidu.mapapi;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

import java.util.HashMap;
import java.util.Map;

/**
 * 定位管理：把设备的GPS定位（android.location.LocationManager）在主线程转给百度的LocationListener，
 * 仅在BMapManager已start时转发。同一个监听者只注册一次。
 */
public class MKLocationManager {

	private final BMapManager manager;
	/** 百度监听者 -> 向系统注册的监听者 */
	private final Map<LocationListener, android.location.LocationListener> listeners =
			new HashMap<LocationListener, android.location.LocationListener>();

	MKLocationManager(BMapManager manager) {
		this.manager = manager;
	}

	public synchronized void requestLocationUpdates(final LocationListener listener) {
		if (listeners.containsKey(listener)) {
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
		// Only device GPS fixes reach the listener here; the SDK also locates by cell and Wi-Fi.
		systemLocationManager().requestLocationUpdates(LocationManager.GPS_PROVIDER, 0L, 0f, forward, Looper.getMainLooper());
		listeners.put(listener, forward);
	}

	public synchronized void removeUpdates(LocationListener listener) {
		android.location.LocationListener forward = listeners.remove(listener);
		if (forward != null) {
			systemLocationManager().removeUpdates(forward);
		}
	}

	private LocationManager systemLocationManager() {
		return (LocationManager) manager.getApplication().getSystemService(Context.LOCATION_SERVICE);
	}
}
