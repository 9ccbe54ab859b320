/*
 * Stores and reads contact records in the SQLite table "peopledetail" (plus one delete on
 * "careresms"), turning rows into PeopleDetail beans and beans back into rows. Every method opens
 * the database through DBHelper.getInstance(context).getWritableDatabase(), runs one query,
 * insert, update or delete, and closes any cursor it opened before returning. The list reads copy
 * columns by name into fresh beans, and most of them also derive an index letter from the pinyin
 * of the name using CharacterParserUtil. The writes differ in which columns they touch: insert
 * skips null fields, update overwrites the main columns, updateGroup only the group and
 * updateMember only the relative columns. Single-value lookups by _id or phone read one column
 * from one matching row. The only instance state is characterParser, fetched again by each method
 * that sets it before use.
 */
package com.syrinia.keji.scretary.dao.impl;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.provider.BaseColumns;
import android.util.Log;

import com.syrinia.keji.scretary.control.comutil.CharacterParserUtil;
import com.syrinia.keji.scretary.dao.DBHelper;
import com.syrinia.keji.scretary.dao.IBaseDao;
import com.syrinia.keji.scretary.dao.beans.PeopleDetail;

import java.util.ArrayList;
import java.util.List;

/**
 * DAO for the peopledetail table behind the IBaseDao contract. Bean field names mostly equal
 * column names, except group ↔ "igroup", isImportant ↔ "isimportant" and the checkbox_* fields ↔
 * the "*day" columns.
 */
public class PeopleDetailImpl implements IBaseDao {

	/**
	 * Points at the object most recently made by getInstance; each call replaces it.
	 */
	static PeopleDetailImpl peopleDetailImpl;
	/**
	 * Pinyin converter shared by the sorting reads. It is reassigned at the top of each method
	 * that uses it, so no call depends on an earlier one having set it.
	 */
	private CharacterParserUtil characterParser;
	
	/**
	 * Private, so outside code gets instances only through getInstance.
	 */
	private PeopleDetailImpl() {
		super();

	}
	
	/**
	 * Builds a new object on every call and stores it in the static field. Two calls therefore
	 * return different instances, and callers should not compare them by identity.
	 */
	public static PeopleDetailImpl getInstance(){
		
		peopleDetailImpl = new PeopleDetailImpl();
		return peopleDetailImpl;
		
	}
		
	
	/**
	 * Returns one bean per row of peopledetail in the order SQLite yields them, since no ORDER BY
	 * is passed. Most columns are copied, including the relative columns that only updateMember
	 * writes. Beans with a non-empty name also get a sort letter.
	 */
	@Override
	public ArrayList<PeopleDetail> find(Context context) {
		// The writable handle serves reads as well; every method in this class opens the database
		// the same way.
		SQLiteDatabase db = DBHelper.getInstance(context).getWritableDatabase();
		ArrayList<PeopleDetail> detailBeans = new ArrayList<PeopleDetail>();
		// 实例化汉字转拼音类
		characterParser = CharacterParserUtil.getInstance();
		if (detailBeans != null) {
			detailBeans.clear();
		}
		/** 查询数据库 */
		Cursor resultCursor = db.query("peopledetail", null, null, null, null,
				null, null,null);
		
		// moveToFirst is false for an empty result, so an empty table skips the loop and reaches
		// the close-and-return at the end with an empty list.
		if(resultCursor.moveToFirst()){
			// Walks the rows by index, and moveToPosition places the cursor on row i before any
			// column is read.
			for (int i = 0; i < resultCursor.getCount(); i++) {
				resultCursor.moveToPosition(i);
				PeopleDetail detailBean = new PeopleDetail();
				// Every name passed to getColumnIndex must be a real column of peopledetail,
				// because an unknown name gives index -1.
				detailBean.id = resultCursor.getString(resultCursor.getColumnIndex(BaseColumns._ID));
				detailBean.name = resultCursor.getString(resultCursor.getColumnIndex("name"));
				detailBean.nick = resultCursor.getString(resultCursor.getColumnIndex("nick"));
				detailBean.sex = resultCursor.getString(resultCursor.getColumnIndex("sex"));
				
				detailBean.car = resultCursor.getString(resultCursor.getColumnIndex("car"));
		        detailBean.company = resultCursor.getString(resultCursor.getColumnIndex("company"));
				detailBean.address = resultCursor.getString(resultCursor.getColumnIndex("address"));
				detailBean.job = resultCursor.getString(resultCursor.getColumnIndex("job"));
				detailBean.phone = resultCursor.getString(resultCursor.getColumnIndex("phone"));
				// The bean's group is kept in the column "igroup", not "group".
				detailBean.group = resultCursor.getString(resultCursor.getColumnIndex("igroup"));
				
				
				detailBean.brithplace = resultCursor.getString(resultCursor.getColumnIndex("brithplace"));
				detailBean.oftenplace = resultCursor.getString(resultCursor.getColumnIndex("oftenplace"));
				detailBean.jobtag = resultCursor.getString(resultCursor.getColumnIndex("jobtag"));
				
				detailBean.oftenplace = resultCursor.getString(resultCursor.getColumnIndex("oftenplace"));
				detailBean.jobtag = resultCursor.getString(resultCursor.getColumnIndex("jobtag"));
				detailBean.glbirthday = resultCursor.getString(resultCursor.getColumnIndex("glbirthday"));
				detailBean.birthday = resultCursor.getString(resultCursor.getColumnIndex("birthday"));
				// The important flag is kept as text, so callers compare strings rather than
				// booleans.
				detailBean.isImportant = resultCursor.getString(resultCursor.getColumnIndex("isimportant"));
				detailBean.meetday = resultCursor.getString(resultCursor.getColumnIndex("meetday"));
				detailBean.tradeday = resultCursor.getString(resultCursor.getColumnIndex("tradeday"));
				detailBean.forget = resultCursor.getString(resultCursor.getColumnIndex("forget"));
				detailBean.weddingday = resultCursor.getString(resultCursor.getColumnIndex("weddingday"));
				detailBean.headimage = resultCursor.getString(resultCursor.getColumnIndex("headimage"));
				
				detailBean.fixedPhone = resultCursor.getString(resultCursor.getColumnIndex("fixedPhone"));
				// The "like" column is read and written under that exact name everywhere in this
				// class, including in searchPeople's filter.
				detailBean.like = resultCursor.getString(resultCursor.getColumnIndex("like"));
				
				// These relative fields (father, mother, partner and two children) are filled here
				// and in findPeopleDetailById only; insert and update never write them.
				detailBean.fatherName = resultCursor.getString(resultCursor.getColumnIndex("fatherName"));
				detailBean.fatherCompany = resultCursor.getString(resultCursor.getColumnIndex("fatherCompany"));
				detailBean.fatherBirthday = resultCursor.getString(resultCursor.getColumnIndex("fatherBirthday"));
				detailBean.fathernlBirthday = resultCursor.getString(resultCursor.getColumnIndex("fathernlBirthday"));
				detailBean.motherName = resultCursor.getString(resultCursor.getColumnIndex("motherName"));
				detailBean.motherCompany = resultCursor.getString(resultCursor.getColumnIndex("motherCompany"));
				detailBean.motherBirthday = resultCursor.getString(resultCursor.getColumnIndex("motherBirthday"));
				detailBean.mothernlBirthday = resultCursor.getString(resultCursor.getColumnIndex("mothernlBirthday"));
				detailBean.partnerName = resultCursor.getString(resultCursor.getColumnIndex("partnerName"));
				detailBean.partnerCompany = resultCursor.getString(resultCursor.getColumnIndex("partnerCompany"));
				detailBean.partnerBirthday = resultCursor.getString(resultCursor.getColumnIndex("partnerBirthday"));
				detailBean.partnernlBirthday = resultCursor.getString(resultCursor.getColumnIndex("partnernlBirthday"));
				detailBean.babyName = resultCursor.getString(resultCursor.getColumnIndex("babyName"));
				detailBean.babyCompany = resultCursor.getString(resultCursor.getColumnIndex("babyCompany"));
				detailBean.babyBirthday = resultCursor.getString(resultCursor.getColumnIndex("babyBirthday"));
				detailBean.babynlBirthday = resultCursor.getString(resultCursor.getColumnIndex("babynlBirthday"));
				detailBean.babyNameTwo = resultCursor.getString(resultCursor.getColumnIndex("babyNameTwo"));
				detailBean.babyCompanyTwo = resultCursor.getString(resultCursor.getColumnIndex("babyCompanyTwo"));
				detailBean.babyBirthdayTwo = resultCursor.getString(resultCursor.getColumnIndex("babyBirthdayTwo"));
				detailBean.babynlBirthdayTwo = resultCursor.getString(resultCursor.getColumnIndex("babynlBirthdayTwo"));
				// Each checkbox_* field mirrors one holiday column, for example checkbox_father ↔
				// "fatherday".
				detailBean.checkbox_father = resultCursor.getString(resultCursor.getColumnIndex("fatherday"));
				detailBean.checkbox_mother = resultCursor.getString(resultCursor.getColumnIndex("motherday"));
				detailBean.checkbox_women = resultCursor.getString(resultCursor.getColumnIndex("womenday"));
				detailBean.checkbox_teacher = resultCursor.getString(resultCursor.getColumnIndex("teacherday"));
				detailBean.checkbox_Army = resultCursor.getString(resultCursor.getColumnIndex("armyday"));
				detailBean.checkbox_reporter = resultCursor.getString(resultCursor.getColumnIndex("reporterday"));
				
				// 汉字转换成拼音
				if(detailBean.name != null  && !detailBean.name.equals("")){
					// Example: if getSelling returns "zhangsan", the first character upper-cased
					// is "Z", which passes the [A-Z] test and becomes the letter. If it returns
					// "8abc", "8" fails the test and the bean is filed under "#".
					String pinyin = characterParser.getSelling(detailBean.name);
					String sortString = pinyin.substring(0, 1).toUpperCase();
					// 正则表达式，判断首字母是否是英文字母
					if (sortString.matches("[A-Z]")) {
						detailBean.setSortLetters(sortString.toUpperCase());
					} else {
						detailBean.setSortLetters("#");
					}
				}
				// Every row is added, whatever its name holds.
				detailBeans.add(detailBean);
			}
			
			resultCursor.close();
			
			return detailBeans;
		}
		
		resultCursor.close();
		return detailBeans;
	}

	/**
	 * Inserts one bean as a new row inside a transaction. Returns the new row id, -1 if SQLite
	 * reports the insert failed, or 0 if an exception was thrown first. An exception is printed
	 * and swallowed, so the transaction ends unmarked and is rolled back.
	 */
	@Override
	public long insert(Context context, Object object) {
		/** 获取数据库 */
		SQLiteDatabase db = DBHelper.getInstance(context).getWritableDatabase();
		/** 开启事务 */
		db.beginTransaction();
		// Stays 0 whenever the try block throws before db.insert returns, which lets callers tell
		// that case apart from SQLite's -1.
		long row = 0;
		try {
			/** 存储数据 */
			
			ContentValues cv = new ContentValues();
			// A non-PeopleDetail argument throws ClassCastException here. It is caught below, so
			// the method returns 0 instead of propagating it.
			PeopleDetail detailBean = (PeopleDetail)object;
			
			// Only non-null fields are put. Any column left out gets whatever the table supplies
			// for a missing value, not an explicit NULL from here.
			if(detailBean.like != null){
				cv.put("like", detailBean.like);
			}
			if(detailBean.fixedPhone != null){
				cv.put("fixedPhone", detailBean.fixedPhone);
			}
			if(detailBean.headimage != null){
				cv.put("headimage", detailBean.headimage);
			}
			if(detailBean.name != null){
				cv.put("name", detailBean.name);
			}
			if(detailBean.nick != null){
				cv.put("nick", detailBean.nick);
			}
			if(detailBean.sex != null){
				cv.put("sex", detailBean.sex);
			}
			if(detailBean.car != null){
				cv.put("car", detailBean.car);
			}
			if(detailBean.company != null){
				cv.put("company", detailBean.company);
			}
			if(detailBean.address != null){
				cv.put("address", detailBean.address);
			}
			if(detailBean.job != null){
				cv.put("job", detailBean.job);
			}
			if(detailBean.phone != null){
				cv.put("phone", detailBean.phone);
			}
			// insert is the only write that replaces a null group, storing the literal label 未分组
			// so the row can be found by that exact name through findByGroup.
			if(detailBean.group != null){
				cv.put("igroup", detailBean.group);
			}else{
				cv.put("igroup", "未分组");
			}
			if(detailBean.brithplace != null){
				cv.put("brithplace", detailBean.brithplace);
			}
			if(detailBean.oftenplace != null){
				cv.put("oftenplace", detailBean.oftenplace);
			}
			if(detailBean.jobtag != null){
				cv.put("jobtag", detailBean.jobtag);
			}
			if(detailBean.glbirthday != null){
				cv.put("glbirthday", detailBean.glbirthday);
			}
			if(detailBean.birthday != null){
				cv.put("birthday", detailBean.birthday);
			}
			if(detailBean.isImportant != null){
				cv.put("isimportant", detailBean.isImportant);
			}
			// The weddingday column is written here; the _id and relative columns are not set by
			// insert.
			if(detailBean.weddingday != null){
				cv.put("weddingday", detailBean.weddingday);
			}
			if(detailBean.meetday != null){
				cv.put("meetday", detailBean.meetday);
			}
			if(detailBean.tradeday != null){
				cv.put("tradeday", detailBean.tradeday);
			}
			if(detailBean.forget != null){
				cv.put("forget", detailBean.forget);
			}
			if(detailBean.checkbox_father != null){
				cv.put("fatherday", detailBean.checkbox_father);
			}
			if(detailBean.checkbox_mother != null){
				cv.put("motherday", detailBean.checkbox_mother);
			}
			if(detailBean.checkbox_women != null){
				cv.put("womenday", detailBean.checkbox_women);
			}
			if(detailBean.checkbox_teacher != null){
				cv.put("teacherday", detailBean.checkbox_teacher);
			}
			if(detailBean.checkbox_Army != null){
				cv.put("armyday", detailBean.checkbox_Army);
			}
			if(detailBean.checkbox_reporter != null){
				cv.put("reporterday", detailBean.checkbox_reporter);
			}
			
			// SQLiteDatabase.insert returns -1 on failure instead of throwing, so that value
			// reaches the caller unchanged.
			row = db.insert("peopledetail", null, cv);
			/** 设置事务成功 */
			db.setTransactionSuccessful();
		} catch (Exception e) {
			// After a caught exception setTransactionSuccessful has not run, so endTransaction
			// rolls back any partial work.
			e.printStackTrace();
		}
		/** 结束事务 */
		db.endTransaction();

		// Holds the new row id, -1 or 0, as set out above.
		return row;
	}

	/**
	 * Overwrites the main columns of the row whose _id equals id and returns the number of rows
	 * changed; 0 means no row matched. Unlike insert, null fields are put too, so a null bean
	 * field sets that column to NULL, and a null group is not replaced with a default.
	 */
	@Override
	public int update(Context context, String id, Object object) {
		SQLiteDatabase db = DBHelper.getInstance(context).getWritableDatabase();
		/** 查询条件 */
		String where = BaseColumns._ID + " = ?";
		/** 过滤条件 */
		String[] whereValue = { id };
		/** 存储数据 */
		ContentValues cv = new ContentValues();
		// The cast is outside any try, so a wrong type throws straight to the caller.
		PeopleDetail detailBean = (PeopleDetail) object;
		
		
		cv.put("fixedPhone", detailBean.fixedPhone);
		cv.put("like", detailBean.like);
		
		
		cv.put("headimage", detailBean.headimage); 
		cv.put("name", detailBean.name);
		cv.put("nick", detailBean.nick);
		cv.put("sex", detailBean.sex);
		cv.put("car", detailBean.car);
		cv.put("company", detailBean.company);
        cv.put("address", detailBean.address);
        cv.put("job", detailBean.job);
        cv.put("phone", detailBean.phone);
        // A null group clears igroup here; only insert substitutes a default label.
        cv.put("igroup", detailBean.group);
        
        
        cv.put("brithplace", detailBean.brithplace);
        cv.put("oftenplace", detailBean.oftenplace);
        cv.put("jobtag", detailBean.jobtag);
		
		cv.put("birthday", detailBean.birthday);
		cv.put("glbirthday", detailBean.glbirthday);
		cv.put("isimportant", detailBean.isImportant);
		cv.put("meetday", detailBean.meetday);
		cv.put("weddingday", detailBean.weddingday);
		cv.put("tradeday", detailBean.tradeday);
		cv.put("forget", detailBean.forget);
		cv.put("fatherday", detailBean.checkbox_father);
		cv.put("motherday", detailBean.checkbox_mother);
		cv.put("womenday", detailBean.checkbox_women);
		cv.put("teacherday", detailBean.checkbox_teacher);
		cv.put("armyday", detailBean.checkbox_Army);
		cv.put("reporterday", detailBean.checkbox_reporter);
		
		// No transaction wraps this single update; the return value is the affected-row count.
		int value = db.update("peopledetail", cv, where, whereValue);
		
		return value;
	}
	
	
	/**
	 * Changes only igroup of the row with the given _id, leaving every other column as it was.
	 * Returns the affected-row count, and a null group sets the column to NULL.
	 */
	public int updateGroup(Context context,String id,Object object){
		
		SQLiteDatabase db = DBHelper.getInstance(context).getWritableDatabase();
		/** 查询条件 */
		String where = BaseColumns._ID + " = ?";
		/** 过滤条件 */
		String[] whereValue = {id};
		/** 存储数据 */
		ContentValues cv = new ContentValues();
		PeopleDetail detailBean = (PeopleDetail)object;
		
		cv.put("igroup",detailBean.group);
		
		int value = db.update("peopledetail", cv, where, whereValue);
		return value;
	}
	
	/**
	 * Writes only the relative columns (father, mother, partner, two children). The target row is
	 * chosen by the bean's own id field rather than a parameter, so the bean must carry the _id it
	 * was read with, for example from find.
	 */
	public int updateMember(Context context,Object object){
		PeopleDetail detailBean = (PeopleDetail)object;
		SQLiteDatabase db = DBHelper.getInstance(context).getWritableDatabase();
		/** 查询条件 */
		String where = BaseColumns._ID + " = ?";
		/** 过滤条件 */
		String[] whereValue = {detailBean.id};
		/** 存储数据 */
		ContentValues cv = new ContentValues();
		
		// Every relative field is put even when null, so calling with a partly filled bean clears
		// the columns that were left unset.
		cv.put("fatherName", detailBean.fatherName);
        cv.put("fatherCompany", detailBean.fatherCompany);
        cv.put("fatherBirthday", detailBean.fatherBirthday);
        cv.put("fathernlBirthday", detailBean.fathernlBirthday);
        cv.put("motherName", detailBean.motherName);
        cv.put("motherCompany", detailBean.motherCompany);
        cv.put("motherBirthday", detailBean.motherBirthday);
        cv.put("mothernlBirthday", detailBean.mothernlBirthday);
        cv.put("partnerName", detailBean.partnerName);
        cv.put("partnerCompany", detailBean.partnerCompany);
        cv.put("partnerBirthday", detailBean.partnerBirthday);
        cv.put("partnernlBirthday", detailBean.partnernlBirthday);
        cv.put("babyName", detailBean.babyName);
        cv.put("babyCompany", detailBean.babyCompany);
        cv.put("babyBirthday", detailBean.babyBirthday);
        cv.put("babynlBirthday", detailBean.babynlBirthday);
        cv.put("babyNameTwo", detailBean.babyNameTwo);
        cv.put("babyCompanyTwo", detailBean.babyCompanyTwo);
        cv.put("babyBirthdayTwo", detailBean.babyBirthdayTwo);
        cv.put("babynlBirthdayTwo", detailBean.babynlBirthdayTwo);
		
		int value = db.update("peopledetail", cv, where, whereValue);
	return value;
	}

	/**
	 * Removes the row with the given _id and returns how many rows were deleted: 0 or 1 for a key
	 * column.
	 */
	@Override
	public int delete(Context context, String id) {
		SQLiteDatabase db = DBHelper.getInstance(context).getWritableDatabase();
		/** 查询条件 */
		String where = BaseColumns._ID + " = ?";
		/** 过滤条件 */
		String[] whereValue = {id};
		int value = db.delete("peopledetail", where, whereValue);
		return value;
	}
	
	
	/**
	 * Returns the rows whose igroup equals groupname exactly, with sort letters. This read skips
	 * weddingday, headimage, fixedPhone, like and the relative columns, so those bean fields are
	 * not set here.
	 */
	public ArrayList<PeopleDetail> findByGroup(Context context,String groupname){
		// 实例化汉字转拼音类
		characterParser = CharacterParserUtil.getInstance();
		SQLiteDatabase db = DBHelper.getInstance(context).getWritableDatabase();
		// An exact comparison, so rows saved by insert with a null group are found only by passing
		// the default label.
		String where = "igroup=?";
		
		/** 过滤条件 */
		String[] whereValue = {groupname};
		/** 查询数据库 */
		Cursor resultCursor = db.query("peopledetail", null, where, whereValue,null, null, null);
		// The count is taken once before the loop; with zero rows the loop body never runs and the
		// list comes back empty.
		int count = resultCursor.getCount();
		ArrayList<PeopleDetail> peopleDetails = new ArrayList<PeopleDetail>();
		if (resultCursor != null) {
			// The result of moveToFirst is not checked; each pass of the loop sets its own
			// position with moveToPosition.
			resultCursor.moveToFirst(); 
			for (int i = 0; i < count; i++) { 
		         resultCursor.moveToPosition(i); 
		         PeopleDetail detailBean = new PeopleDetail();
		         detailBean.id = resultCursor.getString(resultCursor.getColumnIndex(BaseColumns._ID));
		         detailBean.name = resultCursor.getString(resultCursor.getColumnIndex("name"));
		         detailBean.nick = resultCursor.getString(resultCursor.getColumnIndex("nick"));
		         detailBean.sex = resultCursor.getString(resultCursor.getColumnIndex("sex"));
		         
		         detailBean.car = resultCursor.getString(resultCursor.getColumnIndex("car"));
		         detailBean.company = resultCursor.getString(resultCursor.getColumnIndex("company"));
		         detailBean.address = resultCursor.getString(resultCursor.getColumnIndex("address"));
		         detailBean.job = resultCursor.getString(resultCursor.getColumnIndex("job"));
		         detailBean.phone = resultCursor.getString(resultCursor.getColumnIndex("phone"));
		         detailBean.group = resultCursor.getString(resultCursor.getColumnIndex("igroup"));
					
					
		         detailBean.brithplace = resultCursor.getString(resultCursor.getColumnIndex("brithplace"));
		         detailBean.oftenplace = resultCursor.getString(resultCursor.getColumnIndex("oftenplace"));
				 detailBean.jobtag = resultCursor.getString(resultCursor.getColumnIndex("jobtag"));
					
				 detailBean.oftenplace = resultCursor.getString(resultCursor.getColumnIndex("oftenplace"));
				 detailBean.jobtag = resultCursor.getString(resultCursor.getColumnIndex("jobtag"));
				 detailBean.glbirthday = resultCursor.getString(resultCursor.getColumnIndex("glbirthday"));
				 detailBean.birthday = resultCursor.getString(resultCursor.getColumnIndex("birthday"));
				 detailBean.isImportant = resultCursor.getString(resultCursor.getColumnIndex("isimportant"));
				 detailBean.meetday = resultCursor.getString(resultCursor.getColumnIndex("meetday"));
				 detailBean.tradeday = resultCursor.getString(resultCursor.getColumnIndex("tradeday"));
				 detailBean.forget = resultCursor.getString(resultCursor.getColumnIndex("forget"));
				 
				 detailBean.checkbox_father = resultCursor.getString(resultCursor.getColumnIndex("fatherday"));
				 detailBean.checkbox_mother = resultCursor.getString(resultCursor.getColumnIndex("motherday"));
				 detailBean.checkbox_women = resultCursor.getString(resultCursor.getColumnIndex("womenday"));
				 detailBean.checkbox_teacher = resultCursor.getString(resultCursor.getColumnIndex("teacherday"));
				 detailBean.checkbox_Army = resultCursor.getString(resultCursor.getColumnIndex("armyday"));
				 detailBean.checkbox_reporter = resultCursor.getString(resultCursor.getColumnIndex("reporterday"));
		         // 汉字转换成拼音
				if(detailBean.name != null  && !detailBean.name.equals("")){
					String pinyin = characterParser.getSelling(detailBean.name);
					String sortString = pinyin.substring(0, 1).toUpperCase();
					// 正则表达式，判断首字母是否是英文字母
					if (sortString.matches("[A-Z]")) {
						detailBean.setSortLetters(sortString.toUpperCase());
					} else {
						detailBean.setSortLetters("#");
					}
				}
		         peopleDetails.add(detailBean);  
			}
			resultCursor.close();
			return peopleDetails;
		}
		return peopleDetails;
	}
	
	/**
	 * Builds a WHERE clause from the non-empty search fields of detailBean, joins the conditions
	 * with AND and returns matching beans with sort letters. With no usable field the selection is
	 * an empty string, and SQLite then adds no WHERE, so every row is returned.
	 */
	public ArrayList<PeopleDetail> searchPeople(Context context,PeopleDetail detailBean){
		// Receives the conditions from wh, joined with " and ".
		StringBuffer where = new StringBuffer();
		
		// col, wh and args grow together, one entry per condition, so index i in each list refers
		// to the same condition.
		ArrayList<String> col = new ArrayList<String>();
		
		ArrayList<String> wh = new ArrayList<String>();
		
		ArrayList<String> args = new ArrayList<String>();
		
		// Stays null when no condition was added, which matches the empty selection string.
		String[] selectionArgs = null;
		String[] columns = null;
		if(detailBean.name != null  && !detailBean.name.equals("")){
			wh.add("name like ? ");
			col.add("name");
			// Wildcards on both sides make this a substring match; a % or _ typed by the user also
			// acts as a wildcard.
			args.add("%"+detailBean.name+"%");
		}
		if(detailBean.like != null  && !detailBean.like.equals("")){
			wh.add("like like ? ");
			col.add("like");
			args.add("%"+detailBean.like+"%");
		}
		
		// sex, car, phone, job and group use exact matches; name, like, brithplace and oftenplace
		// use substring matches.
		if(detailBean.sex != null  && !detailBean.sex.equals("")){
			wh.add("sex=?");
			col.add("sex");
			args.add(detailBean.sex);
		}
		if(detailBean.car != null  && !detailBean.car.equals("")){
			wh.add("car=?");
			col.add("car");
			args.add(detailBean.car);
		}
		// The job field is compared with the jobtag column. The placeholder 请选择 counts as no
		// choice, as it does for group below.
		if(detailBean.job != null  && !detailBean.job.equals("")&&!detailBean.job.equals("请选择")){
			wh.add("jobtag=?");
			col.add("jobtag");
			args.add(detailBean.job);
		}
		
		if(detailBean.brithplace != null  && !detailBean.brithplace.equals("")){
			wh.add("brithplace like ?");
			col.add("brithplace");
			args.add("%"+detailBean.brithplace+"%");
		}
		
		if(detailBean.oftenplace != null && !detailBean.oftenplace.equals("")){
			wh.add("oftenplace like ?");
			col.add("oftenplace");
			args.add("%"+detailBean.oftenplace+"%");
		}
		
		if(detailBean.phone != null && !detailBean.phone.equals("")){
			wh.add("phone=?");
			col.add("phone");
			args.add(detailBean.phone);
		}
		
		if(detailBean.group!= null && !detailBean.group.equals("")&&!detailBean.group.equals("请选择")){
			wh.add("igroup=?");
			col.add("igroup");
			args.add(detailBean.group);
		}
		// Example: name "Li" and sex "M" give the clause "name like ?  and sex=?" with the
		// arguments ["%Li%", "M"].
		if(col.size() > 0){
			selectionArgs = new String[col.size()];
			columns = new String[col.size()];
			columns[0] = col.get(0);
			where.append(wh.get(0));
			selectionArgs[0] = args.get(0);
			if(col.size() > 1){
				for (int i = 1; i < col.size(); i++) {
					columns[i] = col.get(i);
					where.append(" and " + wh.get(i));
					selectionArgs[i] = args.get(i);
				}
			}
			
		}
		SQLiteDatabase db = DBHelper.getInstance(context).getWritableDatabase();
		ArrayList<PeopleDetail> detailBeans = new ArrayList<PeopleDetail>();
		// 实例化汉字转拼音类
		characterParser = CharacterParserUtil.getInstance();
		if (detailBeans != null) {
			detailBeans.clear();
		}
		/** 查询数据库 */
		Cursor resultCursor = db.query("peopledetail", null, where.toString(), selectionArgs, null, null, null);
		// An empty result closes the cursor and returns the empty list early. Otherwise the first
		// row's phone is written to the log before the full read below.
		if(resultCursor.getCount()>0){
			resultCursor.moveToFirst();
			String phoneNumber = resultCursor.getString(resultCursor.getColumnIndex("phone"));
			Log.e("----------------------ee", "phoneNumber:"+phoneNumber);
		}else{
			resultCursor.close();
			return detailBeans;
		}
		
		// Reads every matching row. The relative columns, fixedPhone and like are not copied into
		// the beans.
		if(resultCursor.moveToFirst()){
			for (int i = 0; i < resultCursor.getCount(); i++) {
				resultCursor.moveToPosition(i);
				PeopleDetail detailBeanR = new PeopleDetail();
				detailBeanR.id = resultCursor.getString(resultCursor.getColumnIndex(BaseColumns._ID));
				detailBeanR.name = resultCursor.getString(resultCursor.getColumnIndex("name"));
				detailBeanR.nick = resultCursor.getString(resultCursor.getColumnIndex("nick"));
				detailBeanR.sex = resultCursor.getString(resultCursor.getColumnIndex("sex"));
				
				detailBeanR.car = resultCursor.getString(resultCursor.getColumnIndex("car"));
				detailBeanR.company = resultCursor.getString(resultCursor.getColumnIndex("company"));
				detailBeanR.address = resultCursor.getString(resultCursor.getColumnIndex("address"));
				detailBeanR.job = resultCursor.getString(resultCursor.getColumnIndex("job"));
				detailBeanR.phone = resultCursor.getString(resultCursor.getColumnIndex("phone"));
				detailBeanR.group = resultCursor.getString(resultCursor.getColumnIndex("igroup"));
					
					
				detailBeanR.brithplace = resultCursor.getString(resultCursor.getColumnIndex("brithplace"));
				detailBeanR.oftenplace = resultCursor.getString(resultCursor.getColumnIndex("oftenplace"));
				detailBeanR.jobtag = resultCursor.getString(resultCursor.getColumnIndex("jobtag"));
					
				detailBeanR.oftenplace = resultCursor.getString(resultCursor.getColumnIndex("oftenplace"));
				detailBeanR.jobtag = resultCursor.getString(resultCursor.getColumnIndex("jobtag"));
				detailBeanR.glbirthday = resultCursor.getString(resultCursor.getColumnIndex("glbirthday"));
				detailBeanR.birthday = resultCursor.getString(resultCursor.getColumnIndex("birthday"));
				detailBeanR.isImportant = resultCursor.getString(resultCursor.getColumnIndex("isimportant"));
				detailBeanR.meetday = resultCursor.getString(resultCursor.getColumnIndex("meetday"));
				detailBeanR.tradeday = resultCursor.getString(resultCursor.getColumnIndex("tradeday"));
				detailBeanR.forget = resultCursor.getString(resultCursor.getColumnIndex("forget"));
				detailBeanR.weddingday = resultCursor.getString(resultCursor.getColumnIndex("weddingday"));
				detailBeanR.headimage = resultCursor.getString(resultCursor.getColumnIndex("headimage"));
				
				detailBeanR.checkbox_father = resultCursor.getString(resultCursor.getColumnIndex("fatherday"));
				detailBeanR.checkbox_mother = resultCursor.getString(resultCursor.getColumnIndex("motherday"));
				detailBeanR.checkbox_women = resultCursor.getString(resultCursor.getColumnIndex("womenday"));
				detailBeanR.checkbox_teacher = resultCursor.getString(resultCursor.getColumnIndex("teacherday"));
				detailBeanR.checkbox_Army = resultCursor.getString(resultCursor.getColumnIndex("armyday"));
				detailBeanR.checkbox_reporter = resultCursor.getString(resultCursor.getColumnIndex("reporterday"));
				// 汉字转换成拼音
				if(detailBeanR.name != null  && !detailBeanR.name .equals("")){
					String pinyin = characterParser.getSelling(detailBeanR.name);
					String sortString = pinyin.substring(0, 1).toUpperCase();
					// 正则表达式，判断首字母是否是英文字母
					if (sortString.matches("[A-Z]")) {
						detailBeanR.setSortLetters(sortString.toUpperCase());
					} else {
						detailBeanR.setSortLetters("#");
					}
				}
				detailBeans.add(detailBeanR);
			}
			
			resultCursor.close();
			
			return detailBeans;
		}
		
		return detailBeans;
	}
	
	/**
	 * Returns the nick of the first row matching both name and phone, or null if nothing matches.
	 */
	public String findNickByNameAndPhone(Context context,String name ,String phone){

		// Both name and phone must match exactly. If several rows match, only the first in query
		// order supplies the nick.
		SQLiteDatabase db = DBHelper.getInstance(context).getWritableDatabase();
		String where = "name = ? and phone = ?";
		
		/** 过滤条件 */
		String[] whereValue = {name,phone}; 
		/** 查询数据库 */
		Cursor resultCursor = db.query("peopledetail", null, where, whereValue, null, null, null);
		String nickname = null;
		if (resultCursor != null && resultCursor.getCount() > 0) {
			resultCursor.moveToFirst(); 
			resultCursor.moveToPosition(0); 
			nickname = resultCursor.getString(resultCursor.getColumnIndex("nick"));
		}
		resultCursor.close();
		return nickname;
	}
	
	/**
	 * This and the other find...ById lookups read one column from the first row with the given
	 * _id. With no such row they return their starting value.
	 */
	public String findGlBirthdayById(Context context,String id){
		SQLiteDatabase db = DBHelper.getInstance(context).getWritableDatabase();
		String where = "_id = ?";
		
		/** 过滤条件 */
		String[] whereValue = {id}; 
		/** 查询数据库 */
		Cursor resultCursor = db.query("peopledetail", null, where, whereValue, null, null, null);
		// A missing id gives "" rather than null.
		String glbirthday = "";
		if (resultCursor != null && resultCursor.getCount() > 0) {
			resultCursor.moveToFirst(); 
			resultCursor.moveToPosition(0); 
			glbirthday = resultCursor.getString(resultCursor.getColumnIndex("glbirthday"));
		}
		resultCursor.close();
		return glbirthday;
	}
	
	/**
	 * Same lookup pattern as findGlBirthdayById, reading the "birthday" column; it also falls back
	 * to "".
	 */
	public String findBirthdayById(Context context,String id){
		SQLiteDatabase db = DBHelper.getInstance(context).getWritableDatabase();
		String where = "_id = ?";
		
		/** 过滤条件 */
		String[] whereValue = {id}; 
		/** 查询数据库 */
		Cursor resultCursor = db.query("peopledetail", null, where, whereValue, null, null, null);
		String birthday = "";
		if (resultCursor != null && resultCursor.getCount() > 0) {
			resultCursor.moveToFirst(); 
			resultCursor.moveToPosition(0); 
			birthday = resultCursor.getString(resultCursor.getColumnIndex("birthday"));
		}
		resultCursor.close();
		return birthday;
	}
	/**
	 * Returns the meetday column of the row with that _id, or null when no row has it.
	 */
	public String findMeetById(Context context,String id){
		SQLiteDatabase db = DBHelper.getInstance(context).getWritableDatabase();
		String where = "_id = ?";
		
		/** 过滤条件 */
		String[] whereValue = {id}; 
		/** 查询数据库 */
		Cursor resultCursor = db.query("peopledetail", null, where, whereValue, null, null, null);
		String time = null;
		if (resultCursor != null && resultCursor.getCount() > 0) {
			resultCursor.moveToFirst(); 
			resultCursor.moveToPosition(0); 
			time = resultCursor.getString(resultCursor.getColumnIndex("meetday"));
		}
		resultCursor.close();
		return time;
	}
	
	/**
	 * Returns the tradeday column for the _id, or null when no row matches.
	 */
	public String findTradeById(Context context,String id){
		SQLiteDatabase db = DBHelper.getInstance(context).getWritableDatabase();
		String where = "_id = ?";
		
		/** 过滤条件 */
		String[] whereValue = {id}; 
		/** 查询数据库 */
		Cursor resultCursor = db.query("peopledetail", null, where, whereValue, null, null, null);
		String time = null;
		if (resultCursor != null && resultCursor.getCount() > 0) {
			resultCursor.moveToFirst(); 
			resultCursor.moveToPosition(0); 
			time = resultCursor.getString(resultCursor.getColumnIndex("tradeday"));
		}
		resultCursor.close();
		return time;
	}
	
	/**
	 * Returns the weddingday column for the _id, or null when no row matches.
	 */
	public String findWeddingDayById(Context context,String id){
		SQLiteDatabase db = DBHelper.getInstance(context).getWritableDatabase();
		String where = "_id = ?";
		
		/** 过滤条件 */
		String[] whereValue = {id}; 
		/** 查询数据库 */
		Cursor resultCursor = db.query("peopledetail", null, where, whereValue, null, null, null);
		String time = null;
		if (resultCursor != null && resultCursor.getCount() > 0) {
			resultCursor.moveToFirst(); 
			resultCursor.moveToPosition(0); 
			time = resultCursor.getString(resultCursor.getColumnIndex("weddingday"));
		}
		resultCursor.close();
		return time;
	}
	
	/**查询昵称*/
	public String findCnickById(Context context,String id){
		SQLiteDatabase db = DBHelper.getInstance(context).getWritableDatabase();
		String where = "_id = ?";
		
		/** 过滤条件 */
		String[] whereValue = {id}; 
		/** 查询数据库 */
		Cursor resultCursor = db.query("peopledetail", null, where, whereValue, null, null, null);
		String nick = null;
		if (resultCursor != null && resultCursor.getCount() > 0) {
			resultCursor.moveToFirst(); 
			resultCursor.moveToPosition(0); 
			nick = resultCursor.getString(resultCursor.getColumnIndex("nick"));
		}
		resultCursor.close();
		return nick;
	}
	
	/**查询分组*/
	public String findCgroupById(Context context,String id){
		SQLiteDatabase db = DBHelper.getInstance(context).getWritableDatabase();
		String where = "_id = ?";
		
		/** 过滤条件 */
		String[] whereValue = {id}; 
		/** 查询数据库 */
		Cursor resultCursor = db.query("peopledetail", null, where, whereValue, null, null, null);
		String igroup = null;
		if (resultCursor != null && resultCursor.getCount() > 0) {
			resultCursor.moveToFirst(); 
			resultCursor.moveToPosition(0); 
			igroup = resultCursor.getString(resultCursor.getColumnIndex("igroup"));
		}
		resultCursor.close();
		return igroup;
	}
	
	/**
	 * Phone is not used as a unique key here: when several rows share it, the first row in query
	 * order supplies the nick. Returns null if none match.
	 */
	public String findNickByPhone(Context context,String phone){
		SQLiteDatabase db = DBHelper.getInstance(context).getWritableDatabase();
		String where = " phone = ?";
		
		/** 过滤条件 */
		String[] whereValue = {phone}; 
		/** 查询数据库 */
		Cursor resultCursor = db.query("peopledetail", null, where, whereValue, null, null, null);
		String nickname = null;
		if (resultCursor != null && resultCursor.getCount() > 0) {
			resultCursor.moveToFirst(); 
			resultCursor.moveToPosition(0); 
			nickname = resultCursor.getString(resultCursor.getColumnIndex("nick"));
		}
		resultCursor.close();
		return nickname;
	}
	
	/**
	 * Returns true when at least one row has exactly this phone, otherwise false.
	 */
	public boolean findPeopleByPhone(Context context,String phone){
		boolean re = false;
		SQLiteDatabase db = DBHelper.getInstance(context).getWritableDatabase();
		String where = " phone = ?";
		
		/** 过滤条件 */
		String[] whereValue = {phone}; 
		/** 查询数据库 */
		Cursor resultCursor = db.query("peopledetail", null, where, whereValue, null, null, null);
		
		int count = resultCursor.getCount();
		if (resultCursor != null) {
			resultCursor.moveToFirst(); 
			for (int i = 0; i < count; i++) { 
				resultCursor.moveToPosition(i); 
				re = true;
			}
		}
		resultCursor.close();
		return re;
	}
	
	
	/**
	 * The loop overwrites id for each matching row, so the _id of the last match is returned,
	 * unlike findNickByPhone, which uses the first. Returns "" when none match.
	 */
	public String findIdByPhone(Context context,String phone){
		SQLiteDatabase db = DBHelper.getInstance(context).getWritableDatabase();
		String where = " phone = ?";
		
		/** 过滤条件 */
		String[] whereValue = {phone}; 
		/** 查询数据库 */
		Cursor resultCursor = db.query("peopledetail", null, where, whereValue, null, null, null);
		String id = "";
		int count = resultCursor.getCount();
		if (resultCursor != null) {
			resultCursor.moveToFirst(); 
			for (int i = 0; i < count; i++) { 
				resultCursor.moveToPosition(i); 
				id = resultCursor.getString(resultCursor.getColumnIndex(BaseColumns._ID));
			}
		}
		resultCursor.close();
		return id;
	}
	
	
	
	/**
	 * Returns a bean built from the last row whose phone matches, or null when none does. The _id,
	 * isImportant, forget, headimage and relative columns are not read, so those fields are not
	 * set by this method.
	 */
	public PeopleDetail findPeopleDetailByPhone(Context context,String phone){
		
		SQLiteDatabase db = DBHelper.getInstance(context).getWritableDatabase();
		String where = " phone = ?";
		
		/** 过滤条件 */
		String[] whereValue = {phone}; 
		/** 查询数据库 */
		Cursor resultCursor = db.query("peopledetail", null, where, whereValue, null, null, null);
		
		int count = resultCursor.getCount();
		PeopleDetail detailBean = null;
		if (resultCursor != null) {
			resultCursor.moveToFirst(); 
			for (int i = 0; i < count; i++) { 
		         resultCursor.moveToPosition(i);
		         detailBean = new PeopleDetail();
		         detailBean.name = resultCursor.getString(resultCursor.getColumnIndex("name"));
		         detailBean.nick = resultCursor.getString(resultCursor.getColumnIndex("nick"));
		         detailBean.sex = resultCursor.getString(resultCursor.getColumnIndex("sex"));
		         
		         detailBean.car = resultCursor.getString(resultCursor.getColumnIndex("car"));
		         detailBean.company = resultCursor.getString(resultCursor.getColumnIndex("company"));
		         detailBean.address = resultCursor.getString(resultCursor.getColumnIndex("address"));
		         detailBean.job = resultCursor.getString(resultCursor.getColumnIndex("job"));
		         detailBean.phone = resultCursor.getString(resultCursor.getColumnIndex("phone"));
		         detailBean.group = resultCursor.getString(resultCursor.getColumnIndex("igroup"));
					
					
		         detailBean.brithplace = resultCursor.getString(resultCursor.getColumnIndex("brithplace"));
		         detailBean.oftenplace = resultCursor.getString(resultCursor.getColumnIndex("oftenplace"));
				 detailBean.jobtag = resultCursor.getString(resultCursor.getColumnIndex("jobtag"));
					
				 detailBean.oftenplace = resultCursor.getString(resultCursor.getColumnIndex("oftenplace"));
				 detailBean.jobtag = resultCursor.getString(resultCursor.getColumnIndex("jobtag"));
				 detailBean.glbirthday = resultCursor.getString(resultCursor.getColumnIndex("glbirthday"));
				 detailBean.birthday = resultCursor.getString(resultCursor.getColumnIndex("birthday"));
				 detailBean.meetday = resultCursor.getString(resultCursor.getColumnIndex("meetday"));
				 detailBean.tradeday = resultCursor.getString(resultCursor.getColumnIndex("tradeday"));
				 detailBean.weddingday = resultCursor.getString(resultCursor.getColumnIndex("weddingday"));
				 
				 detailBean.checkbox_father = resultCursor.getString(resultCursor.getColumnIndex("fatherday"));
				 detailBean.checkbox_mother = resultCursor.getString(resultCursor.getColumnIndex("motherday"));
				 detailBean.checkbox_women = resultCursor.getString(resultCursor.getColumnIndex("womenday"));
				 detailBean.checkbox_teacher = resultCursor.getString(resultCursor.getColumnIndex("teacherday"));
				 detailBean.checkbox_Army = resultCursor.getString(resultCursor.getColumnIndex("armyday"));
				 detailBean.checkbox_reporter = resultCursor.getString(resultCursor.getColumnIndex("reporterday"));
			}
		}
		resultCursor.close();
		return detailBean;
	}
	
	
	/**
	 * Returns the group of the last row with this phone, or "" when there is no match or the
	 * stored group is null or empty. The other fields copied into the bean are not used in the
	 * result.
	 */
	public String findGroupByPhone(Context context,String phone){
		SQLiteDatabase db = DBHelper.getInstance(context).getWritableDatabase();
		String where = " phone = ?";
		
		/** 过滤条件 */
		String[] whereValue = {phone}; 
		/** 查询数据库 */
		Cursor resultCursor = db.query("peopledetail", null, where, whereValue, null, null, null);
		
		int count = resultCursor.getCount();
		PeopleDetail detailBean = null;
		if (resultCursor != null) {
			resultCursor.moveToFirst(); 
			for (int i = 0; i < count; i++) { 
		         resultCursor.moveToPosition(i);
		         detailBean = new PeopleDetail();
		         detailBean.name = resultCursor.getString(resultCursor.getColumnIndex("name"));
		         detailBean.nick = resultCursor.getString(resultCursor.getColumnIndex("nick"));
		         detailBean.sex = resultCursor.getString(resultCursor.getColumnIndex("sex"));
		         
		         detailBean.car = resultCursor.getString(resultCursor.getColumnIndex("car"));
		         detailBean.company = resultCursor.getString(resultCursor.getColumnIndex("company"));
		         detailBean.address = resultCursor.getString(resultCursor.getColumnIndex("address"));
		         detailBean.job = resultCursor.getString(resultCursor.getColumnIndex("job"));
		         detailBean.phone = resultCursor.getString(resultCursor.getColumnIndex("phone"));
		         detailBean.group = resultCursor.getString(resultCursor.getColumnIndex("igroup"));
					
				
			}
		}
		resultCursor.close();
		// Folds "no row", a null group and an empty group into the same "" result.
		return (detailBean != null && detailBean.group != null && !detailBean.group.equals("")) ? detailBean.group :"";
	}
	/**
	 * Works on the careresms table, not peopledetail. It deletes only the rows whose cphone and
	 * cfestival both match, and returns how many were removed.
	 */
	@Override
	public int deleteCareSms(Context context, String phone, String festival) {
		SQLiteDatabase db = DBHelper.getInstance(context).getWritableDatabase();
		String where = " cphone = ? and cfestival=?";
		String[] whereValue = {phone,festival};
		int value = db.delete("careresms", where, whereValue);
		return value;
	}
	/**
	 * Same full-table read as find, but it sets no sort letter and leaves the relative columns,
	 * fixedPhone and like unread.
	 */
	public ArrayList<PeopleDetail> carePeoplefind(Context context) {
		SQLiteDatabase db = DBHelper.getInstance(context).getWritableDatabase();
		ArrayList<PeopleDetail> detailBeans = new ArrayList<PeopleDetail>();
		// 实例化汉字转拼音类
				characterParser = CharacterParserUtil.getInstance();
				if (detailBeans != null) {
			             detailBeans.clear();
		          }
				/** 查询数据库 */
				Cursor resultCursor = db.query("peopledetail", null, null, null, null,
						null, null,null);
				
				// An empty table skips the loop and returns the empty list after closing the
				// cursor.
				if(resultCursor.moveToFirst()){
					for (int i = 0; i < resultCursor.getCount(); i++) {
						resultCursor.moveToPosition(i);
						PeopleDetail detailBean = new PeopleDetail();
						detailBean.id = resultCursor.getString(resultCursor.getColumnIndex(BaseColumns._ID));
						detailBean.name = resultCursor.getString(resultCursor.getColumnIndex("name"));
						detailBean.nick = resultCursor.getString(resultCursor.getColumnIndex("nick"));
						detailBean.sex = resultCursor.getString(resultCursor.getColumnIndex("sex"));
						
						detailBean.car = resultCursor.getString(resultCursor.getColumnIndex("car"));
				        detailBean.company = resultCursor.getString(resultCursor.getColumnIndex("company"));
						detailBean.address = resultCursor.getString(resultCursor.getColumnIndex("address"));
						detailBean.job = resultCursor.getString(resultCursor.getColumnIndex("job"));
						detailBean.phone = resultCursor.getString(resultCursor.getColumnIndex("phone"));
						detailBean.group = resultCursor.getString(resultCursor.getColumnIndex("igroup"));
						
						
						detailBean.brithplace = resultCursor.getString(resultCursor.getColumnIndex("brithplace"));
						detailBean.oftenplace = resultCursor.getString(resultCursor.getColumnIndex("oftenplace"));
						detailBean.jobtag = resultCursor.getString(resultCursor.getColumnIndex("jobtag"));
						
						detailBean.oftenplace = resultCursor.getString(resultCursor.getColumnIndex("oftenplace"));
						detailBean.jobtag = resultCursor.getString(resultCursor.getColumnIndex("jobtag"));
						detailBean.glbirthday = resultCursor.getString(resultCursor.getColumnIndex("glbirthday"));
						detailBean.birthday = resultCursor.getString(resultCursor.getColumnIndex("birthday"));
						detailBean.isImportant = resultCursor.getString(resultCursor.getColumnIndex("isimportant"));
						detailBean.meetday = resultCursor.getString(resultCursor.getColumnIndex("meetday"));
						detailBean.tradeday = resultCursor.getString(resultCursor.getColumnIndex("tradeday"));
						detailBean.forget = resultCursor.getString(resultCursor.getColumnIndex("forget"));
						detailBean.weddingday = resultCursor.getString(resultCursor.getColumnIndex("weddingday"));
						detailBean.headimage = resultCursor.getString(resultCursor.getColumnIndex("headimage"));

						detailBean.checkbox_father = resultCursor.getString(resultCursor.getColumnIndex("fatherday"));
						detailBean.checkbox_mother = resultCursor.getString(resultCursor.getColumnIndex("motherday"));
						detailBean.checkbox_women = resultCursor.getString(resultCursor.getColumnIndex("womenday"));
						detailBean.checkbox_teacher = resultCursor.getString(resultCursor.getColumnIndex("teacherday"));
						detailBean.checkbox_Army = resultCursor.getString(resultCursor.getColumnIndex("armyday"));
						detailBean.checkbox_reporter = resultCursor.getString(resultCursor.getColumnIndex("reporterday"));
						

						detailBeans.add(detailBean);
					}
					
					resultCursor.close();
					
					return detailBeans;
				}
				
				resultCursor.close();
				return detailBeans;
			}

	/**
	 * Returns every row with only _id, name, phone and the sort letter filled, as a List rather
	 * than an ArrayList.
	 */
	public List<PeopleDetail> findbyrelation(Context context) {
		SQLiteDatabase db = DBHelper.getInstance(context).getWritableDatabase();
		ArrayList<PeopleDetail> detailBeans = new ArrayList<PeopleDetail>();
		// 实例化汉字转拼音类
		characterParser = CharacterParserUtil.getInstance();
		if (detailBeans != null) {
			detailBeans.clear();
		}
		/** 查询数据库 */
		Cursor resultCursor = db.query("peopledetail", null, null, null, null,
				null, null,null);
		
		// Rows are visited in SQLite's order; sorting by the letter is left to the caller.
		if(resultCursor.moveToFirst()){
			for (int i = 0; i < resultCursor.getCount(); i++) {
				resultCursor.moveToPosition(i);
				PeopleDetail detailBean = new PeopleDetail();
				detailBean.id = resultCursor.getString(resultCursor.getColumnIndex(BaseColumns._ID));
				detailBean.name = resultCursor.getString(resultCursor.getColumnIndex("name"));
				detailBean.phone = resultCursor.getString(resultCursor.getColumnIndex("phone"));
				// 汉字转换成拼音
				if(detailBean.name != null  && !detailBean.name .equals("")){
					String pinyin = characterParser.getSelling(detailBean.name);
					String sortString = pinyin.substring(0, 1).toUpperCase();
					// 正则表达式，判断首字母是否是英文字母
					if (sortString.matches("[A-Z]")) {
						detailBean.setSortLetters(sortString.toUpperCase());
					} else {
						detailBean.setSortLetters("#");
					}
				}
				detailBeans.add(detailBean);
			}
			
			resultCursor.close();
			return detailBeans;
		}
		
		resultCursor.close();
		return detailBeans;
	}

	/**
	 * Looks up by the phone column using its argument, not by _id. It returns the last matching
	 * row with only _id, phone and the relative columns filled, or null when no row has that
	 * phone.
	 */
	public PeopleDetail findPeopleDetailById(Context context, String phone) {
SQLiteDatabase db = DBHelper.getInstance(context).getWritableDatabase();
		
		String where = " phone = ?";

		/** 查询数据库 */
		Cursor resultCursor = db.query("peopledetail", null,
				where, new String[] { phone }, null, null, null);

		// With zero rows the loop never runs and detailBean stays null.
		int count = resultCursor.getCount();
		PeopleDetail detailBean = null;
		if (resultCursor != null) {
			resultCursor.moveToFirst();
			for (int i = 0; i < count; i++) {
				resultCursor.moveToPosition(i);
				detailBean = new PeopleDetail();
				detailBean.id = resultCursor.getString(resultCursor
						.getColumnIndex(BaseColumns._ID));
				detailBean.phone = resultCursor.getString(resultCursor
						.getColumnIndex("phone"));
				detailBean.fatherName = resultCursor.getString(resultCursor
						.getColumnIndex("fatherName"));
				detailBean.fatherCompany = resultCursor.getString(resultCursor
						.getColumnIndex("fatherCompany"));
				detailBean.fatherBirthday = resultCursor.getString(resultCursor
						.getColumnIndex("fatherBirthday"));
				detailBean.fathernlBirthday = resultCursor
						.getString(resultCursor
								.getColumnIndex("fathernlBirthday"));
				detailBean.motherName = resultCursor.getString(resultCursor
						.getColumnIndex("motherName"));
				detailBean.motherCompany = resultCursor.getString(resultCursor
						.getColumnIndex("motherCompany"));
				detailBean.motherBirthday = resultCursor.getString(resultCursor
						.getColumnIndex("motherBirthday"));
				detailBean.mothernlBirthday = resultCursor
						.getString(resultCursor
								.getColumnIndex("mothernlBirthday"));

				// The partner and the two children are read in the same way as the father and
				// mother above; these are the columns updateMember writes.
				detailBean.partnerName = resultCursor.getString(resultCursor
						.getColumnIndex("partnerName"));
				detailBean.partnerCompany = resultCursor
						.getString(resultCursor
								.getColumnIndex("partnerCompany"));
				detailBean.partnerBirthday = resultCursor
						.getString(resultCursor
								.getColumnIndex("partnerBirthday"));
				detailBean.partnernlBirthday = resultCursor
						.getString(resultCursor
								.getColumnIndex("partnernlBirthday"));
				detailBean.babyName = resultCursor.getString(resultCursor
						.getColumnIndex("babyName"));
				detailBean.babyCompany = resultCursor.getString(resultCursor
						.getColumnIndex("babyCompany"));
				detailBean.babyBirthday = resultCursor.getString(resultCursor
						.getColumnIndex("babyBirthday"));
				detailBean.babynlBirthday = resultCursor.getString(resultCursor
						.getColumnIndex("babynlBirthday"));
				detailBean.babyNameTwo = resultCursor.getString(resultCursor
						.getColumnIndex("babyNameTwo"));
				detailBean.babyCompanyTwo = resultCursor.getString(resultCursor
						.getColumnIndex("babyCompanyTwo"));
				detailBean.babyBirthdayTwo = resultCursor
						.getString(resultCursor
								.getColumnIndex("babyBirthdayTwo"));
				detailBean.babynlBirthdayTwo = resultCursor
						.getString(resultCursor
								.getColumnIndex("babynlBirthdayTwo"));

			}
		}
		// The cursor is closed on both paths before returning.
		resultCursor.close();
		return detailBean;
	}

	
}
