/*
 * Wraps one history keyword, which the adapter filters and displays.
 */
package com.zt.e2g.dev.search;

/**
 * One saved search keyword.
 */
public class SearchAutoData {
	private String content;

	public SearchAutoData(String content) {
		this.content = content;
	}

	public String getContent() {
		return content;
	}
}
