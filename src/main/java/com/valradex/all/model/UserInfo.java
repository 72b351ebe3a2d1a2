/*
 * Profile reply whose payload Info holds the account name, real name, age and mobile, plus two
 * region levels, each as a name and id pair, all as strings.
 */
package com.valradex.all.model;

import java.io.Serializable;

/**
 * 用户资料应答
 */
public class UserInfo extends BaseResult<UserInfo.Info> {

	/**
	 * 用户资料
	 */
	public static class Info implements Serializable {

		private String username;

		private String name;

		private String age;

		private String mobile;

		/**
		 * cityname goes with cityid, and city2name goes with city2id.
		 */
		private String cityname;

		private String city2name;

		private String cityid;

		private String city2id;

		public String getUsername() {
			return username;
		}

		public String getName() {
			return name;
		}

		public String getAge() {
			return age;
		}

		public String getMobile() {
			return mobile;
		}

		public String getCityname() {
			return cityname;
		}

		public String getCity2name() {
			return city2name;
		}

		public String getCityid() {
			return cityid;
		}

		public String getCity2id() {
			return city2id;
		}
	}
}
