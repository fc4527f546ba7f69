/*
 * Carries a user's fields to and from the server as JSON. OrderActivity and UserProfileActivity
 * send one with only user_id set, and UserProfileActivity reads the server's answer into one.
 */
package com.meltalio.domain;

/**
 * User record as the server keeps it; the password is kept as its MD5 digest.
 */
public class User {

	public String user_id;
	public String nickname;
	public String pword;
	public String icon_url_normal;
	/**
	 * Formatted by Datetime.getYMD for the profile's registration date.
	 */
	public Long register_datetime;

	public String getUser_id() {
		return user_id;
	}

	public void setUser_id(String user_id) {
		this.user_id = user_id;
	}

	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public String getPword() {
		return pword;
	}

	public void setPword(String pword) {
		this.pword = pword;
	}

	public String getIcon_url_normal() {
		return icon_url_normal;
	}

	public void setIcon_url_normal(String icon_url_normal) {
		this.icon_url_normal = icon_url_normal;
	}

	public Long getRegister_datetime() {
		return register_datetime;
	}

	public void setRegister_datetime(Long register_datetime) {
		this.register_datetime = register_datetime;
	}

}
