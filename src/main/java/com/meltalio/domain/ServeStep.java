/*
 * Holds the name_ and content text of one step of a service.
 */
package com.meltalio.domain;

/**
 * One step of a service.
 */
public class ServeStep {

	public String name_;
	public String content;

	public String getName_() {
		return name_;
	}

	public void setName_(String name_) {
		this.name_ = name_;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

}
