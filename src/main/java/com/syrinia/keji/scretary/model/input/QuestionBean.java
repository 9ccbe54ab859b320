/*
 * Holds a user question; QuestionDao.upQuestion stores its phone and content fields.
 */
package com.syrinia.keji.scretary.model.input;

public class QuestionBean {
	public String id;
	public String phone;
	public String content;
	
}
