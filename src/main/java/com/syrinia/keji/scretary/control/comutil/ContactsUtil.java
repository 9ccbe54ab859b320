/*
 * Reads name and number rows from the phone's contacts through the ContentResolver, either every
 * row or rows filtered by a PeopleDetail's name and phone. Both public methods funnel into query,
 * which turns each row into a RelationBean. The number has spaces and dashes stripped, and it
 * stands in as the name when the name is missing.
 */
package com.syrinia.keji.scretary.control.comutil;

import java.util.ArrayList;

import android.content.Context;
import android.database.Cursor;
import android.provider.ContactsContract.CommonDataKinds.Phone;

import com.syrinia.keji.scretary.beans.RelationBean;
import com.syrinia.keji.scretary.dao.beans.PeopleDetail;

/**
 * 读取手机通讯录联系人
 */
public class ContactsUtil {

	private static ContactsUtil contactsUtil;

	public static ContactsUtil getInstance() {
		if (contactsUtil == null) {
			contactsUtil = new ContactsUtil();
		}
		return contactsUtil;
	}

	/**
	 * 取得手机通讯录所有联系人的姓名和电话
	 */
	public ArrayList<RelationBean> getPhoneContacts(Context context) {
		return query(context, null, null);
	}

	/**
	 * 按姓名和电话查找手机通讯录联系人, 为空的条件不参与查找
	 */
	public ArrayList<RelationBean> getPhoneContactsCondition(Context context,
			PeopleDetail peopleDetail) {
		StringBuilder selection = new StringBuilder();
		ArrayList<String> args = new ArrayList<String>();
		// Null or blank criteria add no clause; if both are blank, selection is null and args is
		// an empty array, so every contact row comes back.
		if (peopleDetail.name != null && !peopleDetail.name.trim().equals("")) {
			selection.append(Phone.DISPLAY_NAME + " LIKE ?");
			args.add("%" + peopleDetail.name.trim() + "%");
		}
		if (peopleDetail.phone != null && !peopleDetail.phone.trim().equals("")) {
			if (selection.length() > 0) {
				selection.append(" AND ");
			}
			// " AND " is added only when a name clause already exists, so each ? lines up with
			// args in the order they were added.
			selection.append(Phone.NUMBER + " LIKE ?");
			args.add("%" + peopleDetail.phone.trim() + "%");
		}
		return query(context, selection.length() > 0 ? selection.toString()
				: null, args.toArray(new String[args.size()]));
	}

	private ArrayList<RelationBean> query(Context context, String selection,
			String[] args) {
		ArrayList<RelationBean> list = new ArrayList<RelationBean>();
		Cursor cursor = context.getContentResolver().query(Phone.CONTENT_URI,
				new String[] { Phone.DISPLAY_NAME, Phone.NUMBER }, selection,
				args, null);
		// A null cursor yields an empty list instead of an error.
		if (cursor == null) {
			return list;
		}
		while (cursor.moveToNext()) {
			RelationBean bean = new RelationBean();
			bean.name = cursor.getString(0);
			String phone = cursor.getString(1);
			// For example, "12-34 56" becomes "123456"; a null number becomes "".
			bean.phone = phone == null ? "" : phone.replace(" ", "").replace("-", "");
			if (bean.name == null) {
				bean.name = bean.phone;
			}
			list.add(bean);
		}
		cursor.close();
		return list;
	}
}
