package com.syrinia.keji.scretary.service;

import com.syrinia.keji.scretary.beans.ServiceFeeBean;
import com.syrinia.keji.scretary.beans.UserJifenBean;
import com.syrinia.keji.scretary.model.ApiHandle;
import com.syrinia.keji.scretary.model.input.RequestPara;
import com.syrinia.keji.scretary.model.output.ServiceFeeResult;
import com.syrinia.keji.scretary.model.output.UserJifenResult;

/**
 * Thin static wrappers over ApiHandle.Do. Each method pairs one server path with the result type
 * its reply is parsed into.
 */
public class ServiceFeeService {

	
	final static String servicefeeUrl="/kyzbapp/appserver/meal/getServiceFee";
//	
//	/*
//	 * description: 获取服务费用     
//	 * method: getServiceFee          
//	 * 参数说明:                            
//	 * id:                 自增长                            
//	 * property_level:     基本标准
//	 * district_level:     增速标准
//	 * madress_level:      边远值
//	 * ext1                备注
//	 * ext2                备注
//	 * ext3                备注
//	 * ext4  
//	 * **/
	public static ServiceFeeResult getServiceFee(RequestPara<ServiceFeeBean> servicefeeRequestPara) {
		// Returns the parsed reply as it is, with no null or state check.
		ServiceFeeResult p = ApiHandle.Do(servicefeeUrl, servicefeeRequestPara, ServiceFeeResult.class);
		return p;
	}
//	
//	/*
//	 * description: 申请提现    
//	 * method:requestService_server            
//	 * 参数 说明:                            
//	 * id:                 自增长                            
//	 * realname:           真实姓名
//	 * mobile:             手机
//	 * bankname:           银行名称
//	 * bank_account:       卡号
//	 * monery_money:       申办金额
//	 * type:               数据库表            
//	 * ext1                备注
//	 * ext2                备注
//	 * ext3                备注
//	 * ext4  
//	 * **/
	final static String requestService_server="/kyzbapp/appserver/meal/requestService_server";
	/**
	 * Only the state from the reply is returned, so any data in the body is dropped. The request
	 * carries bank details and an amount, as the comment above lists.
	 */
	public static String requestService_server(RequestPara<ServiceFeeBean> servicefeeRequestPara) {
		ServiceFeeResult p = ApiHandle.Do(requestService_server, servicefeeRequestPara, ServiceFeeResult.class);
		return p.getState();
	}
//	
//	/*	 
//	 * description: 获取用户积分   
//	 * method:getUserJifenList          
//	 * 参数说明:                            
//	 * id:                 自增长                            
//	 * userid:             用户ID
//	 * upadd_phonenum:     五折式优惠
//	 * upadd_message:      六折式优惠
//	 * upadd_notice:       七折式优惠
//	 * upadd_birthday:     八折式优惠
//	 * ext1                备注
//	 * ext2                备注
//	 * ext3                备注
//	 * ext4 
//	 * **/
	final static String userJifenlist="/kyzbapp/appserver/charge/getUserJifenList";
	 /**
	  * Uses the same ServiceFeeBean-style request wrapper but a charge path, and parses the reply
	  * as UserJifenResult.
	  */
	 public static UserJifenResult userJifenlist(RequestPara<UserJifenBean> servicefeeRequestPara) {
		 UserJifenResult p = ApiHandle.Do(userJifenlist, servicefeeRequestPara, UserJifenResult.class);
		return p;
	}
}
