package com.easemob.exceptions;

/**
 * Stand-in for the chat and sign-in SDK's exception: a message and an error code.
 */
public class EaseMobException extends Exception {

	private final int errorCode;

	public EaseMobException(int errorCode, String message) {
		super(message);
		this.errorCode = errorCode;
	}

	public int getErrorCode() {
		return errorCode;
	}
}
