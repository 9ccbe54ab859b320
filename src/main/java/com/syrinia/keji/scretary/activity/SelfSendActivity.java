/*
 * Builds the screen where the user writes a message for picked recipients. Each text placed in the
 * box is signed with the user's name, its first four characters are colored red, and a counter
 * shows how many of 140 characters remain. Text can come from intent extras, or from a material or
 * collected item chosen on another screen and flagged through the static signal field. It can also
 * come from today's new matter, fetched in the background on Wi-Fi. Recipients live in
 * SelectSendActivity.addSendBeans and are summarized in a label, and several public static fields
 * let other screens read or set the message, recipients and signal.
 */
package com.syrinia.keji.scretary.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager.LayoutParams;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syrinia.keji.scretary.R;
import com.syrinia.keji.scretary.application.SysApplication;
import com.syrinia.keji.scretary.beans.MatterBean;
import com.syrinia.keji.scretary.beans.Signal;
import com.syrinia.keji.scretary.beans.UserBean;
import com.syrinia.keji.scretary.control.comutil.SharedPreUtil;
import com.syrinia.keji.scretary.core.CheckHttpUtil;
import com.syrinia.keji.scretary.dao.beans.Favorite;
import com.syrinia.keji.scretary.dao.beans.PeopleDetail;
import com.syrinia.keji.scretary.dao.impl.PeopleDetailImpl;
import com.syrinia.keji.scretary.model.RequestParaBuilder;
import com.syrinia.keji.scretary.model.input.RequestPara;
import com.syrinia.keji.scretary.model.output.MattersResult;
import com.syrinia.keji.scretary.service.MatterService;
import com.syrinia.keji.scretary.ui.TypeFaceClass;

import java.util.ArrayList;

/********************************
 * 发送
 ********************************/
public class SelfSendActivity extends Activity implements OnClickListener {

	private final String TAG = "SelfSendActivity";
	/**
	 * Set to the running screen in onCreate so other screens can reach it.
	 */
	public static SelfSendActivity instance = null;
	private ImageButton sf_back;
	private RelativeLayout sf_mettar, sf_sure, sf_collect;
	/**
	 * Static so other screens can reach the message box; it points at the view of the most
	 * recently initialized instance.
	 */
	public static EditText sf_msg;
	private Button add_sendpeople;
	/**
	 * Holds the same list object as SelectSendActivity.addSendBeans once init has run with
	 * recipients present.
	 */
	public static ArrayList<PeopleDetail> peopledetaillist;
	private TextView sf_people;
	private Intent intent;
	private RequestPara<Favorite> matterRequestPara;
	private MatterService matterservice;
	private MattersResult matterresult;
	private Favorite favorite;
	private ArrayList<Favorite> favorites;
	private UserBean userBean;
	private String username = "";
	/**
	 * Reassigned each time a text is placed; every placement builds a fresh builder and span.
	 */
	ForegroundColorSpan redSpan;
	SpannableStringBuilder builder;
	private TextView self_sendhead;
	// 今日新事
	public static String mattercontent = "";

	/**
	 * Set by other screens to name the source to load (MATTER or COLLECT); onResume reads it once
	 * and then clears it.
	 */
	public static Signal signal;
	
	private String newmatter = "";
	// 输入字数
	private TextView fd_hint_140;
	/**
	 * Character limit shared by the counter hint and the truncation in the text watcher.
	 */
	private int num = 140;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Keeps the screen on while this activity is in front.
		this.getWindow().setFlags(LayoutParams.FLAG_KEEP_SCREEN_ON,
				LayoutParams.FLAG_KEEP_SCREEN_ON);
		// Must come before setContentView; Android throws if a window feature is requested after
		// the content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.self_send);
		// init runs before instance is set and before the activity is registered with
		// SysApplication.
		init();
		// 获取activity实例
		instance = this;
		// 把该activity加入SysApplication资源管理类里头
		SysApplication.getInstance().addActivity(this);
	}

	// 初始化
	public void init() {
		// 接收intent数据
		final Intent intent = this.getIntent();
		// Each of these extras is null when the caller did not send it.
		String phonecode = intent.getStringExtra("phonecode");
		mattercontent = intent.getStringExtra("mattercontent");
		newmatter = intent.getStringExtra("newmatter");
		// 接收电话号码
		if (SelectSendActivity.addSendBeans == null && phonecode != null) {
			// 根据电话号码找人物
			PeopleDetail pdetail = new PeopleDetail();
			// The probe carries only the phone number; the lookup runs only when no recipient list
			// exists yet, so a list picked earlier is kept.
			pdetail.phone = phonecode;
			SelectSendActivity.addSendBeans = PeopleDetailImpl.getInstance()
					.searchPeople(SelfSendActivity.this, pdetail);
		}
		// 初始化头部
		Typeface typeFace = Typeface.createFromAsset(getAssets(),
				"fonts/yahei.ttf");
		self_sendhead = (TextView) findViewById(R.id.self_sendhead);
		self_sendhead.setTypeface(typeFace);
		MatterActivity.content = null;
		sf_back = (ImageButton) findViewById(R.id.sf_back);
		sf_back.setOnClickListener(this);
		add_sendpeople = (Button) findViewById(R.id.add_sendpeople);
		add_sendpeople.setOnClickListener(this);
		add_sendpeople.setTypeface(TypeFaceClass.typeFace);
		sf_mettar = (RelativeLayout) findViewById(R.id.sf_mettar);
		sf_mettar.setOnClickListener(this);
		sf_collect = (RelativeLayout) findViewById(R.id.sf_collect);
		sf_collect.setOnClickListener(this);
		sf_sure = (RelativeLayout) findViewById(R.id.sf_sure);
		sf_sure.setOnClickListener(this);
		sf_people = (TextView) findViewById(R.id.sf_people);
		sf_people.setTypeface(typeFace);
		sf_msg = (EditText) findViewById(R.id.sf_msg);
		sf_msg.setTypeface(TypeFaceClass.typeFace);
		// 初始化姓名,签名
		userBean = SharedPreUtil.getInstance(this).getUserMsg();
		// A missing name leaves username as the empty string, so appending it later adds nothing.
		if (userBean.name != null) {
			username = userBean.name;
		}
		// Default text: the box's current text, signed with the user's name.
		if (MatterActivity.content == null
				|| MatterActivity.content.equals("")) {
			String currentText = sf_msg.getText().toString();
			String signedText = null;
			if (userBean.name == null || userBean.name.equals("")) {
				signedText = currentText;
			} else {
				username = userBean.name;
				// Avoids signing twice: with name "Li", "helloLi" stays as is while "hello"
				// becomes "helloLi".
				if (currentText.endsWith(username)) {
					signedText = currentText;
				} else {
					signedText = currentText + username;
				}
			}
			builder = new SpannableStringBuilder(signedText);
			redSpan = new ForegroundColorSpan(Color.RED);
			// The red span covers chars 0..4, or the whole text when it is shorter.
			builder.setSpan(redSpan, 0, Math.min(4, builder.length()), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			sf_msg.setText(builder);
		}

		// 显示已添加的群发对象
		if (SelectSendActivity.addSendBeans != null) {
			// This branch takes exactly one recipient; a list of two or more, or an empty one,
			// goes to the else branch.
			if (SelectSendActivity.addSendBeans.size() < 2
					&& SelectSendActivity.addSendBeans.size() > 0) {
				peopledetaillist = SelectSendActivity.addSendBeans;
				StringBuffer sbName = new StringBuffer();
				// 第一个人名字
				if(SelectSendActivity.addSendBeans.get(0).name.length() > 5) {
					// Names longer than five characters are cut to their first five, e.g.
					// "ABCDEFG" becomes "ABCDE".
					sbName.append(SelectSendActivity.addSendBeans.get(0).name.substring(0, 5));
				}else {
					sbName.append(SelectSendActivity.addSendBeans.get(0).name);
				}
				// 后面的拼起来
				if(SelectSendActivity.addSendBeans.size() > 1) {
					for (int i = 1; i < SelectSendActivity.addSendBeans.size(); i++) {
						sbName.append("、" + SelectSendActivity.addSendBeans.get(i).name);
					}
				}
				
				// The combined text is cut again to five characters before it is wrapped in the
				// label.
				if(sbName.toString().length() > 5) {
					sf_people.setText("已添加：" + sbName.toString().substring(0, 5) + "为群发对象");
				}else {
					sf_people.setText("已添加：" + sbName.toString() + "为群发对象");
				}
				
			} else {
				peopledetaillist = SelectSendActivity.addSendBeans;
				StringBuffer sbName = new StringBuffer();
				if (SelectSendActivity.addSendBeans.size() > 0) {
					sbName.append("已添加：");
					
					if(SelectSendActivity.addSendBeans.get(0).name.length() > 5) {
						sbName.append(SelectSendActivity.addSendBeans.get(0).name.substring(0, 5));
					}else {
						sbName.append(SelectSendActivity.addSendBeans.get(0).name);
					}
					
					// E.g. three recipients whose first name is "Wang" give "已添加：Wang等3人".
					sbName.append("等" + SelectSendActivity.addSendBeans.size()
							+ "人");
				} else {
					// An empty list shows a prompt to add recipients instead of a summary.
					sbName.append("请添加群发对象");
				}
				sf_people.setText(sbName.toString());
			}
		}
		
		fd_hint_140 = (TextView) findViewById(R.id.fd_hint_140);
		// 设置提示
		int number = num - sf_msg.length();
		// Clamps at zero: a 150-character text gives 140 - 150 = -10, shown as 0.
		if (number < 0) {
			number = 0;
		}
		fd_hint_140.setText("您还能输入" + number + "字符");
		// 控制字数
		sf_msg.addTextChangedListener(new TextWatcher() {
			private CharSequence temp;
			private int selectionStart;
			private int selectionEnd;

			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// Keeps the full new text so afterTextChanged can compare its length with the
				// limit.
				temp = s;
			}

			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			public void afterTextChanged(Editable s) {
				// Recomputed on every edit, with the same clamp as the initial hint.
				int number = num - s.length();
				if (number < 0) {
					number = 0;
				}
				fd_hint_140.setText("您还能输入" + number + "字符");

				// Caret positions are read after the edit, so for typed input they sit just after
				// what was inserted.
				selectionStart = sf_msg.getSelectionStart();
				selectionEnd = sf_msg.getSelectionEnd();
				// Only text over the limit is trimmed; typing at 140 characters removes the
				// character just before the caret, which is the one just typed.
				if (temp.length() > num) {
					// With the caret at 0 (a text the screen set, e.g. a material) nothing stands
					// before it, so the text is cut at the limit instead.
					s.delete(selectionStart > 0 ? selectionStart - 1 : num, selectionStart > 0 ? selectionEnd : s.length());
					int tempSelection = selectionEnd;
					// Both the delete and setText fire this watcher again; each nested pass
					// recounts the hint and trims again only while the text is still over the
					// limit.
					sf_msg.setText(s);
					// Restores the caret to where it was before setText reset it; the passes that
					// the delete fired have already set selectionEnd within the shortened text.
					sf_msg.setSelection(tempSelection);
				}
			}
		});

		
		
		
		
		// 使用intent传入的内容
		if (mattercontent != null && !mattercontent.equals("")) {
			// Text passed in by the caller replaces the signed default set above, and is signed by
			// the same ends-with rule.
			String signedText = null;
			if (mattercontent.endsWith(username)) {
				signedText = mattercontent;
			} else {
				signedText = mattercontent + username;
			}
			builder = new SpannableStringBuilder(signedText);
			redSpan = new ForegroundColorSpan(Color.RED);
			builder.setSpan(redSpan, 0, Math.min(4, builder.length()), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			sf_msg.setText(builder);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Today's new matter is fetched only on Wi-Fi and only when no text is held in
		// mattercontent; after a fetch fills it, later resumes skip the request.
		boolean isWifi = CheckHttpUtil.is_wifi(this);
		// 获取今日新事
		if ((mattercontent == null || mattercontent.equals("")) && isWifi) {
			GetNewMatterTask matterTask = new GetNewMatterTask();
			matterTask.execute("");
		}
		
			// 更新数据
			if (SelfSendActivity.signal != null) {
				// Only MATTER and COLLECT load text; any signal is cleared after the switch, so a
				// chosen source is applied once.
				switch (SelfSendActivity.signal) {
				case MATTER:
					if (MatterActivity.content != null
							&& !MatterActivity.content.equals("")) {
						// The material text is signed by appending username directly; with no
						// name, username is empty and adds nothing.
						builder = new SpannableStringBuilder(
								MatterActivity.content + username);
						redSpan = new ForegroundColorSpan(Color.RED);
						builder.setSpan(redSpan, 0, Math.min(4, builder.length()),
								Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
						sf_msg.setText(builder);
					}
					break;
				case COLLECT:
					if (CollectActivity.content != null
							&& !CollectActivity.content.equals("")) {
						// Same signing rule as in init: no name leaves the text as is, and a text
						// already ending in the name is not signed again.
						if (userBean.name == null || userBean.name.equals("")) {
							builder = new SpannableStringBuilder(
									CollectActivity.content);
						} else {
							username = userBean.name;
							if (CollectActivity.content.endsWith(username)) {
								builder = new SpannableStringBuilder(
										CollectActivity.content);
							} else {
								builder = new SpannableStringBuilder(
										CollectActivity.content + username);
							}
						}
						redSpan = new ForegroundColorSpan(Color.RED);
						builder.setSpan(redSpan, 0, Math.min(4, builder.length()),
								Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
						sf_msg.setText(builder);
					}
					break;
				}
				// 选中的素材只用于这一次
				SelfSendActivity.signal = null;
			}

		}


	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.sf_back:
			// Unregisters this screen from SysApplication, matching the addActivity in onCreate,
			// before finishing.
			SysApplication.getInstance().removeActivity(SelfSendActivity.this);
			finish();
			// Called right after finish so the slide animation applies to this exit.
			overridePendingTransition(R.drawable.slide_right_in,
					R.drawable.slide_left_out);
			break;
		case R.id.add_sendpeople:
			intent = new Intent(SelfSendActivity.this, SelectSendActivity.class);
			intent.putExtra("addpeople", "yes");
			// The trimmed current text goes along to the recipient picker, and this screen
			// finishes rather than staying beneath it.
			intent.putExtra("msgcontent", sf_msg.getText().toString().trim());
			this.startActivity(intent);
			finish();
			break;
		case R.id.sf_mettar:
			intent = new Intent(SelfSendActivity.this, MatterTypeActivity.class);
			this.startActivity(intent);
			break;
		case R.id.sf_sure:
			intent = new Intent(SelfSendActivity.this, SendViewActivity.class);
			this.startActivity(intent);
			break;
		case R.id.sf_collect:
			intent = new Intent(SelfSendActivity.this, MatterTypeActivity.class);
			// Opens the same screen as the material button, told apart only by the "collect"
			// extra.
			intent.putExtra("collect", "yes");
			this.startActivity(intent);
			break;
		}
	}

	// 自动获取今日新事
	class GetNewMatterTask extends AsyncTask<String, String, MattersResult> {

		@Override
		protected MattersResult doInBackground(String... params) {
			// Runs the request on the background thread; its outcome comes back through the
			// matterresult field, and null is returned when there is none.
			initNewMatter();
			// get today new matter
			if (matterresult != null) {
				return matterresult;
			}
			return null;
		}

		// 得到今日新事
		private void initNewMatter() {
			// 请求参数初始化
			String tenlent = SysApplication.getInstance().getTenlent(
					SelfSendActivity.this);
			String version = SysApplication.getInstance().getVersionName(
					SelfSendActivity.this);
			// The empty braces make an anonymous subclass whose generic superclass records
			// RequestPara<Favorite>.
			matterRequestPara = new RequestPara<Favorite>() {
			};
			RequestParaBuilder.Builder(matterRequestPara, tenlent, version, "");
			favorite = new Favorite();
			matterRequestPara.w = "1";
			// getTodayNewmatter is static, so the call needs no MatterService in the (never
			// assigned) field.
			matterresult = matterservice.getTodayNewmatter(matterRequestPara);
		}

		@Override
		protected void onPostExecute(MattersResult result) {
			super.onPostExecute(result);
			// A source chosen in signal takes priority, so the fetched result is dropped while
			// signal is set.
			if (result != null && signal == null) {
				favorites = new ArrayList<Favorite>();
				ArrayList<MatterBean> matterbeans = result.getData();
				if (matterbeans != null) {
					// Each returned item is copied into a Favorite tagged "1", keeping its id,
					// text and suitable-object value.
					for (MatterBean matter : matterbeans) {
						favorite = new Favorite();
						favorite._id = matter.id;
						favorite.name = matter.msg_content;
						favorite.ftag = "1";
						favorite.suitableobject = matter.suitableObject;
						favorites.add(favorite);
					}
					// Only the first returned item fills the message, and an empty first text
					// leaves the box untouched.
					if (favorites != null && !favorites.isEmpty() && !(favorites.get(0).name.equals(""))) {
						String todayMatter = favorites.get(0).name;
						// 记下今日新事，回到本界面时不再获取，不覆盖已输入的内容
						mattercontent = todayMatter;
						// Signed by the same rule as in init, then colored and shown.
						if (userBean.name == null || userBean.name.equals("")) {
							builder = new SpannableStringBuilder(todayMatter);
						} else {
							username = userBean.name;
							if (favorites.get(0).name.endsWith(username)) {
								builder = new SpannableStringBuilder(
										favorites.get(0).name);
							} else {
								builder = new SpannableStringBuilder(
										favorites.get(0).name + username);
							}
						}
						redSpan = new ForegroundColorSpan(Color.RED);
						builder.setSpan(redSpan, 0, Math.min(4, builder.length()),
								Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
						// Replaces whatever is in the box; this fires the watcher, so the counter
						// and the 140-character limit apply to the fetched text.
						sf_msg.setText(builder);
					}
				}

			}
		}

	}

}
