/*
 * Serializable record of one business card: names, company, city, contact details, three honour
 * lines, image URLs, a collection flag and count, and two update dates.
 */
package com.syrinia.keji.scretary.beans;

import java.io.Serializable;
import java.util.Date;

public class BusinessBean implements Serializable {

	/**
	 * Fixed so that Java serialization keeps accepting instances after compatible field changes.
	 */
	private static final long serialVersionUID = 1L;

	public String id;
	public String userhpone;
	public String bchname;
	public String benname;
	public String bcompanyname;
	public String bcity;
	public String bjobtab;
	public String bkeyword;
	public String bemail;
	public String bmobile;
	public String btelephone;
	public String bfczs;
	public String bjj;
	public String honourOne;
	public String honourTwo;
	public String honourThree;
	public String get_img_url;
	public String set_img_url;
	public String collection;
	public int collectionNum;
	public Date updateDate;
	public Date updateImgDate;
}
