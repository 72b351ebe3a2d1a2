// 百度地图SDK中同名类的替身，为本项目编写（注册表中没有该SDK）。
package com.baidu.mapapi;

/** 地址结构：省、市、区、街道、门牌号（全称，如“广东省”“广州市”“天河区”）。 */
public class MKGeocoderAddressComponent {

	public String streetNumber;
	public String street;
	public String district;
	public String city;
	public String province;
}
