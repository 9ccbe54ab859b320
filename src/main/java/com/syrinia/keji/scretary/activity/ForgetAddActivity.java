/*
 * Lets the user create a dated note tied to the person id passed in the "p_id" extra, or view and
 * then edit an existing note passed in the "forget" extra. onCreate inflates the layout and reads
 * both extras, then initAddView wires the fields. For an existing note the fields start disabled:
 * the first submit press enables them, and the second press validates and saves. Saving either
 * inserts rows for pID and for each entry of the static peopleDetails list, or updates the note by
 * its _id. On Wi-Fi it then uploads every stored note on a background thread and returns to
 * ForgetActivity.
 */
package com.syrinia.keji.scretary.activity;

import android.annotation.SuppressLint;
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
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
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
import com.syrinia.keji.scretary.dao.beans.PeopleDetail;
import com.syrinia.keji.scretary.dao.impl.ForgetImpl;
import com.syrinia.keji.scretary.model.RequestParaBuilder;
import com.syrinia.keji.scretary.model.input.ForgetRequestPara;
import com.syrinia.keji.scretary.model.input.RequestPara;
import com.syrinia.keji.scretary.model.output.ForgetBeanResult;
import com.syrinia.keji.scretary.service.UserService;
import com.syrinia.keji.scretary.ui.timeWheel.WheelView;
import com.syrinia.keji.scretary.ui.timeWheel.YearWheelView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;

public class ForgetAddActivity extends Activity implements OnClickListener {
    /**
     * Static, so it is shared by every instance and outlives this activity. It is cleared before
     * ForgetRelationActivity is opened, on back and after a successful save. onResume reads it to
     * show the related-people summary, and the insert path adds one extra row per entry.
     */
    static public ArrayList<PeopleDetail> peopleDetails = new ArrayList<PeopleDetail>();
    private ForgetRequestPara backupRequestPara;
    private ImageButton fg_back_01;
    private View addView;
    private ForgetBean updataBean;
    private TextView fg_sure, fg_cansel, guan_lian, fg_title_tv;
    private EditText fg_time_et, fg_place_et, fg_zhaiyao_et, fg_msg_et;
    private LayoutInflater inflater;
    private RelativeLayout forget_remove_all, forget_all_not, forget_all;
    private Button forget_remove, fbmp_submit;
    private TextView sd_title, sd_sure, sd_cansle;
    private static final int SHOW_DATAPICK = 0;
    private static final int DATE_DIALOG_ID = 1;
    private int mYear;
    private int mMonth;
    private int mDay;
    private View mainView;
    private LinearLayout guanlian;
    private ForgetBean myForgetBean;
    private ArrayList<View> list;
    static public int selectItem;
    private String updateId; // 记录要修改的备注的id
    private Intent intent;
    Signal oprate;
    private String pID;
    private ArrayList<ForgetBean> forgetBeans;
    /**
     * Collects notes picked for bulk removal by selectAll and the remove-all click.
     */
    private ArrayList<ForgetBean> forgetBeans_remove = new ArrayList<ForgetBean>();;
    private HashMap<Integer, Boolean> isSelected;
    private ArrayList<ForgetBean> forgetList;
    private final String TAG = "ForgetActivity";
    private RequestPara<ForgetBean> userRequestPara;
    private ForgetBeanResult result;
    /**
     * False means an existing note is shown read-only. The first submit press sets it to true and
     * enables the fields, and only then does a press save. initAddView sets it to true at once for
     * a new note.
     */
    private boolean isUpdate = false;
    /**
     * An empty value selects the insert path on save. initAddView sets it to "update" when a note
     * was passed in, and the save then updates that note by its _id.
     */
    private String type = "";

    // 收到 SHOW_DATAPICK 时弹出日期选择框
    Handler dateandtimeHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SHOW_DATAPICK:
                    showDialog(DATE_DIALOG_ID);
                    break;
                default:
                    break;
            }
        }
    };

    @SuppressLint("InflateParams")
    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(LayoutParams.FLAG_KEEP_SCREEN_ON, LayoutParams.FLAG_KEEP_SCREEN_ON);
        // requestWindowFeature must run before setContentView on the next lines, or the platform
        // throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        mainView = LayoutInflater.from(this).inflate(R.layout.forgetadd, null);
        setContentView(mainView);
        intent = getIntent();
        pID = intent.getStringExtra("p_id");
        myForgetBean = (ForgetBean) intent.getSerializableExtra("forget");
        // Must follow setContentView, because initAddView finds its views in the activity's
        // content.
        initAddView();
        inflater = LayoutInflater.from(this);

        SysApplication.getInstance().addActivity(this);
        // Seeds the date fields with today so the date dialog opens on the current day.
        final Calendar c = Calendar.getInstance();
        mYear = c.get(Calendar.YEAR);
        mMonth = c.get(Calendar.MONTH);
        mDay = c.get(Calendar.DAY_OF_MONTH);

    }

    /**
     * Looks up the three bulk-selection bars and routes their clicks to onClick.
     */
    public void init() {
        inflater = LayoutInflater.from(this);
        forget_remove_all = (RelativeLayout) findViewById(R.id.forget_remove_all);
        forget_remove_all.setOnClickListener(this);
        forget_all_not = (RelativeLayout) findViewById(R.id.forget_all_not);
        forget_all_not.setOnClickListener(this);
        forget_all = (RelativeLayout) findViewById(R.id.forget_all);
        forget_all.setOnClickListener(this);
    }

    @SuppressLint("ResourceAsColor")
    @Override
    protected void onResume() {
        super.onResume();
        // Shows the first related person plus a count, e.g. two entries whose first name is "A"
        // give "A等2人". With an empty list the label keeps its text.
        if (peopleDetails.size() > 0) {
            String name = peopleDetails.get(0).name;
            guan_lian.setText(name + "等" + peopleDetails.size() + "人");
        }
    }

    /**
     * 备份接口
     */
    private void saveUserdata(final ForgetBean forgetBeanList) {
        // Builds a request stamped with the tenant id, version name and stored phone number. The
        // send runs on a new thread, which also dismisses the progress bar afterwards.
        String systemId = SysApplication.getInstance().getTenlent(ForgetAddActivity.this);
        String version = SysApplication.getInstance().getVersionName(ForgetAddActivity.this);
        userRequestPara = new RequestPara<ForgetBean>() {
        };
        RequestParaBuilder.Builder(userRequestPara, systemId, version, "");
        userRequestPara.w = SharedPreUtil.getInstance(ForgetAddActivity.this).getPhoneNumber();
        userRequestPara.data = forgetBeanList;
        new Thread() {
            @Override
            public void run() {
                UserService.serverUserRemarks(userRequestPara);
                ProgressBarUtil.dismissBar();
            }
        }.start();
    }

    void selectAll(boolean is) {
        // Clearing first keeps repeated presses from adding duplicates. Both true and false mark
        // every index in the adapter's static map and put every note into the removal list.
        forgetBeans_remove.clear();
        for (int i = 0; i < forgetBeans.size(); i++) {
            ForgetAdapter.getIsSelected().put(i, is);
            forgetBeans_remove.add(forgetBeans.get(i));
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.fg_add:
                addView = inflater.inflate(R.layout.forget_add, null);
                DialogUtil.showDialog(this, addView);
                initAddView();
                break;
            case R.id.forget_all:
                selectAll(true);
                break;
            case R.id.forget_all_not:
                selectAll(false);
                break;
            case R.id.forget_remove_all:
                isSelected = new HashMap<Integer, Boolean>();
                // The new map is discarded; isSelected now refers to the adapter's own static map.
                // The loop reads keys 0 to size-1, so the keys must be contiguous from zero with
                // non-null values, or unboxing a null get result throws.
                isSelected = ForgetAdapter.isSelected;
                int num = isSelected.size();
                for (int i = 0; i < num; i++) {
                    boolean is_all = isSelected.get(i);
                    if (is_all) {
                        forgetBeans_remove.add(forgetBeans.get(i));
                    }
                }

                // Shows a confirmation dialog; initDelete wires its buttons.
                View view_remove = inflater.inflate(R.layout.standar_dialog, null);
                DialogUtil.showDialog(this, view_remove);
                initDelete(view_remove, 0);

                break;

            case R.id.fg_cansel:
                DialogUtil.cansleDialog();
                break;
            case R.id.fg_back_01:
                // Emptying the shared list keeps stale related people out of the next note.
                peopleDetails.clear();
                SysApplication.getInstance().removeActivity(this);
                overridePendingTransition(R.drawable.slide_right_in, R.drawable.slide_left_out);
                ForgetAddActivity.this.finish();
                break;

                // 完成编辑
            case R.id.fbmp_submit:
                if (isUpdate) {
                    // Any failed check below shows a toast and leaves the switch via break without
                    // saving.
                    SimpleDateFormat sdfr = new SimpleDateFormat("yyyy年MM月dd日");
                    SimpleDateFormat sdfw = new SimpleDateFormat("yyyy-MM-dd");
                    ForgetBean forgetBean = new ForgetBean();
                    String fgtime = fg_time_et.getText().toString().trim();
                    forgetBean.fgplace = fg_place_et.getText().toString().trim();
                    forgetBean.fgsummer = fg_zhaiyao_et.getText().toString().trim();
                    forgetBean.fgcontent = fg_msg_et.getText().toString().trim();
                    forgetBean.p_id = pID;
                    forgetBean.fgtime = fgtime;
                    if (forgetBean.fgtime == null || forgetBean.fgtime.equals("") || forgetBean.fgsummer == null
                            || forgetBean.fgsummer.equals("")) {
                        ToastUtil.showToast("来往备注时间和标题必填！");
                        break;
                    } else {
                        // length() counts UTF-16 units, so a 21-character place, such as 21
                        // letters, is rejected, while 20 is accepted.
                        if (forgetBean.fgplace.length() > 20) {
                            ToastUtil.showToast("地点不能超过20个字或者字母");
                            break;
                        } else if (forgetBean.fgsummer.length() > 20) {
                            ToastUtil.showToast("标题不能超过20个字或者字母");
                            break;
                        } else if (forgetBean.fgcontent.length() > 300) {
                            ToastUtil.showToast("内容不能超过300个字或者字母");
                            break;
                        } else {
                            long value = 0;
                            if (type == null || type.equals("")) {
                                // The first row uses pID. Each related person then gets another
                                // insert of the same bean with p_id replaced by their phone, so
                                // two related people give three rows. value keeps only the last
                                // insert's result.
                                value = ForgetImpl.getInstance().insert(ForgetAddActivity.this, forgetBean);
                                if (peopleDetails.size() > 0) {
                                    for (PeopleDetail peopleDetail : peopleDetails) {
                                        forgetBean.p_id = peopleDetail.phone;
                                        value = ForgetImpl.getInstance().insert(ForgetAddActivity.this, forgetBean);
                                    }
                                }
                            } else {
                                // Updates the row with the original note's _id, using the freshly
                                // read fields.
                                value = ForgetImpl.getInstance().update(ForgetAddActivity.this, myForgetBean._id,
                                        forgetBean);
                            }
                            // A zero result counts as failure: no toast, and the screen stays open
                            // with its input.
                            if (value != 0) {
                                // Backup runs only on Wi-Fi. It reloads the whole table through
                                // find and sends every note, not just this one.
                                boolean is_wifi = CheckHttpUtil.is_wifi(ForgetAddActivity.this);
                                if (is_wifi) {
                                    forgetList = ForgetImpl.getInstance().find(this);
                                    savefestivals(forgetList);
                                    ToastUtil.showToast("添加备注成功并已备份!");
                                } else {
                                    ToastUtil.showToast("添加备注成功因网络不可用，未备份!");
                                }
                                // 操作完成
                                peopleDetails.clear();
                                // Reopens the list screen for the same person and finishes this
                                // one, so back does not return to the form.
                                intent = new Intent(this, ForgetActivity.class);
                                intent.putExtra("p_id", pID);
                                startActivity(intent);
                                finish();
                            }
                        }
                    }
                } else {
                    // First press on an existing note: relabels the button and enables every view
                    // collected in list.
                    isUpdate = true;
                    fbmp_submit.setText("保存");
                    for (View view : list) {
                        view.setEnabled(true);
                    }
                }
                break;
            default:
                break;
        }
    }

    private void setDateTime() {
        // Resets the stored date to today and writes it into the time field.
        final Calendar c = Calendar.getInstance();
        mYear = c.get(Calendar.YEAR);
        mMonth = c.get(Calendar.MONTH);
        mDay = c.get(Calendar.DAY_OF_MONTH);

        updateDateDisplay(); // 更新日期

    }

    /**
     * 更新日期显示
     */
    private void updateDateDisplay() {

        // mMonth is zero-based, so 1 is added and one-digit values get a leading zero; e.g. mMonth
        // 2 and mDay 5 give the year, then "年03月05日". This matches the "yyyy年MM月dd日" pattern read
        // on save.
        fg_time_et.setText(new StringBuilder().append(mYear).append("年")
                .append((mMonth + 1) < 10 ? "0" + (mMonth + 1) : (mMonth + 1)).append("月")
                .append((mDay < 10) ? "0" + mDay : mDay).append("日"));

    }

    /**
     * 日期控件的事件
     */
    private DatePickerDialog.OnDateSetListener mDateSetListener = new DatePickerDialog.OnDateSetListener() {

        public void onDateSet1(final DatePicker view, final int year, final int monthOfYear, final int dayOfMonth) {
        }

        @Override
        public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
            // The picker's month is zero-based like Calendar's, so it is stored unchanged and
            // updateDateDisplay adds 1.
            mYear = year;
            mMonth = monthOfYear;
            mDay = dayOfMonth;
            updateDateDisplay();
        }
    };

    @Override
    protected Dialog onCreateDialog(final int id) {
        // Legacy managed dialog: it is created once per id and reused, and ids other than
        // DATE_DIALOG_ID get null.
        switch (id) {
            case DATE_DIALOG_ID:
                return new DatePickerDialog(this, mDateSetListener, mYear, mMonth, mDay);

        }
        return null;
    }

    @Override
    protected void onPrepareDialog(final int id, final Dialog dialog) {
        // Runs before each showing of the reused dialog, so it always opens on the current mYear,
        // mMonth and mDay rather than the first values.
        switch (id) {
            case DATE_DIALOG_ID:
                ((DatePickerDialog) dialog).updateDate(mYear, mMonth, mDay);
                break;
        }
    }

    /**
     * 添加
     */
    @SuppressLint("SimpleDateFormat")
    public void initAddView() {
        // list collects every view that edit mode enables or disables together.
        list = new ArrayList<View>();
        fg_back_01 = (ImageButton) findViewById(R.id.fg_back_01);
        fg_back_01.setOnClickListener(this);
        fg_title_tv = (TextView) findViewById(R.id.fg_title_tv);
        list.add(fg_title_tv);
        // 来往时间
        fg_time_et = (EditText) findViewById(R.id.fg_time_et);
        // TYPE_NULL keeps the soft keyboard away, so the time is set only through the wheel picker
        // started by the click listener below.
        fg_time_et.setInputType(InputType.TYPE_NULL);
        list.add(fg_time_et);

        fg_place_et = (EditText) findViewById(R.id.fg_place_et);
        list.add(fg_place_et);
        fg_zhaiyao_et = (EditText) findViewById(R.id.fg_zhaiyao_et);
        list.add(fg_zhaiyao_et);
        fg_msg_et = (EditText) findViewById(R.id.fg_msg_et);
        list.add(fg_msg_et);
        fbmp_submit = (Button) findViewById(R.id.fbmp_submit);
        fbmp_submit.setOnClickListener(this);
        guanlian = (LinearLayout) findViewById(R.id.guanlian);
        guan_lian = (TextView) findViewById(R.id.guan_lian);

        guan_lian.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(final View v) {
                // The list is cleared before the relation screen opens; when this activity
                // resumes, onResume shows whatever the list then holds.
                peopleDetails.clear();
                intent = new Intent(ForgetAddActivity.this, ForgetRelationActivity.class);
                intent.putExtra("p_id", pID);
                startActivity(intent);
            }
        });
        list.add(guan_lian);

        forget_remove = (Button) findViewById(R.id.forget_remove);
        list.add(forget_remove);

        // 清除数据
        forget_remove.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(final View v) {
                fg_time_et.setText("");
            }
        });

        // This listener replaces the one set just above. setText("") fires afterTextChanged, which
        // sets the xg background, and the next line then clears it, so the icon ends up hidden.
        forget_remove.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(final View v) {
                fg_time_et.setText("");
                forget_remove.setBackgroundResource(0);
            }
        });
        fg_time_et.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                Message msg = new Message();
                // Opens the scrolling date wheel over mainView, targeting the time field with tag
                // 1.
                wheelTimeSet(fg_time_et, 1);
            }
        });
        // 当内容发生变化时
        fg_time_et.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(final CharSequence s, final int start, final int before, final int count) {

            }

            @Override
            public void beforeTextChanged(final CharSequence s, final int start, final int count, final int after) {

            }

            @Override
            public void afterTextChanged(final Editable s) {

                // Any text change, including the setText calls that prefill an existing note,
                // shows the clear icon.
                forget_remove.setBackgroundResource(R.drawable.xg);
            }
        });

        // 修改时用
        if (myForgetBean != null) {
            // These setText calls run before the views are disabled, so the note is shown
            // read-only until the first submit press.
            fg_time_et.setText(myForgetBean.fgtime);
            fg_place_et.setText(myForgetBean.fgplace);
            fg_zhaiyao_et.setText(myForgetBean.fgsummer);
            fg_msg_et.setText(myForgetBean.fgcontent);
            type = "update";
            fg_title_tv.setText("来往备注");
            fbmp_submit.setText("修改");
            // The relation row is hidden in edit mode, because the update path writes only the one
            // note.
            guanlian.setVisibility(View.GONE);
            for (View view : list) {
                view.setEnabled(false);
            }

        } else {
            isUpdate = true;
        }

    }

    // 滚动时间设置
    public void wheelTimeSet(final TextView v, final int tag) {
        // The size and padding fields are static, so the values set here are shared by all wheel
        // views before the picker is built.
        ScollViewUtil.isSelfTime = true;
        YearWheelView.TEXT_SIZE = (int) getResources().getDimension(R.dimen.wheel_text_size); // yearWheelViews的textView的字体大小
        WheelView.TEXT_SIZE = (int) getResources().getDimension(R.dimen.wheel_text_size); // wheelViews的textView的字体大小
        YearWheelView.PADDING = (int) getResources().getDimension(R.dimen.wheel_padding);
        new ScollViewUtil(this, mainView, v, tag);
    }

    /**
     * 删除
     */
    public void initDelete(View v, final int position) {
        sd_title = (TextView) v.findViewById(R.id.sd_title);
        // Both dialog buttons only dismiss the dialog.
        sd_title.setText("是否删除?");
        sd_sure = (TextView) v.findViewById(R.id.sd_sure);
        sd_cansle = (TextView) v.findViewById(R.id.sd_cansle);
        sd_sure.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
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

    /**
     * 修改
     */
    public void initDetailView(View v, final int position) {
        // 来往时间
        fg_time_et = (EditText) v.findViewById(R.id.fg_time_et);
        // Binds the fields inside the given dialog view and prefills them from myForgetBean, so
        // myForgetBean must be non-null here.
        fg_time_et.setText(myForgetBean.fgtime);
        fg_place_et = (EditText) v.findViewById(R.id.fg_place_et);
        fg_place_et.setText(myForgetBean.fgplace);
        fg_zhaiyao_et = (EditText) v.findViewById(R.id.fg_zhaiyao_et);
        fg_zhaiyao_et.setText(myForgetBean.fgsummer);
        fg_msg_et = (EditText) v.findViewById(R.id.fg_msg_et);
        fg_msg_et.setText(myForgetBean.fgcontent);
        fg_cansel = (TextView) v.findViewById(R.id.fg_cansel);
        fg_cansel.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // 取消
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
                // Updates the row keyed by updateId. A non-zero result means success, and the
                // in-memory note at position is then changed to match without reloading from
                // storage.
                int upvalue = ForgetImpl.getInstance().update(ForgetAddActivity.this, updateId, updataBean);
                if (upvalue != 0) {
                    // 更新
                    forgetBeans.get(position).fgtime = updataBean.fgtime;
                    forgetBeans.get(position).fgplace = updataBean.fgplace;
                    forgetBeans.get(position).fgsummer = updataBean.fgsummer;
                    forgetBeans.get(position).fgcontent = updataBean.fgcontent;
                    ToastUtil.showToast("更新数据成功");
                    DialogUtil.cansleDialog();
                }
            }
        });
    }

    /**
     * 备份接口
     */
    private void savefestivals(final ArrayList<ForgetBean> forgetBeanList) {
        String systemId = SysApplication.getInstance().getTenlent(ForgetAddActivity.this);
        String version = SysApplication.getInstance().getVersionName(ForgetAddActivity.this);
        backupRequestPara = new ForgetRequestPara() {
        };
        // The whole list goes out as one request, with the stored phone number as its w value.
        backupRequestPara.w = SharedPreUtil.getInstance(ForgetAddActivity.this).getPhoneNumber();
        backupRequestPara.data = forgetBeanList;
        new Thread() {
            @Override
            public void run() {
                // The network call runs off the main thread. Its result is kept in the result
                // field, and a state of "1" is checked.
                result = UserService.forgetGetUserBackup(backupRequestPara);
                if (result.state.equals("1")) {

                } else {

                }
            }
        }.start();
    }


}
