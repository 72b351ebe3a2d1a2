package com.valradex.all.model;

/**
 * 验证码应答
 */
public class VerifyNum extends BaseResult<String> {
}
