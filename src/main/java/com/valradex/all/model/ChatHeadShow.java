/*
 * Reply for a chat page header. Its payload is a Head that pairs one HeadDoctor with one
 * HeadHospital; each has a numeric id, a name and a picture, and the doctor also has a title and a
 * description. The nested types are static, so they can be built without a ChatHeadShow instance.
 * They implement Serializable, as the envelope does, so the whole payload can be serialized.
 */
package com.valradex.all.model;

import java.io.Serializable;

/**
 * 聊天页头部的医生与医院介绍
 */
public class ChatHeadShow extends BaseResult<ChatHeadShow.Head> {

	/**
	 * 医生与医院
	 */
	public static class Head implements Serializable {

		private HeadDoctor doctor;

		private HeadHospital hospital;

		public HeadDoctor getDoctor() {
			return doctor;
		}

		public HeadHospital getHospital() {
			return hospital;
		}
	}

	/**
	 * 医生
	 */
	public static class HeadDoctor implements Serializable {

		private int id;

		private String name;

		private String title;

		private String content;

		private String pic;

		public int getId() {
			return id;
		}

		public String getName() {
			return name;
		}

		public String getTitle() {
			return title;
		}

		public String getContent() {
			return content;
		}

		public String getPic() {
			return pic;
		}
	}

	/**
	 * 医院
	 */
	public static class HeadHospital implements Serializable {

		private int id;

		private String name;

		private String pic;

		public int getId() {
			return id;
		}

		public String getName() {
			return name;
		}

		public String getPic() {
			return pic;
		}
	}
}
