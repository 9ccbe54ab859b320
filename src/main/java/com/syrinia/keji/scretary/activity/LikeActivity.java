/*
 * Shows the stored preference groups in a list and lets the user add a new group by name. On
 * submit, it joins the ticked names from the static listLike into one comma-separated string. That
 * string goes to a static getLike field on one of four other activities, chosen from the "get" and
 * "detail" intent extras. Each onResume reloads the groups from PeopleLikeImpl, installs a new
 * LikeAdapter and clears listLike. Any non-empty "get" extra hides the add-group button, and the
 * static get is reset to "" after every click this screen handles.
 */
package com.syrinia.keji.scretary.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syrinia.keji.scretary.adapter.LikeAdapter;
import com.syrinia.keji.scretary.application.SysApplication;
import com.syrinia.keji.scretary.control.uiutil.DialogUtil;
import com.syrinia.keji.scretary.control.uiutil.ProgressBarUtil;
import com.syrinia.keji.scretary.control.uiutil.ToastUtil;
import com.syrinia.keji.scretary.core.CheckHttpUtil;
import com.syrinia.keji.scretary.dao.beans.Group;
import com.syrinia.keji.scretary.dao.impl.PeopleLikeImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LikeActivity extends Activity implements View.OnClickListener, AdapterView.OnItemClickListener {
	private TextView group_worktag;
	private ListView pe_content_vp;
	private Button group_add;

	private ImageButton s_back;
	private Button submit;
	int page = 0;
	public static int cPosition;
	private ArrayList<Group> groups;
	private LayoutInflater inflater;
	private final String TAG = "MymsgsAction";
	/**
	 * Static, so it outlives this activity; it is cleared whenever the list is shown again with no
	 * ticks, so one visit's choices (also one left with back) never carry into the next.
	 */
	public static List<String> listLike = new ArrayList<String>();
	/**
	 * Counts the loaded groups whose name equals the one typed in the add dialog; it is reset to
	 * zero at the end of every confirm press.
	 */
	private int num = 0;

	/**
	 * Value of the "detail" extra; a non-empty value sends the submitted choices to
	 * PeoDetailActivity unless get has already picked a target.
	 */
	private String type = "";
	private Intent intent;
	/**
	 * Static copy of the "get" extra, turned from null into "" in onCreate and reset to "" after
	 * every click.
	 */
	public static String get = "";
	private LikeAdapter likeAdapter;
	private View bindphoneview;
	private EditText edit_bindphone;

	private TextView sd_title;
	private TextView sd_sure;
	private TextView sd_cansle;
	List<HashMap<String, Object>> data;
	Button btn_addmp;
	Button btn_sure;
	Button btn_cance;
	ArrayList<Map<String, Object>> datas;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		// Must come before setContentView, because Android rejects window features requested after
		// the content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.people_like_msgs);
		init();

		inflater = LayoutInflater.from(this);
		intent = getIntent();
		type = intent.getStringExtra("detail");
		get = intent.getStringExtra("get");
		if (get != null && !get.equals("")) {
			group_add.setVisibility(View.GONE);
		}
		// Null becomes "", so the get.equals calls in onClick cannot throw.
		if (get == null) {
			get = "";
		}

		// Registers with the app-wide activity list that the s_back branch removes it from.
		SysApplication.getInstance().addActivity(this);
	}

	public void init() {
		group_worktag = (TextView) findViewById(R.id.group_worktag);
		group_worktag.setText("人脉喜好分组");
		pe_content_vp = (ListView) findViewById(R.id.pe_content_vp);
		pe_content_vp.setOnItemClickListener(this);
		group_add = (Button) findViewById(R.id.group_add);
		group_add.setOnClickListener(this);
		s_back = (ImageButton) findViewById(R.id.s_back);
		s_back.setOnClickListener(this);
		submit = (Button) findViewById(R.id.submit);
		submit.setOnClickListener(this);

	}

	@Override
	protected void onResume() {
		super.onResume();
		// Reloads from the database on every resume, so groups added while the screen was away
		// show up, and a new adapter replaces the old one.
		groups = PeopleLikeImpl.getInstance().find(this);
		likeAdapter = new LikeAdapter(this, groups);
		pe_content_vp.setAdapter(likeAdapter);
		listLike.clear();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.s_back:
			SysApplication.getInstance().removeActivity(this);
			this.overridePendingTransition(R.drawable.slide_right_in, R.drawable.slide_left_out);
			finish();
			break;
		case R.id.group_add:

			final View addView = inflater.inflate(R.layout.addpeople_standar_dialog, null);
			setGroupDialog(addView);
			break;
		case R.id.submit:
			String conten = "";
			// With nothing ticked, the screen just closes and no getLike field is touched.
			if (listLike.size() > 0) {
				for (String like : listLike) {
					conten += like + ",";
				}
				// Drops the trailing comma: ticks A and B give "A,B," and then "A,B". The list is
				// non-empty here, so the comma is always present.
				conten = conten.substring(0, conten.length() - 1);
				// The target is chosen in this order: get "getSelectSend", then get "getPeople",
				// then a non-empty detail extra, and otherwise PeoAddNewActivity.
				if (get.equals("getSelectSend")) {
					SelectSendActivity.getLike = conten;
				} else if (get.equals("getPeople")) {
					PeopleActivity.getLike = conten;
				} else if (type != null && !"".equals(type)) {
					PeoDetailActivity.getLike = conten;
				} else {
					PeoAddNewActivity.getLike = conten;
				}
				listLike.clear();
				finish();
			} else {
				listLike.clear();
				finish();
			}

			break;
		}
		// Runs after every handled click, including back and add-group, so a later submit in the
		// same visit routes by the detail extra alone.
		get = "";

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View convertView, int position, long id) {
		parent.getId();

	}

	private boolean is_wifi() {
		return CheckHttpUtil.is_wifi(this);
	}

	public void initDelete(View v, final int position) {

		sd_title = (TextView) v.findViewById(R.id.sd_title);
		sd_title.setText("是否删除?");
		sd_sure = (TextView) v.findViewById(R.id.sd_sure);
		sd_cansle = (TextView) v.findViewById(R.id.sd_cansle);
		sd_sure.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
			}

		});
		sd_cansle.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				DialogUtil.cansleDialog();

			}

		});
	}

	/**
	 * Shows a name-entry dialog over its own inflated layout; confirm inserts a new group only
	 * when no loaded group has the same trimmed name.
	 */
	public void setGroupDialog(View v) {
		bindphoneview = LayoutInflater.from(this).inflate(R.layout.set_like_name, null);
		RelativeLayout set_count_phone = (RelativeLayout) bindphoneview.findViewById(R.id.set_count_phone);
		// Alpha 100 out of 255 leaves the dialog background partly see-through.
		set_count_phone.getBackground().setAlpha(100);
		edit_bindphone = (EditText) bindphoneview.findViewById(R.id.edit_bindphone);
		DialogUtil.showDialog(this, bindphoneview);

		bindphoneview.findViewById(R.id.sd_sure).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				String groupName = edit_bindphone.getText().toString().trim();
				// Matches against the in-memory groups from the last load with exact,
				// case-sensitive equals; an empty name is caught only if a group already has that
				// name.
				for (Group g : groups) {
					if (groupName.equals(g.name)) {
						num++;
					}
				}
				if (num > 0) {
					ToastUtil.showToast("分组不能重复！");
					// The dialog stays open after the duplicate toast, so the name can be changed
					// and confirmed again.
					ProgressBarUtil.dismissBar();
				} else {
					Group group = new Group();
					group.name = groupName;
					// An insert result above zero counts as success; otherwise the dialog still
					// closes, with no message shown.
					if (PeopleLikeImpl.getInstance().insert(LikeActivity.this, group) > 0) {
						// Empties the old list, points the field at a fresh query and sets a new
						// adapter, so the added group appears in the list.
						groups.clear();
						groups = PeopleLikeImpl.getInstance().find(LikeActivity.this);
						likeAdapter = new LikeAdapter(LikeActivity.this, groups);
						pe_content_vp.setAdapter(likeAdapter);
						likeAdapter.notifyDataSetChanged();
						// Ticks made before the add are dropped along with the old adapter.
						listLike.clear();
					}
					DialogUtil.cansleDialog();
				}
				// Reset here so the next press counts from zero, whichever branch ran.
				num = 0;
			}
		});
		bindphoneview.findViewById(R.id.sd_cansle).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				DialogUtil.cansleDialog();
			}
		});

	}

}
