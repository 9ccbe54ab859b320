/*
 * Browses external storage starting at its root, showing only subfolders and .xls files, and hands
 * a chosen file to ExcelAddPeopleActivity under the "file" extra. showDir sets currentPath and
 * keeps the files list in step with the adapter's labels, so a clicked position maps directly to a
 * File. Tapping a folder or the parent entry calls showDir again. The back key climbs one level at
 * a time until the root, then closes the screen.
 */
package com.syrinia.keji.scretary.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.syrinia.keji.scretary.application.SysApplication;
import com.syrinia.keji.scretary.control.uiutil.ToastUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;

/**
 * 文件浏览：从存储卡中选择.xls文件，交给Excel导入界面
 */
public class MyFileManager extends Activity implements OnClickListener, AdapterView.OnItemClickListener {
	private Button fm_back;
	private TextView fm_path;
	private ListView fm_list;
	private File rootPath;
	private File currentPath;
	private ArrayList<File> files = new ArrayList<File>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.my_file_manager);
		fm_back = (Button) findViewById(R.id.fm_back);
		fm_back.setOnClickListener(this);
		fm_path = (TextView) findViewById(R.id.fm_path);
		fm_list = (ListView) findViewById(R.id.fm_list);
		fm_list.setOnItemClickListener(this);
		rootPath = Environment.getExternalStorageDirectory();
		// A missing or unreadable root only shows a toast; showDir still runs, and with a null
		// root it leaves the list empty.
		if (rootPath == null || !rootPath.canRead()) {
			ToastUtil.showToast("未找到存储卡");
		}
		showDir(rootPath);
		SysApplication.getInstance().addActivity(this);
	}

	/**
	 * 列出目录：上一级、子目录、.xls文件
	 */
	private void showDir(File dir) {
		currentPath = dir;
		files.clear();
		ArrayList<String> names = new ArrayList<String>();
		if (dir != null) {
			fm_path.setText(dir.getAbsolutePath());
			// No parent entry is offered at the root, so the list never leads above the storage
			// root.
			if (!dir.equals(rootPath) && dir.getParentFile() != null) {
				files.add(dir.getParentFile());
				names.add("..（上一级）");
			}
			// listFiles returns null for a folder that cannot be read; the list then holds at most
			// the parent entry.
			File[] list = dir.listFiles();
			if (list != null) {
				Arrays.sort(list, new Comparator<File>() {
					@Override
					public int compare(File a, File b) {
						// Folders sort before files, then names compare ignoring case. For
						// example, "b.xls", "Docs" and "A.xls" list as Docs/, A.xls, b.xls.
						if (a.isDirectory() != b.isDirectory()) {
							return a.isDirectory() ? -1 : 1;
						}
						return a.getName().compareToIgnoreCase(b.getName());
					}
				});
				for (File f : list) {
					if (f.getName().startsWith(".")) {
						continue;
					}
					if (f.isDirectory()) {
						files.add(f);
						names.add(f.getName() + "/");
					} else if (f.getName().toLowerCase().endsWith(".xls")) {
						files.add(f);
						names.add(f.getName());
					}
				}
			}
		}
		fm_list.setAdapter(new ArrayAdapter<String>(this, R.layout.screens_list_item, R.id.screens_item_tv, names));
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		File f = files.get(position);
		if (f.isDirectory()) {
			showDir(f);
		} else {
			Intent intent = new Intent(this, ExcelAddPeopleActivity.class);
			intent.putExtra("file", f.getAbsolutePath());
			startActivity(intent);
			// This picker closes as soon as the import screen starts, so returning from import
			// skips it.
			backset();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.fm_back:
			backset();
			break;
		default:
			break;
		}
	}

	@Override
	public void onBackPressed() {
		// 返回键先回到上一级目录
		if (currentPath != null && !currentPath.equals(rootPath) && currentPath.getParentFile() != null) {
			// Uses the same root and parent test as showDir, so the back key goes up exactly where
			// the parent entry would.
			showDir(currentPath.getParentFile());
		} else {
			backset();
		}
	}

	public void backset() {
		SysApplication.getInstance().removeActivity(this);
		overridePendingTransition(R.drawable.slide_right_in, R.drawable.slide_left_out);
		finish();
	}
}
