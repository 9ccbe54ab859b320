/*
 * Shows the related contacts from PeopleDetailImpl.findbyrelation, sorted and searchable, and lets
 * the user tick contacts into the static forgetPeopleList. The contact whose phone equals the
 * "p_id" extra is left out of the list. Typing in the filter box narrows the list through
 * filterData, and touching a letter on the side bar scrolls to the first contact under that
 * letter. The confirm button hands forgetPeopleList to ForgetAddActivity.peopleDetails and closes
 * the screen. The back button closes it without handing anything over.
 */
package com.syrinia.keji.scretary.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager.LayoutParams;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.syrinia.keji.scretary.adapter.SortAdapter;
import com.syrinia.keji.scretary.application.SysApplication;
import com.syrinia.keji.scretary.control.comutil.CharacterParserUtil;
import com.syrinia.keji.scretary.control.comutil.ClearEditText;
import com.syrinia.keji.scretary.control.comutil.PinyinComUtil;
import com.syrinia.keji.scretary.core.CheckHttpUtil;
import com.syrinia.keji.scretary.dao.beans.Group;
import com.syrinia.keji.scretary.dao.beans.PeopleDetail;
import com.syrinia.keji.scretary.dao.impl.PeopleDetailImpl;
import com.syrinia.keji.scretary.ui.SideBar;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 添加备忘中的关系人界面
 */
public class ForgetRelationActivity extends Activity implements View.OnClickListener {

    private Intent intent;
    private Button de_forget;
    private ImageButton s_back;

	public static int cPosition;
	private ListView pe_content_vp;
	private LayoutInflater inflater;
	private ArrayList<Group> groups;
	private ArrayList<PeopleDetail> peopleDetails;
	private View bindphoneview;
	Button btn_addmp, btn_cance, btn_sure;
	private EditText edit_bindphone;
	private Button group_add;
	int page = 0;
	private final String TAG = "MymsgsAction";
	private int num = 0;
	private String type = "";
	private String pId="";
    ArrayList<Map<String, Object>> datas;
    List<HashMap<String, Object>> data;


    private ClearEditText mClearEditText;
    private List<PeopleDetail> SourceDateList;
    /**
     * Ticked contacts are added here when a row is checked and removed when it is unchecked.
     * Because the list is static, it outlives this activity, and nothing in this class clears it.
     */
    public static ArrayList<PeopleDetail> forgetPeopleList=new ArrayList<PeopleDetail>();
    /**
     * 汉字转换成拼音的类
     */
    private CharacterParserUtil characterParser;
    /**
     * 根据拼音来排列ListView里面的数据类
     */
    private PinyinComUtil pinyinComparator;

    private SideBar sideBar;
    private TextView dialog;
    private SortAdapter adapter;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(LayoutParams.FLAG_KEEP_SCREEN_ON,
                LayoutParams.FLAG_KEEP_SCREEN_ON);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.forget_relation_msgs);
        inflater = LayoutInflater.from(this);
        intent = this.getIntent();
        // Compared below with each contact's phone field, so that contact is dropped from the
        // choices.
        pId=intent.getStringExtra("p_id");

        // Must run after setContentView, since init looks up every view by id.
        init();
        SysApplication.getInstance().addActivity(this);
    }

    public void init() {
    	s_back = (ImageButton) findViewById(R.id.s_back);
        s_back.setOnClickListener(this);

    	de_forget = (Button) findViewById(R.id.de_forget);
        de_forget.setOnClickListener(this);


        characterParser = CharacterParserUtil.getInstance();
        pinyinComparator = new PinyinComUtil();

        sideBar = (SideBar) findViewById(R.id.sidrbar);
        dialog = (TextView) findViewById(R.id.dialog);
        sideBar.setTextView(dialog);
        // 设置右侧触摸监听
        sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {

            @Override
            public void onTouchingLetterChanged(String s) {
                // 该字母首次出现的位置
                int position = adapter.getPositionForSection(s.charAt(0));
                if (position != -1) {
                    sortListView.setSelection(position);
                }
            }
        });

        // The field is declared near filterData, and the side bar listener above reads it once
        // touches arrive.
        sortListView = (ListView) findViewById(R.id.pe_content_vp);
        sortListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                SortAdapter.ViewHolder holder;
                switch (parent.getId()) {
                    case R.id.pe_content_vp:

                        holder = (SortAdapter.ViewHolder) view.getTag();
                        // Toggles the row's check box first and then reads the new state, so one
                        // tap flips a contact between chosen and not chosen.
                        holder.relationRemove.toggle();
                        boolean checked = holder.relationRemove.isChecked();
                        // The position is in the list the adapter shows, which may be filtered, so the
                        // contact is taken from the adapter.
                        if (checked == true) {
                            // Selection is recorded per row position in the adapter's shared map,
                            // which the adapter can read when drawing rows.
                            SortAdapter.isSelected.put(position, true);
                            forgetPeopleList.add((PeopleDetail) adapter.getItem(position));
                        } else {
                            SortAdapter.isSelected.put(position, false);
                            forgetPeopleList.remove(adapter.getItem(position));
                        }
                        break;

                }
            }        });
        SourceDateList = PeopleDetailImpl.getInstance().findbyrelation(this);

        if (SourceDateList.size() > 0) {
            // Only the first contact with a matching phone is removed. The break is needed because
            // the for-each iterator would throw ConcurrentModificationException if the loop went
            // on after a removal.
            for (PeopleDetail peopleDetail : SourceDateList) {
                if(peopleDetail.phone.equals(pId)){
                    SourceDateList.remove(peopleDetail);
                    break;
                }
            }

        }

        // Sorts by name first. Collections.sort is stable, so after the pinyinComparator sort
        // below, contacts that the comparator ranks equal keep this name order.
        Collections.sort(SourceDateList, new Comparator<PeopleDetail>() {

            @Override
            public int compare(PeopleDetail arg0, PeopleDetail arg1) {
                return arg0.name.compareTo(arg1.name);
            }
        });
        Collections.sort(SourceDateList, pinyinComparator);
        adapter = new SortAdapter(this, SourceDateList);
        sortListView.setAdapter(adapter);

        mClearEditText = (ClearEditText) findViewById(R.id.filter_edit);

        // The filter is rerun on every character typed or deleted.
        mClearEditText.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                filterData(s.toString());
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });


    }
    /**
     * An empty filter shows the whole source list itself, not a copy. Otherwise a contact is kept
     * when its name contains the text, or when characterParser.getSelling of the name starts with
     * the text. Typing a Chinese character matches names containing it; typing Latin letters
     * matches by the converted spelling's prefix.
     */
    private void filterData(String filterStr) {
        List<PeopleDetail> filterDateList = new ArrayList<PeopleDetail>();

        if (TextUtils.isEmpty(filterStr)) {
            filterDateList = SourceDateList;
        } else {
            filterDateList.clear();
            for (PeopleDetail sortModel : SourceDateList) {
                String name = sortModel.name;
                if (name.indexOf(filterStr.toString()) != -1
                        || characterParser.getSelling(name).startsWith(
                        filterStr.toString())) {
                    filterDateList.add(sortModel);
                }
            }
        }

        // Sorts in place, so with an empty filter this reorders SourceDateList itself before the
        // adapter receives it.
        Collections.sort(filterDateList, pinyinComparator);
        adapter.updateListView(filterDateList);
    }
    private ListView sortListView;
    @Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.s_back: // 返回
            // Unregisters from SysApplication to match addActivity in onCreate before finishing.
            SysApplication.getInstance().removeActivity(this);
            overridePendingTransition(R.drawable.slide_right_in,
                    R.drawable.slide_left_out);
			finish();
			break;
		case R.id.de_forget: // 确定
            // Passes the same list object, not a copy, so later changes to forgetPeopleList are
            // also seen through ForgetAddActivity.peopleDetails.
            ForgetAddActivity. peopleDetails=forgetPeopleList;
            SysApplication.getInstance().removeActivity(this);
            overridePendingTransition(R.drawable.slide_right_in,
                    R.drawable.slide_left_out);
			finish();
			break;
		}
	}


    private boolean is_wifi() {
		return CheckHttpUtil.is_wifi(ForgetRelationActivity.this);
	}
}
