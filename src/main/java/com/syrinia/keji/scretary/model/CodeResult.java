/*
 * An AuthCodeResult that also holds a nested AuthCodeResult in field p.
 */
package com.syrinia.keji.scretary.model;

public class CodeResult extends AuthCodeResult {

	AuthCodeResult p;

	public AuthCodeResult getP() {
		return p;
	}

	public void setP(AuthCodeResult p) {
		this.p = p;
	}

}
