/*
 * A plain data holder for a company record, extending Page. It has public fields, a getter and
 * setter for each, and a toString that prints all six fields.
 */
package com.meltalio.domain;

public class Company extends Page{

	/**
	 * The fields are public and also exposed through accessors, so they can be set either way. Any
	 * of them may be null.
	 */
	public Integer id;
    public String name_;
    public String address_;
    public String master_;
    public String phone_;
    /**
     * Kept as a string; nothing in this class parses it.
     */
    public String datetime_;

	public Integer getId() {
		return id;
	}

	public void setId(Integer id) {
		this.id = id;
	}

	public String getName_() {
		return name_;
	}

	public void setName_(String name_) {
		this.name_ = name_;
	}

	public String getAddress_() {
		return address_;
	}

	public void setAddress_(String address_) {
		this.address_ = address_;
	}

	public String getMaster_() {
		return master_;
	}

	public void setMaster_(String master_) {
		this.master_ = master_;
	}

	public String getPhone_() {
		return phone_;
	}

	public void setPhone_(String phone_) {
		this.phone_ = phone_;
	}

	public String getDatetime_() {
		return datetime_;
	}

	public void setDatetime_(String datetime_) {
		this.datetime_ = datetime_;
	}

	@Override
	public String toString() {
		// Null fields are printed as the text "null".
		return "Company [id=" + id + ", name_=" + name_ + ", address_="
				+ address_ + ", master_=" + master_ + ", phone_=" + phone_
				+ ", datetime_=" + datetime_ + "]";
	}

}
