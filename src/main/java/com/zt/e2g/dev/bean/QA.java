/*
 * An immutable question id and title from a search reply, Serializable so a Bundle can carry it.
 */
package com.zt.e2g.dev.bean;

import java.io.Serializable;

/**
 * 问题
 */
public class QA implements Serializable {
	private String id;
	private String title;

	public QA(String id, String title) {
		this.id = id;
		this.title = title;
	}

	public String getId() {
		return id;
	}

	public String getTitle() {
		return title;
	}
}
