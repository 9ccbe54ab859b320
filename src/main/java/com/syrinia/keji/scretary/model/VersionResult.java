/*
 * An InvokeResult subtype whose data field holds a VersionBean, so ApiHandle.Do can parse version
 * replies into it.
 */
package com.syrinia.keji.scretary.model;

import com.syrinia.keji.scretary.beans.VersionBean;

/**
 * @function : 版本更新信息传送
 */
public class VersionResult extends InvokeResult {
	public VersionBean data;

	public VersionBean getData() {
		return data;
	}

	public void setData(VersionBean data) {
		this.data = data;
	}

}
