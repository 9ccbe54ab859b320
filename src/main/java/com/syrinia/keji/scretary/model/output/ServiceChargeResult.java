/*
 * Extends InvokeResult with one public list of ServiceChargeBean entries, which can be reached
 * directly through the data field or through its getter and setter.
 */
package com.syrinia.keji.scretary.model.output;

import com.syrinia.keji.scretary.beans.ServiceChargeBean;
import com.syrinia.keji.scretary.model.InvokeResult;

import java.util.ArrayList;

public class ServiceChargeResult extends InvokeResult {
	public ArrayList<ServiceChargeBean> data;

	public ArrayList<ServiceChargeBean> getData() {
		return data;
	}

	public void setData(ArrayList<ServiceChargeBean> data) {
		this.data = data;
	}
}
