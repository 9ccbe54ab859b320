/*
 * Extends InvokeResult with one public list of ServiceNoticeBean entries, exposed both as a field
 * and through a getter and setter pair.
 */
package com.syrinia.keji.scretary.model.output;

import com.syrinia.keji.scretary.beans.ServiceNoticeBean;
import com.syrinia.keji.scretary.model.InvokeResult;

import java.util.ArrayList;

public class ServiceNoticeResult extends InvokeResult {
	public ArrayList<ServiceNoticeBean> data;

	public ArrayList<ServiceNoticeBean> getData() {
		return data;
	}

	public void setData(ArrayList<ServiceNoticeBean> data) {
		this.data = data;
	}
}
