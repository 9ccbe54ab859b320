/*
 * Extends InvokeResult with two public lists: festival edit records in data and care records in
 * data1. Because the fields are public, callers can also read them without the accessors.
 */
package com.syrinia.keji.scretary.model.output;

import com.syrinia.keji.scretary.dao.beans.CareRecorder;
import com.syrinia.keji.scretary.dao.beans.EditeFestivalBean;
import com.syrinia.keji.scretary.model.InvokeResult;

import java.util.ArrayList;

public class FestivalBeanResult extends InvokeResult{
	public  ArrayList<EditeFestivalBean> data;
	/**
	 * data1 is a separate second payload; nothing here links its entries to those in data.
	 */
	public  ArrayList<CareRecorder> data1;
	
	public ArrayList<EditeFestivalBean> getData() {
		return data;
	}
	public void setData(ArrayList<EditeFestivalBean> data) {
		this.data = data;
	}
	public ArrayList<CareRecorder> getData1() {
		return data1;
	}
	public void setData1(ArrayList<CareRecorder> data1) {
		this.data1 = data1;
	}
}
