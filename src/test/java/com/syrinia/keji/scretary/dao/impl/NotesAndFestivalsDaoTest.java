/*
 * Exercises the smaller SQLite DAOs one table at a time: notes in forget, festival templates and
 * the selffestival list, business favourites, the stored user, and the send queue with its
 * sent-message log. Each test writes through the DAO or straight into a table with ContentValues,
 * then reads back and checks counts and fields. The helper singleton is cleared after each test.
 */
package com.syrinia.keji.scretary.dao.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.syrinia.keji.scretary.beans.BusinessBean;
import com.syrinia.keji.scretary.beans.ForgetBean;
import com.syrinia.keji.scretary.beans.SendViewBean;
import com.syrinia.keji.scretary.beans.UserBean;
import com.syrinia.keji.scretary.control.comutil.SmsManagerUtil;
import com.syrinia.keji.scretary.control.comutil.TimeMUtils;
import com.syrinia.keji.scretary.dao.DBHelper;
import com.syrinia.keji.scretary.dao.DbTestSupport;
import com.syrinia.keji.scretary.dao.beans.EditeFestivalBean;
import com.syrinia.keji.scretary.dao.beans.FestivalBean;
import com.syrinia.keji.scretary.dao.beans.Recorder;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Notes (forget), festivals, business favourites, the stored user and the sent-message log. */
@RunWith(RobolectricTestRunner.class)
public class NotesAndFestivalsDaoTest {
	private final Context context = RuntimeEnvironment.getApplication();

	@After
	public void tearDown() throws Exception {
		DbTestSupport.resetDbHelper();
	}

	@Test
	public void notesOfAContactAreAddedListedEditedAndDeleted() {
		ForgetBean note = new ForgetBean();
		note.fgtime = "2024年03月05日";
		note.fgsummer = "午餐";
		note.fgcontent = "谈合同";
		// The note is tied to a contact by phone number, stored in p_id.
		note.p_id = "13800000001";
		assertTrue(ForgetImpl.getInstance().insert(context, note) > 0);

		ForgetBean stored = ForgetImpl.getInstance().findByPID(context, "13800000001").get(0);
		assertEquals("谈合同", stored.fgcontent);
		stored.fgsummer = "晚餐";
		// update and delete return the number of rows changed, so 1 means exactly this note was
		// hit.
		assertEquals(1, ForgetImpl.getInstance().update(context, stored._id, stored));
		// findByPhone joins the note's time and summary with a slash, here "2024年03月05日/晚餐".
		assertEquals("2024年03月05日/晚餐", ForgetImpl.getInstance().findByPhone(context, "13800000001"));

		assertEquals(1, ForgetImpl.getInstance().delete(context, stored._id));
		assertEquals(0, ForgetImpl.getInstance().find(context).size());
	}

	@Test
	public void festivalTemplatesAndFestivalListsAreStoredEditedAndDeleted() {
		EditeFestivalBean birthday = new EditeFestivalBean();
		birthday.name = "生日";
		birthday.content = "{昵称}生日快乐";
		assertTrue(FestivalImpl.getInstance().insert(context, birthday) > 0);
		birthday.content = "{昵称}，祝您生日快乐";
		// Templates are updated and deleted by name, not by row id.
		assertEquals(1, FestivalImpl.getInstance().update(context, "生日", birthday));
		EditeFestivalBean stored = FestivalImpl.getInstance().findByName(context, "生日");
		assertEquals("{昵称}，祝您生日快乐", stored.content);
		// find takes the name of the table to read.
		assertEquals(1, FestivalImpl.getInstance().find("festival", context).size());
		assertEquals(1, FestivalImpl.getInstance().delete(context, "生日"));
		assertEquals(0, FestivalImpl.getInstance().find("festival", context).size());

		ContentValues father = new ContentValues();
		father.put("fname", "父亲节");
		father.put("ftime", "06-15");
		father.put("fimportent", "1");
		// The festival list row goes in as ContentValues through BasicImpl.inserts, keyed by
		// fname, ftime and fimportent.
		BasicImpl.getInstance().inserts("selffestival", context, Collections.singletonList(father));
		FestivalBean self = SelfFestivalImpl.getInstance().find("selffestival", context).get(0);
		assertEquals("父亲节", self.name);
		assertEquals("06-15", self.time);
		// The same find reads another list when given another table name; returnfestival was given
		// no rows.
		assertEquals(0, SelfFestivalImpl.getInstance().find("returnfestival", context).size());
	}

	@Test
	public void businessFavouritesAreStoredFoundAndDeletedByPhone() {
		BusinessBean b = new BusinessBean();
		b.id = "7";
		b.userhpone = "13800000001";
		b.bcompanyname = "某某公司";
		b.collectionNum = 3;
		assertTrue(BusinessCollectionImpl.getInstance().insert(context, b) > 0);
		BusinessBean stored = BusinessCollectionImpl.getInstance().find(context).get(0);
		assertEquals("某某公司", stored.bcompanyname);
		assertEquals(3, stored.collectionNum);
		// Both findMeetById and delete take the user's phone, not the favourite's id.
		assertTrue(BusinessCollectionImpl.getInstance().findMeetById(context, "13800000001"));
		assertEquals(1, BusinessCollectionImpl.getInstance().delete(context, "13800000001"));
		assertFalse(BusinessCollectionImpl.getInstance().findMeetById(context, "13800000001"));
	}

	@Test
	public void loggedInUserIsStoredWithItsServiceExpiry() {
		UserBean user = new UserBean();
		user.phone = "13800000001";
		user.name = "王五";
		user.validitydate = new Date(1767196800000L);
		UserInfoImpl.getInstance().insert(context, user);
		UserBean stored = UserInfoImpl.getInstance().find(context).get(0);
		assertEquals("王五", stored.name);
		// The expiry Date must come back equal to the millisecond.
		assertEquals(user.validitydate, stored.validitydate);
	}

	@Test
	public void todaysCareMessagesJoinAQueueAlreadyHoldingABulkGreeting() {
		ContentValues bulk = new ContentValues();
		bulk.put("cname", "李四");
		// The bulk row is dated "999", the date bulk sends queue under, so the count by today's
		// date below leaves it out.
		bulk.put("ctime", "999");
		BasicImpl.getInstance().inserts("SmsSendIng", context, Collections.singletonList(bulk));
		String today = new java.text.SimpleDateFormat("yyyy-MM-dd").format(new Date());
		for (String name : new String[] { "张三", "王五" }) {
			ContentValues care = new ContentValues();
			care.put("cname", name);
			care.put("cphone", "13800000001");
			care.put("ctime", today);
			care.put("remark2", "{昵称}，生日快乐！");
			// Care messages go straight into careresms with today's date and their text in
			// remark2.
			DBHelper.getInstance(context).getDb().insert("careresms", null, care);
		}

		// careSmsToSendIngTable returns how many care messages it moved: both of them, alongside
		// the bulk row already queued.
		assertEquals(2, BasicImpl.getInstance().careSmsToSendIngTable(context));
		Cursor queue = DBHelper.getInstance(context).getDb().rawQuery("select * from SmsSendIng where ctime=?",
				new String[] { today });
		assertEquals(2, queue.getCount());
		queue.close();
		// After the move, today's care messages no longer wait in careresms.
		assertEquals(0, BasicImpl.getInstance().findDfByTime(context, today).size());
	}

	@Test
	public void sentMessagesAreLoggedForTheDayAndLeaveTheQueue() {
		ContentValues queued = new ContentValues();
		queued.put("cname", "张三");
		queued.put("cphone", "13800000001");
		// One queued row, which sending the bean below is expected to clear.
		BasicImpl.getInstance().inserts("SmsSendIng", context, Collections.singletonList(queued));

		SendViewBean bean = new SendViewBean();
		bean.id = "1";
		bean.name = "张三";
		bean.number = "13800000001";
		bean.group = "未分组";
		bean.cclass = "智能关怀";
		bean.festival = "生日";
		bean.msg = "张总您好！衷心感谢您选择我们的产品，您在使用过程中有任何问题请随时联系我，我将以最快的效率为您服务。祝您生日快乐！";
		ArrayList<SendViewBean> beans = new ArrayList<SendViewBean>();
		beans.add(bean);
		SmsManagerUtil.sendSms(context, beans, "");

		// The log is read for the day from TimeMUtils.getDate, the same day the send is recorded
		// under.
		ArrayList<Recorder> sent = RecorderImpl.getInstance().findByTime(context, TimeMUtils.getDate());
		assertEquals(1, sent.size());
		assertEquals("张三", sent.get(0).rname);
		// rclass holds the bean's festival, "生日", not its cclass.
		assertEquals("生日", sent.get(0).rclass);
		Cursor queue = DBHelper.getInstance(context).getDb().rawQuery("select * from SmsSendIng", null);
		// After the send the queue is empty.
		assertEquals(0, queue.getCount());
		queue.close();
	}
}
