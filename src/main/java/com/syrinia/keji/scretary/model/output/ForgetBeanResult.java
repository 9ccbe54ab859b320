/*
 * Server reply whose data field holds a list of ForgetBean entries, alongside the common state and
 * message.
 */
package com.syrinia.keji.scretary.model.output;

import com.syrinia.keji.scretary.beans.ForgetBean;
import com.syrinia.keji.scretary.model.InvokeResult;

import java.util.ArrayList;

public class ForgetBeanResult extends InvokeResult {
	public ArrayList<ForgetBean> data;

	public ArrayList<ForgetBean> getData() {
		return data;
	}
}
