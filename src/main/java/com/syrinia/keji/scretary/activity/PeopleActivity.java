/*
 * Runs the contacts screen: a two-page pager holding an alphabetical contact list and an
 * expandable list of contacts by group, with dialogs to add, delete and search contacts and
 * buttons that start other screens. Contacts come from PeopleDetailImpl and group names from
 * GroupImpl; init and show both rebuild peopleDetails, groupNames and groups and then build new
 * adapters. onResume reruns show when another screen's static flag reports an edit or an addition,
 * and applies a pending group name to every contact in the public static addSendBeans selection.
 * The search dialog fills its place fields through a province/city/district popup read from a city
 * database, and its confirm rebuilds both pages from the search results alone. After a delete, the
 * stored contact list is uploaded on a background thread when on Wi-Fi and the sync preference is
 * on.
 */
package com.syrinia.keji.scretary.activity;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.text.InputType;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.syrinia.keji.scretary.adapter.CityAdapter;
import com.syrinia.keji.scretary.adapter.MPaperAdapter;
import com.syrinia.keji.scretary.adapter.PeopleAdapter;
import com.syrinia.keji.scretary.adapter.expand.PExpandaListAdapter;
import com.syrinia.keji.scretary.application.SysApplication;
import com.syrinia.keji.scretary.beans.CityItemBean;
import com.syrinia.keji.scretary.beans.Signal;
import com.syrinia.keji.scretary.control.comutil.LogUtil;
import com.syrinia.keji.scretary.control.comutil.PinyinComUtil;
import com.syrinia.keji.scretary.control.comutil.SharedPreUtil;
import com.syrinia.keji.scretary.control.uiutil.DialogUtil;
import com.syrinia.keji.scretary.control.uiutil.ToastUtil;
import com.syrinia.keji.scretary.core.CheckHttpUtil;
import com.syrinia.keji.scretary.core.CityPopWindow;
import com.syrinia.keji.scretary.dao.CityDBManager;
import com.syrinia.keji.scretary.dao.beans.Group;
import com.syrinia.keji.scretary.dao.beans.PeopleDetail;
import com.syrinia.keji.scretary.dao.beans.WorkTag;
import com.syrinia.keji.scretary.dao.impl.CareRecorderImpl;
import com.syrinia.keji.scretary.dao.impl.GroupImpl;
import com.syrinia.keji.scretary.dao.impl.PeopleDetailImpl;
import com.syrinia.keji.scretary.dao.impl.WorkTagImpl;
import com.syrinia.keji.scretary.model.input.ServerUsersRequestPara;
import com.syrinia.keji.scretary.service.UserService;
import com.syrinia.keji.scretary.ui.SideBar;
import com.syrinia.keji.scretary.ui.SideBar.OnTouchingLetterChangedListener;
import com.syrinia.keji.scretary.ui.TypeFaceClass;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 
 * ClassName: PeopleActivity <br/>
 * Description: 联系人<br/>
 */
public class PeopleActivity extends Activity implements OnClickListener,
		OnItemClickListener, OnItemSelectedListener {

	private View mainView, relationView, groupView;
	private EditText se_name_et, se_jobtag_et, se_often_et, se_birthplace_et,
			se_car_et, se_group_et;
	private RadioGroup cheGroup, sexGroup;
	/**
	 * Kept as a field because citySet hands this search dialog view to CityPopWindow, so
	 * initSearch must run before any place popup opens.
	 */
	private View dailogView;// dialog视图

	private Button importfromtxl;// 从通讯录新建
	private Button addbyhand;// 手工新建
	private Button import_excel;// excel导入
	private RelativeLayout add_people, delete_people, zzqf_people,
			search_people, gh_record, pe_relation, pe_group;
	private RelativeLayout addpeoplebackup;
	private Button de_title;

	private TextView peoplesizedesc;// 联系人总数

	private ImageButton people_back;// 返回
	private ViewPager peoplePager;// Relation Group
	private ArrayList<View> viewList;// 存放pager View对象
	private MPaperAdapter paperAdapter;// 适配器

	private SideBar sideBar;// slider
	private TextView dialog;// textView
	private ListView relation_list;// 联系人列表
	private ExpandableListView group_list;// 分组列表

	private ArrayList<Group> groupList;// 群组

	private PeopleAdapter peopleAdapter;// 联系人
	private PExpandaListAdapter expandaListAdapter;

	private ArrayList<WorkTag> workList;// 职位

	/**
	 * Built anew by each saveUserdatas call, which fills it and hands it to the upload thread.
	 */
	private ServerUsersRequestPara<PeopleDetail> userRequestParas;
	private final String TAG = "PeopleAction";

	private ImageView onclik_img, onclik_img2;// onclick
	/**
	 * Public static so other screens can read it; set by a list tap, and by the search rebuild to
	 * the result count.
	 */
	public static int selectItem;
	/**
	 * Public static selection shared with other classes; this class never adds to it, only reads
	 * it, replaces it with a new list or clears it.
	 */
	public static ArrayList<PeopleDetail> addSendBeans = new ArrayList<PeopleDetail>();
	private int peoplesize;
	/**
	 * Set outside this class; when non-empty on resume it names the group every selected contact
	 * is moved to, and it is reset to "" once applied.
	 */
	public static String groupValue = "";// 群组值
	/**
	 * Set outside this class; when non-empty on resume its text goes into the search dialog's like
	 * field, then it is reset to "".
	 */
	public static String getLike = "";

	/**
	 * Receives the upload result from the thread in saveUserdatas, so it changes on that thread
	 * after the call has returned.
	 */
	private String is_of = "";

	private LayoutInflater inflater;
	private Intent intent;
	private TextView myTextView;
	private ViewGroup opView;
	private String updateId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
				WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		// requestWindowFeature has to come before setContentView, because Android throws if a
		// window feature is requested once content has been added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		mainView = LayoutInflater.from(this).inflate(R.layout.people, null);
		setContentView(mainView);
		SysApplication.getInstance().addActivity(this);
		init();
		// The field inflater is set only after init, which uses its own local inflater; onClick is
		// the reader of this field.
		inflater = LayoutInflater.from(this);

	}

	@Override
	protected void onResume() {
		super.onResume();

		// These static flags are raised by the detail and add screens; both are cleared here after
		// a single reload, so the next resume skips show unless a screen raises them again.
		boolean isUpdate = PeoDetailActivity.isUpdate;
		boolean isAdd = PeoAddNewActivity.isAddNewPeople;
		if (isUpdate || isAdd) {
			this.show();
			PeoDetailActivity.isUpdate = false;
			PeoAddNewActivity.isAddNewPeople = false;
		}
		// like is assigned only in initSearch, so this branch expects the search dialog to have
		// been opened, which is where LikeActivity is started.
		if (getLike != null && !getLike.equals("")) {
			like.setText(getLike);
			getLike = "";
		}

		// 群组
		if (groupValue != null && !groupValue.equals("")) {
			// update keeps only the return of the last updateGroup call, so the toast depends on
			// the last contact alone; with three selected contacts and a last return of 0, no
			// toast shows even if the first two succeeded.
			int update = 0;
			for (PeopleDetail peopleDetail : addSendBeans) {
				peopleDetail.group = groupValue;
				update = PeopleDetailImpl.getInstance().updateGroup(this,
						peopleDetail.id, peopleDetail);
			}
			if (update > 0) {
				ToastUtil.showToast("分组成功！");
			}
			// Cleared before show, which also replaces addSendBeans, so a second resume does not
			// regroup the same contacts.
			groupValue = "";
			this.show();
		}
	}

	/*
	 * 初始化
	 */
	public void init() {
		people_back = (ImageButton) findViewById(R.id.people_back);
		people_back.setOnClickListener(this);

		add_people = (RelativeLayout) findViewById(R.id.add_people);
		add_people.setOnClickListener(this);
		delete_people = (RelativeLayout) findViewById(R.id.delete_people);
		delete_people.setOnClickListener(this);
		zzqf_people = (RelativeLayout) findViewById(R.id.zzqf_people);
		zzqf_people.setOnClickListener(this);
		search_people = (RelativeLayout) findViewById(R.id.search_people);
		search_people.setOnClickListener(this);
		gh_record = (RelativeLayout) findViewById(R.id.gh_record);
		gh_record.setOnClickListener(this);
		pe_relation = (RelativeLayout) findViewById(R.id.pe_relation);
		pe_relation.setOnClickListener(this);
		pe_group = (RelativeLayout) findViewById(R.id.pe_group);
		pe_group.setOnClickListener(this);

		peoplePager = (ViewPager) findViewById(R.id.pe_content_vp);

		// viewList order sets the pager pages: relationView is added first (index 0,
		// PEOPLE_RELATION) and groupView second (index 1, PEOPLE_GROUP).
		viewList = new ArrayList<View>();
		// 将要分页显示的View装入数组中
		LayoutInflater inflater = LayoutInflater.from(this);
		relationView = inflater.inflate(R.layout.people_relation, null);
		relation_list = (ListView) relationView
				.findViewById(R.id.relation_list);
		// Taps on contact rows go to onItemClick, which opens the contact at the same index in
		// peopleDetails.
		relation_list.setOnItemClickListener(this);
		relation_list.setItemsCanFocus(true);
		sideBar = (SideBar) relationView.findViewById(R.id.sidrbar);
		dialog = (TextView) relationView.findViewById(R.id.dialog);
		sideBar.setTextView(dialog);

		groupView = inflater.inflate(R.layout.people_group, null);
		group_list = (ExpandableListView) groupView
				.findViewById(R.id.group_list);
		// Child taps open the detail screen for the contact stored at that group and child index
		// in groups, which refreshGroup or the search rebuild filled.
		group_list
				.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
					@Override
					public boolean onChildClick(ExpandableListView parent,
							View v, int groupPosition, int childPosition,
							long id) {
						// Public static so another screen can tell which group row was opened.
						gPosition = groupPosition;
						cPosition = childPosition;
						group_list.setSelectedChild(groupPosition,
								childPosition, true);
						intent = new Intent(PeopleActivity.this,
								PeoDetailActivity.class);
						Bundle bundle = new Bundle();
						bundle.putSerializable(
								"peopledetail",
								groups.get(groupPosition)
										.getChildItem(childPosition));
						intent.putExtras(bundle);
						startActivity(intent);
						expandaListAdapter.notifyDataSetChanged();
						// Returning false does not mark the click as handled.
						return false;
					}
				});

		onclik_img = (ImageView) findViewById(R.id.onclik_img);
		onclik_img2 = (ImageView) findViewById(R.id.onclik_img2);
		onclik_img.setBackgroundResource(R.drawable.img_onclick);
		onclik_img2.setBackgroundResource(0);

		// Only the highlight follows the swipe: page 0 lights onclik_img and page 1 lights
		// onclik_img2, with the other image's background cleared.
		peoplePager.setOnPageChangeListener(new OnPageChangeListener() {
			@Override
			public void onPageSelected(int index) {

				if (index == PEOPLE_RELATION) {
					onclik_img.setBackgroundResource(R.drawable.img_onclick);
					onclik_img2.setBackgroundResource(0);
				}
				if (index == PEOPLE_GROUP) {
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
		// 实例化汉字转拼音类
		pinyinComparator = new PinyinComUtil();

		// The touched letter's first character is mapped by the adapter to a list position, and -1
		// means no row for it, so the list is not moved.
		sideBar.setOnTouchingLetterChangedListener(new OnTouchingLetterChangedListener() {

			@Override
			public void onTouchingLetterChanged(String s) {
				int position = peopleAdapter.getPositionForSection(s.charAt(0));
				if (position != -1) {
					relation_list.setSelection(position);
				}

			}
		});

		// viewList was just created empty, so this clear does nothing here; in show the same lines
		// drop the two pages before they are added back.
		if (viewList != null)
			viewList.clear();
		addSendBeans = new ArrayList<PeopleDetail>();

		// pinyinComparator has to be set before these sorts and before refreshGroup, which uses it
		// for every non-empty group.
		peopleDetails = PeopleDetailImpl.getInstance().find(this);
		/*
		 * 数据库取出数据
		 */
		Collections.sort(peopleDetails, new Comparator<PeopleDetail>() {
			@Override
			public int compare(PeopleDetail arg0, PeopleDetail arg1) {
				return arg0.name.compareTo(arg1.name);
			}

		});
		Collections.sort(peopleDetails, pinyinComparator);
		peopleAdapter = new PeopleAdapter(PeopleActivity.this, peopleDetails);
		relation_list.setAdapter(peopleAdapter);
		viewList.add(relationView);

		peoplesizedesc = (TextView) findViewById(R.id.peoplesizedesc);
		peoplesize = peopleDetails.size();
		peoplesizedesc.setText("联系人(" + peoplesize + ")");

		// New empty lists are required because refreshGroup only appends; refilling old lists
		// would repeat every group.
		groupNames = new ArrayList<String>();
		groups = new ArrayList<com.syrinia.keji.scretary.adapter.expand.Group>();
		refreshGroup();

		// groupNames is sorted only after groups was built, so the expandable list keeps the build
		// order with "未分组" first, whatever this sort does.
		Collections.sort(groupNames, new Comparator<String>() {
			@Override
			public int compare(String arg0, String arg1) {
				return arg0.compareTo(arg1);
			}

		});
		expandaListAdapter = new PExpandaListAdapter(PeopleActivity.this,
				groups);
		group_list.setAdapter(expandaListAdapter);

		viewList.add(groupView);
		// A new MPaperAdapter is built on viewList, which now holds the relation page and then the
		// group page.
		paperAdapter = new MPaperAdapter(viewList);
		peoplePager.setAdapter(paperAdapter);
	}

	/**
	 * Repeats init's data load so that edits, additions and group moves show; views and click
	 * listeners from init are reused, and the sidebar listener is set again.
	 */
	private void show() {

		pinyinComparator = new PinyinComUtil();

		sideBar.setOnTouchingLetterChangedListener(new OnTouchingLetterChangedListener() {

			@Override
			public void onTouchingLetterChanged(String s) {
				int position = peopleAdapter.getPositionForSection(s.charAt(0));
				if (position != -1) {
					relation_list.setSelection(position);
				}

			}
		});

		if (viewList != null)
			viewList.clear();
		// Replacing the selection with an empty list means a reload drops whatever was checked
		// before.
		addSendBeans = new ArrayList<PeopleDetail>();

		peopleDetails = PeopleDetailImpl.getInstance().find(this);

		Collections.sort(peopleDetails, new Comparator<PeopleDetail>() {
			@Override
			public int compare(PeopleDetail arg0, PeopleDetail arg1) {
				return arg0.name.compareTo(arg1.name);
			}

		});
		Collections.sort(peopleDetails, pinyinComparator);
		peopleAdapter = new PeopleAdapter(PeopleActivity.this, peopleDetails);
		relation_list.setAdapter(peopleAdapter);
		viewList.add(relationView);

		peoplesizedesc = (TextView) findViewById(R.id.peoplesizedesc);
		peoplesize = peopleDetails.size();
		peoplesizedesc.setText("联系人(" + peoplesize + ")");

		groupNames = new ArrayList<String>();
		groups = new ArrayList<com.syrinia.keji.scretary.adapter.expand.Group>();
		refreshGroup();

		Collections.sort(groupNames, new Comparator<String>() {
			@Override
			public int compare(String arg0, String arg1) {
				return arg0.compareTo(arg1);
			}

		});
		expandaListAdapter = new PExpandaListAdapter(PeopleActivity.this,
				groups);
		group_list.setAdapter(expandaListAdapter);

		viewList.add(groupView);
		paperAdapter = new MPaperAdapter(viewList);
		peoplePager.setAdapter(paperAdapter);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Removes this screen from the application's activity list before finishing, then applies
		// the slide transition.
		case R.id.people_back:
			SysApplication.getInstance().removeActivity(this);
			finish();// 释放View
			overridePendingTransition(R.drawable.slide_right_in,
					R.drawable.slide_left_out);
			break;
		case R.id.add_people:
			// position is the field last set by a search, and initAddpeople receives it.
			View addView = inflater.inflate(
					R.layout.addpeople_standar_dialog, null);
			DialogUtil.showDialog(this, addView);
			initAddpeople(addView, position);
			break;
		case R.id.delete_people:
			// The confirm dialog opens only with a non-empty selection; its sure button checks
			// again before deleting.
			if (addSendBeans != null && addSendBeans.size() > 0) {
				View deleteView = LayoutInflater.from(this).inflate(
						R.layout.standar_dialog, null);
				DialogUtil.showDialog(this, deleteView);
				initDelete(deleteView, position);
			} else {
				ToastUtil.showToast("请先选中要删除对象");
			}
			break;
		case R.id.zzqf_people:
			intent = new Intent(this, SelectSendActivity.class);
			startActivity(intent);
			break;
		case R.id.search_people:
			dailogView = LayoutInflater.from(this).inflate(
					R.layout.searchdialog_style, null);
			// initSearch runs before the dialog is shown so the spinners, radio groups and fields
			// the sure handler reads are already bound.
			initSearch(dailogView);
			DialogUtil.showDialog(this, dailogView);
			dailogView.findViewById(R.id.search_sure).setOnClickListener(
					new OnClickListener() {
						@Override
						public void onClick(View v) {
							String sName = se_name_et.getText().toString();
							String sCar = che;
							String sBirthplace = se_birthplace_et.getText()
									.toString();
							String sOftenplace = se_often_et.getText()
									.toString();
							// With no choice made, the spinner still returns its first entry, so
							// the "请选择" placeholder text goes into the search item.
							String sJob = spinner_jobtag.getSelectedItem()
									.toString().trim();
							String sGroup = spring_fenzu.getSelectedItem()
									.toString().trim();
							PeopleDetail item = new PeopleDetail();
							item.name = sName;
							item.sex = sex;
							item.group = sGroup;
							item.car = sCar;
							item.job = sJob;
							item.like = like.getText().toString().trim();
							item.brithplace = sBirthplace;
							item.oftenplace = sOftenplace;
							// The search runs on the calling thread with a PeopleDetail used as a
							// filter; empty strings are passed for untouched text fields and radio
							// groups.
							peopleDetailss = PeopleDetailImpl.getInstance()
									.searchPeople(PeopleActivity.this, item);
							// The old list object is emptied before peopleDetails points at the
							// results, so anything still holding the old list sees it empty.
							peopleDetails.clear();
							peopleDetails = peopleDetailss;
							// With results, the search state is rebuilt on the UI thread; the loop
							// posts one runnable per result, and each one rebuilds the same lists.
							// They go through the pager, which stays attached when a search with no
							// results has taken the list's page out of it.
							if (peopleDetailss.size() > 0) {

								// The posted runnables run after this handler returns, so each
								// reads position as it stands at the end: with 3 results every one
								// sets selectItem to 3.
								for (int i = 0; i < peopleDetailss.size(); i++) {
									position = i + 1;
									isSearch = true;
									peoplePager.post(new Runnable() {

										@Override
										public void run() {
											// PeopleAdapter's static selection state is reset
											// before the new adapter is built, matching the fresh
											// empty addSendBeans below.
											PeopleAdapter.initDate(false);
											peopleAdapter
													.notifyDataSetChanged();

											if (groupNames != null)
												groupNames.clear();
											if (groups != null)
												groups.clear();
											expandaListAdapter
													.notifyDataSetChanged();
											addSendBeans.clear();
											selectItem = position;
											addSendBeans = new ArrayList<PeopleDetail>();

											Collections.sort(peopleDetailss,
													pinyinComparator);
											peopleAdapter = new PeopleAdapter(
													PeopleActivity.this,
													peopleDetailss);
											relation_list
													.setAdapter(peopleAdapter);
											groupNames = new ArrayList<String>();
											groups = new ArrayList<com.syrinia.keji.scretary.adapter.expand.Group>();
											// Here peopleDetails and peopleDetailss are the same
											// list, the search results, so groups are built only
											// from contacts the search found.
											groupDetails = peopleDetails;

											// Builds distinct group names in first-seen order
											// after "未分组": results in groups A, 未分组, A, B give
											// 未分组, A, B.
											groupNames.add("未分组");
											for (int i = 0; i < groupDetails
													.size(); i++) {
												for (int j = 0; j < groupNames
														.size(); j++) {
													if (groupNames.get(j)
															.equals(groupDetails
																	.get(i).group)) {
														isRepeat = true;
														break;
													} else {
														isRepeat = false;
													}
												}
												if (!isRepeat)
													groupNames.add(groupDetails
															.get(i).group);
											}

											// Each group keeps the results whose group equals its
											// name, compared with String.equals, so for each name
											// the shared result list is re-sorted and scanned
											// whole.
											groups = new ArrayList<com.syrinia.keji.scretary.adapter.expand.Group>();
											for (int i = 0; i < groupNames
													.size(); i++) {
												com.syrinia.keji.scretary.adapter.expand.Group group = new com.syrinia.keji.scretary.adapter.expand.Group(
														"id" + i,
														groupNames.get(i));
												// Each group gets the search results whose group
												// is its name, as findByGroup gives them.
												groupPeopleDetails = peopleDetails;
												Collections.sort(
														groupPeopleDetails,
														pinyinComparator);// 拼音排序
												LogUtil.e(TAG,
														"groupPeopleDetails:"
																+ groupPeopleDetails
																		.size());
												for (int j = 0; j < groupPeopleDetails
														.size(); j++) {
													if (groupNames.get(i).equals(groupPeopleDetails.get(j).group))
														group.addChildrenItem(groupPeopleDetails
																.get(j));
												}
												groups.add(group);
											}

											// This sort comes after groups is built, so group rows
											// stay in first-seen order.
											Collections
													.sort(groupNames,
															new Comparator<String>() {

																@Override
																public int compare(
																		String arg0,
																		String arg1) {
																	return arg0
																			.compareTo(arg1);
																}

															});
											expandaListAdapter = new PExpandaListAdapter(
													PeopleActivity.this, groups);
											group_list
													.setAdapter(expandaListAdapter);

											// The pager is given a new adapter over the unchanged
											// viewList, which still holds both pages.
											paperAdapter = new MPaperAdapter(
													viewList);
											peoplePager.setAdapter(paperAdapter);

											peopleAdapter
													.notifyDataSetChanged();
											expandaListAdapter
													.notifyDataSetChanged();
											addSendBeans.clear();
										}
									});
								}
								// The dialog is closed and the count set before any posted
								// runnable runs; the count is the number of results.
								DialogUtil.cansleDialog();
								peoplesizedesc.setText("联系人("
										+ peopleDetails.size() + ")");

							} else {
								ToastUtil.showToast("对不起未查找到相应的人脉");
								DialogUtil.cansleDialog();
								// With no results, the rows of both lists and the pager's pages
								// are removed from layout and the count label loses its number;
								// peopleDetails is now the empty result list.
								relation_list.removeAllViewsInLayout();
								peopleAdapter.notifyDataSetChanged();

								group_list.removeAllViewsInLayout();
								expandaListAdapter.notifyDataSetChanged();
								peoplePager.removeAllViewsInLayout();
								paperAdapter.notifyDataSetChanged();

								peoplesizedesc.setText("联系人");
							}
						}
					});
			dailogView.findViewById(R.id.search_cansle).setOnClickListener(
					new OnClickListener() {
						@Override
						public void onClick(View v) {
							DialogUtil.cansleDialog();
						}
					});
			break;
		case R.id.gh_record:
			// Needs a selection because GroupActivity's choice comes back through groupValue,
			// which onResume applies to addSendBeans.
			if (addSendBeans != null && addSendBeans.size() > 0) {
				intent = new Intent(PeopleActivity.this, GroupActivity.class);
				intent.putExtra("people", "people");
				startActivity(intent);
			} else {
				ToastUtil.showToast("请先选中要批量分组的对象");
			}

			break;
		case R.id.pe_relation:
			// PEOPLE_RELATION and PEOPLE_GROUP are the page indices fixed by the order of
			// viewList.
			peoplePager.setCurrentItem(PEOPLE_RELATION);
			break;
		case R.id.pe_group:
			peoplePager.setCurrentItem(PEOPLE_GROUP);
			break;
		default:
			break;
		}
	}

	/**
	 * 
	 * 功能：初始化
	 */
	private void initAddpeople(View mainView, int position) {
		// Binds the add dialog's three buttons; each starts a screen and closes the dialog.
		RelativeLayout quit_bg = (RelativeLayout) mainView
				.findViewById(R.id.addpeoplebackup);
		// Drawable alpha runs from 0 to 255, so 100 leaves the backdrop about 40% opaque.
		quit_bg.getBackground().setAlpha(100);// 设置透明度
		addbyhand = (Button) mainView.findViewById(R.id.addbyhand);
		addbyhand.setTypeface(TypeFaceClass.typeFace);
		importfromtxl = (Button) mainView.findViewById(R.id.importfromtxl);
		importfromtxl.setTypeface(TypeFaceClass.typeFace);
		import_excel = (Button) mainView.findViewById(R.id.import_excel);
		addbyhand.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				intent = new Intent(PeopleActivity.this,
						PeoAddNewActivity.class);
				startActivity(intent);
				DialogUtil.cansleDialog();
			}
		});

		importfromtxl.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Only this option finishes the screen first, so returning from AddPeopleActivity
				// does not land back here; the other two keep it and rely on onResume.
				finish();
				intent = new Intent(PeopleActivity.this, AddPeopleActivity.class);
				startActivity(intent);
				DialogUtil.cansleDialog();
			}
		});
		import_excel.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				intent = new Intent(PeopleActivity.this, MyFileManager.class);
				startActivity(intent);
				DialogUtil.cansleDialog();
			}
		});

	}

	/**
	 * Data behind the expandable list: one entry per name in groupNames, each holding its contacts
	 * as children.
	 */
	private ArrayList<com.syrinia.keji.scretary.adapter.expand.Group> groups;
	private ArrayList<com.syrinia.keji.scretary.adapter.expand.Group> groupshows;

	private ArrayList<String> groupNames;

	/**
	 * Appends to groupNames and groups without clearing them, so callers must pass empty lists;
	 * init and show make new ones, and delete clears them first.
	 */
	public void refreshGroup() {
		groupDetails = peopleDetails;
		groupList = GroupImpl.getInstance().find(PeopleActivity.this);
		// "未分组" is always entry 0, followed by each stored group name in the order GroupImpl
		// returns.
		groupNames.add("未分组");
		for (Group group : groupList) {
			groupNames.add(group.name);
		}

		// Group ids are "id" plus the index, so "未分组" is "id0" and the first stored group is
		// "id1".
		for (int k = 0; k < groupNames.size(); k++) {
			com.syrinia.keji.scretary.adapter.expand.Group group = new com.syrinia.keji.scretary.adapter.expand.Group(
					"id" + k, groupNames.get(k));
			// Children are loaded from storage for each name, so the groups reflect the database
			// rather than the in-memory peopleDetails.
			groupPeopleDetails = PeopleDetailImpl.getInstance().findByGroup(
					this, groupNames.get(k));
			Collections.sort(groupPeopleDetails, new Comparator<PeopleDetail>() {
				@Override
				public int compare(PeopleDetail arg0, PeopleDetail arg1) {
					return arg0.name.compareTo(arg1.name);
				}

			});
			// The same stable two-pass sort as the main list: name order first, then
			// PinyinComUtil, run only for a non-empty group.
			if(groupPeopleDetails.size()>0)
				Collections.sort(groupPeopleDetails, pinyinComparator);
			LogUtil.e(TAG, "groupPeopleDetails:" + groupPeopleDetails.size());

			// The child count is set from the loaded list before the children are added one by
			// one.
			group.setChildrennums(groupPeopleDetails.size());
			for (int j = 0; j < groupPeopleDetails.size(); j++) {
				group.addChildrenItem(groupPeopleDetails.get(j));
			}
			groups.add(group);
		}

	}

	private ArrayList<PeopleDetail> groupDetails;
	private ArrayList<PeopleDetail> groupPeopleDetails;

	private PeopleDetail peopleDetail;
	/**
	 * The list behind the relation page and onItemClick: all stored contacts after init or show,
	 * only the hits after a search.
	 */
	private ArrayList<PeopleDetail> peopleDetails;// 人命集合对象
	/**
	 * Holds search results, and in saveUserdatas the full stored list sent to the server.
	 */
	private ArrayList<PeopleDetail> peopleDetailss;
	PeopleDetail childItemDetail;
	List<String> group;
	List<List<PeopleDetail>> child;
	// 精确区间
	private Spinner spinner1 = null, spinner2 = null, spinner3 = null;
	// Empty until a spinner picks, as after each confirm, so a confirm before any pick sets no place.
	private String province = "", city = "", district = null;
	/**
	 * Replaced by each citySet call; the confirm handler dismisses its popupWindow.
	 */
	private CityPopWindow cityPopWindow;

	/**
	 * Created in init and again in show before any sort uses it.
	 */
	private PinyinComUtil pinyinComparator;
	private CityDBManager dbm;
	private SQLiteDatabase db;

	/**
	 * Fills the search dialog: spinner lists, radio groups, and place fields that only the city
	 * popup can fill.
	 */
	public void initSearch(View view) {

		RelativeLayout quit_bg = (RelativeLayout) view
				.findViewById(R.id.peopple);
		quit_bg.getBackground().setAlpha(100);// 设置透明度
		// Both lists are cleared and refilled each time so reopening the dialog does not repeat
		// entries; index 0 is the "请选择" placeholder.
		list_fenzu.clear();
		list_jobtag.clear();
		groupList = GroupImpl.getInstance().find(PeopleActivity.this);
		list_fenzu.add("请选择");
		for (Group group : groupList) {
			list_fenzu.add(group.name);
		}
		workList = WorkTagImpl.getInstance().find(PeopleActivity.this); // 初始化数据
		list_jobtag.add("请选择");
		for (WorkTag workTag : workList) {
			list_jobtag.add(workTag.name);
		}

		// Reset so a radio group left untouched in this dialog gives an empty string rather than
		// an earlier choice.
		sex = "";
		che = "";
		sexGroup = (RadioGroup) view.findViewById(R.id.sex);
		se_name_et = (EditText) view.findViewById(R.id.se_name_et);
		like = (TextView) view.findViewById(R.id.like);
		like.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				intent = new Intent(PeopleActivity.this, LikeActivity.class);
				intent.putExtra("get", "getPeople");
				startActivity(intent);
			}
		});
		se_jobtag_et = (EditText) view.findViewById(R.id.se_jobtag_et);
		se_birthplace_et = (EditText) view.findViewById(R.id.se_birthplace_et);
		// TYPE_NULL stops the keyboard, so these fields are filled only through the city popup.
		se_birthplace_et.setInputType(InputType.TYPE_NULL);
		se_often_et = (EditText) view.findViewById(R.id.se_often_et);
		se_often_et.setInputType(InputType.TYPE_NULL);
		cheGroup = (RadioGroup) view.findViewById(R.id.is_che);

		spinner_jobtag = (Spinner) view.findViewById(R.id.spinner_City);
		adapters_jobtag = new ArrayAdapter<String>(this,
				android.R.layout.simple_spinner_item, list_jobtag);
		// 设置下拉列表的风格
		adapters_jobtag.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spinner_jobtag.setAdapter(adapters_jobtag);

		spring_fenzu = (Spinner) view.findViewById(R.id.Spinner_fenzu);
		adapters_fenzu = new ArrayAdapter<String>(this,
				android.R.layout.simple_spinner_item, list_fenzu);
		adapters_fenzu
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spring_fenzu.setAdapter(adapters_fenzu);

		cheGroup
				.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(RadioGroup group, int checkedId) {
						// The checked button is found in the dialog view by its id, and its label
						// becomes the search value.
						int radioButtonId = group.getCheckedRadioButtonId();
						RadioButton rb = (RadioButton) view
								.findViewById(radioButtonId);
						che = rb.getText().toString();
					}
				});

		sexGroup
				.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(RadioGroup group, int checkedId) {
						int radioButtonId = group.getCheckedRadioButtonId();
						RadioButton rb = (RadioButton) view
								.findViewById(radioButtonId);
						sex = rb.getText().toString();
					}
				});

		se_birthplace_et.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				View view = LayoutInflater.from(PeopleActivity.this).inflate(
						R.layout.city_popmenu, null);
				// place records which field opened the popup, so the shared confirm handler in
				// citySet knows which EditText to fill.
				place = Signal.BIRTHPLACE;
				citySet(view);
			}
		});

		se_often_et.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				View view = LayoutInflater.from(PeopleActivity.this).inflate(
						R.layout.city_popmenu, null);
				place = Signal.OFTENPLACE;
				citySet(view);
			}
		});
	}

	/**
	 * Uploads the contacts now in storage, with the phone number from SharedPreUtil, on a new
	 * background thread.
	 */
	private void saveUserdatas() {
		SysApplication.getInstance().getTenlent(this);
		SysApplication.getInstance().getVersionName(this);
		// The empty braces make an anonymous subclass, whose generic superclass records
		// PeopleDetail at runtime.
		userRequestParas = new ServerUsersRequestPara<PeopleDetail>() {

		};
		peopleDetail = new PeopleDetail();
		peopleDetailss = PeopleDetailImpl.getInstance().find(this);
		userRequestParas.w = SharedPreUtil.getInstance(PeopleActivity.this)
				.getPhoneNumber();
		// The upload sends the whole stored list just read, not the screen's list (after a search,
		// only the hits).
		userRequestParas.data = peopleDetailss;
		// The request runs off the main thread; its result only reaches is_of, and nothing here
		// waits for it.
		Thread thread = new Thread() {
			@Override
			public void run() {
				is_of = UserService.serverUsers(userRequestParas);
			}
		};
		thread.start();
	}

	private boolean iswifi() {
		return CheckHttpUtil.is_wifi(this);
	}

	private String sex;
	private String che;

	private TextView like;

	private Spinner spinner_jobtag;
	private List<String> list_jobtag = new ArrayList<String>();

	private Spinner spring_fenzu;
	private List<String> list_fenzu = new ArrayList<String>();

	private Signal place;
	private ArrayAdapter<String> adapters_jobtag;
	private ArrayAdapter<String> adapters_fenzu;

	private TextView sd_title, sd_sure, sd_cansle;

	/**
	 * Page indices for the pager, matching the order relationView and groupView are added to
	 * viewList.
	 */
	private final int PEOPLE_RELATION = 0, PEOPLE_GROUP = 1;

	/*
	 * 初始化删除联系人
	 */
	public void initDelete(View mainView, final int position) {
		// Binds the confirm dialog; sure deletes every selected contact and its care records, then
		// refreshes counts, groups and the list.
		RelativeLayout quit_bg = (RelativeLayout) mainView
				.findViewById(R.id.set_standar_wai);
		quit_bg.getBackground().setAlpha(100);// 设置透明度
		sd_title = (TextView) mainView.findViewById(R.id.sd_title);
		sd_title.setText("是否删除?");
		sd_sure = (TextView) mainView.findViewById(R.id.sd_sure);
		sd_cansle = (TextView) mainView.findViewById(R.id.sd_cansle);

		sd_sure.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (addSendBeans != null && addSendBeans.size() > 0) {
					// Each contact is deleted by id and its care records by phone, then removed
					// from the in-memory list, which the relation adapter was built on.
					for (PeopleDetail pDetail : addSendBeans) {
						pDetail.setChecked(false);
						PeopleDetailImpl.getInstance().delete(
								PeopleActivity.this, pDetail.id);
						CareRecorderImpl.getInstance().delete(
								PeopleActivity.this, pDetail.phone);
						LogUtil.e(TAG, "pDetail:" + pDetail.name);
						peopleDetails.remove(pDetail);
					}

					// The lists are emptied before refreshGroup because it appends, and it reads
					// storage, so deleted contacts no longer appear in any group.
					if (groupNames != null)
						groupNames.clear();

					if (groups != null)
						groups.clear();
					refreshGroup();
					// The count is lowered before addSendBeans.clear, which would otherwise make
					// the subtraction zero: 10 contacts minus 3 selected shows "联系人(7)".
					peoplesize = peoplesize - addSendBeans.size();
					peoplesizedesc.setText("联系人(" + peoplesize + ")");
					expandaListAdapter.notifyDataSetChanged();
					addSendBeans.clear();
					checkNum = 0;
					PeopleAdapter.isSelected.clear();
					PeopleAdapter.initDate(false);
					peopleAdapter.notifyDataSetChanged();

					// Syncing needs both Wi-Fi and the stored sync preference; the success toast
					// shows either way.
					boolean iswifi = iswifi();
					if (iswifi) {
						boolean isSync = SharedPreUtil.getInstance(
								PeopleActivity.this).getPeopleSyncActivity();
						if (isSync) {
							saveUserdatas(); // 同步
						}
					}
					ToastUtil.showToast("删除人脉成功");
				} else {
					ToastUtil.showToast("请先选中要删除对象");
				}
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

	private int position = 0;
	private boolean isSearch = false;
	private boolean isRepeat = false;

	/**
	 * Drives the cascading place spinners: a province reloads cities and districts, a city reloads
	 * districts, and a district only records its name.
	 */
	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position,
			long id) {
		switch (parent.getId()) {
		case R.id.spinner1:
			CityItemBean item = (CityItemBean) parent
					.getItemAtPosition(position);
			// Districts are loaded here with the province's code, and are loaded again with the
			// city's code when a city is picked.
			province = item.getName();
			String pcode1 = item.getPcode();
			initSpinner2(pcode1);
			initSpinner3(pcode1);
			break;
		case R.id.spinner2:
			CityItemBean item2 = (CityItemBean) parent
					.getItemAtPosition(position);
			// The blank first city entry has pcode "0", so picking it sets city to "" and loads
			// districts for that code.
			city = item2.getName();
			String pcode2 = item2.getPcode();
			initSpinner3(pcode2);
			break;
		case R.id.spinner3:
			CityItemBean item3 = (CityItemBean) parent
					.getItemAtPosition(position);
			district = item3.getName();
			break;
		default:
			break;
		}

	}

	@Override
	public void onNothingSelected(AdapterView<?> arg0) {

	}

	/**
	 * Opens the place popup over the search dialog and binds its confirm, then loads provinces,
	 * which fill the lower spinners through onItemSelected.
	 */
	public void citySet(View view) {
		cityPopWindow = new CityPopWindow(this, view, dailogView);
		view.findViewById(R.id.city_sure).setOnClickListener(
				new OnClickListener() {
					@Override
					public void onClick(View v) {
						String citys = null;
						// Builds "province-city-district" and skips an empty city or district:
						// province X, blank city and district Y give "X-Y".
						switch (place) {
						case BIRTHPLACE:
							// Both city and province are trimmed before any null check; they start
							// empty and are only set by onItemSelected, so they are never null.
							String c = city.trim();
							if (c == null || c.equals("")) {
								citys = province.trim();
							} else {
								citys = province.trim() + "-" + city.trim();
							}

							// district starts null and only becomes "" after a confirm, so both
							// null and empty are checked before it is appended.
							if (district != null && !district.equals("")) {
								citys += "-" + district.trim();
							}
							se_birthplace_et.setText(citys);
							break;
						case OFTENPLACE:
							String citys1 = null;
							String ccs = city.trim();

							if (ccs == null || ccs.equals("")) {
								citys1 = province.trim();
							} else {
								citys1 = province.trim() + "-" + city.trim();
							}
							String dict1 = district;
							// Same checks as the birthplace branch, writing the result into
							// se_often_et.
							if (dict1 == null || dict1.equals("")) {

							} else {
								citys1 += "-" + district.trim();
							}
							se_often_et.setText(citys1);
							break;
						default:
							break;
						}
						// All three parts are cleared after each confirm, so the next popup starts
						// without the last choice.
						province = "";
						city = "";
						district = "";
						cityPopWindow.popupWindow.dismiss();
					}
				});
		// The spinners have to be bound before initSpinner1, which sets spinner1's adapter and
		// listener.
		spinner1 = (Spinner) view.findViewById(R.id.spinner1);
		spinner2 = (Spinner) view.findViewById(R.id.spinner2);
		spinner3 = (Spinner) view.findViewById(R.id.spinner3);
		spinner1.setPrompt("省");
		spinner2.setPrompt("城市");
		spinner3.setPrompt("地区");

		initSpinner1();
	}

	/*
	 * 初始化spinner省地址
	 */
	public void initSpinner1() {
		// Opens the city database for each call and closes it in finally, even when reading fails.
		dbm = new CityDBManager(this);
		dbm.openDatabase();
		db = dbm.getDatabase();
		List<CityItemBean> list = new ArrayList<CityItemBean>();
		try {
			String sql = "select * from province";
			Cursor cursor = db.rawQuery(sql, null);
			cursor.moveToFirst();
			// The loop stops on the last row without reading it, so the lines after it read that
			// row: with 3 rows the loop takes rows 0 and 1 and the tail takes row 2.
			while (!cursor.isLast()) {
				String code = cursor.getString(cursor.getColumnIndex("code"));
				// Column 2 holds the name as GBK bytes, decoded into the display name.
				byte[] b = cursor.getBlob(2);
				String prov = new String(b, "gbk");

				CityItemBean bean = new CityItemBean();
				bean.setName(prov);
				bean.setPcode(code);
				list.add(bean);
				cursor.moveToNext();
			}
			// On an empty result this read throws, the empty catch swallows it, and the spinner
			// gets whatever rows were read before the failure.
			String code = cursor.getString(cursor.getColumnIndex("code"));
			byte[] b = cursor.getBlob(2);
			String prov = new String(b, "gbk");
			CityItemBean bean = new CityItemBean();
			bean.setName(prov);
			bean.setPcode(code);
			list.add(bean);
		} catch (Exception e) {
		} finally {
			dbm.closeDatabase();
			db.close();
		}
		CityAdapter myAdapter = new CityAdapter(this, list);
		spinner1.setAdapter(myAdapter);
		spinner1.setOnItemSelectedListener(this);
	}

	/*
	 * 初始化spinner市地址
	 */
	public void initSpinner2(String pcode) {
		dbm = new CityDBManager(this);
		dbm.openDatabase();
		db = dbm.getDatabase();
		List<CityItemBean> list = new ArrayList<CityItemBean>();
		try {
			String sql = "select * from city where pcode=?";
			Cursor cursor = db.rawQuery(sql, new String[] { pcode });
			cursor.moveToFirst();
			while (!cursor.isLast()) {
				String code = cursor.getString(cursor.getColumnIndex("code"));
				byte[] b = cursor.getBlob(2);
				String prov = new String(b, "gbk");

				CityItemBean bean = new CityItemBean();
				bean.setName(prov);
				bean.setPcode(code);
				list.add(bean);
				cursor.moveToNext();
			}
			String code = cursor.getString(cursor.getColumnIndex("code"));
			byte[] b = cursor.getBlob(2);
			String prov = new String(b, "gbk");
			CityItemBean bean = new CityItemBean();
			bean.setName(prov);
			bean.setPcode(code);

			// A blank entry with pcode "0" is put first so the user can leave the city out; it is
			// added only after every row was read.
			CityItemBean c = new CityItemBean();
			c.setName("");
			c.setPcode("0");
			list.add(0, c);
			list.add(bean);
		} catch (Exception ex) {
		}

		// Closed after the try instead of in finally; the catch swallows every failure, so these
		// lines still run.
		dbm.closeDatabase();
		db.close();

		CityAdapter myAdapter = new CityAdapter(this, list);

		spinner2.setAdapter(myAdapter);

		spinner2.setOnItemSelectedListener(this);

	}

	/*
	 * 初始化spinner地区
	 */
	public void initSpinner3(String pcode) {
		// Same pattern as initSpinner2 for districts: reads rows until the last, reads the last,
		// then puts the blank "0" entry first.
		dbm = new CityDBManager(this);
		dbm.openDatabase();
		db = dbm.getDatabase();
		List<CityItemBean> list = new ArrayList<CityItemBean>();
		try {
			String sql = "select * from district where pcode=?";
			Cursor cursor = db.rawQuery(sql, new String[] { pcode });
			cursor.moveToFirst();
			while (!cursor.isLast()) {
				String code = cursor.getString(cursor.getColumnIndex("code"));
				byte[] b = cursor.getBlob(2);
				String prov = new String(b, "gbk");

				CityItemBean bean = new CityItemBean();
				bean.setName(prov);
				bean.setPcode(code);
				list.add(bean);
				cursor.moveToNext();
			}
			String code = cursor.getString(cursor.getColumnIndex("code"));
			byte[] b = cursor.getBlob(2);
			String prov = new String(b, "gbk");
			CityItemBean bean = new CityItemBean();
			bean.setName(prov);
			bean.setPcode(code);
			CityItemBean c = new CityItemBean();
			c.setName("");
			c.setPcode("0");
			list.add(0, c);
			list.add(bean);
		} catch (Exception ex) {
		}

		dbm.closeDatabase();
		db.close();

		CityAdapter myAdapter = new CityAdapter(this, list);

		spinner3.setAdapter(myAdapter);

		spinner3.setOnItemSelectedListener(this);

	}

	/**
	 * Public static so it can be read by other classes; this class only resets it to 0 after a
	 * delete.
	 */
	public static int checkNum = 0;// 记录选中的条目数量
	public static int gPosition;// 记录分组内选中id
	public static int cPosition;// 记录分组内条目id

	/**
	 * Opens the detail screen for the tapped row of the relation list.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		switch (parent.getId()) {
		case R.id.relation_list:
			selectItem = position;
			intent = new Intent(PeopleActivity.this, PeoDetailActivity.class);
			Bundle bundle = new Bundle();
			// The row index is used directly into peopleDetails, so it relies on the adapter's
			// order matching this list, which holds only the hits after a search.
			bundle.putSerializable("peopledetail",
					peopleDetails.get(selectItem));
			intent.putExtras(bundle);
			startActivity(intent);
			break;
		default:
			break;
		}
	}
}
