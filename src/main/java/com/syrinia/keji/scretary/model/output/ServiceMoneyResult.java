package com.syrinia.keji.scretary.model.output;

import com.syrinia.keji.scretary.beans.MoneyBean;
import com.syrinia.keji.scretary.model.InvokeResult;

import java.util.ArrayList;

/**
 * 赏金返回结果: data 为赏金记录, w 为赏金总额, v 为 "true" 表示已绑定银行卡
 */
public class ServiceMoneyResult extends InvokeResult {
	/**
	 * v and w are kept as strings; any boolean or numeric conversion is left to the caller.
	 */
	public String v;
	public String w;
	public ArrayList<MoneyBean> data;

	public ArrayList<MoneyBean> getData() {
		return data;
	}
}
