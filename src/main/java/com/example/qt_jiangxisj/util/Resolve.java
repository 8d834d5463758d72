/*
 * Turns the server's JSON reply into a list of string maps. Each object in the retData array
 * becomes one map from its keys to their values as text, and the list keeps the array order.
 */
package com.example.qt_jiangxisj.util;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * 解析服务器返回的列表：retData 数组中的每条记录转成一个 Map，值一律取文本
 */
public class Resolve {

	private JSONObject jsonObject;

	public Resolve(JSONObject jsonObject) {
		this.jsonObject = jsonObject;
	}

	public ArrayList<Map<String, String>> getData() {
		ArrayList<Map<String, String>> list = new ArrayList<Map<String, String>>();
		JSONArray array = jsonObject.optJSONArray("retData");
		for (int i = 0; i < array.length(); i++) {
			JSONObject item = array.optJSONObject(i);
			// A HashMap, so the order of keys within a record is not kept.
			Map<String, String> map = new HashMap<String, String>();
			Iterator<String> keys = item.keys();
			while (keys.hasNext()) {
				String key = keys.next();
				// optString turns every value into text: the number 12.5 becomes "12.5", true
				// becomes "true", and a nested object becomes its JSON text.
				map.put(key, item.optString(key));
			}
			list.add(map);
		}
		return list;
	}
}
