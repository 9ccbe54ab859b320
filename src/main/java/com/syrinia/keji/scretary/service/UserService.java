package com.syrinia.keji.scretary.service;

import com.syrinia.keji.scretary.beans.ForgetBean;
import com.syrinia.keji.scretary.beans.UserBean;
import com.syrinia.keji.scretary.dao.beans.CareSms3Day;
import com.syrinia.keji.scretary.dao.beans.FestivalBean;
import com.syrinia.keji.scretary.dao.beans.PeopleDetail;
import com.syrinia.keji.scretary.model.ApiHandle;
import com.syrinia.keji.scretary.model.AuthCodeResult;
import com.syrinia.keji.scretary.model.CodeResult;
import com.syrinia.keji.scretary.model.UserBeanResult;
import com.syrinia.keji.scretary.model.input.AuthCodePara;
import com.syrinia.keji.scretary.model.input.ForgetRequestPara;
import com.syrinia.keji.scretary.model.input.RegistPara;
import com.syrinia.keji.scretary.model.input.RequestPara;
import com.syrinia.keji.scretary.model.input.ServerFestivalRequestPara;
import com.syrinia.keji.scretary.model.input.ServerUsersRequestPara;
import com.syrinia.keji.scretary.model.output.FestivalBeanResult;
import com.syrinia.keji.scretary.model.output.ForgetBeanResult;
import com.syrinia.keji.scretary.model.output.ServiceOPUserResult;
import com.syrinia.keji.scretary.model.output.ServiceUserRemarksResult;
import com.syrinia.keji.scretary.model.output.ServiceUsersResult;

/**
 * Static wrappers for the user, contact and festival endpoints. Most methods read p.getP() with no
 * null check, so they depend on the reply having a body.
 */
public class UserService {
	final static String getAuthCode = "/kyzbapp/appserver/user/getYzm";//获取验证码 手机号
	final static String getAuthCode_pwd = "/kyzbapp/appserver/user/getYzm_pwd";//获取验证码 修改密码用
	final static String checktjh="/kyzbapp/appserver/user/checkPhoneIsexit";//检查手机号是否存在
	final static String registUrl="/kyzbapp/appserver/user/appRegister";//注册
	final static String registUrl_pwd="/kyzbapp/appserver/user/updateRegister_pwd";//修改密码
	final static String loginUrl="/kyzbapp/appserver/user/applogin";//登陆
	final static String getUserinfoUrl="/kyzbapp/appserver/user/getUserinfo";//获取用户信息
	final static String updateUserNameUrl="/kyzbapp/appserver/user/updateUserName";//更行用户名
	final static String updateUserNcUrl="/kyzbapp/appserver/user/updateUserNc";//更行用户微信昵称
	final static String updateBindPhoneUrl="/kyzbapp/appserver/user/updateBindPhone";//更新绑定手机号
	final static String setBizUserBankUrl="/kyzbapp/appserver/user/setBizUserBank";//提交银行卡信息
	final static String getServiceMoneyUserBank="/kyzbapp/appserver/user/getServiceMoneyUserBank";//查询收款人绑定银行卡
	/**
	 * This is the same applyServiceMoney path as MoneyService.applyServiceMoney.
	 */
	final static String submit="/kyzbapp/appserver/money/applyServiceMoney";//申请提现
	/**
	 * The comment here matches the one on saveRecover, but the two constants point to different
	 * paths.
	 */
	final static String serverUsers="/kyzbapp/appserver/user/getServiceUsers";//恢复保存的通讯录
	final static String serverPOUsers="/kyzbapp/appserver/pouser/setsavePOUser";//保存用户信息(生日)
	final static String updateUserCity="/kyzbapp/appserver/user/updateUserCity";//更新城市
	final static String serverDeleteUserRemarks="/kyzbapp/appserver/pouser/ServiceDeleteUserRemarks";//删除好友备注
	final static String serverUserRemarks="/kyzbapp/appserver/pouser/setsaveUserRemarks";//更新好友备注
	final static String serverGetUserRemarks="/kyzbapp/appserver/pouser/getServiceUserRemarks";//获取好友备注
	final static String getUserBackup="/kyzbapp/appserver/festival/getUserBackup";//保存节日庆祝对象
	final static String forgetGetUserBackup="/kyzbapp/appserver/festival/forgetGetUserBackup";//保存忘带钥匙用户的信息
	final static String getUserRecover="/kyzbapp/appserver/festival/getUserRecover";//获取的节日庆祝用户
	final static String forgetGetUserRecover="/kyzbapp/appserver/festival/forGetGetUserRecover";//获取节日联系人的时候需要用,在获取用户的时候不要增加值
	final static String sendbirthday3 = "/kyzbapp/appserver/pouser/sendLocalMsg";//生日提前3天
	final static String thisUserLoginNum="/kyzbapp/appserver/active/thisUserLoginNum";//获取登入数量,判断是否为月活跃
	final static String getLoadFile="/kyzbapp/appserver/user/getLoadFile";//最新app下载地址
	final static String saveRecover = "/kyzbapp/appserver/user/getServiceUsersRecover";//恢复保存的通讯录
	
	/*
	 * 获取验证码
	 * id:    自增长
	 * phone: 手机号
	 * pass:  密码
	 * ext1:  备注
	 */
	public static CodeResult getAuthCode(RequestPara<AuthCodePara> para) {
		return ApiHandle.Do(getAuthCode, para, CodeResult.class);
	}
	
	public static CodeResult getAuthCode_pwd(RequestPara<AuthCodePara> para) {
		return ApiHandle.Do(getAuthCode_pwd, para, CodeResult.class);
	}

	/*
	 * 检查手机号是否存在
	 * id:    自增长
	 * phone: 手机号
	 * pass:  密码
	 * ext1:  备注
	 */
	public static String checkTjh(RequestPara<AuthCodePara> para) {
		// Returns the raw data string of the reply. Its meaning of "exists" or "not exists" is
		// whatever the server puts there; "" when no reply came (network error).
		CodeResult p = ApiHandle.Do(checktjh, para, CodeResult.class);
		return p.getP()!=null ? p.getP().data : "";
	}
	
	/*
	 * description:  注册
	 * method: appRegister
	 * 参数 说明:
	 * id: 		自增长
	 * phone: 	手机号
	 * pass: 	密码
	 * type: 	数据库表
	 * ext1:  	备注
	 * ext2:  	备注
	 * ext3:  	备注
	 * ext4:  	备注
	 */
	public static int appRegist(RequestPara<RegistPara> registRequestPara) {
		// Returns 0 when the reply or its data is missing (a network error gives no reply).
		// Non-numeric data makes Integer.parseInt throw NumberFormatException, for example "ok",
		// while "12" gives 12.
		CodeResult p = ApiHandle.Do(registUrl, registRequestPara, CodeResult.class);
		int va=0;
		if(p.getP()!=null&&p.getP().data!=null)
		{
			  va=Integer.parseInt(p.getP().data);
		}
		return va;
	}
	public static String registUrl_pwd(RequestPara<RegistPara> registRequestPara) {
		CodeResult p = ApiHandle.Do(registUrl_pwd, registRequestPara, CodeResult.class);
		String  va="";
		// No reply (network error), null and an empty string give "". Any other data string is
		// returned unchanged.
		if(p.getP()!=null&&p.getP().data!=null&&!p.getP().data.equals(""))
		{
			   va=p.getP().data;
		}
		return va;
	}
	/*
	 * 登录
	 * id:  自增长
	 * phone:   手机号
	 * pass:    密码
	 * ext1:  备注
	 * ext2:  备注
	 * ext3:  备注
	 * ext4:  备注
	 */
	public static int appLogin (RequestPara<RegistPara> registRequestPara) {
		// This parses the data the same way as appRegist, so no reply or null gives 0 and
		// non-numeric text throws.
		CodeResult p = ApiHandle.Do(loginUrl, registRequestPara, CodeResult.class);
		int va=0;
		if(p.getP()!=null&&p.getP().data!=null)
		{
			  va=Integer.parseInt(p.getP().data);
		}
		return va;
	}
	
	/*
	 * 获取用户信息
	 * id:  自增长
	 * phone:   手机号
	 * pass:  密码
	 * ext1:  备注
	 * ext2:  备注
	 * ext3:  备注
	 * ext4:  备注
	 */
	public static UserBean getUserMsg(RequestPara<UserBean> userrequestPara) {
		UserBeanResult p = ApiHandle.Do(getUserinfoUrl, userrequestPara, UserBeanResult.class);
		UserBean userbean=null;
		// Only the inner result is checked for null. The outer reply p is dereferenced directly.
		if(p.getP()!=null) {
		userbean = p.getP().getData();
		}
		return userbean;
	}
	/*
	 * 修改用户名
	 * id:  自增长
     * userName:   用户姓名
     * phone:    用户手机号
	 * ext1:  备注
	 * ext2:  备注
	 * ext3:  备注
	 * ext4:  备注
	 */
	public static UserBean updateUserName(RequestPara<UserBean> userrequestPara) {
		UserBeanResult p = ApiHandle.Do(updateUserNameUrl, userrequestPara, UserBeanResult.class);
		// Unlike getUserMsg, this does not check getP() for null.
		return p.getP().getData();
	}
	/*
	 * 修改用户备注昵称用户
	 * id:  自增长
     * userNc:   用户昵称
     * phone:    用户手机号
	 * ext1:  备注
	 * ext2:  备注
	 * ext3:  备注
	 * ext4:  备注
	 */
	public static UserBean updateUserNc(RequestPara<UserBean> userrequestPara) {
		UserBeanResult p = ApiHandle.Do(updateUserNcUrl, userrequestPara, UserBeanResult.class);
		return p.getP().getData();
	}
	/*
	 * 更新绑定手机号
	 * id:  自增长
     * phone:        新手机号
     * loginphone:   登入用手机号
	 * ext1:  备注
	 * ext2:  备注
	 * ext3:  备注
	 * ext4:  备注
	 */
	public static UserBean updateBindPhone(RequestPara<UserBean> userrequestPara) {
		UserBeanResult p = ApiHandle.Do(updateBindPhoneUrl, userrequestPara, UserBeanResult.class);
		return p.getP().getData();
	}
	/*
	 * 提交银行卡信息
	 * id: 自增长
	 * userid. 用户id
	 * name:   真实姓名
	 * cardnumber: 银行卡号码
	 * bankname:   银行名称
	 * bankbranchname:  分行
	 */
	public static UserBean setBizUserBank(RequestPara<UserBean> mybankRequestPara) {
		UserBeanResult p = ApiHandle.Do(setBizUserBankUrl, mybankRequestPara, UserBeanResult.class);
		// null when no reply came (network error), as in getUserMsg.
		return p.getP()!=null ? p.getP().getData() : null;
	}
	/*
	 * 查询收款人绑定银行卡
	 * id:  自增长
     * phone:        新手机号
     * url:   服务费地址接口实现类
     * tagname:    获取类名地址 
	 * ext1:  备注
	 * ext2:  备注
	 * ext3:  备注
	 * ext4:  备注
	 */
	public static UserBean getServiceMoneyUserBank(RequestPara<UserBean> mybankRequestPara) {
		UserBeanResult p = ApiHandle.Do(getServiceMoneyUserBank, mybankRequestPara, UserBeanResult.class);
		return p.getP().getData();
	}
	/*
	 * 申请提现
	 * id:  自增长
     * phone:        用户手机号
     * url:   转账地址实现类
     * tagname:    获取类名地址 
	 * ext1:  备注
	 * ext2:  备注
	 * ext3:  备注
	 * ext4:  备注
	 */
	public static String submit(RequestPara<UserBean> userMoneySubmit) {
		UserBeanResult p = ApiHandle.Do(submit, userMoneySubmit, UserBeanResult.class);
		// Returns the state of the inner result, not the top-level state field used elsewhere;
		// with no reply (network error) that top-level state, "0".
		return p.getP()!=null ? p.getP().getState() : p.state;
	}
	/*
	 * 恢复保存的通讯录(含生日)
	 * userid:  	用户id
     * p: 			分页 第p页
	 * re: 			分页 第re行到第re行
	 * methodname:  ServiceUsers
	 * ext4:  		备注
	 */
	public static  String  serverUsers(ServerUsersRequestPara<PeopleDetail> userRequestPara) {
		UserBeanResult p = ApiHandle.Do(serverUsers, userRequestPara, UserBeanResult.class);
		return p.state;
	}
	/**
	 * Returns the full result, so the paging fields (p, re) in the request decide which rows come
	 * back.
	 */
	public static ServiceUsersResult saveRecover(ServerUsersRequestPara<PeopleDetail> para) {
		return ApiHandle.Do(saveRecover, para, ServiceUsersResult.class);
	}
	/*
	 * 保存用户信息(生日)
	 * userid:  用户id
	 * phone:   用户手机号
	 * state 状态 0为可用
	 * name:	用户姓名
	 * birthday: 用户生日
	 * methodname: setsavePOUser
	 * ext4:  备注
	 */
	public static String  serverPOUsers(RequestPara<PeopleDetail> userRequestPara) {
		// Returns the top-level state of the reply.
		ServiceOPUserResult p = ApiHandle.Do(serverPOUsers, userRequestPara, ServiceOPUserResult.class);
		return p.state;
	}
	
	/*
	 * user_phone_des 好友手机号
     * user_name_des：好友名子
     * user_phone_src：用户手机号
     * user_name_src： 用户备注昵称
     * methodname: setsaveUserRemarks
	 * ext4:  备注		
	 */
	public static String  serverUserRemarks(RequestPara<ForgetBean> userRequestPara) {
		ServiceUserRemarksResult p = ApiHandle.Do(serverUserRemarks, userRequestPara, ServiceUserRemarksResult.class);
		return p.state;
	}
	/*
	 * 获取好友备注
	 */
	public static ServiceUserRemarksResult  serverGetUserRemarks(RequestPara<ForgetBean> userRequestPara) {
		return ApiHandle.Do(serverGetUserRemarks, userRequestPara, ServiceUserRemarksResult.class);
	}
	/*
	 * user_phone_des 好友手机号
     * user_phone_src：用户手机号
     * methodname: ServiceDeleteUserRemarks
	 * ext4:  备注
	 * phone: 用户手机号
	 */
	public static String  serverDeleteUserRemarks(RequestPara<ForgetBean> userRequestPara) {
		ServiceUserRemarksResult p = ApiHandle.Do(serverDeleteUserRemarks, userRequestPara, ServiceUserRemarksResult.class);
		return p.state;
	}
	
	/*最新下载地址
	 * ext4:  备注
	 */
	public static UserBeanResult getLoadFile(RequestPara<UserBean> userRequestPara) {
		return ApiHandle.Do(getLoadFile, userRequestPara, UserBeanResult.class);
	}
	
	/*更新城市
	 * ext4:  备注
	 * method:　updateUserCity
	 * phone: 用户手机号
	 * city:  城市
	 * back:  备用字段
	 */
	public static UserBean updateUserCity(RequestPara<UserBean> userrequestPara) {
		UserBeanResult p = ApiHandle.Do(updateUserCity, userrequestPara, UserBeanResult.class);
		return p.getP().getData();
	}
	
	/*
	 * col01						好友手机号码
	 * col02				好友名称
	 * col03				联系方式（微信或者短信）
	 * col04				分成比例
	 * col05				好友备注名称
	 * col07				事件类型
	 * col08				用户手机号码
	 * col09				节日备注名称
	 * col10				节日id
	 * imgpath: 			图片路径
	 * index: 				联系人id
	 * messageTxt: 			第一稿文案
	 * messageTxtTw: 		第二稿文案
	 * methodname: 			getServiceUsers
	 */
	public static  FestivalBeanResult  getUserBackup(ServerFestivalRequestPara<FestivalBean> userRequestPara) {
		// The FestivalBean list in the request wraps the col01 to col10 fields described above.
		return ApiHandle.Do(getUserBackup, userRequestPara, FestivalBeanResult.class);
	}
	public static  FestivalBeanResult  getUserRecover(ServerFestivalRequestPara<FestivalBean> para) {
		return ApiHandle.Do(getUserRecover, para, FestivalBeanResult.class);
	}
	
	/*
	 * col06:达人类型
	 * methodname:forgetGetUserBackup
	 */
	public static ForgetBeanResult forgetGetUserBackup(ForgetRequestPara<ForgetBean> userRequestPara) {
		return ApiHandle.Do(forgetGetUserBackup, userRequestPara, ForgetBeanResult.class);
	}
	/*
	 * methodname:forGetGetUserRecover
	 * 	 h_index_id:h_index_id
	 */
	public static ForgetBeanResult forgetGetUserRecover(ForgetRequestPara<ForgetBean> para) {
		return ApiHandle.Do(forgetGetUserRecover, para, ForgetBeanResult.class);
	}


/*
 * 获取用户的登入数量
 * 判断是否为月活跃
 * methodname:thisUserLoginNum
 */
	public static String  thisUserLoginNum(RequestPara<UserBean> userrequestPara) {
		// Returns only the top-level state. According to the comment, the server uses the login
		// count to judge monthly activity.
		UserBeanResult p = ApiHandle.Do(thisUserLoginNum, userrequestPara, UserBeanResult.class);
		return p.state;
	}
	/*
	 * description: 生日提前3天
	 * method: sendLocalMsg
	 * 参数 说明:
	 * id: 		自增长
	 * userid: 	发送人
	 * tojid: 	领取人
	 * addDate: 添加日期
	 * status: 	是否领取
	 * state: 	状态
	 * path: 	路径
	 * ext1:  	备注
	 */
	public static CareSms3Day sendLocalMsg(RequestPara<CareSms3Day> userrequestPara) {
		
		ApiHandle.Do(sendbirthday3, userrequestPara, AuthCodeResult.class);
		 
		return null;
	}

}
