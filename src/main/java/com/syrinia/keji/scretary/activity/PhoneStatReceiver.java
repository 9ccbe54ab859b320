/*
 * Reacts to outgoing-call and phone-state broadcasts by drawing floating system-alert windows over
 * the screen. When a call rings and the isAddPhone setting is on, it looks up the number among
 * stored people and forget records, waits two seconds, then shows a detail card with a button that
 * opens PeoAddNewActivity. When the phone goes idle, a number that is not stored and does not
 * start with 0, 400 or 9 gets a popup offering to add it. The static incoming_number carries the
 * caller's number from one broadcast to the next. Both dismiss methods reset it to "" so that the
 * next ringing call supplies a fresh number.
 */
package com.syrinia.keji.scretary.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Handler;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syrinia.keji.scretary.control.comutil.SharedPreUtil;
import com.syrinia.keji.scretary.control.uiutil.ToastUtil;
import com.syrinia.keji.scretary.dao.beans.PeopleDetail;
import com.syrinia.keji.scretary.dao.impl.ForgetImpl;
import com.syrinia.keji.scretary.dao.impl.PeopleDetailImpl;
import com.syrinia.keji.scretary.service.FloatView;

/**
 * 在这个Receiver中完成对来电信息的监听和通话状态信息的监听
 */
public class PhoneStatReceiver extends BroadcastReceiver {

	private static final String TAG = "PhoneStatReceiver";
	/**
	 * Static. It is set to true on a ringing state and to false on an outgoing-call broadcast.
	 */
	private static boolean incomingFlag = false;
	/**
	 * Static, so the number taken while ringing is still there when the later idle broadcast
	 * arrives.
	 */
	private static String incoming_number = null;
	boolean flag = false;
	private View showView;
	private Context context;
	private WindowManager mWindowManager;
	private WindowManager.LayoutParams param;
	private FloatView mLayout;
	private Intent intent;
	private View showView_inphone;
	private WindowManager inphoneWindowManager;
	public static Dialog dialog;
    public  static Handler handler;
	private PeopleDetail peopledetails;

	@Override
	public void onReceive(Context context, Intent intent) {	
		handler=new Handler(){
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				switch (msg.what) {
				case 1 :
					break;

				default:
					break;
				}
			}
		};
		this.context = context;
		dialog=new Dialog(context);
		// The number is read only when none is stored. The remove methods reset it to "", and the
		// ringing case refills it on the next ringing.
		if (incoming_number == null) {
			incoming_number = intent.getStringExtra("incoming_number");
			if (incoming_number != null)
				incoming_number = incoming_number.trim();
		}
		// Outgoing calls are checked first. Every other action is handled by the phone's current
		// call state from TelephonyManager, not by the intent's contents.
		if (intent.getAction().equals(Intent.ACTION_NEW_OUTGOING_CALL)) {
			incomingFlag = false;
		} else {
			TelephonyManager tm = (TelephonyManager) context
					.getSystemService(Service.TELEPHONY_SERVICE);
			// Only the ringing and idle states have cases. An off-hook state does nothing.
			switch (tm.getCallState()) {
			case TelephonyManager.CALL_STATE_RINGING:
				incomingFlag = true;
				// A new ringing number replaces the one kept from an earlier call; an empty string
				// counts as missing, so a number cleared after a popup is taken again.
				if (incoming_number == null|| incoming_number.equals("") || intent.getStringExtra("incoming_number") != null)
					incoming_number = intent.getStringExtra("incoming_number");
				String remarknew = "";
				// The same isAddPhone setting gates both the ringing detail card and the idle add
				// popup.
				boolean showpeopledetail = SharedPreUtil.getInstance(context)
						.isAddPhone();
				if (showpeopledetail) {
					// Starts as an empty PeopleDetail, so when there is no number, the phone check
					// below fails and no card is shown. The lookup result may be null, which that
					// check also covers.
					PeopleDetail peopledetail = new PeopleDetail();
					if (incoming_number != null && !incoming_number.equals("")) {
						peopledetail = PeopleDetailImpl.getInstance()
								.findPeopleDetailByPhone(context,
										incoming_number);
						remarknew = ForgetImpl.getInstance().findByPhone(
								context, incoming_number);
					}
					if (peopledetail != null && peopledetail.phone != null
							&& !peopledetail.phone.equals("")) {
						try {
							// Waits two seconds on the thread running onReceive before adding the
							// overlay.
							Thread.sleep(2000);
							showPeopledetail(peopledetail, remarknew);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
					}
				}
				break;
			case TelephonyManager.CALL_STATE_IDLE:
				boolean isadd = SharedPreUtil.getInstance(context)
						.isAddPhone();
				if (isadd && incoming_number != null && !incoming_number.equals("")) {
					boolean isStored= PeopleDetailImpl.getInstance()//查询该电话是否存在
							.findPeopleByPhone(context, incoming_number);
					// Numbers already stored get no popup.
					if (isStored) {

					} else if (!incoming_number.startsWith("0")
							&& !incoming_number.startsWith("400")
							&& !incoming_number.startsWith("9")) {
						popPhone(incoming_number);
					}
				}
				break;
			}

		}
		
	}

	private void showPeopledetail(PeopleDetail peopledetail, String remarknew) {
       // Kept in a field because the in_peoplescretary click listener reads it when tapped, not at
       // build time.
       peopledetails=peopledetail;
		showView_inphone = LayoutInflater.from(context).inflate(
				R.layout.showpeopledatail_dailog, null);

		showView_inphone.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				popPhoneRemove_inphone();
			}
		});
		RelativeLayout outerLayout = (RelativeLayout) showView_inphone
				.findViewById(R.id.set_tixin_wai_inphone);
		// Integer arithmetic gives 255 * 100 / 255 = 100, so the background alpha is 100 out of
		// 255.
		outerLayout.getBackground().setAlpha(255 * 100 / 255);

		TextView in_phone = (TextView) showView_inphone
				.findViewById(R.id.in_phone);
		if (peopledetail != null && !peopledetail.phone.equals(""))
			in_phone.setText("" + peopledetail.phone);
		TextView namecall_v = (TextView) showView_inphone
				.findViewById(R.id.namecall_v);
		// A null nick is replaced by "", so the label reads "name/" instead of "name/null".
		if (peopledetail.name != null && !peopledetail.name.equals("")) {
			if (peopledetail.nick == null)
				peopledetail.nick = "";
			namecall_v.setText(peopledetail.name + "/" + peopledetail.nick);
		}
		TextView birthday_v = (TextView) showView_inphone
				.findViewById(R.id.birthday_v);
		if (peopledetail.glbirthday != null
				&& !peopledetail.glbirthday.equals("")) {
			birthday_v.setText(peopledetail.glbirthday + "（阳历）");
		}
		// Runs after the solar-birthday check, so when both birthdays are set, the lunar one
		// overwrites it.
		if (peopledetail.birthday != null && !peopledetail.birthday.equals("")) {
			birthday_v.setText(peopledetail.birthday + "（农历）");
		}
		TextView companyname_v = (TextView) showView_inphone
				.findViewById(R.id.companyname_v);
		if (peopledetail.company != null && !peopledetail.company.equals("")) {
			companyname_v.setText(peopledetail.company);
		}
		TextView remark_v = (TextView) showView_inphone
				.findViewById(R.id.remark_v);
		if (remarknew != null && !remarknew.equals("")) {
			remark_v.setText(remarknew);
		}
		TextView tradeday_v = (TextView) showView_inphone
				.findViewById(R.id.tradeday_v);
		if (peopledetail.meetday != null && !peopledetail.meetday.equals("")) {
			tradeday_v.setText(peopledetail.meetday);
		}
		showView_inphone.findViewById(R.id.in_peoplescretary)
				.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if(peopledetails!=null){
						intent = new Intent();
						intent.putExtra("peopledetail",peopledetails);
						intent.setAction(Intent.ACTION_MAIN);
						intent.addCategory(Intent.CATEGORY_LAUNCHER);
						// FLAG_ACTIVITY_NEW_TASK is needed because the receiver's context is not
						// an Activity.
						intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						intent.setClass(context, PeoAddNewActivity.class);
						context.startActivity(intent);
						popPhoneRemove_inphone();
						}
					}
				});
		showView_inphone.findViewById(R.id.canceldailog).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View arg0) {
						popPhoneRemove_inphone();
					}
				});
		mLayout = new FloatView(context);
		mLayout.setBackgroundResource(R.color.set_low_item);
		// Kept in its own field, separate from mWindowManager, so popPhoneRemove_inphone removes
		// the card through the same manager that added it.
		inphoneWindowManager = (WindowManager) context
				.getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
		param = new WindowManager.LayoutParams();
		// TYPE_SYSTEM_ALERT draws above other apps. FLAG_NOT_FOCUSABLE leaves key input with the
		// windows underneath.
		param.type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
		param.format = PixelFormat.RGBA_8888;
		param.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
		param.flags = param.flags | WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH;
		param.flags = param.flags | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS;
		param.alpha = 1.0f;
		param.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
		param.x = 0;
		param.y = 0;
		// The default LayoutParams constructor sets width to MATCH_PARENT, so the card spans the
		// screen width, is 600 px tall and is anchored at the top.
		param.height = 600;
		inphoneWindowManager.addView(showView_inphone, param);

	}

	@SuppressLint("NewApi")
	private void popPhone(final String phone) {
		showView = LayoutInflater.from(context).inflate(
				R.layout.bottom_menu, null);
		RelativeLayout outerLayout = (RelativeLayout) showView
				.findViewById(R.id.set_tixin_wai);
		outerLayout.getBackground().setAlpha(255 * 100 / 255);
		showView.findViewById(R.id.add_cansle).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						popPhoneRemove();
					}
				});
		showView.findViewById(R.id.add_sure).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View arg0) {
						//添加新数据
						if (incoming_number != null
								&& !incoming_number.equals("")) {
							PeopleDetail upPeopleDetail = new PeopleDetail();
							upPeopleDetail.phone = incoming_number;
							upPeopleDetail.name = "用户";
							intent = new Intent();
							// PeoAddNewActivity gets the number through the "phonecode" extra. The
							// detail-card path passes a whole PeopleDetail under "peopledetail"
							// instead.
							intent.putExtra("phonecode", incoming_number);
							intent.setAction(Intent.ACTION_MAIN);
							intent.addCategory(Intent.CATEGORY_LAUNCHER);
							intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							intent.setClass(context, PeoAddNewActivity.class);
							context.startActivity(intent);
							popPhoneRemove();
						} else {
							// Reached when incoming_number was reset to "" (or is null) before the
							// tap.
							ToastUtil.showToast("添加失败");
						}
					}
				});
		mLayout = new FloatView(context);
		mLayout.setBackgroundResource(R.color.set_low_item);
		mWindowManager = (WindowManager) context
				.getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
		param = new WindowManager.LayoutParams();
		param.type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
		param.format = PixelFormat.RGBA_8888;
		param.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
		param.flags = param.flags | WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH;
		param.flags = param.flags | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS;
		param.alpha = 1.0f;
		param.gravity = Gravity.CENTER_VERTICAL
				| Gravity.CENTER_HORIZONTAL;
		param.x = 0;
		param.y = 0;
		// The add popup is centred on the screen and 400 px tall, unlike the detail card, which is
		// top-anchored and 600 px tall.
		param.height = 400;
		mWindowManager.addView(showView, param);
	}

	private void popPhoneRemove() {
		// mWindowManager is assigned in popPhone before addView, so a null check here means no add
		// popup was shown by this instance.
		if (mWindowManager != null)
			mWindowManager.removeView(showView);
		// The number is reset to "" rather than null, which stops the read in onReceive from
		// refilling it on the next broadcast before ringing.
		incoming_number = "";
	}

	private void popPhoneRemove_inphone() {
		if (inphoneWindowManager != null)
			inphoneWindowManager.removeViewImmediate(showView_inphone);
		incoming_number = "";
	}
}
