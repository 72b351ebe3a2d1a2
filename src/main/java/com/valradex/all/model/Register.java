package com.valradex.all.model;

/**
 * 注册应答
 */
public class Register extends BaseResult<String> {
}
