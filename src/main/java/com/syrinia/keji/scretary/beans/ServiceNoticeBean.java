/*
 * Serializable notice record with phone, sender, subject, content, publication date and an isread
 * string. Only content and isread have accessors; the rest are read as public fields.
 */
package com.syrinia.keji.scretary.beans;

import java.io.Serializable;
import java.util.Date;

public class ServiceNoticeBean implements Serializable {

	private static final long serialVersionUID = 1L;

	public String id;
	public String phone;
	public String sender;
	public String subject;
	public String content;
	public Date pubdate;
	public String isread;

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getIsread() {
		return isread;
	}

	public void setIsread(String isread) {
		this.isread = isread;
	}
}
