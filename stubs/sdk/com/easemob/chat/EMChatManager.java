package com.easemob.chat;

import com.easemob.exceptions.EaseMobException;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the chat and sign-in SDK's EMChatManager: it keeps the accounts made in this
 * process and talks to no chat server.
 */
public class EMChatManager {

	private static final EMChatManager instance = new EMChatManager();

	private final Map<String, String> accounts = new HashMap<String, String>();
	private String currentUser;

	public static EMChatManager getInstance() {
		return instance;
	}

	/**
	 * Records the account; a name that is already taken throws error code -1015.
	 */
	public synchronized void createAccountOnServer(String username, String password) throws EaseMobException {
		if (accounts.containsKey(username)) {
			throw new EaseMobException(-1015, "user already exists: " + username);
		}
		accounts.put(username, password);
		currentUser = username;
	}

	/**
	 * @return the last account made, or null
	 */
	public synchronized String getCurrentUser() {
		return currentUser;
	}
}
