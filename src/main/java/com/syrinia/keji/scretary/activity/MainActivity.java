/*
 * Runs the app's home screen. It picks a layout from the screen size, puts it inside a MenuDrawer
 * with a settings menu, and sends each button to another activity. Background threads and
 * AsyncTasks fetch the user record, the avatar and the login count, and they pass their results
 * through shared fields (userrequestPara, userBean, result, img_url). On resume the cached or
 * fetched validity date is compared with today, and a past date posts message 0 to the static
 * handler, which opens the renewal dialog. Push setup registers an alias built from the stored
 * phone number and retries through mHandler after a timeout.
 */
package com.syrinia.keji.scretary.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.baidu.frontia.Frontia;
import com.baidu.frontia.api.FrontiaSocialShare;
import com.baidu.frontia.api.FrontiaSocialShareContent;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.syrinia.keji.scretary.activity.updateSoft.UpdateManager;
import com.syrinia.keji.scretary.application.SysApplication;
import com.syrinia.keji.scretary.beans.SendViewBean;
import com.syrinia.keji.scretary.beans.UpdataBean;
import com.syrinia.keji.scretary.beans.UserBean;
import com.syrinia.keji.scretary.beans.VersionBean;
import com.syrinia.keji.scretary.control.comutil.AlarmManagerUtil;
import com.syrinia.keji.scretary.control.comutil.DoubleUtil;
import com.syrinia.keji.scretary.control.comutil.SharedPreUtil;
import com.syrinia.keji.scretary.control.comutil.SmsManagerUtil;
import com.syrinia.keji.scretary.control.uiutil.DialogUtil;
import com.syrinia.keji.scretary.control.uiutil.ToastUtil;
import com.syrinia.keji.scretary.core.CheckHttpUtil;
import com.syrinia.keji.scretary.core.Config;
import com.syrinia.keji.scretary.model.RequestParaBuilder;
import com.syrinia.keji.scretary.model.UserBeanResult;
import com.syrinia.keji.scretary.model.input.RequestPara;
import com.syrinia.keji.scretary.service.EndCallListener;
import com.syrinia.keji.scretary.service.SoftVersionService;
import com.syrinia.keji.scretary.service.UserService;
import com.syrinia.keji.scretary.ui.menudrawer.MenuDrawer;
import com.umeng.update.UmengUpdateAgent;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Set;

/**
 * Handles every clickable view itself: initControl and initSetControl register this activity as
 * the listener, and onClick dispatches on the view id.
 */
public class MainActivity extends Activity implements View.OnClickListener {
    private final String TAG = "MainActivity";
    /**
     * Static, so it holds the Handler from the most recently created instance; message 0 shows the
     * service-expired dialog.
     */
    public static Handler handler;
    /**
     * Static reference to the drawer attached in onCreate; onClick and onBackPressed use it to
     * open and close the settings menu.
     */
    public static MenuDrawer mMenuDrawer;
    /**
     * Set from DisplayMetrics.densityDpi in onCreate and stays 0 until the first onCreate runs.
     */
    public static int screendpi = 0;
    private ProgressDialog mypDialog;

    private VersionBean versionBean;
    private RequestPara<VersionBean> versionrequestPara;
    private String headPhoto = "";

    private Calendar calendar;
    // 启动布局
    private View mainView;
    private Intent intent;
    // 设置布局
    private View setView;
    // 主页布局
    private ImageButton more_im, m_send, m_pepole, m_editmessage, m_theory, m_share, m_mymessage;
    private RelativeLayout s_msg_l, s_about_l, s_feedback_l, s_cost_l, s_account_l, message_layout, s_money_l,
            money_layout, share_layout, s_mybank_l, s_question_l, s_share_l, s_updata_l, s_updata,
            s_updata_l_copy, user_djq;
    private Message msg;
    /**
     * Static copy of the SharedPreUtil singleton, assigned in initData; every later helper and
     * task that reads it depends on initData having run first.
     */
    public static SharedPreUtil sharedPreUtil;
    private TextView fuwuqi_date, fuwuqi_date_money, checkupdate_t;
    private UserBean userBean;
    private RequestPara<UserBean> userrequestPara;
    /**
     * Reply of the avatar request made by saveBusiness; GetServiceMoneyTaskTow returns it from
     * doInBackground.
     */
    private UserBeanResult result;
    /**
     * Holds the server file name of the avatar first, then GetServiceMoneyTaskTow replaces it with
     * the local download path.
     */
    private String img_url;
    private FrontiaSocialShare mSocialShare;
    private FrontiaSocialShareContent mImageContent = new FrontiaSocialShareContent();
    /**
     * Stays 14 except on a 1280x800 screen, where the layout branch raises it to 16.
     */
    private int textsize = 14;
    /**
     * Filled by UpdatAsyncTask with the keys "version", "url" and "name" and passed on to
     * UpdateManager.checkUpdate.
     */
    HashMap<String, String> hashMap = new HashMap<String, String>();
    private UpdataBean updataBean;
    private String updataJson;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Lets the Umeng update check run on any connection rather than only on Wi-Fi, and then
        // starts that check.
        UmengUpdateAgent.setUpdateOnlyWifi(false);
        UmengUpdateAgent.update(this);// 友盟自动更新
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // Android only accepts window features before any content view is set, so this call must
        // come before MenuDrawer.setContentView below.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        intent = getIntent();
        // A launch that carries the extra "bootservice" with that same value sends the task to the
        // background at once, so the activity keeps running without coming to the front.
        String isboot = intent.getStringExtra("bootservice");
        if (isboot != null) {
            if (isboot.equals("bootservice")) {
                // 后台运行
                this.moveTaskToBack(true);
            }
        }

        // The isFirstSms flag is cleared right after the send, so the customer-service SMS goes
        // out at most once per stored preference state.
        if (SharedPreUtil.getInstance(this).isFirstSms()) {
            // 首次启动发送客服短信
            UserBean userB = SharedPreUtil.getInstance(this).getUserMsg();
            ArrayList<SendViewBean> sendBeans = new ArrayList<SendViewBean>();
            SendViewBean sendviewBeans = new SendViewBean();
            sendviewBeans.id = "0001";

            if (userB != null) {
                sendviewBeans.name = userB.name;
            } else {
                sendviewBeans.name = "";
            }
            // Without a cached user the name stays "" and the number falls back to the phone
            // number kept in preferences.
            sendviewBeans.number = userB != null ? userB.phone : SharedPreUtil.getInstance(this).getPhoneNumber();
            sendviewBeans.cclass = "【人脉秘书客服中心】";
            sendviewBeans.festival = "【人脉秘书客服中心】";
            sendviewBeans.msg = "感谢您使用人脉秘书！在使用过程中，希望您能给我们提出宝贵意见，便于我们升级完善。祝愿您工作顺利，生活愉快！";

            sendBeans.add(sendviewBeans);

            SmsManagerUtil sManager = SmsManagerUtil.getInstance();
            sManager.sendSms(this, sendBeans, "短信测试");
            SharedPreUtil.getInstance(this).setFirstSms(false);
        }

        // Opens ShareActivity once; the flag is cleared after startActivity so later launches skip
        // it.
        if (SharedPreUtil.getInstance(this).isFirstRemindSms()) {
            intent = new Intent(this, ShareActivity.class);
            startActivity(intent);
            SharedPreUtil.getInstance(this).setFirstRemindSms(false);
        }

        // Marks the user as logged in each time the home screen is created.
        SharedPreUtil.getInstance(this).setLogin(true);
        ToastUtil.initToast(this.getApplicationContext());
        DisplayMetrics metric = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metric);
        int width = metric.widthPixels; // 宽度（PX）
        int height = metric.heightPixels; // 高度（PX）
        float density = metric.density; // 密度（0.75 / 1.0 / 1.5）
        // The raw pixel size and density decide which activity_main layout variant is used; every
        // branch also attaches the same "set" menu view and turns off touch dragging, so the
        // drawer opens only through openMenu.
        screendpi = metric.densityDpi;

        // Branches are tested in order and the first match wins. A 720x1280 screen at density 1.0,
        // 1.5 or 2.0 gets activity_main4_7 from the earlier branches, while the same size at any
        // other density reaches the activity_main4_5 branch further down.
        if (width == 320 && height == 480 && density == 1.0) {
            mMenuDrawer = MenuDrawer.attach(this, MenuDrawer.MENU_DRAG_WINDOW);
            mainView = LayoutInflater.from(this).inflate(R.layout.activity_main, null);
            mMenuDrawer.setContentView(R.layout.activity_main);
            setView = LayoutInflater.from(this).inflate(R.layout.set, null);
            mMenuDrawer.setMenuView(setView);
            mMenuDrawer.setTouchMode(MenuDrawer.TOUCH_MODE_NONE);
        } else if (width == 480 && height == 800) {
            mMenuDrawer = MenuDrawer.attach(this, MenuDrawer.MENU_DRAG_WINDOW);
            mainView = LayoutInflater.from(this).inflate(R.layout.activity_main, null);
            mMenuDrawer.setContentView(R.layout.activity_main);
            setView = LayoutInflater.from(this).inflate(R.layout.set, null);
            mMenuDrawer.setMenuView(setView);
            mMenuDrawer.setTouchMode(MenuDrawer.TOUCH_MODE_NONE);
        } else if (width == 480 && height == 854) {
            mMenuDrawer = MenuDrawer.attach(this, MenuDrawer.MENU_DRAG_WINDOW);
            mainView = LayoutInflater.from(this).inflate(R.layout.activity_main5_3, null);
            mMenuDrawer.setContentView(R.layout.activity_main5_3);
            setView = LayoutInflater.from(this).inflate(R.layout.set, null);
            mMenuDrawer.setMenuView(setView);
            mMenuDrawer.setTouchMode(MenuDrawer.TOUCH_MODE_NONE);
        } else if (width == 720 && height == 1280 && density == 1.0) {
            mMenuDrawer = MenuDrawer.attach(this, MenuDrawer.MENU_DRAG_WINDOW);
            mainView = LayoutInflater.from(this).inflate(R.layout.activity_main4_7, null);
            mMenuDrawer.setContentView(R.layout.activity_main4_7);
            setView = LayoutInflater.from(this).inflate(R.layout.set, null);
            mMenuDrawer.setMenuView(setView);
            mMenuDrawer.setTouchMode(MenuDrawer.TOUCH_MODE_NONE);
        } else if (width == 720 && height == 1280 && density == 1.5) {
            mMenuDrawer = MenuDrawer.attach(this, MenuDrawer.MENU_DRAG_WINDOW);
            mainView = LayoutInflater.from(this).inflate(R.layout.activity_main4_7, null);
            mMenuDrawer.setContentView(R.layout.activity_main4_7);
            setView = LayoutInflater.from(this).inflate(R.layout.set, null);
            mMenuDrawer.setMenuView(setView);
            mMenuDrawer.setTouchMode(MenuDrawer.TOUCH_MODE_NONE);
        } else if (width == 720 && height == 1280 && density == 2.0) {
            mMenuDrawer = MenuDrawer.attach(this, MenuDrawer.MENU_DRAG_WINDOW);
            mainView = LayoutInflater.from(this).inflate(R.layout.activity_main4_7, null);
            mMenuDrawer.setContentView(R.layout.activity_main4_7);
            setView = LayoutInflater.from(this).inflate(R.layout.set, null);
            mMenuDrawer.setMenuView(setView);
            mMenuDrawer.setTouchMode(MenuDrawer.TOUCH_MODE_NONE);
        }

        else if (width == 480 && height == 854) {
            mMenuDrawer = MenuDrawer.attach(this, MenuDrawer.MENU_DRAG_WINDOW);
            mainView = LayoutInflater.from(this).inflate(R.layout.activity_main4_2, null);
            mMenuDrawer.setContentView(R.layout.activity_main4_2);
            setView = LayoutInflater.from(this).inflate(R.layout.set, null);
            mMenuDrawer.setMenuView(setView);
            mMenuDrawer.setTouchMode(MenuDrawer.TOUCH_MODE_NONE);
        }

        else if (width == 720 && height == 1280) {
            mMenuDrawer = MenuDrawer.attach(this, MenuDrawer.MENU_DRAG_WINDOW);
            mainView = LayoutInflater.from(this).inflate(R.layout.activity_main4_5, null);
            mMenuDrawer.setContentView(R.layout.activity_main4_5);
            setView = LayoutInflater.from(this).inflate(R.layout.set, null);
            mMenuDrawer.setMenuView(setView);
            mMenuDrawer.setTouchMode(MenuDrawer.TOUCH_MODE_NONE);
        }

        else if (width == 540 && height == 960) {
            mMenuDrawer = MenuDrawer.attach(this, MenuDrawer.MENU_DRAG_WINDOW);
            mainView = LayoutInflater.from(this).inflate(R.layout.activity_main4_61, null);
            mMenuDrawer.setContentView(R.layout.activity_main4_61);
            setView = LayoutInflater.from(this).inflate(R.layout.set, null);
            mMenuDrawer.setMenuView(setView);
            mMenuDrawer.setTouchMode(MenuDrawer.TOUCH_MODE_NONE);
        }

        else if (width == 1024 && height == 600) {
            mMenuDrawer = MenuDrawer.attach(this, MenuDrawer.MENU_DRAG_WINDOW);
            mainView = LayoutInflater.from(this).inflate(R.layout.activity_main6, null);
            mMenuDrawer.setContentView(R.layout.activity_main6);
            setView = LayoutInflater.from(this).inflate(R.layout.set, null);
            mMenuDrawer.setMenuView(setView);
            mMenuDrawer.setTouchMode(MenuDrawer.TOUCH_MODE_NONE);
        }

        else if (width == 1280 && height == 800) {
            mMenuDrawer = MenuDrawer.attach(this, MenuDrawer.MENU_DRAG_WINDOW);
            mainView = LayoutInflater.from(this).inflate(R.layout.activity_main10, null);
            mMenuDrawer.setContentView(R.layout.activity_main10);
            // The only branch that changes textsize.
            textsize = 16;
            setView = LayoutInflater.from(this).inflate(R.layout.set, null);
            mMenuDrawer.setMenuView(setView);
            mMenuDrawer.setTouchMode(MenuDrawer.TOUCH_MODE_NONE);
        }

        else if (width == 1080 && height == 1920) {
            mMenuDrawer = MenuDrawer.attach(this, MenuDrawer.MENU_DRAG_WINDOW);
            mainView = LayoutInflater.from(this).inflate(R.layout.activity_main5_6, null);
            mMenuDrawer.setContentView(R.layout.activity_main5_6);
            setView = LayoutInflater.from(this).inflate(R.layout.set, null);
            mMenuDrawer.setMenuView(setView);
            mMenuDrawer.setTouchMode(MenuDrawer.TOUCH_MODE_NONE);
        }

        else if (width == 2560 && height == 1600) {
            mMenuDrawer = MenuDrawer.attach(this, MenuDrawer.MENU_DRAG_WINDOW);
            mainView = LayoutInflater.from(this).inflate(R.layout.activity_main10, null);
            mMenuDrawer.setContentView(R.layout.activity_main10);
            setView = LayoutInflater.from(this).inflate(R.layout.set, null);
            mMenuDrawer.setMenuView(setView);
            mMenuDrawer.setTouchMode(MenuDrawer.TOUCH_MODE_NONE);
        }

        else if (width > 1500 && height > 1000) {
            mMenuDrawer = MenuDrawer.attach(this, MenuDrawer.MENU_DRAG_WINDOW);
            mainView = LayoutInflater.from(this).inflate(R.layout.activity_main10, null);
            mMenuDrawer.setContentView(R.layout.activity_main10);
            setView = LayoutInflater.from(this).inflate(R.layout.set, null);
            mMenuDrawer.setMenuView(setView);
            mMenuDrawer.setTouchMode(MenuDrawer.TOUCH_MODE_NONE);
        } else {
            mMenuDrawer = MenuDrawer.attach(this, MenuDrawer.MENU_DRAG_WINDOW);
            mainView = LayoutInflater.from(this).inflate(R.layout.activity_main4_7, null);
            mMenuDrawer.setContentView(R.layout.activity_main4_7);
            setView = LayoutInflater.from(this).inflate(R.layout.set, null);
            mMenuDrawer.setMenuView(setView);
            mMenuDrawer.setTouchMode(MenuDrawer.TOUCH_MODE_NONE);
        }

        // initData must come first because it creates the handler and sharedPreUtil, which
        // GetServiceMoneyTaskTow and thisUserLoginNum use. initSetControl needs the setView that
        // the layout branch inflated.
        initData();
        initControl();
        initSetControl();
        phoneStateCast();
        GetServiceMoneyTaskTow g = new GetServiceMoneyTaskTow();
        g.execute("");

        Frontia.init(this.getApplicationContext(), "YOUR_FRONTIA_API_KEY");

        // cansleCast runs before sendCast on the same instance, and the new broadcast is scheduled
        // 30000 ms (30 s) ahead with the tag "first".
        AlarmManagerUtil.getInstance(this).cansleCast();
        AlarmManagerUtil.getInstance(this).sendCast(this, 30000L, "first");
        // 判断是否联网
        if (is_wifi()) {
            JPushInterface.setDebugMode(true);
            JPushInterface.init(MainActivity.this);
        } else {
            // 没网

            View view_dialog = LayoutInflater.from(this).inflate(R.layout.nowifi_dialog, null);
            RelativeLayout rLayout = (RelativeLayout) view_dialog.findViewById(R.id.set_exit_wai);
            // 获取对话布局控件，用它来设置背景透明度
            Drawable background = rLayout.getBackground();
            // Drawable alpha ranges from 0 to 255, so 100 leaves the dialog background about 39%
            // opaque.
            background.setAlpha(100);
            DialogUtil.showDialog(MainActivity.this, view_dialog);
            view_dialog.findViewById(R.id.sd_cansle).setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    DialogUtil.cansleDialog();
                }
            });
        }
        // The login count is reported only when the network check passes, and it is checked again
        // here instead of reusing the result above.
        if (is_wifi()) {
            thisUserLoginNum();
        }
    }

    /**
     * Creates the expiry Handler, registers the activity with SysApplication and caches the
     * SharedPreUtil instance.
     */
    public void initData() {
        msg = Message.obtain();
        // Inside this anonymous Handler, ExitDialog(MainActivity.this) resolves to the overload
        // with a MainActivity parameter, so message 0 shows the service-expired dialog, not the
        // keep-running one.
        handler = new Handler() {
            public void handleMessage(android.os.Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case 0:
                        Dialog dialog_notify = ExitDialog(MainActivity.this);
                        dialog_notify.show();
                        break;

                    default:
                        break;
                }
            }
        };
        SysApplication.getInstance().addActivity(this);
        sharedPreUtil = SharedPreUtil.getInstance(this);
    }

    /**
     * A first Back press (repeat count 0) moves the task to the background instead of finishing,
     * and returns true so the key counts as consumed. Held Back repeats and all other keys go to
     * the default handling.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean handled = true;
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            this.moveTaskToBack(true);

        } else {
            handled = super.onKeyDown(keyCode, event);
        }
        return handled;
    }

    @Override
    protected void onUserLeaveHint() {

        super.onUserLeaveHint();
    }

    /**
     * Builds a dialog offering either to finish the activity or to keep it running in the
     * background.
     */
    private Dialog ExitDialog(Context context) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setMessage("退出账号后智能关怀人脉将停止，请保持人脉秘书后台运行！");
        builder.setPositiveButton("确定退出", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                finish();
            }
        });
        builder.setNegativeButton("保持运行", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                moveTaskToBack(true);
            }
        });
        return builder.create();
    }

    /**
     * Registers EndCallListener with TelephonyManager for call-state changes, using this activity
     * as its context.
     */
    public void phoneStateCast() {
        EndCallListener callListener = new EndCallListener(MainActivity.this);
        TelephonyManager manager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
        manager.listen(callListener, PhoneStateListener.LISTEN_CALL_STATE);
    }

    /**
     * Looks up the home buttons in the content view set by the layout branch, so every
     * activity_main variant must contain these ids.
     */
    public void initControl() {
        more_im = (ImageButton) findViewById(R.id.more_im);
        more_im.setOnClickListener(this);
        m_pepole = (ImageButton) findViewById(R.id.m_pepole);
        m_pepole.setOnClickListener(this);
        m_send = (ImageButton) findViewById(R.id.m_send);
        m_send.setOnClickListener(this);
        m_editmessage = (ImageButton) findViewById(R.id.m_editmessage);
        m_editmessage.setOnClickListener(this);
        m_theory = (ImageButton) findViewById(R.id.m_theory);
        m_theory.setOnClickListener(this);
        m_share = (ImageButton) findViewById(R.id.m_share);
        m_share.setOnClickListener(this);
        m_mymessage = (ImageButton) findViewById(R.id.m_mymessage);
        m_mymessage.setOnClickListener(this);

        fuwuqi_date = (TextView) findViewById(R.id.fuwuqi_date);
        fuwuqi_date_money = (TextView) findViewById(R.id.fuwuqi_date_money);
        fuwuqi_date_money.setOnClickListener(this);

        s_updata = (RelativeLayout) findViewById(R.id.s_updata_l);
        s_updata.setOnClickListener(this);

        checkupdate_t = (TextView) findViewById(R.id.s_updata);
        checkupdate_t.setOnClickListener(this);

        String versionName = SysApplication.getInstance().getVersionName(this);
        // For example, a versionName of "1.2" shows "检测更新(V1.2)".
        checkupdate_t.setText("检测更新(V" + versionName + ")");
    }

    /**
     * The first group of ids is looked up in setView (the drawer menu); the remaining ids come
     * from the activity content. All of them route to onClick.
     */
    public void initSetControl() {
        s_account_l = (RelativeLayout) setView.findViewById(R.id.s_account_l);
        s_account_l.setOnClickListener(MainActivity.this);
        s_feedback_l = (RelativeLayout) setView.findViewById(R.id.s_feedback_l);
        s_feedback_l.setOnClickListener(MainActivity.this);
        s_cost_l = (RelativeLayout) setView.findViewById(R.id.s_cost_l);
        s_cost_l.setOnClickListener(MainActivity.this);
        s_updata_l = (RelativeLayout) setView.findViewById(R.id.s_updata_l);
        s_updata_l.setOnClickListener(MainActivity.this);
        s_msg_l = (RelativeLayout) setView.findViewById(R.id.s_msg_l);
        s_msg_l.setOnClickListener(MainActivity.this);
        s_money_l = (RelativeLayout) setView.findViewById(R.id.s_money_l);
        s_money_l.setOnClickListener(MainActivity.this);
        s_about_l = (RelativeLayout) setView.findViewById(R.id.s_about_l);
        s_about_l.setOnClickListener(MainActivity.this);

        // s_updata is looked up again in the content view with the same id as in initControl, so
        // the listener is simply set a second time.
        s_updata = (RelativeLayout) findViewById(R.id.s_updata_l);
        s_updata.setOnClickListener(MainActivity.this);

        s_updata_l_copy = (RelativeLayout) findViewById(R.id.s_updata_l_copy);
        s_updata_l_copy.setOnClickListener(this);

        user_djq = (RelativeLayout) findViewById(R.id.user_djq);
        user_djq.setOnClickListener(this);

    }

    /**
     * 检测网络是否可用
     */
    public boolean is_wifi() {
        // Delegates to CheckHttpUtil.ischeckhttp; onCreate and onResume use this check, while the
        // update-check click uses CheckHttpUtil.is_wifi instead.
        boolean is = CheckHttpUtil.ischeckhttp(this);

        return is;
    }

    /**
     * Builds a UserBean request that carries the stored phone number and asks UserService for the
     * avatar file record.
     */
    private void saveBusiness() {
        String tenlent = SysApplication.getInstance().getTenlent(MainActivity.this);
        String version = SysApplication.getInstance().getVersionName(MainActivity.this);
        userrequestPara = new RequestPara<UserBean>() {};
        RequestParaBuilder.Builder(userrequestPara, tenlent, version, "");
        userBean = new UserBean();
        userBean.phone = sharedPreUtil.getPhoneNumber();
        userrequestPara.data = userBean;
        new Thread() {
            public void run() {
                // result and img_url are written on GetServiceMoneyTaskTow's worker thread (run, not
                // start) and read by its onPostExecute on the UI thread.
                result = UserService.getLoadFile(userrequestPara);
                if (result != null) {
                    if (result.getData() != null) {
                        // img_url is taken only when the reply, its data and state "1" are all
                        // present; otherwise it keeps its previous value.
                        if (result.state.equals("1")) {
                            img_url = result.getData().img_url;
                        }
                    }
                }
            };
        }.run();
    }

    /**
     * Fetches the server's user record on a new thread. When the record carries a validitydate, it
     * starts GetUserIfo_date, which stores the record and runs the expiry check.
     */
    public void getUserInfo() {
        sharedPreUtil.getPhoneNumber();
        userrequestPara = new RequestPara<UserBean>() {};
        String tenlent = SysApplication.getInstance().getTenlent(this);
        String version = SysApplication.getInstance().getVersionName(this);
        RequestParaBuilder.Builder(userrequestPara, tenlent, version, "");
        userBean = new UserBean();
        userBean.phone = sharedPreUtil.getPhoneNumber();
        userrequestPara.data = userBean;
        new Thread() {
            public void run() {
                userBean = UserService.getUserMsg(userrequestPara);
                if (userBean != null) {
                    // Without a validitydate the record is neither stored nor checked for expiry.
                    if (userBean.validitydate != null) {
                        GetUserIfo_date g = new GetUserIfo_date();
                        g.execute("");
                    }
                }

            };
        }.start();
    }

    @Override
    public void onClick(View v) {
        // Most cases simply start another activity, reusing the shared intent field. The update
        // case additionally needs a connection.
        switch (v.getId()) {
            case R.id.more_im:
                mMenuDrawer.openMenu();
                break;
            case R.id.fuwuqi_date_money:
                // 服务器续费
                intent = new Intent(MainActivity.this, ServicePayActivity.class);
                startActivity(intent);
                break;
            case R.id.m_send:
                // 发送祝福
                intent = new Intent(MainActivity.this, SelectSendActivity.class);
                startActivity(intent);
                break;
            case R.id.m_share:
                // 分享好友
                intent = new Intent(MainActivity.this, ShareActivity.class);
                startActivity(intent);
                break;
            case R.id.m_pepole:
                intent = new Intent(MainActivity.this, PeopleActivity.class);
                startActivity(intent);
                break;
            case R.id.m_editmessage:
                intent = new Intent(MainActivity.this, MsgEditeActivity.class);
                startActivity(intent);
                break;
            case R.id.m_theory:
                // 关于介绍
                intent = new Intent(MainActivity.this, Theory1Activity.class);
                startActivity(intent);
                break;
            case R.id.m_mymessage:
                // 我的消息
                intent = new Intent(MainActivity.this, PeoplecareActivity.class);
                startActivity(intent);
                break;
            case R.id.s_account_l:
                intent = new Intent(MainActivity.this, SetAccountActivity.class);
                startActivity(intent);
                break;
            case R.id.s_msg_l:
                intent = new Intent(MainActivity.this, MyMsgsActivity.class);
                startActivity(intent);
                break;
            case R.id.s_money_l:
                intent = new Intent(MainActivity.this, MoneyActivity.class);
                startActivity(intent);
                break;
            case R.id.s_cost_l:
                intent = new Intent(MainActivity.this, ServicePayActivity.class);
                startActivity(intent);
                break;
            case R.id.user_djq:
                intent = new Intent(MainActivity.this, UserJifenListActivity.class);
                startActivity(intent);
                break;
            case R.id.s_about_l:// 关于我们
                intent = new Intent(MainActivity.this, SetAboutActivity.class);
                startActivity(intent);
                break;
            case R.id.s_feedback_l:
                intent = new Intent(MainActivity.this, SetFeedActivity.class);
                startActivity(intent);
                break;
            case R.id.s_updata_l_copy:
                intent = new Intent(MainActivity.this, PeopleSyncActivity.class);
                startActivity(intent);
                break;
            // Both the update TextView and its row trigger the same check. The spinner is
            // cancelled about 2000 ms later whatever the outcome, while the Umeng forceUpdate call
            // handles the actual result.
            case R.id.s_updata:
            case R.id.s_updata_l:
                // 检测更新
                boolean is_wifi = CheckHttpUtil.is_wifi(MainActivity.this);
                if (is_wifi) {
                    mypDialog = new ProgressDialog(this);
                    mypDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                    mypDialog.setMessage(getResources().getString(R.string.update_string));
                    mypDialog.setIndeterminate(false);
                    mypDialog.setCancelable(true);
                    mypDialog.show();
                    UmengUpdateAgent.forceUpdate(this);
                    new Thread() {
                        public void run() {
                            try {
                                Thread.sleep(2000);
                                mypDialog.cancel();
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                        };
                    }.start();

                } else {
                    ToastUtil.showToast("您的网络不可用,请检查网络连接...");
                }
                break;
        }
    }

    /**
     * 点击Menu的返回按钮
     */
    @Override
    public void onBackPressed() {
        // Back first closes the drawer while it is open or opening, and only a closed or closing
        // drawer lets the default back action run.
        final int drawerState = mMenuDrawer.getDrawerState();
        if (drawerState == MenuDrawer.STATE_OPEN || drawerState == MenuDrawer.STATE_OPENING) {
            mMenuDrawer.closeMenu();
            return;
        }
        super.onBackPressed();
    }

    /**
     * Carries the userBean fetched in getUserInfo over to the UI thread, merges it with the cached
     * user and then checks the service validity date.
     */
    class GetUserIfo_date extends AsyncTask<String, String, UserBean> {
        @Override
        protected UserBean doInBackground(String... params) {
            // No request is made here; it only hands on whatever getUserInfo placed in the field.
            if (userBean != null) {
                return userBean;
            } else {
                return null;
            }
        }

        @Override
        protected void onPostExecute(UserBean result) {
            super.onPostExecute(result);
            if (result != null) {
                // On the first launch after a login the cached user may not be stored yet; the
                // server's copy is stored below, so only with neither does the activity finish.
                UserBean user = sharedPreUtil.getUserMsg();
                if (user == null && result == null) {
                    ToastUtil.showToast("人脉秘书版本有问题，请卸载重新安装，谢谢！");
                    finish();
                }
                // A non-empty locally stored headPhoto path wins over the server value, so the
                // downloaded avatar path survives the overwrite below.
                if (user != null) {
                    if (user.headPhoto != null) {
                        if (!user.headPhoto.equals("")) {
                            result.headPhoto = user.headPhoto;
                        }
                    }
                }
                sharedPreUtil.setUserMsg(result);
                UserBean ub = sharedPreUtil.getUserMsg();

                // The first format is for display, for example "服务期至" followed by a date like
                // 2030年01月05日. The second format is used to reduce both dates to whole days.
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月dd日");
                SimpleDateFormat sdfvaliditydate = new SimpleDateFormat("yyyy-MM-dd");
                if (ub.validitydate != null) {
                    fuwuqi_date.setText("服务期至" + sdf.format(ub.validitydate));
                }
                calendar = Calendar.getInstance();
                String beginDate = sdfvaliditydate.format(new Date());// 开始时间
                Calendar s_beginDate = Calendar.getInstance();
                Calendar s_endDate = Calendar.getInstance();
                if (ub.validitydate != null) {
                    try {
                        String endDate = sdfvaliditydate.format(ub.validitydate); // 结束时间
                        // Formatting to yyyy-MM-dd and parsing back drops the time of day, so the
                        // comparison works on calendar days only.
                        s_beginDate.setTime(sdfvaliditydate.parse(beginDate));
                        s_endDate.setTime(sdfvaliditydate.parse(endDate));

                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                }

                // If the validity day is today the result is 0 and nothing happens; a day later it
                // is positive and message 0 opens the renewal dialog. Without a validitydate,
                // s_beginDate is created before s_endDate, so the result is never positive.
                int validityvalue = s_beginDate.compareTo(s_endDate);
                if (validityvalue != 0) {
                    if (validityvalue < 0) {// s_enddate时间未到
                    } else {
                        handler.sendEmptyMessage(0);
                    }
                }
            }

        }
    }

    /**
     * Loads the avatar record in the background and, if the cached user has no headPhoto yet,
     * downloads the image to external storage and stores its path.
     */
    class GetServiceMoneyTaskTow extends AsyncTask<String, String, UserBeanResult> {
        @Override
        protected UserBeanResult doInBackground(String... params) {
            // saveBusiness asks for the avatar on this thread, so result holds the reply here.
            saveBusiness();
            if (result != null) {
                return result;
            } else {
                return null;
            }
        }

        @Override
        protected void onPostExecute(UserBeanResult result) {
            super.onPostExecute(result);
            // A local copy: the userBean field may meanwhile hold the server's copy that
            // getUserInfo hands to GetUserIfo_date, which must not be replaced by the cached one.
            UserBean userBean = sharedPreUtil.getUserMsg();
            if (result != null && userBean != null) {
                String file_img = userBean.headPhoto;

                // Runs only when the cached user has an empty or null headPhoto, so once a path is
                // saved, later launches skip the download.
                if (file_img == null || file_img.equals("")) {
                    // For example, an img_url of "a/b.jpg" gives the URL ApiServer +
                    // "/kyzbapp/files/a/b.jpg".
                    String url = Config.ApiServer + "/kyzbapp/files/" + img_url;
                    // 下载左上角的头像
                    String path = Environment.getExternalStorageDirectory().getAbsolutePath();

                    path = path + "/DCIM";
                    File file = new File(path);
                    // 文件夹是否已经存在
                    if (!file.exists() && !file.isDirectory()) {
                        System.out.println("文件夹不存在");
                        file.mkdir();// 创建文件夹
                    } else {
                        System.out.println("文件夹存在");
                    }
                    path = path + "/Camera";
                    File file2 = new File(path);
                    // 文件夹是否已经存在
                    if (!file2.exists() && !file2.isDirectory()) {
                        System.out.println("文件夹不存在");
                        file2.mkdir();// 创建文件夹
                    } else {
                        System.out.println("文件夹存在");
                    }

                    // The file name is the part after the last "/" of the URL, so
                    // "…/files/a/b.jpg" is saved as DCIM/Camera/b.jpg.
                    path = path + File.separator + url.substring(url.lastIndexOf("/") + 1);
                    img_url = path;
                    HttpUtils http = new HttpUtils();
                    final String imagePath = path;
                    Log.i("头像图片路径1==", "imagePath = " + imagePath);
                    http.download(url, path, true, true, new RequestCallBack<File>() {

                        @Override
                        public void onStart() {
                            System.out.println("conn .. ");
                        }

                        @Override
                        public void onLoading(long total, long current, boolean isUploading) {
                            System.out.println(current + "/" + total);
                        }

                        @Override
                        public void onSuccess(ResponseInfo<File> responseInfo) {
                            System.out.println("downloaded:" + responseInfo.result.getPath());
                        }

                        @Override
                        public void onFailure(HttpException error, String msg) {
                            System.out.println(msg);
                        }
                    });
                    // The path is saved right after download is called, without waiting for
                    // onSuccess, so headPhoto is set even if the download later fails.
                    userBean.headPhoto = path;
                    sharedPreUtil.setUserMsg(userBean);
                }

            }

        }
    }

    /**
     * Online, this registers the push alias when needed and then refreshes the user record through
     * getUserInfo. Offline, it runs the same day-based expiry check on the cached user. Both paths
     * end by forwarding to JPush.
     */
    @Override
    protected void onResume() {
        super.onResume();
        boolean is = is_wifi();
        if(is){
            UserBean user = sharedPreUtil.getUserMsg();
            if(user!=null){
            	if(user.bindphone!=null){
            		if(!user.bindphone.equals("")){
            			String state = user.bindphone;
                		if(state!=null){
                			if(!state.equals("")){//提交别名
                				// The alias is "rmms" followed by the stored phone number, and
                				// ExampleUtil decides whether it is valid before mHandler sends
                				// it.
                				String alias = "rmms"+sharedPreUtil.getPhoneNumber();
                				if (!TextUtils.isEmpty(alias) && ExampleUtil.isValidTagAndAlias(alias)) {
                					// 调用 Handler 来异步设置别名
                					mHandler.sendMessage(mHandler.obtainMessage(MSG_SET_ALIAS, alias));
                					// bindphone is then saved as "2". That value is still
                					// non-empty, so a later resume passes the same check and sends
                					// the alias again.
                					user.bindphone = "2";
                					sharedPreUtil.setUserMsg(user);
                				}
                			}
                		}
            		}
            	}
            }
            getUserInfo();
        }else{//没网
        // Mirrors GetUserIfo_date.onPostExecute, but it works only on the cached user because no
        // request can be made offline.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月dd日");
        SimpleDateFormat sdfvaliditydate = new SimpleDateFormat("yyyy-MM-dd");
        UserBean ub = sharedPreUtil.getUserMsg();
        if (ub.validitydate != null) {
            fuwuqi_date.setText("服务期至" + sdf.format(ub.validitydate));
        }

        calendar = Calendar.getInstance();
        String beginDate = sdfvaliditydate.format(new Date());// 开始时间
        Calendar s_beginDate = Calendar.getInstance();
        Calendar s_endDate = Calendar.getInstance();
        if (ub.validitydate != null) {
            try {
                String endDate = sdfvaliditydate.format(ub.validitydate); // 结束时间
                s_beginDate.setTime(sdfvaliditydate.parse(beginDate));
                s_endDate.setTime(sdfvaliditydate.parse(endDate));

            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        int validityvalue = s_beginDate.compareTo(s_endDate);
        if (validityvalue != 0) {
            if (validityvalue < 0) {
            } else {
                handler.sendEmptyMessage(0);
            }
        }

        }
        // Calls the static onResume(Activity) overload, not this method again, so
        // JPushInterface.onResume runs on every resume.
        onResume(this);
    }

    /**
     * Used by the handler for message 0. Renewing opens ServicePayActivity. Cancel clears the
     * GUE_PWD preferences and the gesture flag, then returns to WelcomActivity and finishes this
     * activity.
     */
    private Dialog ExitDialog(MainActivity context) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setMessage("亲爱的！您的服务已到期！");

        builder.setPositiveButton("马上去续费", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                dialog.dismiss();
                intent = new Intent(MainActivity.this, ServicePayActivity.class);
                startActivity(intent);
            }
        });
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                dialog.dismiss();
                // commit writes the cleared preferences synchronously, before WelcomActivity
                // starts.
                SharedPreferences preferences = getSharedPreferences("GUE_PWD", Context.MODE_PRIVATE);
                preferences.edit().clear().commit();
                SharedPreUtil.getInstance(MainActivity.this).setGuesture(false);
                startActivity(new Intent(MainActivity.this, WelcomActivity.class));
               finish();
            }
        });

        return builder.create();
    }

    // ======================统计== 开始====================================
    public static void onResume(Activity activity) {
        // Static helpers that forward lifecycle events to JPushInterface for any activity passed
        // in.
        JPushInterface.onResume(activity);
    }

    public static void onPause(Activity activity) {
        JPushInterface.onPause(activity);
    }

    // ======================统计==结束==================================
    @Override
    protected void onPause() {
        // The JPush pause is reported before super.onPause runs.
        onPause(this);
        super.onPause();
    }

    /**
     * Message codes for mHandler; only MSG_SET_ALIAS has a case there.
     */
    private static final int MSG_SET_ALIAS = 1001;
    private static final int MSG_SET_TAGS = 1002;

    /**
     * Result code 0 is logged as success. Code 6002 (timeout) schedules the same alias again after
     * 1000 * 60 = 60000 ms, but only while ExampleUtil reports a connection. Every other code is
     * logged as an error with no retry.
     */
    private final TagAliasCallback mAliasCallback = new TagAliasCallback() {
        @Override
        public void gotResult(int code, String alias, Set<String> tags) {
            String logs;
            switch (code) {
                case 0:
                    logs = "Set tag and alias success";
                    Log.i(TAG, logs);
                    break;
                case 6002:
                    logs = "Failed to set alias and tags due to timeout. Try again after 60s.";
                    Log.i(TAG, logs);
                    if (ExampleUtil.isConnected(getApplicationContext())) {
                        mHandler.sendMessageDelayed(mHandler.obtainMessage(MSG_SET_ALIAS, alias), 1000 * 60);
                    } else {
                        Log.i(TAG, "No network");
                    }
                    break;

                default:
                    logs = "Failed with errorCode = " + code;
                    Log.e(TAG, logs);
            }

        }

    };

    /**
     * Sets the alias carried in msg.obj with null tags and reports the outcome to mAliasCallback,
     * so the retry for a timeout loops back through this handler.
     */
    private final Handler mHandler = new Handler() {
        @Override
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MSG_SET_ALIAS:
                    JPushInterface.setAliasAndTags(getApplicationContext(), (String) msg.obj, null, mAliasCallback);
                    break;
            }
        }
    };

    /**
     * Asks SoftVersionService for the server version and hands the result to UpdateManager, along
     * with the url and name stored in hashMap.
     */
    public class UpdatAsyncTask extends AsyncTask<Integer, Integer, String> {
        /**
         * 这里的String返回值 对应AsyncTask的第三个参数 该方法并不运行在UI线程当中，主要用于异步操作，所有在该方法中不能对UI当中的空间进行设置和修改
         * 但是可以调用publishProgress方法触发onProgressUpdate对UI进行操作
         */
        @Override
        protected String doInBackground(Integer... params) {
            versionrequestPara = new RequestPara<VersionBean>() {};
            String tenlent = SysApplication.getInstance().getTenlent(MainActivity.this);
            String version = SysApplication.getInstance().getVersionName(MainActivity.this);
            RequestParaBuilder.Builder(versionrequestPara, tenlent, version, "");
            versionBean = new VersionBean();
            versionBean.phone = sharedPreUtil.getPhoneNumber();
            versionrequestPara.data = versionBean;
            // The request object built above is replaced by the reply, which may be null.
            versionBean = SoftVersionService.getSoftVersion(versionrequestPara);
            String serverVersion = "";
            if (versionBean != null) {
                // The values are stored as strings; a null url or name is stored as null.
                hashMap.put("version", "" + versionBean.version);
                hashMap.put("url", versionBean.url);
                hashMap.put("name", versionBean.name);
                // When no VersionBean comes back, serverVersion stays an empty string.
                serverVersion = versionBean.version + "";
            }
            return serverVersion;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            Log.e(TAG, "----------------getversion:" + result);
            // Both the server string and SysApplication.getVersion are parsed as doubles before
            // they are compared.
            Double newVersion = Double.parseDouble(result);
            Double oldVersion = Double.parseDouble(SysApplication.getInstance().getVersion(MainActivity.this));
            UpdateManager manager = new UpdateManager(MainActivity.this);
            // checkUpdate receives true only when DoubleUtil.doubleComp returns 1 for the server
            // and local values; any other return passes false.
            if (DoubleUtil.doubleComp(newVersion, oldVersion) == 1) {
                manager.checkUpdate(true, hashMap);
            } else {
                manager.checkUpdate(false, hashMap);
            }
        }
    }

    /**
     * 当前用户登陆次数
     */
    public void thisUserLoginNum() {
        // Sends the stored phone number to UserService.thisUserLoginNum on a new thread and
        // ignores any result.
        sharedPreUtil.getPhoneNumber();
        userrequestPara = new RequestPara<UserBean>() {};
        String tenlent = SysApplication.getInstance().getTenlent(this);
        String version = SysApplication.getInstance().getVersionName(this);
        RequestParaBuilder.Builder(userrequestPara, tenlent, version, "");
        userBean = new UserBean();
        userBean.phone = sharedPreUtil.getPhoneNumber();
        userrequestPara.data = userBean;
        new Thread() {
            public void run() {
                UserService.thisUserLoginNum(userrequestPara);
            };
        }.start();
    }
}
