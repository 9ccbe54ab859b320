/*
 * Server reply carrying a list of MessageBean entries; unlike the other results, its list field is
 * named datas.
 */
package com.syrinia.keji.scretary.model.output;

import com.syrinia.keji.scretary.beans.MessageBean;
import com.syrinia.keji.scretary.model.InvokeResult;

import java.util.ArrayList;

public class MessageBeanResult extends InvokeResult {
	public ArrayList<MessageBean> datas;

	public ArrayList<MessageBean> getDatas() {
		return datas;
	}
}
