/*
 * Holds the server base address, the API path and the request names the client sends, plus the
 * screen size. One instance lives in DataCenter and every caller shares it. The API path ends in
 * request=, so appending a name such as login gives a path ending in request=login. Only the chat
 * polling address changes at run time; it is built from a prefix stored by
 * setURL_NAMESPACE_SIMPLE_CHAT.
 */
package com.valradex.all.data;

/**
 * 服务器地址、请求名与屏幕尺寸
 */
public class CommonData {

	private String URL_NAMESPACE = "http://valradex.example";
	/**
	 * Ends in the query key, so a request name must follow it directly with no separator added.
	 */
	private String URL_POST = "/client/api.php?request=";
	/** 聊天服务器地址，登录后由chatservers拼出 */
	private String URL_NAMESPACE_SIMPLE_CHAT = "";

	/**
	 * Each name below is the value for the request query key, and its getter returns it unchanged.
	 */
	private String REQUEST_LOGIN = "login";
	private String REQUEST_REGISTER = "register";
	private String REQUEST_UPD_USER_LOGIN_DATA = "upduserlogindata";
	private String REQUEST_GETUSERINFO = "getuserinfo";
	private String REQUEST_UPDUSERINFO = "upduserinfo";
	private String REQUEST_LOGOUT = "logout";
	private String REQUEST_CHANGE_PASSWORD2 = "changepassword2";
	private String REQUEST_JIHUO = "jihuo";
	private String REQUEST_QUESTION_TYPE_CHILD = "questiontypechild";
	private String REQUEST_UPDADDRDETAIL = "updaddrdetail";
	private String REQUEST_CHECKAD = "checkad";
	private String REQUEST_CREATE_USER_DATA = "createuserdata";
	private String REQUEST_POSTQUESTION = "postquestion";
	private String REQUEST_OFFICELIST = "officelist";
	private String REQUEST_DOCTORLIST = "doctorlist";
	private String REQUEST_DOCTORINFO = "doctorinfo";
	private String REQUEST_CHATHDINTRO = "chathdintro";
	private String REQUEST_INITCHATLIST = "initchatlist";
	private String REQUEST_QUESTIONLIST = "questionlist";
	private String REQUEST_MYQUESTIONLIST = "myquestionlist";
	private String REQUEST_BOOKING = "booking";
	private String REQUEST_ORDERLIST = "orderlist";
	private String REQUEST_SIMPLE_CHAT = "simplechat";

	/**
	 * Both start at 0 and hold whatever the setters last received.
	 */
	private int width;
	private int height;

	public String getURL_NAMESPACE() {
		return URL_NAMESPACE;
	}

	public String getURL_POST() {
		return URL_POST;
	}

	/**
	 * Must be called before getREQUEST_SIMPLE_CHAT, whose result begins with this prefix. The
	 * prefix and simplechat are joined with nothing between them, so the prefix has to end with
	 * its own separator.
	 */
	public void setURL_NAMESPACE_SIMPLE_CHAT(String uRL_NAMESPACE_SIMPLE_CHAT) {
		URL_NAMESPACE_SIMPLE_CHAT = uRL_NAMESPACE_SIMPLE_CHAT;
	}

	public String getREQUEST_LOGIN() {
		return REQUEST_LOGIN;
	}

	public String getREQUEST_REGISTER() {
		return REQUEST_REGISTER;
	}

	public String getREQUEST_UPD_USER_LOGIN_DATA() {
		return REQUEST_UPD_USER_LOGIN_DATA;
	}

	public String getREQUEST_GETUSERINFO() {
		return REQUEST_GETUSERINFO;
	}

	public String getREQUEST_UPDUSERINFO() {
		return REQUEST_UPDUSERINFO;
	}

	public String getREQUEST_LOGOUT() {
		return REQUEST_LOGOUT;
	}

	public String getREQUEST_CHANGE_PASSWORD2() {
		return REQUEST_CHANGE_PASSWORD2;
	}

	public String getREQUEST_JIHUO() {
		return REQUEST_JIHUO;
	}

	public String getREQUEST_QUESTION_TYPE_CHILD() {
		return REQUEST_QUESTION_TYPE_CHILD;
	}

	public String getREQUEST_UPDADDRDETAIL() {
		return REQUEST_UPDADDRDETAIL;
	}

	public String getREQUEST_CHECKAD() {
		return REQUEST_CHECKAD;
	}

	public String getREQUEST_CREATE_USER_DATA() {
		return REQUEST_CREATE_USER_DATA;
	}

	public String getREQUEST_POSTQUESTION() {
		return REQUEST_POSTQUESTION;
	}

	public String getREQUEST_OFFICELIST() {
		return REQUEST_OFFICELIST;
	}

	public String getREQUEST_DOCTORLIST() {
		return REQUEST_DOCTORLIST;
	}

	public String getREQUEST_DOCTORINFO() {
		return REQUEST_DOCTORINFO;
	}

	public String getREQUEST_CHATHDINTRO() {
		return REQUEST_CHATHDINTRO;
	}

	public String getREQUEST_INITCHATLIST() {
		return REQUEST_INITCHATLIST;
	}

	/** 科室的全部问题 */
	public String getREQUEST_QUESTIONLIST() {
		return REQUEST_QUESTIONLIST;
	}

	/** 用户自己的问题 */
	public String getREQUEST_MYQUESTIONLIST() {
		return REQUEST_MYQUESTIONLIST;
	}

	/** 预约医生 */
	public String getREQUEST_BOOKING() {
		return REQUEST_BOOKING;
	}

	/** 用户的预约 */
	public String getREQUEST_ORDERLIST() {
		return REQUEST_ORDERLIST;
	}

	/** 聊天服务器上的聊天记录轮询地址 */
	public String getREQUEST_SIMPLE_CHAT() {
		// Unlike the other request getters, this puts the stored chat server prefix in front
		// instead of returning the bare name.
		return URL_NAMESPACE_SIMPLE_CHAT + REQUEST_SIMPLE_CHAT;
	}

	public int getWidth() {
		return width;
	}

	public void setWidth(int width) {
		this.width = width;
	}

	public void setHeight(int height) {
		this.height = height;
	}
}
