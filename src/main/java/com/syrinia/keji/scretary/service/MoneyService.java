package com.syrinia.keji.scretary.service;

import com.syrinia.keji.scretary.beans.MoneyBean;
import com.syrinia.keji.scretary.model.ApiHandle;
import com.syrinia.keji.scretary.model.CodeResult;
import com.syrinia.keji.scretary.model.input.RequestPara;
import com.syrinia.keji.scretary.model.output.ServiceMoneyResult;

public class MoneyService {

	
final static String applyServiceMoney="/kyzbapp/appserver/money/applyServiceMoney";//申请提现
	
	
	/**
	 * Posts to the applyServiceMoney path, which the comment above marks as
	 * a withdrawal request, and reads the reply as a CodeResult.
	 */
	public static CodeResult applyServiceMoney(RequestPara<MoneyBean> para) {
		return ApiHandle.Do(applyServiceMoney, para, CodeResult.class);
	}
	/**
	 * This path is the same as the one in getMoney below, so getMoney and getConditionMoney reach
	 * one endpoint.
	 */
	final static String getConditionMoney="/kyzbapp/appserver/money/getServiceMoney";//获取可转账金额
	public static ServiceMoneyResult getMoney(RequestPara<MoneyBean> para) {
		return ApiHandle.Do(getMoney, para, ServiceMoneyResult.class);
	}
	final static String getMoney="/kyzbapp/appserver/money/getServiceMoney";//获取我的贡献金额
	/**
	 * Each method here passes the field named after the other method, but both fields hold the
	 * same path.
	 */
	public static ServiceMoneyResult getConditionMoney(RequestPara<MoneyBean> para) {
		return ApiHandle.Do(getConditionMoney, para, ServiceMoneyResult.class);
	}

	
}
