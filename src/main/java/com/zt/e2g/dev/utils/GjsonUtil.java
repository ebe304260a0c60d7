package com.zt.e2g.dev.utils;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class GjsonUtil {

	/**
	 * The members of a JSON object.
	 */
	public static Map<String, Object> toMap(String json) throws JSONException {
		JSONObject object = new JSONObject(json);
		Map<String, Object> map = new HashMap<String, Object>();
		Iterator<String> keys = object.keys();
		while (keys.hasNext()) {
			String key = keys.next();
			map.put(key, object.get(key));
		}
		return map;
	}

	/**
	 * As toMap, with an empty map for text that isn't a JSON object.
	 */
	public static Map<String, Object> json2Map(String json) {
		try {
			return toMap(json);
		} catch (JSONException e) {
			return new HashMap<String, Object>();
		}
	}
}
