/*
 * Checks JSONUtil in both directions. A RequestPara filled by RequestParaBuilder serializes to
 * JSON with the builder's three arguments as top-level strings and the payload under "data".
 * Replies whose content is nested under "p" parse into CodeResult and UserBeanResult, including a
 * date in yyyy-MM-dd HH:mm:ss form and a date that the app itself wrote.
 */
package com.syrinia.keji.scretary.control.comutil;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.text.SimpleDateFormat;

import org.junit.Test;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.syrinia.keji.scretary.beans.UserBean;
import com.syrinia.keji.scretary.model.CodeResult;
import com.syrinia.keji.scretary.model.RequestParaBuilder;
import com.syrinia.keji.scretary.model.UserBeanResult;
import com.syrinia.keji.scretary.model.input.RegistPara;
import com.syrinia.keji.scretary.model.input.RequestPara;

public class JSONUtilTest {

	@Test
	public void requestParaBuiltByBuilderBecomesTheJsonTheServerReads() {
		RegistPara regist = new RegistPara();
		regist.phone = "13800000001";
		regist.pwd = "abc123";
		// The anonymous subclass keeps RegistPara as RequestPara's type argument in its class
		// signature.
		RequestPara<RegistPara> para = new RequestPara<RegistPara>() {
		};
		RequestParaBuilder.Builder(para, "terminal-1", "1.0", "");
		para.data = regist;

		JsonObject json = JsonParser.parseString(JSONUtil.toJSONFromGeneric(para)).getAsJsonObject();
		// The builder's arguments "terminal-1", "1.0" and "" come back in order under "p", "v" and
		// "w".
		assertEquals("terminal-1", json.get("p").getAsString());
		assertEquals("1.0", json.get("v").getAsString());
		assertEquals("", json.get("w").getAsString());
		assertEquals("13800000001", json.getAsJsonObject("data").get("phone").getAsString());
		assertEquals("abc123", json.getAsJsonObject("data").get("pwd").getAsString());
	}

	@Test
	public void repliesWithNestedPAndDatesParseBack() throws Exception {
		CodeResult code = JSONUtil.parseObject("{\"p\":{\"state\":\"1\",\"data\":\"2\"}}", CodeResult.class);
		assertEquals("2", code.getP().getData());
		// state is read from inside "p", so the reply's top-level state stays null.
		assertNull(code.state);

		UserBeanResult user = JSONUtil.parseObject("{\"p\":{\"state\":\"1\",\"data\":{\"phone\":\"13800000001\","
				+ "\"validitydate\":\"2027-06-13 08:30:00\"}}}", UserBeanResult.class);
		UserBean bean = user.getP().getData();
		assertEquals("13800000001", bean.phone);
		// The expected date is parsed with the same pattern in the default time zone, so the
		// assertion holds whatever zone the test runs in.
		assertEquals(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse("2027-06-13 08:30:00"), bean.validitydate);

		// a Date written by the app reads back the same
		UserBean back = JSONUtil.parseObject(JSONUtil.toJSONFromGeneric(bean), UserBean.class);
		// Serializing the parsed bean and parsing it again must give back an equal validity date.
		assertEquals(bean.validitydate, back.validitydate);
	}
}
