/*
 * Lets the user pick contacts from a spreadsheet and import them into the local people store.
 * onCreate reads the file path from the launching intent, readExcel turns the first sheet's name
 * and mobile-number columns into rows, and init sorts them by pinyin initial and shows them in a
 * single-page ViewPager list with a letter side bar. Taps and the select and deselect buttons keep
 * addRelationBeans in step with the adapter's shared selection map. The confirm button checks the
 * contact cap, then inserts the selection on a worker thread that reports back through the static
 * handler. The handler toasts, closes this screen, opens the next one and, on Wi-Fi, may start a
 * server sync.
 */
package com.syrinia.keji.scretary.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syrinia.keji.scretary.adapter.AddPeopleAdapter;
import com.syrinia.keji.scretary.adapter.MPaperAdapter;
import com.syrinia.keji.scretary.application.SysApplication;
import com.syrinia.keji.scretary.beans.RelationBean;
import com.syrinia.keji.scretary.control.comutil.AddPinyinComUtil;
import com.syrinia.keji.scretary.control.comutil.CharacterParserUtil;
import com.syrinia.keji.scretary.control.comutil.ContactsUtil;
import com.syrinia.keji.scretary.control.comutil.SharedPreUtil;
import com.syrinia.keji.scretary.control.uiutil.DialogUtil;
import com.syrinia.keji.scretary.control.uiutil.ProgressBarUtil;
import com.syrinia.keji.scretary.control.uiutil.ToastUtil;
import com.syrinia.keji.scretary.core.CheckHttpUtil;
import com.syrinia.keji.scretary.dao.beans.Group;
import com.syrinia.keji.scretary.dao.beans.PeopleDetail;
import com.syrinia.keji.scretary.dao.impl.PeopleDetailImpl;
import com.syrinia.keji.scretary.model.input.ServerUsersRequestPara;
import com.syrinia.keji.scretary.service.UserService;
import com.syrinia.keji.scretary.ui.SideBar;

import java.io.FileInputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import jxl.Sheet;
import jxl.Workbook;

public class ExcelAddPeopleActivity extends Activity implements
		View.OnClickListener, AdapterView.OnItemClickListener {

	private final String TAG = "AddPeopleActivity";

	private ServerUsersRequestPara<PeopleDetail> userRequestParas;
	private ImageButton ad_back;
	private ViewPager addPager;
	private ArrayList<View> viewList;
	private View phoneView;
	private ListView phone_list;
	private com.syrinia.keji.scretary.ui.SideBar sideBar;
	private TextView dialog;
	/**
	 * Null until sort() runs, so every Collections.sort that uses it must come after a sort()
	 * call.
	 */
	private AddPinyinComUtil pinyinComparator;

	private AddPeopleAdapter adapter;
	/**
	 * Rows currently listed; the adapter's selection map is keyed by positions in this list, so
	 * replacing the list (search) also means binding a new adapter.
	 */
	private ArrayList<RelationBean> relationBeans;
	/**
	 * Selected rows in the order they were picked; the import loop walks this list.
	 */
	private ArrayList<RelationBean> addRelationBeans;
	private RelativeLayout ad_selectall;
	/**
	 * Static so the import thread can post results; recreated on each init() call and tied to the
	 * main thread's looper because init runs from onCreate.
	 */
	public static Handler handler;
	private RelativeLayout ad_selectall_not;
	/**
	 * Number of selected rows shown in the toast after each tap; select-all sets it to the list
	 * size and deselecting lowers it by one per row.
	 */
	private int checkNum;
	private RelativeLayout ad_sure;
	private MPaperAdapter addAdapter;
	private RelativeLayout ad_search;
	private View dailogView;
	private EditText se_name_et;
	private EditText se_phone_et;
	/**
	 * Raw phone of the last row the import loop handled; handler case 1 passes it on to the detail
	 * screen.
	 */
	private String detailphone;
	private TextView ad_selectall_tv;
	private TextView addpeoplehead;
	private TextView delete_people;
	private ArrayList<Group> groupList;
	private ListView group_list;
	CheckBox box;
	private String sex;
	private String is_of;
	private PeopleDetail peopleDetail;
	private String che;
	private ArrayList<PeopleDetail> peopleDetails;
	private ArrayList<PeopleDetail> addPeopleDetails;
	/**
	 * Snapshot of stored people taken just before the import thread starts; duplicate checks run
	 * only against it, and the loop never adds its own inserts to it.
	 */
	private ArrayList<PeopleDetail> addlist;
	private Intent intent;
	/**
	 * Cap on stored contacts: an import may add at most numSize minus the current count, and
	 * readExcel refuses sheets with more than numSize data rows.
	 */
	private int numSize = 500;
	private String filePath = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
				WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON); // 设置手机常亮
		// requestWindowFeature has to come before setContentView, or the window feature request is
		// rejected.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.addpeople);
		intent = getIntent();
		filePath = intent.getStringExtra("file");
		relationBeans = new ArrayList<RelationBean>();
		// Without a usable path the list stays empty rather than null, so init can still sort and
		// bind it.
		if (null != filePath && !filePath.equals("")) {
			relationBeans = readExcel(filePath);
		}
		// init must follow readExcel because it sorts and binds relationBeans.
		init();
		SysApplication.getInstance().addActivity(this);
	}

	public void init() {
		// what 0 means success or a rejected single number (obj then holds the error text), what 1
		// a single duplicate, what 2 a general duplicate notice; each case dismisses the progress
		// bar and finishes this screen before opening the next one.
		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				switch (msg.what) {
				case 0:
					String message = (String) msg.obj;
					if (null != message && !message.equals("")) {
						ToastUtil.showToast(message);
					} else {
						ToastUtil.showToast("人脉添加成功");
					}
					ProgressBarUtil.dismissBar();

					ExcelAddPeopleActivity.this.finish();
					Intent intent = new Intent();
					intent.setClass(ExcelAddPeopleActivity.this,
							PeopleActivity.class);
					ExcelAddPeopleActivity.this.startActivity(intent);
					// The sync runs only on Wi-Fi and when the stored people-sync preference is
					// on, and it reads the people store after the inserts.
					boolean is_wifi = iswifi();

					if (is_wifi) {
						boolean isState = SharedPreUtil.getInstance(
								ExcelAddPeopleActivity.this)
								.getPeopleSyncActivity();
						if (isState) {
							saveUserdatas();
						}
					}
					break;
				case 1:
					String message01 = (String) msg.obj;
					if (null != message01 && !message01.equals("")) {
						ToastUtil.showToast(message01);
					} else {
						ToastUtil.showToast("人脉已存在");
					}
					ProgressBarUtil.dismissBar();
					ExcelAddPeopleActivity.this.finish();
					Intent intent5 = new Intent();
					intent5.setClass(ExcelAddPeopleActivity.this,
							PeoDetailActivity.class);
					intent5.putExtra("detailphone", detailphone);
					intent5.putExtra("importpeople", "importpeople");
					ExcelAddPeopleActivity.this.startActivity(intent5);
					break;
				case 2:
					ToastUtil.showToast("有人脉已存在");
					ProgressBarUtil.dismissBar();
					ExcelAddPeopleActivity.this.finish();
					Intent intent1 = new Intent();
					intent1.setClass(ExcelAddPeopleActivity.this,
							PeopleActivity.class);
					ExcelAddPeopleActivity.this.startActivity(intent1);
					break;
				default:
					break;
				}
			}
		};
		Typeface typeFace = Typeface.createFromAsset(getAssets(),
				"fonts/yahei.ttf");
		ad_back = (ImageButton) findViewById(R.id.ad_back);
		ad_back.setOnClickListener(this);
		addPager = (ViewPager) findViewById(R.id.ad_vp);
		viewList = new ArrayList<View>();

		phoneView = LayoutInflater.from(this).inflate(R.layout.add_phone, null);
		phone_list = (ListView) phoneView.findViewById(R.id.phone_list);
		sideBar = (com.syrinia.keji.scretary.ui.SideBar) phoneView
				.findViewById(R.id.sidrbar);
		dialog = (TextView) phoneView.findViewById(R.id.dialog);

		sideBar.setTextView(dialog);

		addRelationBeans = new ArrayList<RelationBean>();
		CharacterParserUtil characterParser = CharacterParserUtil.getInstance();
		// Each row gets a sort letter from the first character of its pinyin, upper-cased;
		// anything that is then not a letter A to Z is filed under '#'.
		if (null != relationBeans && relationBeans.size() > 0) {
			for (int j = 0; j < relationBeans.size(); j++) {
				String name = relationBeans.get(j).name;
				String sortString = characterParser.getSelling(name)
						.substring(0, 1).toUpperCase();
				if (sortString.matches("[A-Z]")) {
					relationBeans.get(j).setSortLetters(
							sortString.toUpperCase());

				} else {
					relationBeans.get(j).setSortLetters("#");
				}
			}
		}
		// sort() must run first: it creates pinyinComparator, which the second sort below would
		// otherwise receive as null.
		sort();// 排序
		// 根据a-z进行排序源数据
		Collections.sort(relationBeans, new Comparator<RelationBean>() {
			@Override
			public int compare(RelationBean arg0, RelationBean arg1) {
				return arg0.name.compareTo(arg1.name);
			}
		});

		// Collections.sort is stable, so rows the pinyin comparator treats as equal keep the name
		// order from the sort above.
		Collections.sort(relationBeans, pinyinComparator);
		adapter = new AddPeopleAdapter(this, relationBeans);
		phone_list.setAdapter(adapter);
		phone_list.setOnItemClickListener(this);
		// The pager holds only this one page.
		viewList.add(phoneView);

		addAdapter = new MPaperAdapter(viewList);
		addPager.setAdapter(addAdapter);

		ad_selectall = (RelativeLayout) findViewById(R.id.ad_selectall);
		ad_selectall.setOnClickListener(this);
		ad_selectall_not = (RelativeLayout) findViewById(R.id.ad_selectall_not);
		ad_selectall_not.setOnClickListener(this);
		ad_sure = (RelativeLayout) findViewById(R.id.ad_sure);
		ad_sure.setOnClickListener(this);
		ad_search = (RelativeLayout) findViewById(R.id.ad_search);
		ad_search.setOnClickListener(this);

		delete_people = (TextView) findViewById(R.id.delete_people);
		delete_people.setTypeface(typeFace);
		addpeoplehead = (TextView) findViewById(R.id.addpeoplehead);
		addpeoplehead.setTypeface(typeFace);
		ad_selectall_tv = (TextView) findViewById(R.id.ad_selectall_tv);
		ad_selectall_tv.setTypeface(typeFace);

	}

	/**
	 * Creates the pinyin comparator and wires the side bar so touching a letter scrolls the list
	 * to the first row with that letter; getPositionForSection gives -1 when no row has it, and
	 * the list then stays where it is.
	 */
	public void sort() {
		// 根据a-z进行排序
		pinyinComparator = new AddPinyinComUtil();
		sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {

			@Override
			public void onTouchingLetterChanged(String s) {
				// 该字母首次出现的位置
				int position = adapter.getPositionForSection(s.charAt(0));
				if (position != -1) {
					phone_list.setSelection(position);

				}

			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ad_back:
			// Back unregisters from the application's activity list before finishing, then plays a
			// slide transition.
			SysApplication.getInstance().removeActivity(this);
			ExcelAddPeopleActivity.this.finish();
			overridePendingTransition(R.drawable.slide_right_in,
					R.drawable.slide_left_out);
			break;
		case R.id.ad_selectall:
			selectAll();
			break;
		case R.id.ad_selectall_not:
			backAll();
			break;
		case R.id.ad_search:
			// A fresh dialog view is inflated on each search, so se_name_et and se_phone_et always
			// point at the newest dialog.
			dailogView = LayoutInflater.from(this).inflate(
					R.layout.add_people_searchdialog_style, null);
			initSearch(dailogView);
			DialogUtil.showDialog(this, dailogView);

			dailogView.findViewById(R.id.search_sure).setOnClickListener(
					new View.OnClickListener() {

						@Override
						public void onClick(View arg0) {
							String names = se_name_et.getText().toString();
							String phone = se_phone_et.getText().toString();
							PeopleDetail peopleDetail = new PeopleDetail();
							peopleDetail.phone = phone;
							peopleDetail.name = names;
							// A search with hits replaces the Excel rows with matching phone contacts
							// and clears the current selection. Later imports then act on the search
							// results. A search with none leaves the rows and the selection shown.
							ArrayList<RelationBean> found = ContactsUtil.getInstance()
									.getPhoneContactsCondition(
											ExcelAddPeopleActivity.this,
											peopleDetail);

							if (found.size() > 0) {
								relationBeans = found;
								addRelationBeans = new ArrayList<RelationBean>();

								CharacterParserUtil characterParser = CharacterParserUtil
										.getInstance();
								if (null != relationBeans
										&& relationBeans.size() > 0) {
									for (int j = 0; j < relationBeans.size(); j++) {
										String name = relationBeans.get(j).name;
										String sortString = characterParser
												.getSelling(name)
												.substring(0, 1).toUpperCase();
										if (sortString.matches("[A-Z]")) {
											relationBeans.get(j)
													.setSortLetters(
															sortString
																	.toUpperCase());
										} else {
											relationBeans.get(j)
													.setSortLetters("#");
										}
									}
								}

								// Same order as in init: sort() renews the comparator before the
								// pinyin sort uses it.
								sort();// 排序

								Collections.sort(relationBeans,
										new Comparator<RelationBean>() {
											@Override
											public int compare(
													RelationBean arg0,
													RelationBean arg1) {
												return arg0.name
														.compareTo(arg1.name);
											}
										});

								Collections.sort(relationBeans,
										pinyinComparator);

								adapter = new AddPeopleAdapter(
										ExcelAddPeopleActivity.this,
										relationBeans);
								phone_list.setAdapter(adapter);

								// The pager adapter is rebuilt over the same single-page viewList.
								addAdapter = new MPaperAdapter(viewList);
								addPager.setAdapter(addAdapter);
								addAdapter.notifyDataSetChanged();

								DialogUtil.cansleDialog();
							} else {
								ToastUtil.showToast("未查找到相应的人脉");
								DialogUtil.cansleDialog();
							}
						}
					});

			dailogView.findViewById(R.id.search_cansle).setOnClickListener(
					new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							DialogUtil.cansleDialog();
						}
					});

			break;
		case R.id.ad_sure:

			ArrayList<PeopleDetail> peopleDetails = PeopleDetailImpl.getInstance().find(
					ExcelAddPeopleActivity.this);
			// Room left under the cap: e.g. 480 stored contacts leaves 20, so selecting 21 rows is
			// refused with a toast.
			int size = numSize - peopleDetails.size();

			if (addRelationBeans.size() > 0) {
				if (addRelationBeans.size() <= size) {
					ProgressBarUtil.creatBar(ExcelAddPeopleActivity.this,
							"正在导入中，亲请稍等...");
					ProgressBarUtil.showBar();

					addlist = PeopleDetailImpl.getInstance().find(
							ExcelAddPeopleActivity.this);

					new Thread() {
						public void run() {
							int i = 0;

							// i counts rows finished without a per-row message, and the success
							// message goes out when it reaches the selection size. E.g. 3 rows
							// with one duplicate: the duplicate is skipped silently, i still
							// reaches 3 and success shows. With one selected row, a duplicate or
							// bad number sends its own message and continues uncounted, so no
							// success message follows.
							for (RelationBean bean : addRelationBeans) {

								boolean exists = false;

								PeopleDetail model = new PeopleDetail();
								model.name = bean.name;

								// Trims the value and strips CRLF pairs before validating and
								// storing; a lone CR or LF inside the value is kept.
								String phone = bean.phone.toString().trim()
										.replaceAll("\r\n", "");
								model.phone = phone;
								detailphone = bean.phone;
								model.group = "未分组";

								for (PeopleDetail peopleDetail : addlist) {

									// Duplicate detection compares the raw Excel value. The stored
									// value is the trimmed one (phone), so the two can differ by
									// whitespace.
									if (peopleDetail.phone.equals(bean.phone)) {
										exists = true;
										break;
									}
								}

								if (exists) {
									if (addRelationBeans.size() > 1) {

									} else {
										Message m = new Message();
										m.what = 1;
										m.obj = "该手机号码已存在！";
										handler.sendMessage(m);
										continue;
									}
								} else {
									// isMobileNO treats an empty number as valid, so a row with an
									// empty phone is inserted.
									boolean isMobile = isMobileNO(phone);

									if (isMobile) {
										PeopleDetailImpl.getInstance().insert(
												ExcelAddPeopleActivity.this,
												model);
									} else {
										if (addRelationBeans.size() > 1) {

										} else {
											Message m = new Message();
											m.what = 0;
											m.obj = "手机号码有误！";
											handler.sendMessage(m);
											continue;
										}
									}
								}
								i++;
								if (i == addRelationBeans.size()) {
									handler.sendEmptyMessage(0);
								}
							}
						};
					}.start();

				} else {
					ToastUtil.showToast("人脉上限为" + numSize + "，您还能导入" + size
							+ "人脉,请筛选");
				}
			} else {
				ToastUtil.showToast("请先选中添加人脉");
			}
			break;
		default:
			break;
		}
	}

	private boolean iswifi() {
		// Wi-Fi check that handler case 0 uses to gate the sync.
		return CheckHttpUtil.is_wifi(ExcelAddPeopleActivity.this);
	}

	public void initSearch(View view) {
		// Binds the search fields of the given dialog view; setAlpha(100) on the 0 to 255 scale
		// makes the panel background partly transparent.
		se_name_et = (EditText) view.findViewById(R.id.se_name_et);
		se_phone_et = (EditText) view.findViewById(R.id.se_phone_et);
		View searchLayout = (RelativeLayout) view.findViewById(R.id.addpeop_seacrh);
		searchLayout.getBackground().setAlpha(100);

	}

	void selectAll() {
		// Clearing first keeps repeated select-all taps from adding rows twice; after the loop,
		// every index 0 to size-1 is marked true and addRelationBeans matches the whole list.
		addRelationBeans.clear();
		for (int i = 0; i < relationBeans.size(); i++) {
			AddPeopleAdapter.getIsSelected().put(i, true);
			addRelationBeans.add(relationBeans.get(i));
		}
		checkNum = relationBeans.size();
		adapter.notifyDataSetChanged();
	}

	void cansleAll() {

		// Unchecks each selected index and removes its row; remove(Object) drops the first equal
		// element, and checkNum falls by one per row.
		for (int i = 0; i < relationBeans.size(); i++) {
			if (AddPeopleAdapter.getIsSelected().get(i)) {
				AddPeopleAdapter.getIsSelected().put(i, false);
				addRelationBeans.remove(relationBeans.get(i));
				checkNum -= 1;
			}
		}
		adapter.notifyDataSetChanged();

	}

	void backAll() {

		// Same steps as cansleAll; this is the method wired to the deselect button.
		for (int i = 0; i < relationBeans.size(); i++) {
			if (AddPeopleAdapter.getIsSelected().get(i)) {
				AddPeopleAdapter.getIsSelected().put(i, false);
				checkNum -= 1;
				addRelationBeans.remove(relationBeans.get(i));
			}
		}
		adapter.notifyDataSetChanged();

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		switch (parent.getId()) {
		case R.id.phone_list:
			// The row's ViewHolder, stored as its view tag, gives the checkbox; its new state is
			// written to the shared map under the list position so it lines up with relationBeans.
			AddPeopleAdapter.ViewHolder holder = (AddPeopleAdapter.ViewHolder) view
					.getTag();
			// 改变CheckBox的状态
			holder.checkbox.toggle();
			// 将CheckBox的选中状况记录下来
			AddPeopleAdapter.getIsSelected().put(position,
					holder.checkbox.isChecked());
			// 调整选定条目
			if (holder.checkbox.isChecked() == true) {
				checkNum += 1;
				addRelationBeans.add(relationBeans.get(position));
			} else {
				checkNum -= 1;
				addRelationBeans.remove(relationBeans.get(position));
			}
			ToastUtil.showToast("已选：" + checkNum + "项");
			break;
		default:
			break;
		}

	}

	private void saveUserdatas() {
		// Uploads the whole stored people list, tagged with the stored phone number; the request
		// is built on the main thread and only the service call runs on a new thread.
		SysApplication.getInstance().getTenlent(
				ExcelAddPeopleActivity.this);
		SysApplication.getInstance().getVersionName(
				ExcelAddPeopleActivity.this);

		// The empty braces create an anonymous subclass of ServerUsersRequestPara.
		userRequestParas = new ServerUsersRequestPara<PeopleDetail>() {
		};
		peopleDetail = new PeopleDetail();
		peopleDetails = PeopleDetailImpl.getInstance().find(
				ExcelAddPeopleActivity.this);
		userRequestParas.w = SharedPreUtil.getInstance(
				ExcelAddPeopleActivity.this).getPhoneNumber();
		userRequestParas.data = peopleDetails;
		new Thread() {
			@Override
			public void run() {
				UserService.serverUsers(userRequestParas);
			}
		}.start();
	}

	/**
	 * 验证手机格式
	 * 
	 * @param mobiles
	 * @return
	 */
	public boolean isMobileNO(String mobiles) {
		// Null or empty input counts as valid. Otherwise the number must be eleven digits: '1',
		// then 3x, 5x, 7x, 8x or 47, then eight digits; e.g. 13812345678 and 14712345678 match,
		// while 12012345678 and the ten-digit 1381234567 do not.
		boolean matches = true;
		if (null == mobiles || mobiles.equals("")) {
			matches = true;
		} else {
			Pattern p = Pattern.compile("^[1]" + "([3][0-9]{1}|[7][0-9]{1}|[5][0-9]{1}|[8][0-9]{1}|47)" + "[0-9]{8}$"); // 验证手机号
			Matcher m = p.matcher(mobiles);
			matches = m.matches();
		}
		return matches;
	}

	public ArrayList<RelationBean> readExcel(String filePath) {
		// Reads the first sheet with jxl; any exception is printed and the list built so far is
		// returned, so a failure before pairing yields an empty list.
		ArrayList<RelationBean> data = new ArrayList<RelationBean>();

		try {
			InputStream is = new FileInputStream(filePath);
			jxl.Workbook book = jxl.Workbook.getWorkbook(is);

			book.getNumberOfSheets();
			/**
			 * 得到第一个sheet
			 */
			Sheet sheet = book.getSheet(0);

			/**
			 * 得到Sheet的行数和列数
			 */
			int rows = sheet.getRows();
			int cols = sheet.getColumns();

			List<String> names = new ArrayList<String>();
			List<String> phones = new ArrayList<String>();

			// The row count includes the header, hence numSize + 1: 501 rows (header plus 500
			// people) pass, 502 are refused with a toast and an empty list.
			if (rows > numSize + 1) {
				ToastUtil.showToast("导入文件人数不得超过500项");
			} else {
				// A column counts as names when its row-0 cell is exactly '姓名' and as phones when
				// it is exactly '手机号码'; every row of that column is collected, header included, so
				// both lists start with their header text.
				for (int i = 0; i < cols; i++) {
					for (int j = 0; j < rows; j++) {
						String content;
						if (i >= 0 && sheet.getCell(i, 0).getContents().equals("姓名")) {
							content = sheet.getCell(i, j).getContents();
							names.add(content);
						}

						if (i >= 0 && sheet.getCell(i, 0).getContents().equals("手机号码")) {
							content = sheet.getCell(i, j).getContents();
							phones.add(content);
						}
					}
				}

				book.close();

				// Names and phones are paired by row index, and a pair is kept only when both are
				// non-empty; a sheet with names but no phone column makes phones.get throw at the
				// first row, and the catch then returns the empty list.
				for (int i = 0; i < names.size(); i++) {
					RelationBean p = new RelationBean();
					String name = names.get(i);
					p.name = name;
					String phone = phones.get(i);
					p.phone = phone;
					if (null != name && !name.equals("") && null != phone && !phone.equals("")) {
						data.add(p);
					}
				}

				// Drops the first kept pair, which is the header pair when both header cells were
				// found; if no pair was kept, remove(0) throws and the catch returns the empty
				// list.
				data.remove(0);

			}

		} catch (Exception e) {
			System.out.println(e);
		}
		return data;
	}

}
