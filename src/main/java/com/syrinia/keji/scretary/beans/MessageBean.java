/*
 * Serializable message record holding an owner phone, msgPhone, content, creation date and an
 * isread string, exposed both as public fields and through getters and setters.
 */
package com.syrinia.keji.scretary.beans;

import java.io.Serializable;
import java.util.Date;

public class MessageBean implements Serializable {

	private static final long serialVersionUID = 1L;

	public String id;
	public String phone;
	public String msgPhone;
	public String content;
	public Date create_date;
	/**
	 * isread is text, not a boolean; its values come from whatever code fills this bean.
	 */
	public String isread;

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getMsgPhone() {
		return msgPhone;
	}

	public void setMsgPhone(String msgPhone) {
		this.msgPhone = msgPhone;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public Date getCreate_date() {
		return create_date;
	}

	public void setCreate_date(Date create_date) {
		this.create_date = create_date;
	}

	public String getIsread() {
		return isread;
	}

	public void setIsread(String isread) {
		this.isread = isread;
	}
}
