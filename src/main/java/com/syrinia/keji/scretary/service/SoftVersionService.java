package com.syrinia.keji.scretary.service;

import com.syrinia.keji.scretary.beans.VersionBean;
import com.syrinia.keji.scretary.model.ApiHandle;
import com.syrinia.keji.scretary.model.InvokeResult;
import com.syrinia.keji.scretary.model.VersionResult;
import com.syrinia.keji.scretary.model.input.QuestionBean;
import com.syrinia.keji.scretary.model.input.RequestPara;

/**
 * Holds the question upload and the version lookup. Its upQuestion uses the same path as
 * SuggestService.upQuestion.
 */
public class SoftVersionService {
	
/*
 * description: 提交问题      
 * method:upQuestion          
 * 参 说明:                            
 * id:                 自增长                            
 * sysversion:         系统版本(请填充)
 * softversion:        软件版本(请填充)
 * phonename:          手机型号(请填充)
 * habdid:             手机IMEI码
 * userid:             该用户ID
 * qutitle:            问题标题
 * qucontent:          问题内容
 * userphone_num:      用户手机号
 * userNc:             用户昵称
 * ext1                备注
 * ext2                备注
 * ext3                备注
 * ext4 
 * **/
final static String upQuestionUrl="/kyzbapp/appserver/suggest/upQuestion";
	/**
	 * The phone and version fields are meant to be filled by the caller before sending.
	 */
	public static InvokeResult upQuestion(RequestPara<QuestionBean> questionRequestPara) {
		return ApiHandle.Do(upQuestionUrl, questionRequestPara, InvokeResult.class);
	}
	
	/*   
	 * description: 获取最新版本 
	 * method:getSoftVersion          
	 * 参数 说明:                            
	 * id:                 自增长                            
	 * version:            版本
	 * ext1                备注
	 * ext2                备注
	 * ext3                备注
	 * ext4 
	 * **/
	final static String   getVersionUrl="/kyzbapp/appserver/user/getSoftVersion";
	/**
	 * This is the only wrapper here that checks the reply for null. A null reply yields a null
	 * VersionBean instead of an exception, so callers must handle null.
	 */
	public static VersionBean getSoftVersion(RequestPara<VersionBean> versionrequestPara) {
		VersionResult p = ApiHandle.Do(getVersionUrl, versionrequestPara, VersionResult.class);
		VersionBean versionBean=null;
		if(p!=null)
		{
		versionBean = p.getData();
		}
		// This is null when the reply was null or when getData() returned null.
		return versionBean;
	}
}
