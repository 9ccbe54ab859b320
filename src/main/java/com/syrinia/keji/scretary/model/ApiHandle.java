/*
 * Calls a server API. It serializes requestInfo to JSON, posts it as form field P to
 * Config.ApiServer plus command in utf-8, and parses the reply into the requested InvokeResult
 * subtype.
 */
package com.syrinia.keji.scretary.model;

import com.syrinia.keji.scretary.control.comutil.JSONUtil;
import com.syrinia.keji.scretary.core.Config;

import java.util.HashMap;
import java.util.Map;

public class ApiHandle {

	public static <T extends InvokeResult> T Do(String command,
			Object requestInfo, Class<T> type) {
		String resultString;
		T result = null;
		String requestJson = JSONUtil.toJSONFromGeneric(requestInfo);
		Map<String, String> paras = new HashMap<String, String>();
		paras.put("P", requestJson);
		try {
			System.out.println("地址:" + Config.ApiServer + command);
			System.out.println("参数:" + requestJson);
			resultString = HttpHelper.doPost(Config.ApiServer + command, paras,
					"utf-8");
			System.out.println("结果:" + resultString);
			result = JSONUtil.parseObject(resultString, type);
		} catch (Exception e) {
			// On any failure a blank result is built through the no-arg constructor. It is marked
			// with state 0 and a message telling the user the network is unavailable and to check
			// the connection.
			e.printStackTrace();
			try {
				result = type.newInstance();
			} catch (IllegalAccessException e1) {
				e1.printStackTrace();
			} catch (InstantiationException e1) {
				e1.printStackTrace();
			}
			result.state = "0";
			result.msg = "您的网络不可用,请检查网络连接...";
		}
		return result;
	}
}
