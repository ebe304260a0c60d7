/*
 * Posts each request as UTF-8 and turns a JSON array reply into beans or string maps. Every list
 * method goes through postForList. A failed post returns "", that text fails to parse as an array,
 * and the caller gets an empty list.
 */
package com.zt.e2g.dev.utils;

import com.zt.e2g.dev.bean.Business;
import com.zt.e2g.dev.bean.QA;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Posts to the mobile server and reads its JSON replies. A failed call, or a reply that isn't a
 * list, gives an empty list.
 */
public class JsonService {

	private static JSONArray postForList(String url, String params) {
		try {
			// An empty or non-array reply throws here and becomes an empty array.
			return new JSONArray(HttpUtils.sendPostMessage(url, params, "utf-8"));
		} catch (JSONException e) {
			return new JSONArray();
		}
	}

	public static List<Business> getBusiness(String url, String params) {
		JSONArray array = postForList(url, params);
		List<Business> list = new ArrayList<Business>();
		for (int i = 0; i < array.length(); i++) {
			JSONObject item = array.optJSONObject(i);
			// optString gives "" for a missing field, so beans hold empty strings rather than
			// null.
			list.add(new Business(item.optString("id"), item.optString("name")));
		}
		return list;
	}

	public static List<QA> getQuestion(String url, String params) {
		JSONArray array = postForList(url, params);
		List<QA> list = new ArrayList<QA>();
		for (int i = 0; i < array.length(); i++) {
			JSONObject item = array.optJSONObject(i);
			list.add(new QA(item.optString("id"), item.optString("title")));
		}
		return list;
	}

	/**
	 * Subscription topics, each with id, topicName and entUserFlag.
	 */
	public static List<Map<String, String>> getSubscribe(String url, String params) {
		JSONArray array = postForList(url, params);
		List<Map<String, String>> list = new ArrayList<Map<String, String>>();
		for (int i = 0; i < array.length(); i++) {
			JSONObject item = array.optJSONObject(i);
			// Values are kept as text, so entUserFlag is the string "1" or "0" that the subscribe
			// rows compare with "1".
			Map<String, String> map = new HashMap<String, String>();
			map.put("id", item.optString("id"));
			map.put("topicName", item.optString("topicName"));
			map.put("entUserFlag", item.optString("entUserFlag"));
			list.add(map);
		}
		return list;
	}

	/**
	 * Returns the raw reply text, or "" when the post fails.
	 */
	public static String setSubscribe(String url, String params) {
		return HttpUtils.sendPostMessage(url, params, "utf-8");
	}
}
