package com.syrinia.keji.scretary.control.comutil;

import java.math.BigDecimal;

/**
 * 版本号等小数比较
 */
public class DoubleUtil {

	/**
	 * @return 1 当 d1 大于 d2，0 相等，-1 小于
	 */
	public static int doubleComp(Double d1, Double d2) {
		// The values are compared as their printed decimals, so 1.10 and 1.1 give 0. A null
		// argument throws NullPointerException.
		return new BigDecimal(d1.toString()).compareTo(new BigDecimal(d2.toString()));
	}
}
