package com.valradex.all.model;

/**
 * 通用应答，msg为文本
 */
public class ResponseMessage extends BaseResult<String> {
}
