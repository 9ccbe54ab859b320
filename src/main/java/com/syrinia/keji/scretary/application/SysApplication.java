/*
 * Application subclass that, on start, registers itself as the shared instance, runs
 * AppInitialization and loads the app font into TypeFaceClass. It keeps a list of open activities
 * that screens add and remove, and exit() finishes them all. It also reads the device's ANDROID_ID
 * and this package's version name and code, falling back to empty or "0" values when they can't be
 * read.
 */
package com.syrinia.keji.scretary.application;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.graphics.Typeface;
import android.provider.Settings;

import com.syrinia.keji.scretary.control.comutil.LogUtil;
import com.syrinia.keji.scretary.core.AppInitialization;
import com.syrinia.keji.scretary.ui.TypeFaceClass;

import java.util.LinkedList;
import java.util.List;

/**
 * 应用程序类：保存打开的界面，退出时全部关闭；提供终端号与版本号
 */
public class SysApplication extends Application {
	private final String TAG = "SysApplication";
	private static SysApplication instance;
	private List<Activity> mList = new LinkedList<Activity>();

	/**
	 * Before onCreate has run, this creates a bare SysApplication that the system has not attached
	 * to a Context, so call it only after startup.
	 */
	public static SysApplication getInstance() {
		if (instance == null) {
			instance = new SysApplication();
		}
		return instance;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
		// 数据库初始化
		new AppInitialization(this).Init();
		// 字体
		try {
			// A missing or unreadable font is only logged and leaves TypeFaceClass.typeFace as it
			// was.
			TypeFaceClass.typeFace = Typeface.createFromAsset(getAssets(), "fonts/yahei.ttf");
		} catch (Exception e) {
			LogUtil.e(TAG, "字体加载失败");
		}
	}

	// 添加Activity到容器中
	public void addActivity(Activity activity) {
		// Registering the same activity twice keeps only one entry.
		if (!mList.contains(activity)) {
			mList.add(activity);
		}
	}

	public void removeActivity(Activity activity) {
		mList.remove(activity);
	}

	// 遍历所有Activity并finish
	public void exit() {
		// The loop runs over a copy, so the loop is not upset if mList changes while it runs.
		for (Activity activity : new LinkedList<Activity>(mList)) {
			if (activity != null) {
				activity.finish();
			}
		}
		mList.clear();
	}

	/**
	 * 终端号（ANDROID_ID）
	 */
	public String getTenlent(Context context) {
		String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
		return id == null ? "" : id;
	}

	/**
	 * 版本名称
	 */
	public String getVersionName(Context context) {
		PackageInfo info = getPackageInfo(context);
		return info == null || info.versionName == null ? "" : info.versionName;
	}

	/**
	 * 版本号（versionCode），可转成数字比较
	 */
	public String getVersion(Context context) {
		PackageInfo info = getPackageInfo(context);
		// "0" when the package info can't be read, so a numeric comparison ranks it below any real
		// versionCode.
		return info == null ? "0" : String.valueOf(info.versionCode);
	}

	private PackageInfo getPackageInfo(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
		} catch (Exception e) {
			LogUtil.e(TAG, "版本信息获取失败");
			return null;
		}
	}
}
