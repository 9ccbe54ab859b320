/*
 * Checks the contact DAO and three lists kept by name (groups, likes and job tags) on a new SQLite
 * database for each test. Contacts are inserted with a name and phone only, sorted in memory with
 * the pinyin comparator, then edited and deleted by row id; the lists are edited and deleted by
 * name.
 */
package com.syrinia.keji.scretary.dao.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.syrinia.keji.scretary.control.comutil.CharacterParserUtil;
import com.syrinia.keji.scretary.control.comutil.PinyinComUtil;
import com.syrinia.keji.scretary.dao.DbTestSupport;
import com.syrinia.keji.scretary.dao.beans.Group;
import com.syrinia.keji.scretary.dao.beans.PeopleDetail;
import com.syrinia.keji.scretary.dao.beans.WorkTag;

import java.util.ArrayList;
import java.util.Collections;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Contacts, groups, likes and job tags. */
@RunWith(RobolectricTestRunner.class)
public class PeopleDaoTest {
	private final Context context = RuntimeEnvironment.getApplication();

	@After
	public void tearDown() throws Exception {
		DbTestSupport.resetDbHelper();
	}

	/**
	 * Only name and phone are set; every other field stays null.
	 */
	private static PeopleDetail person(String name, String phone) {
		PeopleDetail p = new PeopleDetail();
		p.name = name;
		p.phone = phone;
		return p;
	}

	@Test
	public void contactsAreStoredFoundSortedByPinyinUpdatedAndDeleted() {
		PeopleDetailImpl dao = PeopleDetailImpl.getInstance();
		assertTrue(dao.insert(context, person("张三", "13800000001")) > 0);
		dao.insert(context, person("李四", "13800000002"));
		// A name made of digits and a Latin name test the two ends of the pinyin order.
		dao.insert(context, person("123", "13800000003"));
		dao.insert(context, person("Anna", "13800000004"));

		ArrayList<PeopleDetail> all = dao.find(context);
		// The test sorts the list itself, so the order of find's rows doesn't matter.
		Collections.sort(all, new PinyinComUtil());
		// Expected order: the Latin "Anna" first, then 李 under L, 张 under Z, and the digit name
		// last under "#".
		assertEquals("Anna", all.get(0).name);
		assertEquals("L", all.get(1).getSortLetters());
		assertEquals("Z", all.get(2).getSortLetters());
		assertEquals("#", all.get(3).getSortLetters());
		assertEquals("zhangsan", CharacterParserUtil.getInstance().getSelling("张三"));
		// All four contacts were stored without a group and are found under "未分组".
		assertEquals(4, dao.findByGroup(context, "未分组").size());

		// After sorting, index 2 is 张三, whose id is used for the update and the delete.
		PeopleDetail zhang = all.get(2);
		zhang.nick = "张总";
		assertEquals(1, dao.update(context, zhang.id, zhang));
		assertEquals("张总", dao.findNickByPhone(context, "13800000001"));

		assertEquals(1, dao.delete(context, zhang.id));
		assertEquals(3, dao.find(context).size());
		// A deleted contact has nothing to read any more.
		assertNull(dao.findNickByNameAndPhone(context, "张三", "13800000001"));
		assertNull(dao.findCnickById(context, zhang.id));
		// Unlike the two nick lookups, which give null, the solar-birthday lookup gives an empty
		// string for a deleted row.
		assertEquals("", dao.findGlBirthdayById(context, zhang.id));
	}

	@Test
	public void groupsLikesAndJobTagsAreAddedListedAndDeletedByName() {
		Group group = new Group();
		group.name = "客户";
		assertTrue(GroupImpl.getInstance().insert(context, group) > 0);
		assertEquals("客户", GroupImpl.getInstance().find(context).get(0).name);
		Group renamed = new Group();
		renamed.name = "老客户";
		// A group is renamed by its old name, with the new name in the bean.
		assertEquals(1, GroupImpl.getInstance().update(context, "客户", renamed));
		assertEquals("老客户", GroupImpl.getInstance().find(context).get(0).name);
		assertEquals(1, GroupImpl.getInstance().delete(context, "老客户"));
		assertEquals(0, GroupImpl.getInstance().find(context).size());

		// Likes reuse the Group bean.
		Group like = new Group();
		like.name = "钓鱼";
		assertTrue(PeopleLikeImpl.getInstance().insert(context, like) > 0);
		assertEquals("钓鱼", PeopleLikeImpl.getInstance().find(context).get(0).name);
		assertEquals(1, PeopleLikeImpl.getInstance().delete(context, "钓鱼"));
		assertEquals(0, PeopleLikeImpl.getInstance().find(context).size());

		WorkTag tag = new WorkTag();
		tag.name = "金融";
		assertTrue(WorkTagImpl.getInstance().insert(context, tag) > 0);
		assertEquals("金融", WorkTagImpl.getInstance().find(context).get(0).name);
		assertEquals(1, WorkTagImpl.getInstance().delete(context, "金融"));
		assertEquals(0, WorkTagImpl.getInstance().find(context).size());
	}
}
