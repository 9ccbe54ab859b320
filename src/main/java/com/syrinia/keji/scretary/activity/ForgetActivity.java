/*
 * Shows the memo beans stored for the person whose p_id arrives in the launching intent, reloading
 * them from ForgetImpl on every resume. Tapping a row or the add button opens ForgetAddActivity
 * with that p_id, plus the tapped bean when editing. Select-all, select-none and per-row ticks
 * live in the adapter's static isSelected map. The delete button turns the ticks into a removal
 * queue, asks for confirmation, deletes locally and then uploads the remaining store on a worker
 * thread. The add and detail dialog handlers validate their text fields, write through ForgetImpl
 * and patch the in-memory list so the adapter redraws without a reload.
 */
package com.syrinia.keji.scretary.activity;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager.LayoutParams;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syrinia.keji.scretary.adapter.ForgetAdapter;
import com.syrinia.keji.scretary.application.SysApplication;
import com.syrinia.keji.scretary.beans.ForgetBean;
import com.syrinia.keji.scretary.beans.Signal;
import com.syrinia.keji.scretary.control.comutil.SharedPreUtil;
import com.syrinia.keji.scretary.control.uiutil.DialogUtil;
import com.syrinia.keji.scretary.control.uiutil.ProgressBarUtil;
import com.syrinia.keji.scretary.control.uiutil.ScollViewUtil;
import com.syrinia.keji.scretary.control.uiutil.ToastUtil;
import com.syrinia.keji.scretary.core.CheckHttpUtil;
import com.syrinia.keji.scretary.dao.impl.ForgetImpl;
import com.syrinia.keji.scretary.model.RequestParaBuilder;
import com.syrinia.keji.scretary.model.input.ForgetRequestPara;
import com.syrinia.keji.scretary.model.input.RequestPara;
import com.syrinia.keji.scretary.model.output.ForgetBeanResult;
import com.syrinia.keji.scretary.service.UserService;
import com.syrinia.keji.scretary.ui.timeWheel.WheelView;
import com.syrinia.keji.scretary.ui.timeWheel.YearWheelView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;

/**
 * 备注Activity
 */
public class ForgetActivity extends Activity implements OnClickListener, OnItemClickListener {
	private ListView fg_list;
	private ImageButton fg_back;
	private LayoutInflater inflater;
	private Intent intent;
	private TextView fg_cansel;
	private TextView fg_sure;
	private Button fg_add;
	private EditText fg_time_et;
	private EditText fg_place_et;
	private EditText fg_zhaiyao_et;
	private EditText fg_msg_et;
	private ForgetBean forgetBean;
	/**
	 * Position of the last tapped row, set in onItemClick; public and static, so it outlives this
	 * instance.
	 */
	public static int selectItem;
	private ForgetAdapter forgetAdapter;
	private String pID;
	private ArrayList<ForgetBean> forgetBeans;
	private ForgetBeanResult result;
	private ForgetRequestPara backupRequestPara;
	/**
	 * Set to ADD by initAddView; the fg_sure branch of onClick does nothing for any other value.
	 */
	Signal oprate;
	private ForgetBean updataBean;
	private Button forget_remove;
	private String updateId;
	/**
	 * Beans waiting for the delete confirmation; the sd_sure handler in initDelete deletes each by
	 * _id and removes them from forgetBeans.
	 */
	private ArrayList<ForgetBean> forgetBeans_remove = new ArrayList<ForgetBean>();
	private View addView;
	private TextView sd_title;
	private TextView sd_sure;
	private TextView sd_cansle;
	private RelativeLayout forget_remove_all;
	private RelativeLayout forget_all_not;
	private RelativeLayout forget_all;
	/**
	 * Points at the adapter's static map from list position to tick state, not at a private copy.
	 */
	private HashMap<Integer, Boolean> isSelected;
	private final String TAG = "ForgetActivity";

	private RequestPara<ForgetBean> userRequestPara;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setFlags(LayoutParams.FLAG_KEEP_SCREEN_ON,
				LayoutParams.FLAG_KEEP_SCREEN_ON);
		// Android requires requestWindowFeature before setContentView, and init needs the content
		// view to find its widgets, so these three calls must stay in this order.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.forget);
		init();
		inflater = LayoutInflater.from(this);
		SysApplication.getInstance().addActivity(this);
		intent = getIntent();
		// May be null if the extra is absent; it is passed unchanged to findByPID and to
		// ForgetAddActivity.
		pID = intent.getStringExtra("p_id");
		Calendar c = Calendar.getInstance();
		// These fields seed the date picker; onCreateDialog and onPrepareDialog read them.
		mYear = c.get(Calendar.YEAR); // 获取当前年份
		mMonth = c.get(Calendar.MONTH);// 获取当前月份
		mDay = c.get(Calendar.DAY_OF_MONTH);// 获取当日期

	}

	public void init() {
		fg_back = (ImageButton) findViewById(R.id.fg_back);
		fg_back.setOnClickListener(this);
		fg_list = (ListView) findViewById(R.id.fg_list);
		fg_list.setOnItemClickListener(this);
		fg_add = (Button) findViewById(R.id.fg_add);
		fg_add.setOnClickListener(this);
		inflater = LayoutInflater.from(this);
		forget_remove_all = (RelativeLayout) findViewById(R.id.forget_remove_all);
		forget_remove_all.setOnClickListener(this);
		forget_all_not = (RelativeLayout) findViewById(R.id.forget_all_not);
		forget_all_not.setOnClickListener(this);
		forget_all = (RelativeLayout) findViewById(R.id.forget_all);
		forget_all.setOnClickListener(this);
	}
	

	@Override
	protected void onResume() {
		super.onResume();
		// Reloading here means rows added or edited in ForgetAddActivity appear on return; a fresh
		// adapter is built over the new list.
		forgetBeans = new ArrayList<ForgetBean>();
		forgetBeans = ForgetImpl.getInstance().findByPID(this, pID);
		forgetAdapter = new ForgetAdapter(this, forgetBeans);
		fg_list.setAdapter(forgetAdapter);
	}

	/**
	 * 请求记录网络
	 */
	private void saveUserdata(final ForgetBean forgetBean) {
		String mac = SysApplication.getInstance().getTenlent(this);
		String versirnname = SysApplication.getInstance().getVersionName(this);
		// The empty anonymous subclass records ForgetBean as the generic type argument of its
		// superclass, which stays readable at runtime.
		userRequestPara = new RequestPara<ForgetBean>() {
		};
		RequestParaBuilder.Builder(userRequestPara, mac, versirnname, "");
		// w carries the phone number saved in shared preferences; the header fields come from the
		// device id and version name via RequestParaBuilder.
		userRequestPara.w = SharedPreUtil.getInstance(this).getPhoneNumber();
		userRequestPara.data = forgetBean;
		// The server call runs on a worker thread because Android forbids network access on the
		// main thread.
		new Thread() {
			@Override
			public void run() {
				UserService.serverUserRemarks(userRequestPara);
				ProgressBarUtil.dismissBar();
			}

		}.start();
	}

	/**
	 * 是否全选
	 * 
	 * @param is
	 *            判断
	 */
	void selectAll(boolean is) {
		// The removal list is cleared first so repeated select-all taps do not add the same beans
		// twice. The delete button rebuilds it from the ticks, so "select none" queues nothing.
		forgetBeans_remove.clear();
		for (int i = 0; i < forgetBeans.size(); i++) {
			// Writes each position's tick into the adapter's static map; notifyDataSetChanged then
			// redraws the check boxes.
			ForgetAdapter.getIsSelected().put(i, is);
			forgetBeans_remove.add(forgetBeans.get(i));
		}
		forgetAdapter.notifyDataSetChanged();
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		// 返回按钮
		case R.id.fg_back:
			// Unregisters from the application's activity list, matching addActivity in onCreate,
			// before the slide animation and finish.
			SysApplication.getInstance().removeActivity(this);
			overridePendingTransition(R.drawable.slide_right_in,
					R.drawable.slide_left_out);
			finish();
			break;
		// 添加按钮
		case R.id.fg_add:
			intent = new Intent(this, ForgetAddActivity.class);
			intent.putExtra("p_id", pID);
			startActivity(intent);
			break;
		case R.id.forget_all:
			selectAll(true);
			break;
		case R.id.forget_all_not:
			selectAll(false);
			break;
		// 删除按钮
		case R.id.forget_remove_all:
			isSelected = new HashMap<Integer, Boolean>();
			isSelected = ForgetAdapter.isSelected;
			forgetBeans_remove.clear();
			// Keys are list positions, so key i selects forgetBeans.get(i); for a map {0:true,
			// 1:false, 2:true} beans 0 and 2 are queued.
			int num = isSelected.size();
			for (int i = 0; i < num; i++) {
				boolean is1 = isSelected.get(i);
				if (is1) {
					// Only the ticked beans are queued; the queue was emptied above, so neither
					// selectAll nor an earlier cancelled delete adds to it.
					forgetBeans_remove.add(forgetBeans.get(i));
				}
			}
			// Nothing is deleted here; the confirm button wired in initDelete performs the
			// deletion.
			View deleteView = inflater.inflate(R.layout.standar_dialog, null);
			DialogUtil.showDialog(this, deleteView);
			initDelete(deleteView, 0);
			break;
		// 弹出框的确定按钮
		case R.id.fg_sure:
			// A new bean is built from the four trimmed dialog fields and tied to pID.
			ForgetBean forgetBean = new ForgetBean();
			forgetBean.fgtime = fg_time_et.getText().toString().trim();
			forgetBean.fgplace = fg_place_et.getText().toString().trim();
			forgetBean.fgsummer = fg_zhaiyao_et.getText().toString().trim();
			forgetBean.fgcontent = fg_msg_et.getText().toString().trim();
			forgetBean.p_id = pID;
			switch (oprate) {
			case ADD:
				// Time and summary are required, place and summary allow at most 20 chars, and
				// content at most 300; for example, a 21-char place is refused before any insert.
				if (forgetBean.fgtime == null || forgetBean.fgtime.equals("")
						|| forgetBean.fgsummer == null
						|| forgetBean.fgsummer.equals("")) {

					ToastUtil.showToast("备注不能为空");

				} else if (forgetBean.fgplace.length() > 20) {
					ToastUtil.showToast("地点不能超过20个字或者字母");
				} else if (forgetBean.fgsummer.length() > 20) {
					ToastUtil.showToast("标题不能超过20个字或者字母");
				} else if (forgetBean.fgcontent.length() > 300) {
					ToastUtil.showToast("内容不能超过300个字或者字母");
				} else {
					// A returned id of 0 counts as failure, leaving the dialog open with no toast.
					long id = ForgetImpl.getInstance()
							.insert(this, forgetBean);
					if (id != 0) {

						// The upload only happens on wifi; otherwise the bean stays in local
						// storage only, since the insert has already succeeded.
						boolean state = CheckHttpUtil.is_wifi(this);
						if (state)
							saveUserdata(forgetBean);
						else {
							ToastUtil.showToast("您的网络不可用,请检查网络连接...");
							ProgressBarUtil.dismissBar();
						}
						DialogUtil.cansleDialog();
						// Appending to the in-memory list shows the new row without a database
						// reload; the adapter's initDate runs before the redraw.
						forgetBeans.add(forgetBean);
						ForgetAdapter.initDate();
						forgetAdapter.notifyDataSetChanged();
						ToastUtil.showToast("添加备注成功");
					}
				}
				break;
			default:
				break;
			}
			break;
		// 弹出框的取消按钮
		case R.id.fg_cansel:
			DialogUtil.cansleDialog();
			break;
		}

	}
	private int mYear;
	private int mMonth;
	private int mDay;

	private static final int DATE_DIALOG_ID = 1;

	/**
	 * 为ListView设置点击监听,进行跳转
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View convertView,
			int position, long id) {
		switch (parent.getId()) {
		case R.id.fg_list:
			ForgetAdapter.ViewHolder tag = (ForgetAdapter.ViewHolder) convertView.getTag();
			selectItem = position;
			forgetBean = forgetBeans.get(selectItem);
			// updateId keeps the tapped bean's _id, which the update in initDetailView's confirm
			// handler targets.
			updateId = forgetBean._id;
			intent = new Intent(this, ForgetAddActivity.class);
			// The tapped bean is passed whole to ForgetAddActivity for editing, with the contact's
			// p_id, which the list it opens after saving needs.
			intent.putExtra("forget", forgetBean);
			intent.putExtra("p_id", pID);
			startActivity(intent);
			break;
		default:
			break;
		}
	}

	public void initAddView(View v) {
		oprate = Signal.ADD;
		fg_cansel = (TextView) v.findViewById(R.id.fg_cansel);
		fg_cansel.setOnClickListener(this);
		fg_sure = (TextView) v.findViewById(R.id.fg_sure);
		fg_sure.setOnClickListener(this);
		fg_time_et = (EditText) v.findViewById(R.id.fg_time_et);
		// TYPE_NULL keeps the soft keyboard away, so the time is set only through the wheel
		// picker.
		fg_time_et.setInputType(InputType.TYPE_NULL);
		fg_place_et = (EditText) v.findViewById(R.id.fg_place_et);
		
		fg_zhaiyao_et = (EditText) v.findViewById(R.id.fg_zhaiyao_et);
		
		fg_msg_et = (EditText) v.findViewById(R.id.fg_msg_et);
		
		forget_remove = (Button) v.findViewById(R.id.forget_remove);
		
		forget_remove.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				fg_time_et.setText("");
			}

		});
		// setOnClickListener keeps only one listener, so this one replaces the previous one: the
		// clear button empties the time and hides its icon.
		forget_remove.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				fg_time_et.setText("");
				// This must follow setText, because setText fires afterTextChanged, which sets the
				// icon again.
				forget_remove.setBackgroundResource(0);
			}
		});

		/*
		 * 跳转到时间选择界面
		 */
		 fg_time_et.setOnClickListener(new OnClickListener(){

		 @Override
		 public void onClick(View v) {
		 Message message = new Message();
		 if(fg_time_et.equals(v)){
		 // Tag 1 is passed on to ScollViewUtil together with the field that receives the chosen
		 // time.
		 wheelTimeSet(fg_time_et, 1);
		 }
		 }
		 });
		// Any change to the time text shows the xg clear icon; only the clear button removes it.
		fg_time_et.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence arg0, int arg1, int arg2,
					int arg3) {
			}

			@Override
			public void beforeTextChanged(CharSequence arg0, int arg1,
					int arg2, int arg3) {

			}

			@Override
			public void afterTextChanged(Editable arg0) {
				forget_remove.setBackgroundResource(R.drawable.xg);
			}
		});
	}

	public void wheelTimeSet(TextView v, int tag) {
		ScollViewUtil.isSelfTime = true;
		// getDimension returns pixels as a float, and the cast truncates them; these static sizes
		// are assigned before the ScollViewUtil is built.
		YearWheelView.TEXT_SIZE = (int) getResources().getDimension(
				R.dimen.wheel_text_size);
		WheelView.TEXT_SIZE = (int) getResources().getDimension(
				R.dimen.wheel_text_size);
		YearWheelView.PADDING = (int) getResources().getDimension(
				R.dimen.wheel_padding);

		new ScollViewUtil(ForgetActivity.this, addView, v, tag);// 展示内容
	}

	/**
	 * 设置年月日
	 */
	private void setDateTime() {
		Calendar c = Calendar.getInstance();
		mYear = c.get(Calendar.YEAR); // 获取当前年份
		mMonth = c.get(Calendar.MONTH);// 获取当前月份
		mDay = c.get(Calendar.DAY_OF_MONTH);// 获取当日期
		updateDateDisplay();
	}

	/**
	 * 更新日期显示
	 */
	private void updateDateDisplay() {
		// Calendar months start at 0, so mMonth 2 prints as 03 and a day of 5 prints as 05; values
		// from 10 up print without padding.
		fg_time_et.setText(new StringBuilder().append(mYear).append("年")
				.append((mMonth + 1) < 10 ? "0" + (mMonth + 1) : (mMonth + 1))
				.append("月").append((mDay < 10) ? "0" + mDay : mDay)
				.append("日"));
	}

	/**
	 * 日期控件的事件
	 */
	private DatePickerDialog.OnDateSetListener mDateSetListener = new DatePickerDialog.OnDateSetListener() {

		public void onDateSet(DatePicker view, int year, int monthOfYear,
				int dayOfMonth) {
			// The picker's monthOfYear is also 0-based and is stored as is; only the display adds
			// 1.
			mYear = year;
			mMonth = monthOfYear;
			mDay = dayOfMonth;
			updateDateDisplay();
		}

		public void onDateSet1(DatePicker arg0, int arg1, int arg2, int arg3) {
		}
	};

	private static final int SHOW_DATAPICK = 0;
	/**
	 * A SHOW_DATAPICK message opens the managed date dialog through showDialog.
	 */
	Handler dateandtimeHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case SHOW_DATAPICK:
				showDialog(DATE_DIALOG_ID);
				break;
			}
		}
	};

	@Override
	protected Dialog onCreateDialog(int id) {
		switch (id) {
		case DATE_DIALOG_ID:
			// Activity builds a managed dialog only once per id; onPrepareDialog below resets its
			// date to the fields each time it is shown.
			return new DatePickerDialog(this, mDateSetListener, mYear, mMonth,
					mDay);

		}
		return null;
	}

	@Override
	protected void onPrepareDialog(int id, Dialog dialog) {
		switch (id) {
		case DATE_DIALOG_ID:
			((DatePickerDialog) dialog).updateDate(mYear, mMonth, mDay);
			break;
		}
	}

	public void initDelete(View v, final int position) {

		RelativeLayout waiView = (RelativeLayout) v
				.findViewById(R.id.set_standar_wai);
		// Alpha runs from 0 to 255, so 100 leaves the backdrop about 39% opaque.
		waiView.getBackground().setAlpha(100);
		sd_title = (TextView) v.findViewById(R.id.sd_title);
		sd_title.setText("是否删除?");
		sd_sure = (TextView) v.findViewById(R.id.sd_sure);
		sd_cansle = (TextView) v.findViewById(R.id.sd_cansle);
		sd_sure.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Each queued bean is deleted from storage by _id; removeAll then drops the same
				// beans from the list by equals.
				for (ForgetBean forgetBean : forgetBeans_remove) {
					ForgetImpl.getInstance().delete(ForgetActivity.this,
							forgetBean._id);
				}
				forgetBeans.removeAll(forgetBeans_remove);
				if (forgetBeans != null) {
					forgetAdapter.notifyDataSetChanged();
					ForgetAdapter.initDate();
					// A new adapter is set over the shrunken list, so its rows and ticks are built
					// again from scratch.
					forgetAdapter = new ForgetAdapter(ForgetActivity.this,
							forgetBeans);
					fg_list.setAdapter(forgetAdapter);

				}

				// After deleting, the whole remaining local store is sent to the server so its
				// backup matches.
				savefestivals();
				DialogUtil.cansleDialog();
			}
		});
		sd_cansle.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				DialogUtil.cansleDialog();
			}
		});
	}

	private void savefestivals() {
		SysApplication.getInstance().getTenlent(this);
		SysApplication.getInstance().getVersionName(this);
		backupRequestPara = new ForgetRequestPara() {
		};
		backupRequestPara.w = SharedPreUtil.getInstance(this).getPhoneNumber();
		// The payload is every bean returned by ForgetImpl.find, not only this person's.
		backupRequestPara.data = ForgetImpl.getInstance().find(this);
		new Thread() {
			public void run() {
				result = UserService.forgetGetUserBackup(backupRequestPara);
				result.state.equals("1");
			}
		}.start();
	}

	/**
	 * 初始化弹出框
	 * 
	 * @param v
	 *            弹出框布局
	 */
	public void initDetailView(View v, final int position) {
		fg_time_et = (EditText) v.findViewById(R.id.fg_time_et);
		// The fields are filled from forgetBean, the row last tapped in onItemClick.
		fg_time_et.setText(forgetBean.fgtime);
		fg_place_et = (EditText) v.findViewById(R.id.fg_place_et);
		fg_place_et.setText(forgetBean.fgplace);
		fg_zhaiyao_et = (EditText) v.findViewById(R.id.fg_zhaiyao_et);
		fg_zhaiyao_et.setText(forgetBean.fgsummer);
		fg_msg_et = (EditText) v.findViewById(R.id.fg_msg_et);
		fg_msg_et.setText(forgetBean.fgcontent);
		fg_cansel = (TextView) v.findViewById(R.id.fg_cansel);
		fg_cansel.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				DialogUtil.cansleDialog();
			}
		});
		fg_sure = (TextView) v.findViewById(R.id.fg_sure);
		fg_sure.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				updataBean = new ForgetBean();
				updataBean.fgtime = fg_time_et.getText().toString().trim();
				updataBean.fgplace = fg_place_et.getText().toString().trim();
				updataBean.fgsummer = fg_zhaiyao_et.getText().toString().trim();
				updataBean.fgcontent = fg_msg_et.getText().toString().trim();
				// The update targets updateId, and the list entry at position is then patched, so
				// callers must pass the position of that same bean.
				int upvalue = ForgetImpl.getInstance().update(
						ForgetActivity.this, updateId, updataBean);
				// A result of 0 counts as no rows updated: the list stays unchanged and the dialog
				// stays open.
				if (upvalue != 0) {
					forgetBeans.get(position).fgtime = updataBean.fgtime;
					forgetBeans.get(position).fgplace = updataBean.fgplace;
					forgetBeans.get(position).fgsummer = updataBean.fgsummer;
					forgetBeans.get(position).fgcontent = updataBean.fgcontent;
					ToastUtil.showToast("更新数据成功");
					DialogUtil.cansleDialog();
					forgetAdapter.notifyDataSetChanged();
				}
			}
		});
	}
}
