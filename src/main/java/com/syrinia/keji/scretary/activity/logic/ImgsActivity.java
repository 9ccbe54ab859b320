/*
 * Shows image files as a checkable list, and returns the choice to TheorylImgActivity in the
 * "files" extra. The images come from the one folder in the "folder" extra, or from every image
 * folder on external storage. The "list" extra is the previous selection; matching paths are
 * pre-checked, up to MAX. imgs holds absolute paths in adapter row order, so a row position
 * indexes both imgs and the checked positions. The back button and onBackPressed return the
 * previous selection unchanged; only the confirm button sends the new one.
 */
package com.syrinia.keji.scretary.activity.logic;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.util.SparseBooleanArray;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.syrinia.keji.scretary.activity.R;
import com.syrinia.keji.scretary.activity.TheorylImgActivity;
import com.syrinia.keji.scretary.application.SysApplication;
import com.syrinia.keji.scretary.control.uiutil.ToastUtil;

import java.io.File;
import java.util.ArrayList;

/**
 * 选择图片第二步：勾选最多6张，交给名片图片界面（extra "files"）
 */
public class ImgsActivity extends Activity implements View.OnClickListener, AdapterView.OnItemClickListener {
	/** 名片最多6张图片 */
	public static final int MAX = 6;
	private Button im_back, im_sure;
	private TextView im_title, im_count_tv;
	private ListView im_list;
	/** 进入时已选的图片 */
	private ArrayList<String> oldList;
	private ArrayList<String> imgs = new ArrayList<String>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.imgs);
		im_back = (Button) findViewById(R.id.im_back);
		im_back.setOnClickListener(this);
		im_sure = (Button) findViewById(R.id.im_sure);
		im_sure.setOnClickListener(this);
		im_title = (TextView) findViewById(R.id.im_title);
		im_count_tv = (TextView) findViewById(R.id.im_count_tv);
		im_list = (ListView) findViewById(R.id.im_list);
		im_list.setOnItemClickListener(this);
		Intent intent = getIntent();
		// Kept so that cancelling can hand the same paths back.
		oldList = intent.getStringArrayListExtra("list");
		if (oldList == null) {
			oldList = new ArrayList<String>();
		}
		// 指定了文件夹只列该文件夹，否则列出所有图片
		String folder = intent.getStringExtra("folder");
		if (folder != null) {
			im_title.setText(new File(folder).getName());
			imgs.addAll(ImgFileListActivity.listImgs(new File(folder)));
		} else {
			ArrayList<File> dirs = new ArrayList<File>();
			ImgFileListActivity.findImgDirs(Environment.getExternalStorageDirectory(), dirs);
			for (File dir : dirs) {
				imgs.addAll(ImgFileListActivity.listImgs(dir));
			}
		}
		ArrayList<String> names = new ArrayList<String>();
		for (String path : imgs) {
			// Only the file name is shown; the full path stays in imgs at the same index.
			names.add(new File(path).getName());
		}
		im_list.setAdapter(new ArrayAdapter<String>(this, R.layout.screens_check_item, R.id.screens_check_tv, names));
		for (int i = 0; i < imgs.size(); i++) {
			// selected() is recounted on each pass, so at most MAX old paths get checked. For
			// example, with 8 old paths, only the first 6 met in imgs order are checked.
			if (oldList.contains(imgs.get(i)) && selected().size() < MAX) {
				im_list.setItemChecked(i, true);
			}
		}
		showCount();
		SysApplication.getInstance().addActivity(this);
	}

	/**
	 * 已勾选的图片
	 */
	private ArrayList<String> selected() {
		ArrayList<String> files = new ArrayList<String>();
		// getCheckedItemPositions returns null when the list is not in multiple-choice mode; then
		// nothing counts as selected.
		SparseBooleanArray checked = im_list.getCheckedItemPositions();
		for (int i = 0; i < imgs.size(); i++) {
			if (checked != null && checked.get(i)) {
				files.add(imgs.get(i));
			}
		}
		return files;
	}

	private void showCount() {
		im_count_tv.setText("已选" + selected().size() + "/" + MAX + "张");
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The click has already toggled the row. If that pushed the count past MAX, e.g. a 7th
		// tick, the row is unchecked again.
		if (im_list.isItemChecked(position) && selected().size() > MAX) {
			im_list.setItemChecked(position, false);
			ToastUtil.showToast("最多选择" + MAX + "张图片");
		}
		showCount();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.im_back:
			// Cancelling returns the old selection rather than an empty one, so TheorylImgActivity
			// keeps its images.
			toImg(oldList);
			break;
		case R.id.im_sure:
			toImg(selected());
			break;
		default:
			break;
		}
	}

	@Override
	public void onBackPressed() {
		toImg(oldList);
	}

	/**
	 * 回到名片图片界面
	 */
	private void toImg(ArrayList<String> files) {
		Intent intent = new Intent(this, TheorylImgActivity.class);
		intent.putStringArrayListExtra("files", files);
		intent.putExtra("business", getIntent().getSerializableExtra("business"));
		// The result goes into a newly started TheorylImgActivity rather than through setResult,
		// and this screen then finishes.
		startActivity(intent);
		SysApplication.getInstance().removeActivity(this);
		finish();
	}
}
