// 百度地图SDK中同名类的替身，为本项目编写（注册表中没有该SDK）。
package com.baidu.mapapi;

/** 反地理编码结果：地址。 */
public class MKAddrInfo {

	/**
	 * The stub has only addressComponents; the SDK class also has geoPt and strAddr.
	 */
	public MKGeocoderAddressComponent addressComponents = new MKGeocoderAddressComponent();
}
