/*
 * Lists saved favorites, optionally narrowed to one material type, and lets the user pick one as
 * the text for a group send. On each resume it rebuilds two parallel lists from storage: the
 * Favorite objects, and their names for the adapter. Because both are filled in the same order, a
 * clicked row's position indexes both lists. A click passes the result through the static content
 * field and SelfSendActivity.signal, then closes this screen and any open MatterTypeActivity.
 */
package com.syrinia.keji.scretary.activity;

import android.app.Activity;
import android.content.Intent;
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
import com.syrinia.keji.scretary.beans.Signal;
import com.syrinia.keji.scretary.dao.beans.Favorite;
import com.syrinia.keji.scretary.dao.impl.FavoriteImpl;

import java.util.ArrayList;

/**
 * 收藏夹关怀素材列表：点一条即作为群发内容
 */
public class CollectActivity extends Activity implements View.OnClickListener {
	private Button mt_back;
	private TextView mattertype_name;
	private ListView mt_list;
	/**
	 * Filter key read from the "f_id" extra; when it is null, every stored favorite is listed.
	 */
	private String f_type;
	private String f_typename;
	private ArrayList<Favorite> favorites = new ArrayList<Favorite>();
	/**
	 * 选中的素材内容，SelfSendActivity在signal为COLLECT时读取
	 */
	public static String content;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		// Must run before setContentView, because Android rejects window feature requests once
		// content has been set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.collect);
		Intent intent = getIntent();
		f_type = intent.getStringExtra("f_id");
		f_typename = intent.getStringExtra("f_typename");
		init();
		SysApplication.getInstance().addActivity(this);
	}

	public void init() {
		mt_back = (Button) findViewById(R.id.mt_back);
		mt_back.setOnClickListener(this);
		mattertype_name = (TextView) findViewById(R.id.mattertype_name);
		if (f_typename != null && !f_typename.equals("")) {
			mattertype_name.setText(f_typename);
		}
		mt_list = (ListView) findViewById(R.id.mt_list);
		// The mt_empty view replaces the list whenever the adapter has no rows, for example when
		// no favorite carries the requested tag.
		mt_list.setEmptyView(findViewById(R.id.mt_empty));
		mt_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The position is valid for favorites because onResume fills favorites and the
				// adapter's names in the same order.
				content = favorites.get(position).name;
				SelfSendActivity.signal = Signal.COLLECT;
				// Closing this screen and also the MatterTypeActivity instance, when one exists,
				// leaves neither picker open behind the screen that reads the result.
				finish();
				if (MatterTypeActivity.instance != null) {
					MatterTypeActivity.instance.finish();
				}
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		// 收藏时ftag存的是素材类别id
		favorites.clear();
		// Both lists are rebuilt together on every resume. Favorites is cleared first, so rows are
		// never duplicated and positions match the new adapter.
		ArrayList<String> contents = new ArrayList<String>();
		for (Favorite favorite : FavoriteImpl.getInstance().find(this)) {
			// Example: with f_type "3", only favorites whose ftag is "3" are kept. Calling equals
			// on f_type also tolerates a null ftag.
			if (f_type == null || f_type.equals(favorite.ftag)) {
				favorites.add(favorite);
				contents.add(favorite.name);
			}
		}
		mt_list.setAdapter(new ArrayAdapter<String>(this, R.layout.screens_list_item, R.id.screens_item_tv, contents));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.mt_back:
			// Unregisters from the app's activity list before the slide animation and finish.
			SysApplication.getInstance().removeActivity(this);
			this.overridePendingTransition(R.drawable.slide_right_in, R.drawable.slide_left_out);
			finish();
			break;
		default:
			break;
		}
	}
}
