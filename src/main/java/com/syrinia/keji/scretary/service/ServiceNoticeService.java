package com.syrinia.keji.scretary.service;

import com.syrinia.keji.scretary.beans.ServiceNoticeBean;
import com.syrinia.keji.scretary.model.ApiHandle;
import com.syrinia.keji.scretary.model.input.RequestPara;
import com.syrinia.keji.scretary.model.input.serverNoticeRequestPara;
import com.syrinia.keji.scretary.model.output.ServiceNoticeResult;

/**
 * Wrappers for the notice endpoints. Each method returns the parsed ServiceNoticeResult without
 * inspecting it.
 */
public class ServiceNoticeService {
	 
	/*
	 * description: 根据状态获取消息列表    
	 * method:getServiceNotice          
	 * 参数 说明:                            
	 * id:                 自增长                            
	 * title:               通知标题
	 * body:               通知内容
	 * content;             单通知内容
	 * ext3                 单发通知（报短信服务，多者见生日）跟group_type有关
	 * ext4                 当 ext3 为0时表示单发，为1时候表示群发  
	 * type                  全体用户 2005，个人用户 2004   
	 * date:                时间               
	 * ext1                备注
	 * ext2                备注
	 * ext3                备注
	 * ext4 
	 * **/
	final static String serviceNoticeUrl="/kyzbapp/appserver/notice/getServiceNotice";
	/**
	 * The type field in the bean picks all users (2005) or a single user (2004), according to the
	 * description above.
	 */
	public static ServiceNoticeResult getServiceNotice(RequestPara<ServiceNoticeBean> serviceNoticeRequestPara) {
		return ApiHandle.Do(serviceNoticeUrl, serviceNoticeRequestPara, ServiceNoticeResult.class);
	}

	/*   
	 * description: 更新消息状态
	 * method:updateMsgState          
	 * 参数 说明:                            
	 * id:                 自增长                            
	 * msgid:               消息ID
	 * tagType:             发送1              
	 * ext1                备注
	 * ext2                备注
	 * ext3                备注
	 * ext4 
	 * **/
	final static String updateMsgStatelUrl="/kyzbapp/appserver/notice/updateMsgState";
	/**
	 * Uses the same result type as the list call, so callers read the state from
	 * ServiceNoticeResult.
	 */
	public static ServiceNoticeResult updateMsgState(RequestPara<ServiceNoticeBean> noticeRequestPara) {
		return ApiHandle.Do(updateMsgStatelUrl, noticeRequestPara, ServiceNoticeResult.class);
	}
	
	/*   
	 * description: 删除通知
	 * method:deleteMymsgs          
	 * 参数 说明:                            
	 * id:                 自增长                            
	 * msgid:               消息ID
	 * ext1                备注
	 * ext2                备注
	 * ext3                备注
	 * ext4 
	 * **/
	final static String deleteMymsgsUrl="/kyzbapp/appserver/notice/deleteMymsgs";
	/**
	 * Deletion takes the serverNoticeRequestPara wrapper instead of RequestPara.
	 */
	public static ServiceNoticeResult deleteMymsgs(serverNoticeRequestPara<ServiceNoticeBean> noticeRequestPara) {
		return ApiHandle.Do(deleteMymsgsUrl, noticeRequestPara, ServiceNoticeResult.class);
	}
	
}
