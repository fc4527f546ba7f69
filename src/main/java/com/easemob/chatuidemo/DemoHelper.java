package com.easemob.chatuidemo;

/**
 * Keeps the name of the user signed in to chat.
 */
public class DemoHelper {

	private static final DemoHelper instance = new DemoHelper();

	private String currentUserName;

	public static DemoHelper getInstance() {
		return instance;
	}

	public void setCurrentUserName(String username) {
		currentUserName = username;
	}
}
