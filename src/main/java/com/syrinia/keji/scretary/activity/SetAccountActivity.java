/*
 * Shows the signed-in user's account details from SharedPreUtil. It lets the user turn
 * gesture-password protection on or off, and it handles logout through a confirm dialog. onCreate
 * fills the views once through init, while onResume re-reads the gesture flag each time the screen
 * comes back, so the toggle image follows the stored setting. onActivityResult sends a picked
 * gallery image or a camera photo to the system crop activity, and the cropped bitmap that comes
 * back is shown in the head image.
 */
package com.syrinia.keji.scretary.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.syrinia.keji.scretary.application.SysApplication;
import com.syrinia.keji.scretary.beans.UserBean;
import com.syrinia.keji.scretary.control.comutil.SharedPreUtil;
import com.syrinia.keji.scretary.control.comutil.Tools;
import com.syrinia.keji.scretary.control.uiutil.DialogUtil;
import com.syrinia.keji.scretary.model.input.RequestPara;

import java.io.File;

/**
 * 设置账户名称activity
 * 
 * 
 */
public class SetAccountActivity extends Activity implements OnClickListener {

	/* 头像名称 */
	private static final String IMAGE_FILE_NAME = "faceImage.jpg";
	/* 请求码 */
	private static final int IMAGE_REQUEST_CODE = 0;
	/**
	 * Request codes let onActivityResult tell a gallery pick (0), a camera shot (1) and a
	 * returning crop (2) apart.
	 */
	private static final int CAMERA_REQUEST_CODE = 1;
	private static final int RESULT_REQUEST_CODE = 2;

	private ImageButton a_back;
	private ImageView a_head_iv;// 头像
	private ImageView a_gest_iv;// 手势密码

	private TextView a_name_tv;
	private TextView a_nick_tv;
	private TextView a_account_tv;
	private TextView a_bind_tv;
	private TextView a_head_setheadimage;
	private TextView a_name_setname;
	private Button a_exit_bt;

	private ImageView a_fast_iv;

	private UserBean userBean;
	private RequestPara<UserBean> userrequestPara;
	private EditText edit_name;// 修改姓名
	private View nameview;
	/* 头像来源选项 */
	private String[] items = new String[] { "选择本地图片", "拍照" };

	/**
	 * Copy of the stored gesture flag, loaded in onResume and flipped in onClick, so a tap toggles
	 * relative to the value last read.
	 */
	private boolean isGest = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
				WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON); // 防止手机休眠
		// requestWindowFeature has to run before setContentView, because Android rejects window
		// features requested after content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.set_account);
		init();
		SysApplication.getInstance().addActivity(this);
	}

	public void init() {
		a_back = (ImageButton) this.findViewById(R.id.a_back);
		a_back.setOnClickListener(this);

		a_name_tv = (TextView) findViewById(R.id.a_name_tv);
		a_nick_tv = (TextView) findViewById(R.id.a_nick_tv);
		a_account_tv = (TextView) findViewById(R.id.a_account_tv);
		a_bind_tv = (TextView) findViewById(R.id.a_bind_tv);

		a_gest_iv = (ImageView) findViewById(R.id.a_gest_iv);
		a_gest_iv.setOnClickListener(this);

		a_exit_bt = (Button) findViewById(R.id.a_exit_bt);
		a_exit_bt.setOnClickListener(this);

		a_head_iv = (ImageView) findViewById(R.id.a_head_iv);
		// Inflated with a null parent, so this view is not attached to the activity's own layout.
		nameview = LayoutInflater.from(SetAccountActivity.this).inflate(
				R.layout.set_account_name, null);

		// getUserMsg may return null when nothing is stored, and the text views then keep their
		// layout defaults; a_bind_tv shows the name, not a separate value.
		userBean = SharedPreUtil.getInstance(this).getUserMsg();
		if (userBean != null) {
			a_name_tv.setText(userBean.name);
			a_nick_tv.setText(userBean.calls);
			a_account_tv.setText(userBean.phone);
			a_bind_tv.setText(userBean.name);
		}

	}

	@Override
	protected void onResume() {
		super.onResume();
		// Read here rather than in onCreate so the toggle shows the stored value every time the
		// screen comes back into view.
		isGest = SharedPreUtil.getInstance(this).isGuesture();
		if (isGest) {
			a_gest_iv.setBackgroundResource(R.drawable.is_true);
		} else {
			a_gest_iv.setBackgroundResource(R.drawable.is_false);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.a_back:
			// The activity is removed from SysApplication's list before finish, and the slide
			// animation is set before finish so it applies to this exit.
			SysApplication.getInstance().removeActivity(SetAccountActivity.this);
			overridePendingTransition(R.drawable.slide_right_in,
					R.drawable.slide_left_out);
			finish();
			break;

		case R.id.a_gest_iv:
			// Each tap inverts isGest, the image and the stored flag together, so all three stay
			// in step.
			if (isGest) {
				isGest = false;
				a_gest_iv.setBackgroundResource(R.drawable.is_false);
				SharedPreUtil.getInstance(this).setGuesture(false);
			} else {
				isGest = true;
				a_gest_iv.setBackgroundResource(R.drawable.is_true);
				SharedPreUtil.getInstance(this).setGuesture(true);
			}
			break;
		case R.id.a_exit_bt:
			View view = LayoutInflater.from(SetAccountActivity.this).inflate(
					R.layout.standar_dialog, null);
			((TextView) view.findViewById(R.id.sd_title)).setText("是否退出登录?");
			DialogUtil.showDialog(SetAccountActivity.this, view);
			// The buttons live in the view handed to DialogUtil, so their listeners can be
			// attached after the dialog is shown.
			view.findViewById(R.id.sd_sure).setOnClickListener(
					new OnClickListener() {
						@Override
						public void onClick(View v) {
							SharedPreferences prefs = getSharedPreferences(
									"GUE_PWD", MODE_PRIVATE);
							// commit writes at once and wipes every entry in the GUE_PWD
							// preference file; the gesture flag is then turned off through
							// SharedPreUtil as well.
							prefs.edit().clear().commit();
							SharedPreUtil
									.getInstance(SetAccountActivity.this)
									.setGuesture(false);
							// 打开欢迎界面
							startActivity(new Intent(SetAccountActivity.this,
									WelcomActivity.class));
							// The dialog is closed before this activity finishes, once
							// WelcomActivity has been started.
							DialogUtil.cansleDialog();
							SetAccountActivity.this.finish();
						}
					});
			view.findViewById(R.id.sd_cansle).setOnClickListener(
					new OnClickListener() {
						@Override
						public void onClick(View v) {
							DialogUtil.cansleDialog();
						}
					});
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// 结果码不等于取消时候
		if (resultCode != RESULT_CANCELED) {

			// Cancelled results skip this switch, but super.onActivityResult still runs for every
			// result.
			switch (requestCode) {
			case IMAGE_REQUEST_CODE:
				// For a gallery pick, the chosen image's Uri comes in data.getData().
				startPhotoZoom(data.getData());
				break;
			case CAMERA_REQUEST_CODE:
				// A camera photo is expected at the external storage root under IMAGE_FILE_NAME;
				// without a card the user gets a toast and no crop starts.
				if (Tools.hasSdcard()) {
					File tempFile = new File(
							Environment.getExternalStorageDirectory() + "/"
									+ IMAGE_FILE_NAME);
					startPhotoZoom(Uri.fromFile(tempFile));
				} else {
					Toast.makeText(SetAccountActivity.this, "未找到存储卡，无法存储照片！",
							Toast.LENGTH_LONG).show();
				}

				break;
			case RESULT_REQUEST_CODE:
				// 图片缩放结果
				if (data != null) {
					// A crop result with no Intent is ignored, so the head image stays unchanged.
					getImageToView(data);
				}
				break;
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * 裁剪图片方法实现
	 * 
	 * @param uri
	 */
	public void startPhotoZoom(Uri uri) {
		// Starts the crop activity with a square aspect (1:1) and a 320×320 output; return-data
		// true asks for the bitmap in the "data" extra, which getImageToView reads when the result
		// comes back with RESULT_REQUEST_CODE.
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		// 设置裁剪
		intent.putExtra("crop", "true");
		// aspectX aspectY 是宽高的比例
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		// outputX,outputY 是剪裁图片的宽高
		intent.putExtra("outputX", 320);
		intent.putExtra("outputY", 320);
		intent.putExtra("return-data", true);
		startActivityForResult(intent, RESULT_REQUEST_CODE);
	}

	/**
	 * 保存裁剪之后的图片数据
	 * 
	 * @param data
	 */
	private void getImageToView(Intent data) {
		Bundle extras = data.getExtras();
		if (extras != null) {
			// The bitmap is only set on the ImageView here and is lost when the activity is
			// destroyed.
			Bitmap photo = extras.getParcelable("data");
			Drawable drawable = new BitmapDrawable(photo);
			a_head_iv.setImageDrawable(drawable);
		}
	}
}
