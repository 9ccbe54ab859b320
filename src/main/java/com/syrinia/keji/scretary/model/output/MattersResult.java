/*
 * Response type that both MatterService.getMatters and getTodayNewmatter pass to ApiHandle.Do. It
 * holds a list of MatterBean in data and one MatterBean in matterBean, on top of InvokeResult.
 */
package com.syrinia.keji.scretary.model.output;

import com.syrinia.keji.scretary.beans.MatterBean;
import com.syrinia.keji.scretary.model.InvokeResult;

import java.util.ArrayList;

public class MattersResult extends InvokeResult {
	public ArrayList<MatterBean> data;
	public MatterBean matterBean;

	public MatterBean getMatterBean() {
		return matterBean;
	}

	public void setMatterBean(MatterBean matterBean) {
		this.matterBean = matterBean;
	}

	public ArrayList<MatterBean> getData() {
		return data;
	}

	public void setData(ArrayList<MatterBean> data) {
		this.data = data;
	}
}
