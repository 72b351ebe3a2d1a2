// 百度地图SDK中同名类的替身，为本项目编写（注册表中没有该SDK）。
package com.baidu.mapapi;

/** 引擎状态回调：替身不做网络与授权检查，从不回调（应用传入null）。 */
public interface MKGeneralListener {
}
