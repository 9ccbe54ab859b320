/*
 * Extends InvokeResult with a UserJifenBean payload. It can arrive as one bean in data or as a
 * list in datas, and the two public fields are set independently.
 */
package com.syrinia.keji.scretary.model.output;

import com.syrinia.keji.scretary.beans.UserJifenBean;
import com.syrinia.keji.scretary.model.InvokeResult;

import java.util.ArrayList;

public class UserJifenResult extends InvokeResult {
	public UserJifenBean data;
	public ArrayList<UserJifenBean> datas;


	public ArrayList<UserJifenBean> getDatas() {
		return datas;
	}

	public void setDatas(ArrayList<UserJifenBean> datas) {
		this.datas = datas;
	}

	public UserJifenBean getData() {
		return data;
	}

	public void setData(UserJifenBean data) {
		this.data = data;
	}

}
