// 百度地图SDK中同名类的替身，为本项目编写（注册表中没有该SDK）。
package com.baidu.mapapi;

import android.app.Application;

/**
 * 地图引擎。init不校验key，总是成功；start之后定位结果才会转给监听者，stop之后不再转发。
 */
public class BMapManager {

	private final Application application;
	private volatile boolean started;
	private MKLocationManager locationManager;

	public BMapManager(Application application) {
		this.application = application;
	}

	/** key为空也可以，替身不检查；listener可以为null。 */
	public boolean init(String key, MKGeneralListener listener) {
		// The SDK checks the key and reports the outcome to the listener; this stub does neither.
		return true;
	}

	public boolean start() {
		started = true;
		return true;
	}

	public boolean stop() {
		started = false;
		return true;
	}

	public synchronized MKLocationManager getLocationManager() {
		if (locationManager == null) {
			locationManager = new MKLocationManager(this);
		}
		return locationManager;
	}

	Application getApplication() {
		return application;
	}

	boolean isStarted() {
		return started;
	}
}
