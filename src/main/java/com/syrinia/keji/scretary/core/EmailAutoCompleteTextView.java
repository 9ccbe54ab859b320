/*
 * Suggests full email addresses as the user types. Each filter pass splits the input at its first
 * "@", keeps the name part, and appends every fixed suffix that starts with what was typed after
 * the "@". The private adapter runs this through its own Filter and swaps the results into an
 * initially empty list for the dropdown.
 */
package com.syrinia.keji.scretary.core;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Filter;

import java.util.ArrayList;
import java.util.List;

/**
 * 邮箱输入框：输入用户名（及 @ 后的开头）时下拉补全常用邮箱后缀。
 */
public class EmailAutoCompleteTextView extends AutoCompleteTextView {

	private static final String[] emailSufixs = { "@qq.com", "@163.com",
			"@126.com", "@sina.com", "@sohu.com", "@gmail.com", "@hotmail.com",
			"@139.com", "@yahoo.com" };

	public EmailAutoCompleteTextView(Context context) {
		super(context);
		init(context);
	}

	public EmailAutoCompleteTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public EmailAutoCompleteTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	private void init(Context context) {
		// Suggestions appear after a single typed character.
		setThreshold(1);
		setAdapter(new EmailAdapter(context));
	}

	/**
	 * "abc" 或 "abc@1" 补全为 "abc@qq.com"、"abc@163.com"…（只列与 @ 后已输入部分相符的）。
	 */
	static ArrayList<String> complete(String text) {
		ArrayList<String> list = new ArrayList<String>();
		// Example: for "abc@1", at is 3, name is "abc" and domain is "@1", so only suffixes
		// beginning with "@1" qualify; plain "abc" uses "@", which every suffix starts with, so
		// all nine are offered.
		int at = text.indexOf("@");
		String name = at < 0 ? text : text.substring(0, at);
		String domain = at < 0 ? "@" : text.substring(at);
		// Input that begins with "@" has an empty name and gets no suggestions.
		if (name.length() > 0) {
			for (String sufix : emailSufixs) {
				// A suffix that is already typed in full is left out, so a complete address gets
				// no suggestion.
				if (sufix.startsWith(domain) && !sufix.equals(domain)) {
					list.add(name + sufix);
				}
			}
		}
		return list;
	}

	private static class EmailAdapter extends ArrayAdapter<String> {

		private final Filter filter = new Filter() {
			@Override
			protected FilterResults performFiltering(CharSequence constraint) {
				ArrayList<String> list = complete(constraint == null ? "" : constraint.toString());
				FilterResults results = new FilterResults();
				results.values = list;
				results.count = list.size();
				return results;
			}

			@SuppressWarnings("unchecked")
			@Override
			protected void publishResults(CharSequence constraint, FilterResults results) {
				clear();
				if (results.values != null) {
					addAll((List<String>) results.values);
				}
				notifyDataSetChanged();
			}
		};

		EmailAdapter(Context context) {
			super(context, android.R.layout.simple_dropdown_item_1line, new ArrayList<String>());
		}

		@Override
		public Filter getFilter() {
			return filter;
		}
	}
}
