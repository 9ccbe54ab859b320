package com.syrinia.keji.scretary.control.alipay;

/**
 * A payment reply from Alipay, kept as the text it came in.
 */
public class Result {

	String result;

	/**
	 * The reply is kept unparsed, and nothing here checks it.
	 */
	public Result(String result) {
		this.result = result;
	}
}
