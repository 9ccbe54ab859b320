/*
 * Serializable holder of six public string fields: two ids and four fg-prefixed text fields.
 */
package com.syrinia.keji.scretary.beans;

import java.io.Serializable;

public class ForgetBean implements Serializable {

	private static final long serialVersionUID = 1L;

	public String _id;
	public String p_id;
	public String fgtime;
	public String fgplace;
	public String fgsummer;
	public String fgcontent;
}
