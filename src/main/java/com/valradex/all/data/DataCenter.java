/*
 * Keeps process-wide static values: the map key, the image version suffix, the client source, the
 * app id, the activation code and cookie that HttpUtils sends, cached sub-department data, and a
 * single CommonData and TransferData.
 */
package com.valradex.all.data;

import com.valradex.all.model.QuestionTypeChild;

/**
 * 全局数据中心：各页面共用的配置与运行时数据
 */
public class DataCenter {

	/** 百度地图SDK的key（未配置） */
	public static String BAIDU_MAP_KEY = "";

	/** 图片版本参数，自带&分隔符，直接接在type=150之后 */
	public static String GET_IMAGE_VERSION_CODE = "&v=1";

	/** 激活时上报的客户端来源 */
	public static String SOURCE = "android";

	/** 应用编号 */
	public static String appid = "fk";

	/** 设备激活码，HttpUtils随每个请求发送 */
	public static String activateValue;

	/** 用户cookie，HttpUtils随每个请求发送 */
	public static String userCookie;

	/** 子科室（语音问诊类型）数据 */
	public static QuestionTypeChild questionTypeChild = new QuestionTypeChild();

	/**
	 * Created once when the class loads; every caller gets this same instance.
	 */
	private static final CommonData commonData = new CommonData();

	private static final TransferData transferData = new TransferData();

	public static CommonData getCommonData() {
		return commonData;
	}

	public static TransferData getTransferData() {
		return transferData;
	}
}
