package com.syrinia.keji.scretary.service;

import com.syrinia.keji.scretary.beans.MessageBean;
import com.syrinia.keji.scretary.model.ApiHandle;
import com.syrinia.keji.scretary.model.input.RequestPara;
import com.syrinia.keji.scretary.model.input.serverMessageRequestPara;
import com.syrinia.keji.scretary.model.output.MessageBeanResult;

public class MessageService {

	/*
	 * 提交留言
	 * method: addMessage
	 * 参数说明:
		id:               自增长
		title:       标题
		content:     内容
		fromid:      发件人
		touserid:    接收人
		isread:      是否阅读标记
		delfromid:   假删除标记(true 为已删除)
		deltouserid: 假删除标记(true 为已删除)
		time:        时间
	 */
	final static String add_message = "/kyzbapp/appserver/message/addMessage";
	
	/**
	 * Sends the message bean to the addMessage path and returns only the state field of the reply.
	 * The reply is read without a null check, so this relies on ApiHandle.Do returning an object.
	 */
	public static String add_message(RequestPara<MessageBean> mgs_RequestPara) {
		MessageBeanResult p = ApiHandle.Do(add_message, mgs_RequestPara,
				MessageBeanResult.class);
		return p.state;
	}

	/*
	 * 获取留言信息
		method: getMessage_ismsg
		参数说明:
		id:               自增长
		title:       标题
		content:     内容
		fromid:      发件人
		touserid:    接收人
		isread:      是否阅读标记
		delfromid:   假删除标记(true 为已删除)
		deltouserid: 假删除标记(true 为已删除)
		pagesize:    页面数量
		pagecount:   页面总数
		page:        当前页面
		time:        时间
	 */
	final static String getMessage_ismsg = "/kyzbapp/appserver/message/getMessage_ismsg";
	/**
	 * Returns the whole reply so the caller can read both state and the message list. The page,
	 * pagesize and pagecount fields in the request select which page comes back.
	 */
	public static MessageBeanResult  getMessage_ismsg(RequestPara<MessageBean> mgs_RequestPara) {
		return ApiHandle.Do(getMessage_ismsg, mgs_RequestPara,MessageBeanResult.class);
		}
		
		
	/*
	 * 删除留言
	 * method: deleteMessage
	 * 参数说明:
		content:  内容
		touserid: 指定删除标记
	 */
	final static String deleteMessage = "/kyzbapp/appserver/message/deleteMessage";
	/**
	 * Takes serverMessageRequestPara rather than RequestPara, unlike the other calls in this
	 * class. Only the state string is passed back to the caller.
	 */
	public static String deleteMessage(
			serverMessageRequestPara<MessageBean> mgs_RequestPara) {
		MessageBeanResult p = ApiHandle.Do(deleteMessage, mgs_RequestPara,MessageBeanResult.class);
		return p.state;
		}

	/*
	 * 更新消息状态
		method:updateMessageState
		参数说明:
		id:               自增长
		title:       标题
		content:     内容
		fromid:      发件人
		touserid:    接收人
		isread:      是否阅读标记
		delfromid:   假删除标记(true 为已删除)
		deltouserid: 假删除标记(true 为已删除)
		pagesize:    页面数量
		pagecount:   页面总数
		page:        当前页面
		time:        时间
	 */
	final static String updateMessageState = "/kyzbapp/appserver/message/updateMessageState";
	/**
	 * Returns the full reply unchanged, so any state check is left to the caller.
	 */
	public static  MessageBeanResult  updateMessageState(RequestPara<MessageBean> mgs_RequestPara) {
		return ApiHandle.Do(updateMessageState, mgs_RequestPara,MessageBeanResult.class);
		}
	
		
}
