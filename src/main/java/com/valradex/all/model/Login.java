/*
 * Login reply that adds chatservers beside the envelope fields. msg is typed Object, so it can
 * hold either a number or a text reason. ChatServers keeps the server and both ports as strings.
 */
package com.valradex.all.model;

import java.io.Serializable;

/**
 * 登录应答：成功时msg为用户id（数字），失败时为原因；chatservers为聊天服务器
 */
public class Login extends BaseResult<Object> {

	private ChatServers chatservers;

	public ChatServers getChatservers() {
		return chatservers;
	}

	/**
	 * 聊天服务器地址与端口
	 */
	public static class ChatServers implements Serializable {

		private String chatserver;

		private String chatport;

		private String chatnport;

		public String getChatserver() {
			return chatserver;
		}

		public String getChatport() {
			return chatport;
		}

		public String getChatnport() {
			return chatnport;
		}
	}
}
