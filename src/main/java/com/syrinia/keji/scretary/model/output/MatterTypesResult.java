/*
 * Response type that MatterService.getMatterTypes hands to ApiHandle.Do. It adds to InvokeResult a
 * list of matter types in data.
 */
package com.syrinia.keji.scretary.model.output;

import com.syrinia.keji.scretary.beans.MatterTypeBean;
import com.syrinia.keji.scretary.model.InvokeResult;

import java.util.ArrayList;

public class MatterTypesResult extends InvokeResult {
	public ArrayList<MatterTypeBean> data;
	/**
	 * A single-item slot that is set independently of the data list.
	 */
	public MatterTypeBean mattertypeBean;

	public MatterTypeBean getMattertypeBean() {
		return mattertypeBean;
	}

	public void setMattertypeBean(MatterTypeBean mattertypeBean) {
		this.mattertypeBean = mattertypeBean;
	}

	public ArrayList<MatterTypeBean> getData() {
		return data;
	}

	public void setData(ArrayList<MatterTypeBean> data) {
		this.data = data;
	}
}
