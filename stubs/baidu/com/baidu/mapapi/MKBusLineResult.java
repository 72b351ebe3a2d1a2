// 百度地图SDK中同名类的替身，为本项目编写（注册表中没有该SDK）。
package com.baidu.mapapi;

/** 替身不提供此类搜索，结果为空类。 */
public class MKBusLineResult {
}
