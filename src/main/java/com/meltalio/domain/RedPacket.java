/*
 * Holds one red packet's display fields: a name, text content, an icon address, an amount and a
 * time value, each null until set.
 */
package com.meltalio.domain;

/**
 * Red packet given to a user.
 */
public class RedPacket {

	public String name_;
	public String content;
	public String icon_url;
	/**
	 * The amount is a Double, so it can hold fractional values.
	 */
	public Double money;
	public Long datetime;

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

	public String getIcon_url() {
		return icon_url;
	}

	public void setIcon_url(String icon_url) {
		this.icon_url = icon_url;
	}

	public Double getMoney() {
		return money;
	}

	public void setMoney(Double money) {
		this.money = money;
	}

	public Long getDatetime() {
		return datetime;
	}

	public void setDatetime(Long datetime) {
		this.datetime = datetime;
	}

}
