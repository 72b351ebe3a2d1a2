// 百度地图SDK中同名类的替身，为本项目编写（注册表中没有该SDK）。
package com.baidu.mapapi;

import android.location.Location;

/** 定位回调，由MKLocationManager在主线程调用。 */
public interface LocationListener {

	void onLocationChanged(Location location);
}
