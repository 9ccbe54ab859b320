/*
 * Shows an editing screen for stored SMS templates, which are grouped by festival tag, and opens
 * EditeActivity for whichever template is tapped. init loads the selfdom and return lists from
 * FestivalImpl by tag and adds their views to viewList. initPublicData then loads the public grid
 * and binds the ViewPager to viewList, with a tab bar and indicator images kept in step with the
 * selected page. Two helpers wire views supplied by the caller. initCetTime saves a send time and
 * reschedules the alarm broadcast. initCareTx toggles a no-remind flag and reopens a public
 * template.
 */
package com.syrinia.keji.scretary.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syrinia.keji.scretary.R;
import com.syrinia.keji.scretary.adapter.MPaperAdapter;
import com.syrinia.keji.scretary.adapter.MsgPublicAdapter;
import com.syrinia.keji.scretary.adapter.MsgReturnAdapter;
import com.syrinia.keji.scretary.adapter.MsgSelfdomAdapter;
import com.syrinia.keji.scretary.application.SysApplication;
import com.syrinia.keji.scretary.beans.Signal;
import com.syrinia.keji.scretary.control.comutil.AlarmManagerUtil;
import com.syrinia.keji.scretary.control.comutil.SharedPreUtil;
import com.syrinia.keji.scretary.control.uiutil.DialogUtil;
import com.syrinia.keji.scretary.control.uiutil.TimeScollViewUtil;
import com.syrinia.keji.scretary.dao.beans.CareRecorder;
import com.syrinia.keji.scretary.dao.beans.EditeFestivalBean;
import com.syrinia.keji.scretary.dao.beans.FestivalBean;
import com.syrinia.keji.scretary.dao.impl.CareRecorderImpl;
import com.syrinia.keji.scretary.dao.impl.FestivalImpl;
import com.syrinia.keji.scretary.ui.timeWheel.WheelView;
import com.syrinia.keji.scretary.ui.timeWheel.YearWheelView;

import java.util.ArrayList;

/**
 * 短信编辑列表
 */
public class MsgEditeActivity extends Activity implements View.OnClickListener, AdapterView.OnItemClickListener {
    private final String TAG = MsgEditeActivity.class.getSimpleName();

    private ImageButton ms_back;
    private View mainView;

    /**
     * Only the ms_selfdom and ms_return tabs are looked up and given listeners in init.
     */
    private RelativeLayout ms_public, ms_selfdom, ms_return, cs_public, cs_selfdom, cs_return;
    private ViewPager msPager;
    private MPaperAdapter paperAdapter;

    private ArrayList<View> viewList;
    private ImageView onclik_img, onclik_img2, onclik_img3;

    private ListView selfdom_list, return_list;
    private GridView public_grid;

    private Button settime_sure, settime_cansle;
    private EditText cr_time_vt;
    private RelativeLayout Rela_time_vt1;
    /**
     * Defaults to "12:00" and is overwritten with the trimmed text of cr_time_vt when the time
     * dialog is confirmed.
     */
    private String setTime = "12:00";

    LayoutInflater inflater;

    private Intent intent;

    private Button s_set_cansletx;
    private ImageView s_checked_ivtx;
    private RelativeLayout s_checkedtx;
    public MsgPublicAdapter publicAdapter;
    public MsgReturnAdapter returnAdapter;
    public MsgSelfdomAdapter selfdomAdapter;

    /**
     * Static, so it is shared by every instance and replaced each time init runs, with the records
     * that CareRecorderImpl.find returns.
     */
    public static ArrayList<CareRecorder> festivalNames;

    private int itemPosition;
    private String festivalName;

    private View timeWheelHost;
    private Signal signal;

    /**
     * Tag values passed to FestivalImpl.findByTag to pick the selfdom, return and public template
     * groups.
     */
    private final String SELF_FESTIVAL = "1";
    private final String RETURN_FESTIVAL = "2";
    private final String PUBLIC_FESTIVAL = "3";

    /**
     * Page indices in the ViewPager. Selfdom is added to viewList first and return second, so they
     * sit at 0 and 1.
     */
    private final int SELFDOM = 0;
    private final int RETURN = 1;
    private final int PUBLIC = 2;

    private int careTxPosition;
    private LinearLayout s_remind_l;
    /**
     * Starts false and flips on each tap of s_checkedtx. As a field, it keeps its value between
     * uses of initCareTx.
     */
    private boolean isNoRemind = false;

    /**
     * Each list backs one adapter, and jumpEditeActivity indexes it by the tapped position, so the
     * lists must stay in the same order as their views.
     */
    ArrayList<EditeFestivalBean> editeFestivalBeans, editeReturnBeans, editePublicBeans;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // Android requires requestWindowFeature before setContentView, otherwise it throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.msg_edite);
        init();
        // Registered with SysApplication here and removed again in the back-button branch of
        // onClick.
        SysApplication.getInstance().addActivity(this);
    }

    /**
     * 初始化主界面
     */
    public void init() {
        ms_back = (ImageButton) findViewById(R.id.ms_back);
        ms_back.setOnClickListener(this);
        msPager = (ViewPager) findViewById(R.id.ms_view);

        SharedPreUtil.getInstance(this).getPhoneNumber();
        // festivalNames is refreshed each time init runs.
        festivalNames = CareRecorderImpl.getInstance().find(this);
        if (festivalNames.size() > 0) {
            for (CareRecorder bean : festivalNames) {
            }
        }

        inflater = LayoutInflater.from(this);
        viewList = new ArrayList<View>();

        // The inflated views are held in viewList, and MPaperAdapter is later built from that
        // list.
        View selfdomView = inflater.inflate(R.layout.msg_festival, null);
        selfdom_list = (ListView) selfdomView.findViewById(R.id.msg_selfdom_list);
        editeFestivalBeans = FestivalImpl.getInstance().findByTag(this, SELF_FESTIVAL);
        selfdomAdapter = new MsgSelfdomAdapter(this, editeFestivalBeans);
        selfdom_list.setAdapter(selfdomAdapter);
        selfdom_list.setOnItemClickListener(this);
        viewList.add(selfdomView);

        View returnView = inflater.inflate(R.layout.msg_return, null);
        return_list = (ListView) returnView.findViewById(R.id.msg_return_list);
        editeReturnBeans = FestivalImpl.getInstance().findByTag(this, RETURN_FESTIVAL);
        returnAdapter = new MsgReturnAdapter(this, editeReturnBeans);
        return_list.setAdapter(returnAdapter);
        return_list.setOnItemClickListener(this);
        viewList.add(returnView);

        // The extra is read before the pages are built but only acted on at the end of init, after
        // the indicator images are found.
        String dqhf = getIntent().getStringExtra("dqhf");

        // Must run after both list views are in viewList, because it builds the pager adapter from
        // that list.
        initPublicData();
        //页面监听事件
        msPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Positions other than SELFDOM and RETURN leave both indicators unchanged.
                if (position == SELFDOM) {
                    onclik_img.setBackgroundResource(R.drawable.img_onclick);
                    onclik_img2.setBackgroundResource(0);
                }
                if (position == RETURN) {
                    onclik_img.setBackgroundResource(0);
                    onclik_img2.setBackgroundResource(R.drawable.img_onclick);
                }
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            @Override
            public void onPageScrollStateChanged(int arg0) {
            }
        });

        ms_selfdom = (RelativeLayout) findViewById(R.id.ms_selfdom);
        ms_selfdom.setOnClickListener(this);
        ms_return = (RelativeLayout) findViewById(R.id.ms_return);
        ms_return.setOnClickListener(this);
        // These indicators must be assigned before the setCurrentItem call below, since a page
        // change runs onPageSelected, which uses them.
        onclik_img = (ImageView) findViewById(R.id.onclik_img);
        onclik_img2 = (ImageView) findViewById(R.id.onclik_img2);
        onclik_img3 = (ImageView) findViewById(R.id.onclik_img3);

        // 是否从短信发送回复调过来
        if (dqhf != null && dqhf.equals("dqhf")) {
            onclik_img.setBackgroundResource(0);
            onclik_img2.setBackgroundResource(R.drawable.img_onclick);
            // An intent extra "dqhf" equal to "dqhf" opens the screen on the return page with its
            // indicator set.
            msPager.setCurrentItem(RETURN);
        }
    }

    /**
     * 初始化公共列表的数据
     */
    public void initPublicData() {
        View publicView = inflater.inflate(R.layout.msg_public, null);
        public_grid = (GridView) publicView.findViewById(R.id.msg_public_grid);
        editePublicBeans = FestivalImpl.getInstance().findByTag(this, PUBLIC_FESTIVAL);
        publicAdapter = new MsgPublicAdapter(this, editePublicBeans);
        public_grid.setAdapter(publicAdapter);

        // Built from viewList, so the pager shows only the views added to that list before this
        // line.
        paperAdapter = new MPaperAdapter(viewList);
        msPager.setAdapter(paperAdapter);

        public_grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                // The public grid has its own listener, so the shared onItemClick handles just the
                // two ListViews.
                jumpEditeActivity(position, editePublicBeans, "publicAdapter");
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ms_back:
                // Unregistered before finish so SysApplication no longer holds this activity.
                SysApplication.getInstance().removeActivity(this);
                this.overridePendingTransition(R.drawable.slide_right_in, R.drawable.slide_left_out);
                finish();
                break;
            case R.id.ms_selfdom:
                msPager.setCurrentItem(SELFDOM);
                break;
            case R.id.ms_return:
                msPager.setCurrentItem(RETURN);
                break;
            default:
                break;
        }
    }

    /**
     * 自动发送短信的时间设置
     */
    public void initCetTime(View timeWheelHost) {
        // All views are looked up inside timeWheelHost, so the caller must pass a view that
        // contains these ids.
        settime_sure = (Button) timeWheelHost.findViewById(R.id.s_settime_sure);
        settime_cansle = (Button) timeWheelHost.findViewById(R.id.s_settime_cansle);
        cr_time_vt = (EditText) timeWheelHost.findViewById(R.id.cr_time_vt);
        Rela_time_vt1 = (RelativeLayout) timeWheelHost.findViewById(R.id.Rela_time_vt1);
        View v1 = (RelativeLayout) timeWheelHost.findViewById(R.id.worktag_all_wai);
        // Alpha runs from 0 to 255, so 100 makes the background about 39% opaque. It assumes the
        // view has a background drawable.
        v1.getBackground().setAlpha(100);

        // 读取已保存的发送时间
        String savedSendTime = SharedPreUtil.getInstance(this).getSendTime();
        // TYPE_NULL keeps the soft keyboard from opening. The time is meant to be changed only
        // through the wheel picker opened on click.
        cr_time_vt.setInputType(InputType.TYPE_NULL);
        // A null or empty saved time leaves the field's layout text in place.
        if (savedSendTime != null && !"".equals(savedSendTime)) {
            cr_time_vt.setText(savedSendTime);
        }

        cr_time_vt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tag 0 is passed through unchanged to TimeScollViewUtil.
                wheelTimeSet(cr_time_vt, 0);
            }
        });

        settime_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The existing broadcast is cancelled before the new time is saved, and a new one
                // is scheduled with 5000L and "first" after the dialog closes, so only one
                // schedule is active at a time.
                setTime = cr_time_vt.getText().toString().trim();
                AlarmManagerUtil.getInstance(MsgEditeActivity.this).cansleCast();
                SharedPreUtil.getInstance(MsgEditeActivity.this).setSendTime(setTime);
                DialogUtil.cansleDialog();
                AlarmManagerUtil.getInstance(MsgEditeActivity.this).sendCast(MsgEditeActivity.this, 5000L, "first");
            }
        });

        settime_cansle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogUtil.cansleDialog();
            }
        });
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View v, int position, long arg3) {

        // Both ListViews share this listener, so the parent's id chooses which list backs the
        // tapped position.
        switch (parent.getId()) {

            case R.id.msg_selfdom_list:

                jumpEditeActivity(position, editeFestivalBeans, "selfdomAdapter");
                break;

            case R.id.msg_return_list:

                jumpEditeActivity(position, editeReturnBeans, "returnAdapter");
                break;

            default:
                break;
        }
    }

    /**
     * The reminder dialog's views are bound from v, and only position is stored.
     */
    public void initCareTx(View v, ArrayList<FestivalBean> festivalBeans, BaseAdapter adpater, int position) {
        s_remind_l = (LinearLayout) v.findViewById(R.id.s_remind_l);
        s_set_cansletx = (Button) v.findViewById(R.id.s_set_cansletx);
        s_checked_ivtx = (ImageView) v.findViewById(R.id.s_checked_ivtx);
        s_checkedtx = (RelativeLayout) v.findViewById(R.id.s_checkedtx);
        // Kept in a field because the cancel listener below reads it later, when the button is
        // tapped.
        careTxPosition = position;
        s_set_cansletx.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogUtil.cansleDialog();
                // The dialog closes first, then the public template at the stored position opens.
                jumpEditeActivity(careTxPosition, editePublicBeans, "publicAdapter");
            }
        });
        s_checkedtx.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Flips the flag and swaps the check icon so that the two always match.
                if (isNoRemind) {
                    s_checked_ivtx.setBackgroundResource(R.drawable.check_false);
                    isNoRemind = false;

                } else {
                    s_checked_ivtx.setBackgroundResource(R.drawable.check_true);
                    isNoRemind = true;

                }

            }
        });
    }

    /**
     * position must be a valid index into festivalBeans, and the chosen bean's name must be
     * non-null because equals is called on it.
     */
    public void jumpEditeActivity(int position, ArrayList<EditeFestivalBean> festivalBeans, String paraObject) {
        itemPosition = position;
        festivalName = festivalBeans.get(itemPosition).name;
        intent = new Intent(this, EditeActivity.class);
        intent.putExtra("festival", festivalName);
        // Names "1.交易后", "2.交易后" and "3.交易后" get type "00", and every other name gets "1". For
        // example, "2.交易后" sends type "00".
        if (festivalName.equals("1.交易后") || festivalName.equals("2.交易后") || festivalName.equals("3.交易后")) {
            intent.putExtra("type", "00");
        } else {
            intent.putExtra("type", "1");
        }
        startActivity(intent);
    }

    public void wheelTimeSet(TextView view, int tag) {

        // These are static, so the values set here hold for every wheel view in the process until
        // something else changes them.
        TimeScollViewUtil.isSelfTime = false;
        // getDimension returns pixels as a float, and the cast truncates them to an int.
        YearWheelView.TEXT_SIZE = (int) getResources().getDimension(R.dimen.wheel_text_size);
        WheelView.TEXT_SIZE = (int) getResources().getDimension(R.dimen.wheel_text_size);
        YearWheelView.PADDING = (int) getResources().getDimension(R.dimen.wheel_padding);
        // The object is not kept; building it is the whole effect. timeWheelHost is passed as the
        // field holds it.
        new TimeScollViewUtil(
                this, timeWheelHost, view, tag);
    }
}
