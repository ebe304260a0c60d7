/*
 * An immutable business id and name from a search reply, Serializable so a Bundle can carry it.
 */
package com.zt.e2g.dev.bean;

import java.io.Serializable;

/**
 * 企业
 */
public class Business implements Serializable {
	private String id;
	private String name;

	public Business(String id, String name) {
		this.id = id;
		this.name = name;
	}

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}
}
