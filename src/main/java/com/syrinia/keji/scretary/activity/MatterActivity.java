/*
 * Loads the care materials for the category given in the "f_id" extra and shows them in a list.
 * The load runs on a background task through MatterService, only when the device is on Wi-Fi, and
 * each returned MatterBean is converted into a Favorite. A tap stores the row position in the
 * static item. Confirm either opens SelfSendActivity with the chosen text or leaves it in static
 * fields. In both cases it then finishes this screen and MatterTypeActivity.instance. The add
 * button saves the chosen row into the local favorites store unless its id is already there, and
 * every resume reloads the list.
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
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syrinia.keji.scretary.adapter.MatterAdapter;
import com.syrinia.keji.scretary.application.SysApplication;
import com.syrinia.keji.scretary.beans.MatterBean;
import com.syrinia.keji.scretary.beans.Signal;
import com.syrinia.keji.scretary.control.comutil.LogUtil;
import com.syrinia.keji.scretary.control.uiutil.ToastUtil;
import com.syrinia.keji.scretary.core.CheckHttpUtil;
import com.syrinia.keji.scretary.dao.beans.EditeFestivalBean;
import com.syrinia.keji.scretary.dao.beans.Favorite;
import com.syrinia.keji.scretary.dao.impl.FavoriteImpl;
import com.syrinia.keji.scretary.model.RequestParaBuilder;
import com.syrinia.keji.scretary.model.input.RequestPara;
import com.syrinia.keji.scretary.model.output.MattersResult;
import com.syrinia.keji.scretary.service.MatterService;

import java.util.ArrayList;

/**
 * 关怀素材列表界面
 */

public class MatterActivity extends Activity implements View.OnClickListener {
	private final String TAG = "MatterActivity";
	private ImageButton mt_back;
	private RelativeLayout mt_sure;
	private RelativeLayout mt_add;
	private ListView mt_list;
	private TextView mattertype_name;
	private Intent intent;
	private MatterService matterservice;
	private MattersResult matterresult;
	private RequestPara<Favorite> matterRequestPara;
	private ArrayList<String> contentStrs;
	/**
	 * Static selection shared with the adapter, cleared on each visit. INVALID_POSITION means
	 * nothing is chosen, and both buttons refuse to act in that case.
	 */
	public static int item = AdapterView.INVALID_POSITION;
	/**
	 * Category id from the "f_id" extra, sent as the request's w field and stored as each
	 * favorite's ftag.
	 */
	private String f_type;
	private ArrayList<Favorite> favorites;
	private MatterAdapter matterAdapter;
	private Favorite favorite;
	private String f_typename;
	/**
	 * Static text of the chosen material, set on confirm before this screen closes.
	 */
	public static String content;
	private ArrayList<EditeFestivalBean> EditeFestivalBeanList = new ArrayList<EditeFestivalBean>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.matter);
		intent = getIntent();
		f_type = intent.getStringExtra("f_id");
		f_typename = intent.getStringExtra("f_typename");
		item = AdapterView.INVALID_POSITION;
		init();
		SysApplication.getInstance().addActivity(this);
	}

	public void init() {
		mt_back = (ImageButton) findViewById(R.id.mt_back);
		mt_back.setOnClickListener(this);
		mattertype_name = (TextView) findViewById(R.id.mattertype_name);
		if (f_typename != null && !f_typename.equals("")) {
			mattertype_name.setText(f_typename);
		} else {
			mattertype_name.setText("关怀素材");
		}
		
		mt_sure = (RelativeLayout) findViewById(R.id.mt_sure);
		mt_sure.setOnClickListener(this);
		mt_add = (RelativeLayout) findViewById(R.id.mt_add);
		mt_add.setOnClickListener(this);
		mt_list = (ListView) findViewById(R.id.mt_list);
		mt_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Records the tap in the static item; setSelection scrolls to it and
				// notifyDataSetChanged redraws the rows against the new value.
				item = position;
				LogUtil.e(TAG, "start:" + position);
				mt_list.setSelection(item);
				matterAdapter.notifyDataSetChanged();
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		// 判断网络状态
		boolean is_wifi = CheckHttpUtil.is_wifi(this);
		if (is_wifi) {
			// A new task is created each time because an AsyncTask instance can run only once.
			GetMatterTask matterTask = new GetMatterTask();
			matterTask.execute("");
		} else {
			ToastUtil.showToast("您的网络不可用,请检查网络连接...");
		}
	}

	/**
	 * 初始化数据
	 */
	public void initMatters() {
		String tenlent = SysApplication.getInstance().getTenlent(MatterActivity.this);
		String version = SysApplication.getInstance().getVersionName(MatterActivity.this);
		// The empty braces create an anonymous subclass, so the Favorite type argument stays
		// recorded in its generic superclass.
		matterRequestPara = new RequestPara<Favorite>() {
		};
		// Filled by RequestParaBuilder from the tenlent value, the version name and an empty
		// string before w is set to the category.
		RequestParaBuilder.Builder(matterRequestPara, tenlent, version, "");
		favorite = new Favorite();
		matterRequestPara.w = f_type;
		// A blocking network call; it runs only through GetMatterTask.doInBackground, off the main
		// thread, where Android forbids network access.
		matterresult = MatterService.getMatters(matterRequestPara);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.mt_back:
			SysApplication.getInstance().removeActivity(this);
			this.overridePendingTransition(R.drawable.slide_right_in, R.drawable.slide_left_out);
			finish();
			break;
		case R.id.mt_sure:
			// This static value from MatterTypeActivity decides between opening SelfSendActivity
			// and handing the text back through static fields.
			String newmatter = MatterTypeActivity.newmatter;
			if (item == AdapterView.INVALID_POSITION) {
				ToastUtil.showToast("对不起您还没选中素材");
			} else {
				if (newmatter != null && newmatter.equals("newmatter")) {
					// item came from a tap on the list built from favorites, so it indexes into
					// that list.
					content = favorites.get(item).name;
					intent = new Intent(MatterActivity.this, SelfSendActivity.class);
					intent.putExtra("mattercontent", content);
					intent.putExtra("newmatter", newmatter);
					startActivity(intent);
					finish();
					// Also closes the category screen through its static instance, so going back
					// leads past both screens.
					MatterTypeActivity.instance.finish();
				} else {
					
					// No new screen is opened: the choice is left in content and
					// SelfSendActivity.signal is set to MATTER.
					SelfSendActivity.signal = Signal.MATTER;
					content = favorites.get(item).name;
					finish();
					MatterTypeActivity.instance.finish();
				}
			}
			break;
		case R.id.mt_add:
			if (item == AdapterView.INVALID_POSITION) {
				ToastUtil.showToast("请先选择收藏项!");
			} else {
				// Copies the four fields into a fresh Favorite rather than storing the list's own
				// object.
				favorite = new Favorite();
				favorite._id = favorites.get(item)._id;
				favorite.name = favorites.get(item).name;
				favorite.ftag = favorites.get(item).ftag;
				favorite.suitableobject = favorites.get(item).suitableobject;
				// ifEcxitId blocks a second insert with the same _id; an insert result above zero
				// counts as success.
				if (FavoriteImpl.getInstance().ifEcxitId(this, favorite._id)) {
					ToastUtil.showToast("对不起，该内容您已经添加过了!");
				} else {
					long insert = FavoriteImpl.getInstance().insert(MatterActivity.this, favorite);
					if (insert > 0) {
						ToastUtil.showToast("添加到收藏夹成功!");
					} else {
						ToastUtil.showToast("对不起，添加失败");
					}
				}
			}
			break;

		}
	}

	class GetMatterTask extends AsyncTask<String, String, MattersResult> {
		@Override
		protected MattersResult doInBackground(String... params) {
			initMatters();
			// State "1" counts as success; any other state returns null, so onPostExecute shows
			// the server message.
			if (matterresult.state.equals("1")) {
				return matterresult;
			}
			return null;
		}

		@Override
		protected void onPostExecute(MattersResult result) {
			super.onPostExecute(result);
			if (result != null) {
				// The list is rebuilt from scratch on each load; a null data list gives an empty
				// adapter rather than an error.
				favorites = new ArrayList<Favorite>();
				ArrayList<MatterBean> matterbeans = result.getData();
				if (matterbeans != null) {
					for (MatterBean matter : matterbeans) {
						favorite = new Favorite();
						favorite._id = matter.id;
						favorite.name = matter.msg_content;
						// Each favorite is tagged with the requested category, which the mt_add
						// branch then stores along with it.
						favorite.ftag = f_type;
						favorite.suitableobject = matter.suitableObject;
						favorites.add(favorite);
					}
				}
				matterAdapter = new MatterAdapter(MatterActivity.this, favorites);
				mt_list.setAdapter(matterAdapter);
			} else {
				// result is null here; the failed response is still held in matterresult
				ToastUtil.showToast(matterresult.msg);

			}
		}
	}
}
