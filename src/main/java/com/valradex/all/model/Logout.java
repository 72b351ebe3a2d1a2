package com.valradex.all.model;

/**
 * 登出应答
 */
public class Logout extends BaseResult<String> {
}
