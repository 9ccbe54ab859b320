/*
 * Fills terminal type p, version v and sign w of any RequestPara in place, leaving data untouched.
 */
package com.syrinia.keji.scretary.model;

import com.syrinia.keji.scretary.model.input.RequestPara;

public class RequestParaBuilder {
	public static <T> void Builder(RequestPara<T> requestPara, String terminal,
			String version, String sign) {
		requestPara.p = terminal;
		requestPara.v = version;
		requestPara.w = sign;
	}
}
