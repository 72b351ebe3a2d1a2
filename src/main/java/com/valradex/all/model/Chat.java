package com.valradex.all.model;

/**
 * 一条回复的聊天记录
 */
public class Chat extends BaseResult<ChatDetails> {
}
