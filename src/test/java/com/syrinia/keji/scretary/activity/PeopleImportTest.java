/*
 * Tests the two import paths into the local contacts table. AddPeopleActivity lists phone-book
 * rows served by the PhoneBook content provider; ExcelAddPeopleActivity is reached by picking an
 * .xls file in MyFileManager. Each test starts logged in on MainActivity and follows the chain of
 * started activities with PeopleTestSupport.open. Results are read locally through
 * PeopleDetailImpl and stored, and on the server through serverContacts. PhoneBook.rows is static,
 * so it is set before a phone-book screen is built and emptied before a search that must find
 * nothing.
 */
package com.syrinia.keji.scretary.activity;

import static com.syrinia.keji.scretary.AppTestSupport.await;
import static com.syrinia.keji.scretary.AppTestSupport.nextStarted;
import static com.syrinia.keji.scretary.AppTestSupport.texts;
import static com.syrinia.keji.scretary.activity.PeopleTestSupport.app;
import static com.syrinia.keji.scretary.activity.PeopleTestSupport.click;
import static com.syrinia.keji.scretary.activity.PeopleTestSupport.dialog;
import static com.syrinia.keji.scretary.activity.PeopleTestSupport.open;
import static com.syrinia.keji.scretary.activity.PeopleTestSupport.openPeople;
import static com.syrinia.keji.scretary.activity.PeopleTestSupport.serverContacts;
import static com.syrinia.keji.scretary.activity.PeopleTestSupport.store;
import static com.syrinia.keji.scretary.activity.PeopleTestSupport.stored;
import static com.syrinia.keji.scretary.activity.PeopleTestSupport.toastShows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.File;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;
import android.widget.EditText;
import android.widget.ListView;

import com.syrinia.keji.scretary.PhoneBook;
import com.syrinia.keji.scretary.apiserver.ApiStandIn;
import com.syrinia.keji.scretary.dao.DBHelper;
import com.syrinia.keji.scretary.dao.DbTestSupport;
import com.syrinia.keji.scretary.dao.impl.PeopleDetailImpl;

import jxl.Workbook;
import jxl.write.Label;
import jxl.write.WritableSheet;
import jxl.write.WritableWorkbook;

/** Contacts from the phone book and from an Excel file, and the rules of the import. */
@RunWith(RobolectricTestRunner.class)
public class PeopleImportTest {

	private ApiStandIn server;
	private MainActivity main;

	@Before
	public void setUp() throws Exception {
		server = PeopleTestSupport.loggedIn();
		main = PeopleTestSupport.home();
		// Registering PhoneBook under the contacts authority routes the screen's phone-book
		// queries to its static rows.
		Robolectric.setupContentProvider(PhoneBook.class, "com.android.contacts");
	}

	@After
	public void tearDown() throws Exception {
		server.stop();
		// Runs after the server stops so that DBHelper is reset before the next test.
		DbTestSupport.resetDbHelper();
	}

	/** Taps the listed row that shows the text. */
	private static void tap(ListView list, String text) {
		// Only rows currently laid out are searched; the child index plus the first visible
		// position gives the adapter position the click needs.
		for (int i = 0; i < list.getChildCount(); i++) {
			if (texts(list.getChildAt(i)).contains(text)) {
				list.performItemClick(list.getChildAt(i), list.getFirstVisiblePosition() + i, 0);
				return;
			}
		}
		// Failing lists everything shown, to make the missing row easy to spot.
		throw new AssertionError(text + " not listed in\n" + texts(list));
	}

	@Test
	public void phoneBookContactsAreListedByLetterAndImportedOnce() {
		// This stored phone equals the third phone-book row, which the import must skip.
		store("张三", "13800000001", "未分组");
		// Spaces and dashes in phone numbers are stripped for display.
		PhoneBook.rows = new String[][] { { "赵六", "138 0000 0021" }, { "钱七", "138-0000-0022" },
				{ "孙八", "13800000001" } };
		PeopleActivity people = openPeople(main).get();
		people.findViewById(R.id.add_people).performClick();
		click(dialog(), R.id.importfromtxl);
		// Choosing the phone-book import finishes the contacts screen.
		assertTrue(people.isFinishing());
		AddPeopleActivity book = open(AddPeopleActivity.class, people).get();
		ListView list = (ListView) book.findViewById(R.id.phone_list);
		String shown = texts(list);
		// Rows are grouped under initial-letter headers with Q first, and phones show digits only.
		assertTrue(shown, shown.startsWith("Q\n钱七\n13800000022\n") && shown.contains("S\n孙八\n")
				&& shown.contains("Z\n赵六\n13800000021\n"));
		book.findViewById(R.id.ad_sure).performClick();
		// Confirming with nothing selected is refused.
		toastShows("请先选中添加人脉");
		PhoneBook.rows = new String[0][];
		searchFindsNone(book);
		tap(list, "钱七");
		tap(list, "孙八");
		tap(list, "赵六");
		// Each tap toggles a row's selection, and the count toast reports three after the three
		// taps.
		toastShows("已选：3项");
		book.findViewById(R.id.ad_sure).performClick();
		toastShows("人脉添加成功");
		assertTrue(book.isFinishing());
		PeopleActivity again = open(PeopleActivity.class, book).get();
		String listed = texts(again.findViewById(R.id.relation_list));
		// The row whose phone was already stored is not added, so the table holds 3: the earlier
		// contact plus two new ones, all three reaching the server.
		assertTrue(listed, listed.contains("钱七") && listed.contains("赵六") && !listed.contains("孙八"));
		assertEquals(3, PeopleDetailImpl.getInstance().find(app()).size());
		await(() -> serverContacts().size() == 3);
	}

	@Test
	public void excelFilePickedInTheFileListIsImported() throws Exception {
		File dir = Environment.getExternalStorageDirectory();
		dir.mkdirs();
		WritableWorkbook book = Workbook.createWorkbook(new File(dir, "people.xls"));
		WritableSheet sheet = book.createSheet("人脉", 0);
		// A header row, two valid rows and one row with no phone, which must not be listed.
		String[][] cells = { { "手机号码", "姓名" }, { "13800000031", "周九" }, { "13800000032", "吴十" },
				{ "", "无号" } };
		for (int r = 0; r < cells.length; r++) {
			for (int col = 0; col < 2; col++) {
				sheet.addCell(new Label(col, r, cells[r][col]));
			}
		}
		book.write();
		book.close();
		// A non-Excel file that the file list must leave out.
		new File(dir, "notes.txt").createNewFile();

		PeopleActivity people = openPeople(main).get();
		people.findViewById(R.id.add_people).performClick();
		click(dialog(), R.id.import_excel);
		MyFileManager files = open(MyFileManager.class, people).get();
		ListView fileList = (ListView) files.findViewById(R.id.fm_list);
		String offered = texts(fileList);
		assertTrue(offered, !offered.contains("notes.txt"));
		tap(fileList, "people.xls");
		ExcelAddPeopleActivity excel = open(ExcelAddPeopleActivity.class, files).get();
		String rows = texts(excel.findViewById(R.id.phone_list));
		assertTrue(rows, rows.contains("周九") && rows.contains("吴十") && !rows.contains("无号"));
		PhoneBook.rows = new String[0][];
		searchFindsNone(excel);
		tap((ListView) excel.findViewById(R.id.phone_list), "周九");
		toastShows("已选：1项");
		// After one row is tapped, select all takes both rows, and both are stored.
		excel.findViewById(R.id.ad_selectall).performClick();
		excel.findViewById(R.id.ad_sure).performClick();
		toastShows("人脉添加成功");
		assertEquals("13800000031", stored("周九").phone);
		assertEquals("13800000032", stored("吴十").phone);
		// After the import the Excel screen moves on to the contact list.
		open(PeopleActivity.class, excel);
	}

	/** A search with no hits in the phone book: the rows shown stay and can be tapped. */
	private static void searchFindsNone(android.app.Activity screen) {
		screen.findViewById(R.id.ad_search).performClick();
		click(dialog(), R.id.search_sure);
		toastShows("未查找到相应的人脉");
	}

	private AddPeopleActivity phoneBookWith(String[]... rows) {
		PhoneBook.rows = rows;
		return Robolectric.buildActivity(AddPeopleActivity.class).setup().get();
	}

	/** The import's rules: at most 500 contacts, a stored phone is not added again, the phone pattern. */
	@Test
	public void importKeepsTheCapSkipsStoredPhonesAndChecksThePattern() {
		// 498 contacts are written straight into the table in one transaction, leaving room for
		// only two more under the cap of 500.
		SQLiteDatabase db = DBHelper.getInstance(app()).getDb();
		db.beginTransaction();
		for (int i = 0; i < 498; i++) {
			ContentValues v = new ContentValues();
			v.put("name", "人" + i);
			v.put("phone", String.valueOf(13700000000L + i));
			v.put("igroup", "未分组");
			db.insert("peopledetail", null, v);
		}
		db.setTransactionSuccessful();
		db.endTransaction();

		AddPeopleActivity book = phoneBookWith(new String[] { "赵六", "13800000021" },
				new String[] { "钱七", "13800000022" }, new String[] { "孙八", "13800000023" });
		book.findViewById(R.id.ad_selectall).performClick();
		book.findViewById(R.id.ad_sure).performClick();
		toastShows("亲，人脉存储上限为500人，您还能导入2人脉,请筛选人脉");
		assertNull(stored("赵六"));

		// 13700000000 + 7 = 13700000007 was stored above as 人7, so this row is a duplicate.
		book = phoneBookWith(new String[] { "重复", "13700000007" });
		book.findViewById(R.id.ad_selectall).performClick();
		book.findViewById(R.id.ad_sure).performClick();
		toastShows("该手机号码已存在！");
		// The duplicate message leads to the detail screen of the stored contact with that phone.
		PeoDetailActivity detail = open(PeoDetailActivity.class, book).get();
		assertEquals("人7", ((EditText) detail.findViewById(R.id.de_name_et)).getText().toString());
		assertNull(stored("重复"));

		// A 146 prefix fails the phone pattern, while the 147 prefix below passes it.
		book = phoneBookWith(new String[] { "错号", "14612345678" });
		book.findViewById(R.id.ad_selectall).performClick();
		book.findViewById(R.id.ad_sure).performClick();
		toastShows("手机号码有误！");
		assertNull(stored("错号"));

		book = phoneBookWith(new String[] { "新号", "14712345678" }, new String[] { "座机", "" });
		book.findViewById(R.id.ad_selectall).performClick();
		book.findViewById(R.id.ad_sure).performClick();
		toastShows("人脉添加成功");
		// The table ends at exactly the cap of 500 contacts.
		assertEquals(500, PeopleDetailImpl.getInstance().find(app()).size());
		nextStarted(book);
	}
}
