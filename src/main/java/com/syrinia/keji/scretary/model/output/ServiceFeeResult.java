/*
 * Extends InvokeResult with three payloads that are set separately: a ServiceFeeBean list in data,
 * a ChargeFeeBean list in data1 and a single ServiceFeeBean in serviceFeeBean.
 */
package com.syrinia.keji.scretary.model.output;

import com.syrinia.keji.scretary.beans.ChargeFeeBean;
import com.syrinia.keji.scretary.beans.ServiceFeeBean;
import com.syrinia.keji.scretary.model.InvokeResult;

import java.util.ArrayList;

public class ServiceFeeResult extends InvokeResult {
	public ArrayList<ServiceFeeBean> data;
	/**
	 * data1 holds ChargeFeeBean, which is a different element type from data, so the two lists are
	 * filled through separate setters.
	 */
	public ArrayList<ChargeFeeBean> data1;
	/**
	 * A single-record slot, kept apart from both lists.
	 */
	public ServiceFeeBean serviceFeeBean;

	public ArrayList<ChargeFeeBean> getData1() {
		return data1;
	}

	public void setData1(ArrayList<ChargeFeeBean> data1) {
		this.data1 = data1;
	}

	public ArrayList<ServiceFeeBean> getData() {
		return data;
	}

	public void setData(ArrayList<ServiceFeeBean> data) {
		this.data = data;
	}

	public ServiceFeeBean getServiceFeeBean() {
		return serviceFeeBean;
	}

	public void setServiceFeeBean(ServiceFeeBean serviceFeeBean) {
		this.serviceFeeBean = serviceFeeBean;
	}

}
