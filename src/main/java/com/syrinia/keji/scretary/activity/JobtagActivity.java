/*
 * Lists the job tags stored through WorkTagImpl and lets the user pick one or add a new one.
 * Picking writes the tag name into PeoAddNewActivity.getWorktag or PeoDetailActivity.getWorktag
 * and finishes. Which one is chosen depends on whether the "add" extra is non-empty. The add
 * button opens a name dialog; a name already in the list is refused with a toast, and any other
 * name is inserted before the list is reloaded. The tags are also reloaded in onResume, so the
 * list and the adapter always come from the same read.
 */
package com.syrinia.keji.scretary.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager.LayoutParams;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syrinia.keji.scretary.adapter.JobtagAdapter;
import com.syrinia.keji.scretary.application.SysApplication;
import com.syrinia.keji.scretary.control.uiutil.DialogUtil;
import com.syrinia.keji.scretary.control.uiutil.ProgressBarUtil;
import com.syrinia.keji.scretary.control.uiutil.ToastUtil;
import com.syrinia.keji.scretary.core.CheckHttpUtil;
import com.syrinia.keji.scretary.dao.beans.WorkTag;
import com.syrinia.keji.scretary.dao.impl.WorkTagImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 添加联系人职业标签界面
 */
public class JobtagActivity extends Activity implements View.OnClickListener, AdapterView.OnItemClickListener {

    private Intent intent;
    private TextView group_worktag;
    private ImageButton s_back;

	public static int cPosition;
	private ListView pe_content_vp;
	private JobtagAdapter jobtagAdapter;
	private LayoutInflater inflater;
	private ArrayList<WorkTag> worktags;
	private View bindphoneview;
	Button btn_addmp, btn_cance, btn_sure;
	private EditText edit_bindphone;
	private Button group_add;
	int page = 0;
	private final String TAG = "MymsgsAction";
	private int num = 0;
	private String type = "";
	private TextView sd_title, sd_sure, sd_cansle;
    ArrayList<Map<String, Object>> datas;
    List<HashMap<String, Object>> data;

	@Override  
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setFlags(LayoutParams.FLAG_KEEP_SCREEN_ON,
				LayoutParams.FLAG_KEEP_SCREEN_ON);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.group_busines_msgs);
		// init only binds views and listeners, so it does not depend on the intent extras read
		// after it.
		init();
		inflater = LayoutInflater.from(this);
		intent = this.getIntent();
		type = intent.getStringExtra("add");

		SysApplication.getInstance().addActivity(this);
		
	}

	public void init() {
		group_worktag = (TextView) findViewById(R.id.group_worktag);
		group_worktag.setText("职业标签分类");
		pe_content_vp = (ListView) findViewById(R.id.pe_content_vp);
        pe_content_vp.setOnItemClickListener(this);

		group_add = (Button) findViewById(R.id.group_add);
		group_add.setOnClickListener(this);
        s_back = (ImageButton) findViewById(R.id.s_back);
        s_back.setOnClickListener(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Reloaded on every resume; onItemClick reads worktags by position, so it must be the list
		// the adapter was built from.
		worktags = WorkTagImpl.getInstance().find(this);
		jobtagAdapter = new JobtagAdapter(this, worktags);
		pe_content_vp.setAdapter(jobtagAdapter);
	}

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.s_back: //返回
                SysApplication.getInstance().removeActivity(this);
                overridePendingTransition(R.drawable.slide_right_in,
                        R.drawable.slide_left_out);
                finish();
                break;
            case R.id.group_add: //添加职业标签
                View addView = inflater.inflate(
                        R.layout.addpeople_standar_dialog, null);
                setGroupDialog(addView);


                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        switch (parent.getId()) {
            case R.id.pe_content_vp:
                String name = worktags.get(position).name;

                // A non-empty "add" extra means the caller is the new-contact screen; a null or
                // empty one sends the tag to the detail screen.
                if (type != null && !type.equals("")) { // 编辑新联系人时添加职业标签
                    PeoAddNewActivity.getWorktag = name;

                } else {
                    PeoDetailActivity.getWorktag = name;
                }
                finish();
                break;
        }
    }

    private boolean is_wifi() {
		return CheckHttpUtil.is_wifi(JobtagActivity.this);
	}

	/**
	 * Binds the title and buttons of a confirm view; cancel closes the current dialog through
	 * DialogUtil.
	 */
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
	 * Uses the set_worktag_name layout with the same view ids as the group dialog, so the shared
	 * handlers below find their fields.
	 */
	public void setGroupDialog(View v) {

        bindphoneview = LayoutInflater.from(this).inflate(
                R.layout.set_worktag_name, null);

        View countPhoneLayout = (RelativeLayout) bindphoneview.findViewById(R.id.set_count_phone);
        // 100 on the 0–255 alpha scale leaves the background roughly 39% opaque.
        countPhoneLayout.getBackground().setAlpha(100);

		edit_bindphone = (EditText) bindphoneview
				.findViewById(R.id.edit_bindphone);

		DialogUtil.showDialog(this, bindphoneview);
		bindphoneview.findViewById(R.id.sd_sure).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// Trimmed, so surrounding spaces do not make a duplicate tag look new.
						String groupName = edit_bindphone.getText().toString()
								.trim();
						// Counts exact, case-sensitive name matches against the tags as last
						// loaded.
						for (WorkTag workTag : worktags) {
							if (groupName.equals(workTag.name)) {
								num++;
							}
						}
						if (num > 0) {
							ToastUtil.showToast("分组不能重复！");
							ProgressBarUtil.dismissBar();
						} else {
							WorkTag workTag = new WorkTag();
							workTag.name = groupName;
							long id = WorkTagImpl.getInstance().insert(
									JobtagActivity.this, workTag);
							// An id above zero means the insert succeeded; the tags are re-read
							// and a new adapter is attached so the new tag shows.
							if (id > 0) {
								worktags.clear();
								worktags = WorkTagImpl.getInstance().find(
										JobtagActivity.this);
								jobtagAdapter = new JobtagAdapter(
										JobtagActivity.this, worktags);
								pe_content_vp.setAdapter(jobtagAdapter);
								jobtagAdapter.notifyDataSetChanged();
							}

							// Only a non-duplicate name closes the dialog; a duplicate leaves it
							// open for another try.
							DialogUtil.cansleDialog();
						}

						// Cleared after each press; without it one duplicate would make every
						// later press fail the check.
						num = 0;
					}
				});

		bindphoneview.findViewById(R.id.sd_cansle).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						DialogUtil.cansleDialog();
					}
				});
	}
}
