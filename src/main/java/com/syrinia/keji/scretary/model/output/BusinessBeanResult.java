/*
 * Response type that BusinessService passes to ApiHandle.Do for every business endpoint; on top of
 * InvokeResult it carries either one BusinessBean in data or a list of them in datas.
 */
package com.syrinia.keji.scretary.model.output;

import com.syrinia.keji.scretary.beans.BusinessBean;
import com.syrinia.keji.scretary.model.InvokeResult;

import java.util.ArrayList;

public class BusinessBeanResult extends InvokeResult {
	BusinessBean data;
	ArrayList<BusinessBean> datas;
	
	
	
	public ArrayList<BusinessBean> getDatas() {
		return datas;
	}
	public void setDatas(ArrayList<BusinessBean> datas) {
		this.datas = datas;
	}
	public BusinessBean getData() {
		return data;
	}
	public void setData(BusinessBean data) {
		this.data = data;
	}
	
	
}
