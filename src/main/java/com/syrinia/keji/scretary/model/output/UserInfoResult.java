/*
 * Extends InvokeResult with a single UserBean payload. The field is package-private, so code
 * outside the package reaches it only through the accessors.
 */
package com.syrinia.keji.scretary.model.output;

import com.syrinia.keji.scretary.beans.UserBean;
import com.syrinia.keji.scretary.model.InvokeResult;

public class UserInfoResult extends InvokeResult {

	UserBean data;

	public UserBean getData() {
		return data;
	}

	public void setData(UserBean data) {
		this.data = data;
	}
}
