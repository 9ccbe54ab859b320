/*
 * Stores app flags, settings and the signed-in user in Android SharedPreferences, using one
 * preferences file per setting and a getter/setter pair for each. Every method fetches its file
 * anew from the shared context, so the SharedPreferences fields only hold the last handle opened
 * and carry no state of their own. Apart from the two user readers, getters return a fixed default
 * when the context is null or the key is unset, and setters do nothing without a context. User
 * objects are Java-serialized, Base64-encoded and kept as strings, then decoded the same way on
 * read.
 */
package com.syrinia.keji.scretary.control.comutil;

import android.content.Context;
import android.content.SharedPreferences;

import com.syrinia.keji.scretary.beans.UserBean;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.StreamCorruptedException;

import org.apache.commons.codec.binary.Base64;

public class SharedPreUtil {
	private final String TAG = "SharedPreUtil";
	private static SharedPreUtil sharedPreUtil;
	
	/**
	 * Static, so all instances share one context, and each getInstance call replaces it.
	 */
	static Context context;
	/**
	 * These fields are overwritten by each call. isFrist is reused for three different files:
	 * "first", "firstsms" and "firstremindsms".
	 */
	SharedPreferences isFrist;
	SharedPreferences isLogin;
	SharedPreferences iSSmsRemind;
	SharedPreferences isGuesture;
	SharedPreferences isFirstGuesture;
	SharedPreferences isTimeRemind;
	SharedPreferences isSendTime;
	SharedPreferences user;
	SharedPreferences fptime;
	SharedPreferences isAddPhone;
   
	SharedPreferences isSetAccountActivity;

	private SharedPreUtil(Context context) {
		this.context = context;
	}

	/**
	 * Builds a new instance on every call instead of reusing the stored one. Passing a new context
	 * therefore changes the context seen by every instance.
	 */
	public static SharedPreUtil getInstance(Context context) {
		sharedPreUtil = new SharedPreUtil(context);
		return sharedPreUtil;
	}

	/**
	 * 是否第一次登陆
	 * 
	 * @return
	 */
	public boolean isFirstLand() {
		// Defaults to true, so with no context or no stored value the app treats this as a first
		// launch.
		boolean b = true;
		if (this.context != null) {
			isFrist = this.context.getSharedPreferences("first",
					Context.MODE_PRIVATE);
			// 第一次登陆默认true
			b = isFrist.getBoolean("isfrist", true);
		}
		return b;
	}

	public void setFirstLand(boolean statas) {
		if (this.context != null) {
			isFrist = this.context.getSharedPreferences("first",
					Context.MODE_PRIVATE);
			// commit writes to disk synchronously before returning.
			isFrist.edit().putBoolean("isfrist", statas).commit();
		}
	}

	/**
	 * 获取是否设置了账户
	 * 
	 */
	public boolean isLogin() {
		boolean b = false;
		if (this.context != null) {
			isLogin = this.context.getSharedPreferences("login",
					Context.MODE_PRIVATE);
			// 默认是false
			b = isLogin.getBoolean("statas", false);
		}
		return b;
	}

	public void setLogin(boolean statas) {
		if (this.context != null) {
			isLogin = this.context.getSharedPreferences("login",
					Context.MODE_PRIVATE);
			isLogin.edit().putBoolean("statas", statas).commit();
		}
	}

	/**
	 * 获取手势状态
	 */

	public boolean isGuesture() {
		boolean b = false;
		if (this.context != null) {
			isGuesture = this.context.getSharedPreferences("guesture",
					Context.MODE_PRIVATE);
			b = isGuesture.getBoolean("statas", false);
		}
		return b;
	}

	public void setGuesture(boolean statas) {
		if (this.context != null) {
			isGuesture = this.context.getSharedPreferences("guesture",
					Context.MODE_PRIVATE);
			isGuesture.edit().putBoolean("statas", statas).commit();
		}
	}

	public boolean getPeopleSyncActivity(){
		boolean b = false;
		if (this.context != null) {
			isSetAccountActivity = this.context
					.getSharedPreferences("isSetAccountActivity", Context.MODE_PRIVATE);
			// Stored under key "isstatas" in its own file "isSetAccountActivity", separate from
			// the "statas" keys used elsewhere.
			b = isSetAccountActivity.getBoolean("isstatas", false);
		}
		return b;
	}
	
	public void setPeopleSyncActivity(boolean statas){
		if (this.context != null) {
			isSetAccountActivity = this.context
					.getSharedPreferences("isSetAccountActivity", Context.MODE_PRIVATE);
			isSetAccountActivity.edit().putBoolean("isstatas", statas).commit();
		}
	}
	
	/**
	 * 获取已添加过电话本联系人
	 * 
	 */
	public boolean isAddPhone() {
		boolean b = false;
		if (this.context != null) {
			isAddPhone = this.context.getSharedPreferences("isAddPhone",
					Context.MODE_PRIVATE);
			b = isAddPhone.getBoolean("isAddPhone", false);
		}
		return b;
	}

	public void setisAddPhone(boolean statas) {
		if (this.context != null) {
			isAddPhone = this.context.getSharedPreferences("isAddPhone",
					Context.MODE_PRIVATE);
			isAddPhone.edit().putBoolean("isAddPhone", statas).commit();
		}
	}

	public boolean isFirstGuesture() {
		boolean b = true;
		if (this.context != null) {
			isFirstGuesture = this.context.getSharedPreferences("firstguesture",
					Context.MODE_PRIVATE);
			b = isFirstGuesture.getBoolean("statas", true);
		}
		return b;
	}

	public void setFirstGuesture(boolean statas) {
		if (this.context != null) {
			isFirstGuesture = this.context.getSharedPreferences("firstguesture",
					Context.MODE_PRIVATE);
			// 清除先前的
			isFirstGuesture.edit().clear();
			isFirstGuesture.edit().putBoolean("statas", statas).commit();
		}
	}

	/**
	 * 存储用户信息
	 * 
	 * @param userBean
	 */
	public void setUserMsg(UserBean userBean) {
		if (this.context == null) {
			this.context = context;
		}
		if (this.context != null) {
			// Clears the file and writes the new user in one commit, so only the newest serialized
			// user remains and a reader never finds the file empty in between.
			user = this.context.getSharedPreferences("userInfo",
					Context.MODE_PRIVATE);
			// 用base64编码
			try {
				// 把userbean存为字节流
				ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
				// UserBean and its fields must be Serializable. Otherwise writeObject throws
				// NotSerializableException, an IOException caught below, and nothing is stored.
				ObjectOutputStream objectOutputStream = new ObjectOutputStream(
						byteArrayOutputStream);
				objectOutputStream.writeObject(userBean);
				// 把字节流转为字符串
				String newWord = new String(
						Base64.encodeBase64(byteArrayOutputStream.toByteArray()));
				// 清除先前的用户信息
				user.edit().clear().putString("user_info", newWord).commit();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 存储用户信息 和 setUserMsg  是一样的 只是名字换了
	 * @param userBean
	 */
	public void setUserServer(UserBean userBean) {
		if (this.context == null) {
			this.context = context;
		}
		if (this.context != null) {
			user = this.context.getSharedPreferences("setUserServer",
					Context.MODE_PRIVATE);
			// 清除先前的用户信息
			user.edit().clear().commit();
			// 用base64编码
			try {
				// 把userbean存为字节流
				ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
				ObjectOutputStream objectOutputStream = new ObjectOutputStream(
						byteArrayOutputStream);
				objectOutputStream.writeObject(userBean);
				// 把字节流转为字符串
				String newWord = new String(
						Base64.encodeBase64(byteArrayOutputStream.toByteArray()));
				// The clear above and this put are two separate commits. Between them the file
				// holds no user, and getUserServer would return null.
				user.edit().putString("setUser_Server", newWord).commit();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	public UserBean getUserServer() {
		// There is no context check here, so getInstance must first have been given a non-null
		// context.
		user = this.context.getSharedPreferences("setUserServer",
				Context.MODE_PRIVATE);
		UserBean userBean = null;
		// If nothing is stored, the default "" decodes to zero bytes. The ObjectInputStream
		// constructor then fails reading its header with an EOFException, which is caught as an
		// IOException, and null is returned.
		String wordBase64 = user.getString("setUser_Server", "");
		// 将base64编码后的数据转换成原始样子
		byte[] base64Bytes = Base64.decodeBase64(wordBase64.getBytes());
		ByteArrayInputStream inputStream = new ByteArrayInputStream(base64Bytes);
		try {
			ObjectInputStream objectInputStream = new ObjectInputStream(
					inputStream);
			// An object stored by an incompatible UserBean class fails with InvalidClassException,
			// also an IOException, and gives null.
			userBean = (UserBean) objectInputStream.readObject();
		} catch (StreamCorruptedException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		}
		return userBean;
	}
	/**
	 * 获取用户信息
	 * 
	 * @return
	 */
	public UserBean getUserMsg() {
		// Reads file "userInfo", key "user_info", as written by setUserMsg, and decodes it exactly
		// as getUserServer does.
		user = this.context.getSharedPreferences("userInfo",
				Context.MODE_PRIVATE);
		UserBean userBean = null;
		String wordBase64 = user.getString("user_info", "");
		// 将base64编码后的数据转换成原始样子
		byte[] base64Bytes = Base64.decodeBase64(wordBase64.getBytes());
		ByteArrayInputStream inputStream = new ByteArrayInputStream(base64Bytes);
		try {
			ObjectInputStream objectInputStream = new ObjectInputStream(
					inputStream);
			userBean = (UserBean) objectInputStream.readObject();
		} catch (StreamCorruptedException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		}
		return userBean;
	}

	/**
	 * 是否永不提醒 默认false (false 会提醒，true 不提醒)
	 * 
	 * @return
	 */
	public boolean isNoRemind() {
		// b starts at true, but the stored default is false. With no context this returns true (no
		// reminder); with a context and nothing stored it returns false (remind).
		boolean b = true;
		if (this.context != null) {
			isTimeRemind = this.context.getSharedPreferences("timeremind",
					Context.MODE_PRIVATE);
			b = isTimeRemind.getBoolean("isremind", false);
		}
		return b;
	}

	public void setTimeRemind(boolean statas) {
		if (this.context != null) {
			isTimeRemind = this.context.getSharedPreferences("timeremind",
					Context.MODE_PRIVATE);
			isTimeRemind.edit().putBoolean("isremind", statas).commit();
		}
	}

	/**
	 * 修改 提示重复短信
	 * 
	 */
	public boolean isNoRemindSms() {
		// Same split as isNoRemind: true without a context, false when the key is unset.
		boolean b = true;
		if (this.context != null) {
			iSSmsRemind = this.context.getSharedPreferences("editesmsremind",
					Context.MODE_PRIVATE);
			b = iSSmsRemind.getBoolean("isremindsms", false);
		}
		return b;
	}

	public void setRemindSms(boolean statas) {
		if (this.context != null) {
			iSSmsRemind = this.context.getSharedPreferences("editesmsremind",
					Context.MODE_PRIVATE);
			iSSmsRemind.edit().putBoolean("isremindsms", statas).commit();
		}
	}

	/**
	 * 定时发送时间
	 * 
	 * @return
	 */
	public String getSendTime() {
		// "12:00" is the default both without a context and when unset. The value is kept as a
		// plain string, and its format is never checked.
		String str = "12:00";
		if (this.context != null) {
			isSendTime = this.context.getSharedPreferences("sendtime",
					Context.MODE_PRIVATE);
			str = isSendTime.getString("getsendtime", str);
		}
		return str;
	}

	public void setSendTime(String str) {
		// Logged before the context check, so the value is logged even when nothing gets saved.
		LogUtil.e(TAG, "sendTime:" + str);
		if (this.context != null) {
			isSendTime = this.context.getSharedPreferences("sendtime",
					Context.MODE_PRIVATE);
			isSendTime.edit().putString("getsendtime", str).commit();
		}
	}

	SharedPreferences comShPreferences;

	/**
	 * 获取电话号码
	 */
	public String getPhoneNumber() {
		// Returns null without a context but "" when a context exists and no phone is saved, so
		// callers must handle both.
		String str = null;
		if (this.context != null) {
			comShPreferences = this.context.getSharedPreferences("com",
					Context.MODE_PRIVATE);
			str = comShPreferences.getString("phone", "");
		}
		return str;
	}

	/**
	 * 保存电话号码
	 * 
	 * @param phone
	 */
	public void savePhone(String phone) {
		if (this.context != null) {
			comShPreferences = this.context.getSharedPreferences("com",
					Context.MODE_PRIVATE);
			comShPreferences.edit().putString("phone", phone).commit();
		}
	}

	/**
	 * 退出标记
	 */
	public String getExitSign() {
		// Like getPhoneNumber: null without a context, "" when no mark is stored.
		String str = null;
		if (this.context != null) {
			comShPreferences = this.context.getSharedPreferences("exitsign",
					Context.MODE_PRIVATE);
			str = comShPreferences.getString("exit", "");
		}
		return str;
	}

	public void setExitSign(String str) {
		if (this.context != null) {
			comShPreferences = this.context.getSharedPreferences("exitsign",
					Context.MODE_PRIVATE);
			comShPreferences.edit().putString("exit", str).commit();
		}
	}

	/**
	 * 已发送过短信
	 * 
	 * @return
	 */
	public boolean isFirstSms() {
		boolean b = true;
		if (this.context != null) {
			isFrist = this.context.getSharedPreferences("firstsms",
					Context.MODE_PRIVATE);
			b = isFrist.getBoolean("isfristsms", true);
		}
		return b;
	}

	public void setFirstSms(boolean isFirstsms) {
		if (this.context != null) {
			isFrist = this.context.getSharedPreferences("firstsms",
					Context.MODE_PRIVATE);
			isFrist.edit().putBoolean("isfristsms", isFirstsms).commit();
		}
	}

	public boolean isFirstRemindSms() {
		boolean b = true;
		if (this.context != null) {
			isFrist = this.context.getSharedPreferences("firstremindsms",
					Context.MODE_PRIVATE);
			b = isFrist.getBoolean("firstremindsms", true);
		}
		return b;
	}

	public void setFirstRemindSms(boolean isFirstsms) {
		if (this.context != null) {
			isFrist = this.context.getSharedPreferences("firstremindsms",
					Context.MODE_PRIVATE);
			isFrist.edit().putBoolean("firstremindsms", isFirstsms).commit();
		}
	}

	public Long getFpTime() {
		// Boxed to Long on return. It is 0 both when unset and when there is no context.
		long fp = 0;
		if (this.context != null) {
			fptime = this.context.getSharedPreferences("fptime",
					Context.MODE_PRIVATE);
			if (fptime != null) {
				fp = fptime.getLong("fptime", 0);
			}
		}
		return fp;
	}

	public void setFpTime(long fptimes) {
		if (this.context != null) {
			fptime = this.context.getSharedPreferences("fptime",
					Context.MODE_PRIVATE);
			fptime.edit().putLong("fptime", fptimes).commit();
		}
	}

}
