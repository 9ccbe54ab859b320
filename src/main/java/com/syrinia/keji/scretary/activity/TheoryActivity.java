/*
 * Runs one business card search with the BusinessBean from the "business" extra, lists the
 * results, and opens TheoryShowpmActivity for a tapped row. onCreate shows a progress bar and
 * starts SearchTask only when CheckHttpUtil.is_wifi passes. The task's onPostExecute dismisses the
 * bar, refills list and installs a new adapter. Rows are built from list in order, so a click
 * position indexes list directly.
 */
package com.syrinia.keji.scretary.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.syrinia.keji.scretary.application.SysApplication;
import com.syrinia.keji.scretary.beans.BusinessBean;
import com.syrinia.keji.scretary.control.comutil.SharedPreUtil;
import com.syrinia.keji.scretary.control.uiutil.ProgressBarUtil;
import com.syrinia.keji.scretary.control.uiutil.ToastUtil;
import com.syrinia.keji.scretary.core.CheckHttpUtil;
import com.syrinia.keji.scretary.model.RequestParaBuilder;
import com.syrinia.keji.scretary.model.input.RequestPara;
import com.syrinia.keji.scretary.model.output.BusinessBeanResult;
import com.syrinia.keji.scretary.service.BusinessService;

import java.util.ArrayList;

/**
 * 名片搜索结果：按Theory1Activity传来的一个条件（城市、公司或行业）查询，点一行查看名片
 */
public class TheoryActivity extends Activity implements View.OnClickListener, AdapterView.OnItemClickListener {
	private Button th_back;
	private ListView th_list;
	private TextView th_empty;
	private BusinessBean businessBean;
	private ArrayList<BusinessBean> list = new ArrayList<BusinessBean>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.theory);
		th_back = (Button) findViewById(R.id.th_back);
		th_back.setOnClickListener(this);
		th_list = (ListView) findViewById(R.id.th_list);
		th_list.setOnItemClickListener(this);
		th_empty = (TextView) findViewById(R.id.th_empty);
		th_list.setEmptyView(th_empty);
		// May be null if the extra is missing; it is sent as the request data unchanged.
		businessBean = (BusinessBean) getIntent().getSerializableExtra("business");
		SysApplication.getInstance().addActivity(this);
		if (CheckHttpUtil.is_wifi(this)) {
			ProgressBarUtil.creatBar(this, "正在搜索，亲请稍等...");
			ProgressBarUtil.showBar();
			// The argument is ignored; the search reads businessBean and the saved phone instead.
			new SearchTask().execute("");
		} else {
			ToastUtil.showToast("您的网络不可用,请检查网络连接...");
		}
	}

	class SearchTask extends AsyncTask<String, String, BusinessBeanResult> {
		@Override
		protected BusinessBeanResult doInBackground(String... params) {
			String tenlent = SysApplication.getInstance().getTenlent(TheoryActivity.this);
			String version = SysApplication.getInstance().getVersionName(TheoryActivity.this);
			RequestPara<BusinessBean> theoryRequestPara = new RequestPara<BusinessBean>() {
			};
			RequestParaBuilder.Builder(theoryRequestPara, tenlent, version, "");
			theoryRequestPara.data = businessBean;
			// w carries the local user's saved phone number.
			theoryRequestPara.w = SharedPreUtil.getInstance(TheoryActivity.this).getPhoneNumber();
			return BusinessService.getBusinessCondition(theoryRequestPara);
		}

		@Override
		protected void onPostExecute(BusinessBeanResult result) {
			super.onPostExecute(result);
			// Dismissed before any branch, so the bar closes on success, failure or a null result.
			ProgressBarUtil.dismissBar();
			list.clear();
			if (result != null && "1".equals(result.state) && result.getDatas() != null) {
				list.addAll(result.getDatas());
			} else if (result != null && result.msg != null && !"1".equals(result.state)) {
				ToastUtil.showToast(result.msg);
			}
			ArrayList<String> rows = new ArrayList<String>();
			for (BusinessBean b : list) {
				// Each row has two lines, name and job, then company and city. text() turns
				// missing fields into empty strings, so "null" never appears.
				rows.add(text(b.bchname) + "  " + text(b.bjobtab) + "\n" + text(b.bcompanyname) + "  " + text(b.bcity));
			}
			// The layout's empty text is replaced only after a search finishes, so the no-result
			// message is not shown before one has run.
			th_empty.setText("对不起未查找到相应的名片");
			th_list.setAdapter(new ArrayAdapter<String>(TheoryActivity.this, R.layout.screens_list_item, R.id.screens_item_tv, rows));
		}
	}

	private String text(String s) {
		return s == null ? "" : s;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// list changes only in onPostExecute, which also replaces the adapter, so position and
		// list stay in step.
		BusinessBean b = list.get(position);
		Intent intent = new Intent(this, TheoryShowpmActivity.class);
		intent.putExtra("t_id", b.id);
		// The userhpone field is passed under t_userPhone as it stands.
		intent.putExtra("t_userPhone", b.userhpone);
		startActivity(intent);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.th_back:
			SysApplication.getInstance().removeActivity(this);
			overridePendingTransition(R.drawable.slide_right_in, R.drawable.slide_left_out);
			finish();
			break;
		default:
			break;
		}
	}
}
