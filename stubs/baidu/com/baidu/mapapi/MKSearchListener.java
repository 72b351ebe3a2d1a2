// 百度地图SDK中同名类的替身，为本项目编写（注册表中没有该SDK）。
package com.baidu.mapapi;

/** 搜索结果回调（在主线程调用）。替身只实现反地理编码，其余回调不会被调用。 */
public interface MKSearchListener {

	void onGetAddrResult(MKAddrInfo res, int error);

	void onGetPoiResult(MKPoiResult res, int type, int error);

	void onGetDrivingRouteResult(MKDrivingRouteResult res, int error);

	void onGetTransitRouteResult(MKTransitRouteResult res, int error);

	void onGetWalkingRouteResult(MKWalkingRouteResult res, int error);

	void onGetBusDetailResult(MKBusLineResult result, int iError);

	void onGetSuggestionResult(MKSuggestionResult res, int arg1);

	void onGetRGCShareUrlResult(String arg0, int arg1);
}
