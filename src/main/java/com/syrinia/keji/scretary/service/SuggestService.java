package com.syrinia.keji.scretary.service;

import com.syrinia.keji.scretary.model.ApiHandle;
import com.syrinia.keji.scretary.model.InvokeResult;
import com.syrinia.keji.scretary.model.input.QuestionBean;
import com.syrinia.keji.scretary.model.input.RequestPara;

/**
 * Has the same path and signature as SoftVersionService.upQuestion. Either one can be used to send
 * feedback.
 */
public class SuggestService {

	
		/*
		 * description: 提交反馈信息     
		 * method:upQuestion          
		 * 参考说明:                            
		 * id:                 自增长                            
		 * sysversion:        系统版本标注
		 * softversion:        软件版本标注
		 * phonename:            手机型号
		 * habdid:                手机IMEI码
		 * userid:                用户ID
		 * qutitle:              问题标题
		 * qucontent:            问题正文
		 * userphone_num:      用户手机号
		 * userNc:             用户昵称
		 * ext1                备注               
		 * ext2                备注
		 * ext3                备注
		 * ext4  
		 * **/
		final static String upQuestionUrl="/kyzbapp/appserver/suggest/upQuestion";
			/**
			 * Returns the InvokeResult unchanged, and the caller checks the outcome.
			 */
			public static InvokeResult upQuestion(RequestPara<QuestionBean> questionRequestPara) {
				return ApiHandle.Do(upQuestionUrl, questionRequestPara, InvokeResult.class);
			}
}
