/*
 * Lists each folder under external storage that directly holds an image file, with its image
 * count, and opens ImgsActivity for the tapped folder. findImgDirs walks the tree recursively, and
 * isImg and listImgs decide what counts as an image; ImgsActivity reuses these static helpers. The
 * whole scan runs on the UI thread in onCreate.
 */
package com.syrinia.keji.scretary.activity.logic;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;

import com.syrinia.keji.scretary.activity.R;
import com.syrinia.keji.scretary.application.SysApplication;

import java.io.File;
import java.util.ArrayList;

/**
 * 选择图片第一步：列出存储卡中含图片的文件夹
 */
public class ImgFileListActivity extends Activity implements View.OnClickListener, AdapterView.OnItemClickListener {
	private Button if_back;
	private ListView if_list;
	private ArrayList<File> dirs = new ArrayList<File>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.img_file_list);
		if_back = (Button) findViewById(R.id.if_back);
		if_back.setOnClickListener(this);
		if_list = (ListView) findViewById(R.id.if_list);
		if_list.setEmptyView(findViewById(R.id.if_empty));
		if_list.setOnItemClickListener(this);
		findImgDirs(Environment.getExternalStorageDirectory(), dirs);
		ArrayList<String> names = new ArrayList<String>();
		for (File dir : dirs) {
			// Each folder is listed again here only to count its images, e.g. "Camera（12张）".
			names.add(dir.getName() + "（" + listImgs(dir).size() + "张）");
		}
		if_list.setAdapter(new ArrayAdapter<String>(this, R.layout.screens_list_item, R.id.screens_item_tv, names));
		SysApplication.getInstance().addActivity(this);
	}

	/**
	 * 是否图片文件
	 */
	public static boolean isImg(File f) {
		// Matching uses the lower-cased extension only, so "IMG.JPG" counts; the file contents are
		// not read.
		String name = f.getName().toLowerCase();
		return f.isFile() && (name.endsWith(".jpg") || name.endsWith(".jpeg") || name.endsWith(".png")
				|| name.endsWith(".gif") || name.endsWith(".bmp"));
	}

	/**
	 * 一个文件夹中的图片（绝对路径）
	 */
	public static ArrayList<String> listImgs(File dir) {
		ArrayList<String> imgs = new ArrayList<String>();
		// listFiles returns null for an unreadable path or a non-directory, which gives an empty
		// list.
		File[] files = dir.listFiles();
		if (files != null) {
			for (File f : files) {
				if (isImg(f)) {
					imgs.add(f.getAbsolutePath());
				}
			}
		}
		return imgs;
	}

	/**
	 * 递归查找含图片的文件夹（跳过隐藏文件夹）
	 */
	public static void findImgDirs(File dir, ArrayList<File> dirs) {
		if (dir == null) {
			return;
		}
		File[] files = dir.listFiles();
		if (files == null) {
			return;
		}
		// A folder is added once however many images it holds; once hasImg is set, further isImg
		// checks are skipped.
		boolean hasImg = false;
		for (File f : files) {
			if (f.isDirectory()) {
				// Folders whose names start with a dot are not searched.
				if (!f.getName().startsWith(".")) {
					findImgDirs(f, dirs);
				}
			} else if (!hasImg && isImg(f)) {
				hasImg = true;
			}
		}
		if (hasImg) {
			// The parent is added after the recursion into its subfolders, so deeper folders come
			// before their parents in dirs.
			dirs.add(dir);
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent intent = new Intent(this, ImgsActivity.class);
		// An empty preselection is passed, so ImgsActivity starts with nothing checked.
		intent.putStringArrayListExtra("list", new ArrayList<String>());
		intent.putExtra("folder", dirs.get(position).getAbsolutePath());
		// The business extra is forwarded unchanged so it reaches TheorylImgActivity by way of
		// ImgsActivity.
		intent.putExtra("business", getIntent().getSerializableExtra("business"));
		startActivity(intent);
		// This screen finishes right after starting ImgsActivity and is not returned to.
		backset();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.if_back:
			backset();
			break;
		default:
			break;
		}
	}

	public void backset() {
		SysApplication.getInstance().removeActivity(this);
		finish();
	}
}
