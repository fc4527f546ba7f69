package com.meltalio.domain;

/**
 * Paging fields: the records after count, at most count_end of them.
 */
public class Page {

	public Integer count;
	public Integer count_end;

	public Integer getCount() {
		return count;
	}

	public void setCount(Integer count) {
		this.count = count;
	}

	public Integer getCount_end() {
		return count_end;
	}

	public void setCount_end(Integer count_end) {
		this.count_end = count_end;
	}

}
