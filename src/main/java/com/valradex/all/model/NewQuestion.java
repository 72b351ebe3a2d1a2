package com.valradex.all.model;

/**
 * 发布咨询应答
 */
public class NewQuestion extends BaseResult<String> {
}
