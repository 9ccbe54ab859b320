/*
 * Server reply whose data field holds a list of PeopleDetail records, alongside the inherited
 * state and msg.
 */
package com.syrinia.keji.scretary.model.output;

import com.syrinia.keji.scretary.dao.beans.PeopleDetail;
import com.syrinia.keji.scretary.model.InvokeResult;

import java.util.ArrayList;

public class ServiceUsersResult extends InvokeResult {
	public ArrayList<PeopleDetail> data;
}
