/*
 * A UserInfoResult that also carries a nested UserInfoResult in field p, reached through getP and
 * setP.
 */
package com.syrinia.keji.scretary.model;

import com.syrinia.keji.scretary.model.output.UserInfoResult;

public class UserBeanResult extends UserInfoResult {

	UserInfoResult p;

	public UserInfoResult getP() {
		return p;
	}

	public void setP(UserInfoResult p) {
		this.p = p;
	}
}
