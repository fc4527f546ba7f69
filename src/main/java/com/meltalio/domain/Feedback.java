/*
 * Carries one feedback message, content, together with the id of the user who wrote it.
 */
package com.meltalio.domain;

/**
 * Feedback sent by a user.
 */
public class Feedback {

	public String user_id;
	public String content;

	public String getUser_id() {
		return user_id;
	}

	public void setUser_id(String user_id) {
		this.user_id = user_id;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

}
