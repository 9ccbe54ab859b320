/*
 * Robolectric tests that drive the business-card screens end to end against a local API server
 * started for each test. They cover searching cards, filling and saving the user's own card,
 * uploading card images, viewing another user's card, leaving and deleting messages, and managing
 * collected cards. setUp registers two users and logs the first one in through the app's own
 * services; tearDown stops the server. Server state is seeded and read back through service calls
 * such as saveCard, leaveMessage, collect, myCard and messagesOf. Each screen is built from the
 * intent the previous screen started, as nextStarted returns it.
 */
package com.syrinia.keji.scretary.activity;

import static com.syrinia.keji.scretary.AppTestSupport.await;
import static com.syrinia.keji.scretary.AppTestSupport.nextStarted;
import static com.syrinia.keji.scretary.AppTestSupport.texts;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.os.Environment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import javax.imageio.ImageIO;

import com.syrinia.keji.scretary.AppTestSupport;
import com.syrinia.keji.scretary.activity.logic.ImgFileListActivity;
import com.syrinia.keji.scretary.activity.logic.ImgsActivity;
import com.syrinia.keji.scretary.activity.viewimage.Img;
import com.syrinia.keji.scretary.apiserver.ApiStandIn;
import com.syrinia.keji.scretary.beans.BusinessBean;
import com.syrinia.keji.scretary.beans.CityItemBean;
import com.syrinia.keji.scretary.beans.MessageBean;
import com.syrinia.keji.scretary.beans.UserBean;
import com.syrinia.keji.scretary.control.comutil.SharedPreUtil;
import com.syrinia.keji.scretary.control.uiutil.ToastUtil;
import com.syrinia.keji.scretary.core.Config;
import com.syrinia.keji.scretary.model.RequestParaBuilder;
import com.syrinia.keji.scretary.model.input.AuthCodePara;
import com.syrinia.keji.scretary.model.input.RegistPara;
import com.syrinia.keji.scretary.model.input.RequestPara;
import com.syrinia.keji.scretary.service.BusinessService;
import com.syrinia.keji.scretary.service.MessageService;
import com.syrinia.keji.scretary.service.UserService;

/** The business board: search, my card, card images, card detail, messages, collections. */
@RunWith(RobolectricTestRunner.class)
public class BusinessBoardTest {

	/**
	 * ME is the user logged in for every test; OTHER is a second registered user whose card and
	 * messages ME works with.
	 */
	static final String ME = "13800000001";
	static final String OTHER = "13900000002";

	/**
	 * Started fresh in setUp on a free port, with Config.ApiServer pointed at it, so each test
	 * begins against empty server data.
	 */
	private ApiStandIn server;

	@Before
	public void setUp() throws Exception {
		// Starting the server first also drops the database helper and toast an earlier test left
		// in the app's statics.
		server = AppTestSupport.startServer();
		register(ME);
		register(OTHER);
		// These steps leave the logged-in state the login screen would: the phone is saved, the
		// login flag is set, and the server's own user record is stored as the current user.
		SharedPreUtil prefs = SharedPreUtil.getInstance(RuntimeEnvironment.getApplication());
		prefs.savePhone(ME);
		prefs.setLogin(true);
		// Built as an anonymous subclass, like every request in this class, so the generic
		// argument is recorded on the class.
		RequestPara<UserBean> user = new RequestPara<UserBean>() {
		};
		RequestParaBuilder.Builder(user, "t", "1", "");
		user.data = new UserBean();
		user.data.phone = ME;
		prefs.setUserMsg(UserService.getUserMsg(user));
		ToastUtil.initToast(RuntimeEnvironment.getApplication());
	}

	@After
	public void tearDown() {
		server.stop();
	}

	/**
	 * Registers a user the way the register screen does: it asks for an auth code, then registers
	 * with a fixed password. A result that is not positive fails the test.
	 */
	private static void register(String phone) {
		RequestPara<AuthCodePara> code = new RequestPara<AuthCodePara>() {
		};
		RequestParaBuilder.Builder(code, "t", "1", "");
		code.data = new AuthCodePara();
		code.data.phone = phone;
		UserService.getAuthCode(code);
		RequestPara<RegistPara> regist = new RequestPara<RegistPara>() {
		};
		RequestParaBuilder.Builder(regist, "t", "1", "");
		regist.data = new RegistPara();
		regist.data.phone = phone;
		regist.data.pwd = "123456";
		regist.data.refer = "";
		assertTrue(UserService.appRegist(regist) > 0);
	}

	/** Another user's card, saved through the app's service call as the preview screen does. */
	private static void saveCard(String phone, String name, String company, String city, String job) {
		RequestPara<BusinessBean> para = new RequestPara<BusinessBean>() {
		};
		RequestParaBuilder.Builder(para, "t", "1", "");
		BusinessBean b = new BusinessBean();
		b.userhpone = phone;
		b.bchname = name;
		b.bcompanyname = company;
		b.bcity = city;
		b.bjobtab = job;
		b.bemail = "a@b.com";
		b.btelephone = "010-1234567";
		b.bmobile = phone;
		b.bjj = "简介";
		b.honourOne = "十佳顾问";
		// Dated now, so the card counts as saved today. Tests that need an older save move the
		// date on the server with setCardDate.
		b.updateDate = new java.util.Date();
		b.id = "1111111";
		para.data = b;
		// The service answers the string "1" on success.
		assertEquals("1", BusinessService.saveBusiness(para));
	}

	/**
	 * Text of the latest toast, read from ToastUtil's own text view when it has one.
	 */
	static String toast() {
		return AppTestSupport.toast();
	}

	/**
	 * The full path from the main screen: the home search by company name lists only the matching
	 * card, and tapping it opens the detail screen for that card's owner.
	 */
	@Test
	public void searchFromHomeListsMatchingCardsAndOpensOne() {
		saveCard(OTHER, "张三", "星河贸易", "北京市-北京市-朝阳区", "保险/理财顾问");
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		// Each later screen is built from the intent the one before started, which checks the real
		// navigation between them.
		main.findViewById(R.id.m_theory).performClick();
		Theory1Activity home = Robolectric.buildActivity(Theory1Activity.class, nextStarted(main)).setup().get();
		((EditText) home.findViewById(R.id.theory_search_campname)).setText("星河");
		home.findViewById(R.id.theory_search_sure).performClick();
		Intent i = nextStarted(home);
		TheoryActivity found = Robolectric.buildActivity(TheoryActivity.class, i).setup().get();
		ListView list = found.findViewById(R.id.th_list);
		// The result list fills from a worker thread, so the test waits until exactly the one
		// matching card is listed.
		await(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1);
		shadowClick(list, 0);
		Intent show = nextStarted(found);
		assertEquals(TheoryShowpmActivity.class.getName(), show.getComponent().getClassName());
		assertEquals(OTHER, show.getStringExtra("t_userPhone"));
	}

	/**
	 * A search needs at least one criterion. It finds cards by a province-and-city prefix picked
	 * in the city popup, or by industry alone.
	 */
	@Test
	public void searchMatchesTheCityPickedInThePopupOrTheIndustryAndNeedsOneCriterion() {
		saveCard(OTHER, "张三", "星河贸易", "广东省-深圳市-南山区", "保险/理财顾问");
		saveCard(ME, "李四", "海蓝科技", "广东省-广州市-天河区", "网络/软件开发");
		Theory1Activity home = Robolectric.buildActivity(Theory1Activity.class).setup().get();

		// With no company, city or industry given, the search refuses with a toast and starts no
		// screen.
		home.findViewById(R.id.theory_search_sure).performClick();
		assertEquals("请选择一项搜索条件...", toast());
		assertNull(nextStarted(home));

		// the city popup confirmed before any pick sets no place
		home.findViewById(R.id.theory_search_city).performClick();
		org.robolectric.Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
				.findViewById(R.id.city_sure).performClick();
		assertEquals("", ((EditText) home.findViewById(R.id.theory_search_city)).getText().toString());
		home.findViewById(R.id.theory_search_city).performClick();
		View popup = org.robolectric.Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		// Only province and city are picked, so the field holds province-city without a district.
		// That prefix still matches the card saved with a district.
		pick((Spinner) popup.findViewById(R.id.spinner1), "广东省");
		pick((Spinner) popup.findViewById(R.id.spinner2), "深圳市");
		popup.findViewById(R.id.city_sure).performClick();
		assertEquals("广东省-深圳市", ((EditText) home.findViewById(R.id.theory_search_city)).getText().toString());
		assertEquals("张三", search(home));

		((EditText) home.findViewById(R.id.theory_search_city)).setText("");
		// With the city cleared, the industry spinner is the only criterion, and each industry
		// finds only the card carrying that job tag.
		pick((Spinner) home.findViewById(R.id.spinner_City), "保险/理财顾问");
		assertEquals("张三", search(home));
		pick((Spinner) home.findViewById(R.id.spinner_City), "网络/软件开发");
		assertEquals("李四", search(home));
	}

	/**
	 * The user's own card: it goes through a welcome dialog, is filled and previewed, and is saved
	 * with a one-month lock. It can't be edited while locked, opens for editing once the save is
	 * two months old, and locks again after the edit is saved.
	 */
	@Test
	public void myCardWelcomesPreviewsSavesLocksForAMonthThenEdits() {
		Theory1Activity home = Robolectric.buildActivity(Theory1Activity.class).setup().get();
		home.findViewById(R.id.sf_mettar).performClick();
		TheoryAddpmActivity form = Robolectric.buildActivity(TheoryAddpmActivity.class, nextStarted(home)).setup().get();
		// On this first visit the form shows a welcome dialog; cancelling it leaves the form in
		// use.
		await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
				&& texts(dialogView()).startsWith("欢迎您来到人脉商圈发布名片"));
		dialogView().findViewById(R.id.sd_cansle).performClick();

		fill(form, "王五", "Wang Wu", "北京市-北京市-海淀区", "云帆咨询", "wang@yunfan.cn", "010-88886666", "13712345678",
				"十年财税顾问", "财税,代理");
		pick((Spinner) form.findViewById(R.id.spinner_City_add), "工商/账务代理");
		form.findViewById(R.id.fbmp_submit).performClick();
		// The preview is built from the form's intent and must show the fields just typed,
		// including the industry picked in the spinner.
		TheoryAddShowPmActivity preview = Robolectric.buildActivity(TheoryAddShowPmActivity.class, nextStarted(form))
				.setup().get();
		await(() -> "Wang Wu".equals(text(preview, R.id.de_enname_tv)));
		assertEquals("工商/账务代理", text(preview, R.id.de_jobtab_tv_txt));
		assertEquals("财税,代理", text(preview, R.id.de_keyword_tv));

		// Saving first warns that the card can't be changed for a month. Confirming saves it, and
		// then a second dialog offers the images screen. Confirming that dialog starts a screen
		// with ME's phone as t_id.
		preview.findViewById(R.id.fbmp_submit).performClick();
		assertTrue(texts(dialogView()).contains("一个月内不能修改"));
		dialogView().findViewById(R.id.sd_sure).performClick();
		await(() -> "保存名片成功".equals(toast()));
		assertEquals("您还可以发布风采", text(dialogView(), R.id.sd_title));
		dialogView().findViewById(R.id.sd_sure).performClick();
		await(() -> org.robolectric.Shadows.shadowOf(preview).peekNextStartedActivity() != null);
		assertEquals(ME, nextStarted(preview).getStringExtra("t_id"));
		// Reads the card back from the server to check that the English name, keywords and
		// industry were stored.
		BusinessBean saved = myCard();
		assertEquals("Wang Wu", saved.benname);
		assertEquals("财税,代理", saved.bkeyword);
		assertEquals("工商/账务代理", saved.bjobtab);

		// Reopening the form with a card saved today locks it: the button shows the day one month
		// later and is disabled, and so are the fields.
		TheoryAddpmActivity again = Robolectric.buildActivity(TheoryAddpmActivity.class).setup().get();
		await(() -> "王五".equals(text(again, R.id.de_chname_tv)));
		Button submit = again.findViewById(R.id.fbmp_submit);
		assertEquals("您于" + day(monthsFrom(new Date(), 1)) + "后方可修改", submit.getText().toString());
		assertFalse(submit.isEnabled());
		assertFalse(again.findViewById(R.id.de_chname_tv).isEnabled());

		// Moving the save two months back on the server unlocks the form. Its button first reads
		// as an edit button, the first press turns it into a preview button, and the second press
		// opens the preview.
		server.setCardDate(ME, "updateDate", monthsFrom(new Date(), -2));
		TheoryAddpmActivity edit = Robolectric.buildActivity(TheoryAddpmActivity.class).setup().get();
		Button editSubmit = edit.findViewById(R.id.fbmp_submit);
		await(() -> "修改名片".equals(editSubmit.getText().toString()));
		editSubmit.performClick();
		assertEquals("预览名片", editSubmit.getText().toString());
		((EditText) edit.findViewById(R.id.de_companyname_tv)).setText("云帆财税");
		editSubmit.performClick();
		TheoryAddShowPmActivity editPreview = Robolectric.buildActivity(TheoryAddShowPmActivity.class,
				nextStarted(edit)).setup().get();
		await(() -> "云帆财税".equals(text(editPreview, R.id.de_companyname_tv)));
		editPreview.findViewById(R.id.fbmp_submit).performClick();
		// Saving the edit sets updateDate to today on the server, so a second save straight away
		// is refused with the new unlock date.
		await(() -> "更改名片成功".equals(toast()));
		assertEquals("云帆财税", myCard().bcompanyname);
		assertEquals(day(new Date()), day(myCard().updateDate));
		editPreview.findViewById(R.id.fbmp_submit).performClick();
		assertEquals("对不起,您的名片在" + day(monthsFrom(new Date(), 1)) + "后方可修改", toast());
	}

	/**
	 * Card images: two pictures are picked from the device album and uploaded as files named after
	 * the owner and slot. Reopened later, the images load from the server and are locked for a
	 * month like the card.
	 */
	@Test
	public void cardImagesArePickedUploadedAndThenShownFromTheServer() throws Exception {
		saveCard(ME, "王五", "云帆咨询", "北京市-北京市", "其他行业");
		// Two one-colour PNGs in a Camera folder of external storage give the album list one
		// folder of two pictures.
		File a = png("DCIM/Camera/a.png", 0xFFCC3333);
		File b = png("DCIM/Camera/b.png", 0xFF3333CC);
		TheoryAddpmActivity form = Robolectric.buildActivity(TheoryAddpmActivity.class).setup().get();
		await(() -> "王五".equals(text(form, R.id.de_chname_tv)));
		// The upload button is found by its label text.
		button(form.findViewById(android.R.id.content), "上传风采图片").performClick();
		ImgFileListActivity albums = Robolectric.buildActivity(ImgFileListActivity.class, nextStarted(form)).setup()
				.get();
		ListView dirs = albums.findViewById(R.id.if_list);
		assertEquals("Camera（2张）", dirs.getAdapter().getItem(0));
		shadowClick(dirs, 0);
		ImgsActivity picker = Robolectric.buildActivity(ImgsActivity.class, nextStarted(albums)).setup().get();
		ListView imgs = picker.findViewById(R.id.im_list);
		// Both pictures are picked; the second one, b, is checked below as slot 1's upload.
		shadowClick(imgs, 0);
		shadowClick(imgs, 1);
		picker.findViewById(R.id.im_sure).performClick();
		TheorylImgActivity images = Robolectric.buildActivity(TheorylImgActivity.class, nextStarted(picker)).setup()
				.get();
		assertNotNull(((ImageView) images.findViewById(R.id.img_02)).getDrawable());
		images.findViewById(R.id.fbmp_imgs_submit).performClick();
		await(() -> "提交成功！".equals(toast()));
		// The upload may land after the toast, so the test polls until the file is served, then
		// compares it with b byte for byte.
		await(() -> fetch("xiaoFile/" + ME + "_1.png") != null);
		assertArrayEquals(Files.readAllBytes(b.toPath()), fetch("xiaoFile/" + ME + "_1.png"));
		// The card's image list holds one name per slot, with null for empty slots, starting with
		// the two uploaded names.
		assertTrue(myCard().set_img_url.startsWith(ME + "_0.png," + ME + "_1.png,null,"));

		// Deleting the local files makes the reopened screen show what it fetched from the server.
		assertTrue(a.delete() && b.delete());
		TheoryAddpmActivity again = Robolectric.buildActivity(TheoryAddpmActivity.class).setup().get();
		await(() -> "王五".equals(text(again, R.id.de_chname_tv)));
		again.findViewById(R.id.de_title).performClick();
		TheorylImgActivity shown = Robolectric.buildActivity(TheorylImgActivity.class, nextStarted(again)).setup()
				.get();
		ImageView second = shown.findViewById(R.id.img_02);
		// Slot 2 gets a bitmap once the download finishes; slot 3 stays empty because the list
		// holds null there.
		await(() -> second.getDrawable() instanceof BitmapDrawable);
		assertNull(((ImageView) shown.findViewById(R.id.img_03)).getDrawable());
		assertEquals("您于" + day(monthsFrom(new Date(), 1)) + "后方可修改", text(shown, R.id.fbmp_imgs_submit));
		assertFalse(shown.findViewById(R.id.fbmp_imgs_submit).isEnabled());
	}

	/**
	 * A submit in which one image fails to upload reports failure and stores no image list.
	 * Without a card, a submit shows no progress bar.
	 */
	@Test
	public void imageSubmitFailsWhenAnImageDoesNotUploadAndClosesItsBarWhenNothingIsSent() throws Exception {
		saveCard(ME, "王五", "云帆咨询", "北京市-北京市", "其他行业");
		File a = png("DCIM/Camera/a.png", 0xFFCC3333);
		ArrayList<String> files = new ArrayList<String>();
		files.add(a.getPath());
		// This second path names a file that does not exist, so its upload fails and set_img_url
		// stays null on the server.
		files.add(new File(a.getParentFile(), "deleted.png").getPath());
		Intent picked = new Intent(RuntimeEnvironment.getApplication(), TheorylImgActivity.class);
		picked.putStringArrayListExtra("files", files);
		picked.putExtra("business", myCard());
		TheorylImgActivity images = Robolectric.buildActivity(TheorylImgActivity.class, picked).setup().get();
		images.findViewById(R.id.fbmp_imgs_submit).performClick();
		await(() -> "提交失败！".equals(toast()));
		assertNull(myCard().set_img_url);

		// A new start of the app that reaches the image screen from the picker without the card.
		for (String field : new String[] { "bybusinessBean", "updateDate" }) {
			// Both fields are static, so they are cleared by reflection to keep the first screen's
			// card out of the second.
			java.lang.reflect.Field f = TheorylImgActivity.class.getDeclaredField(field);
			f.setAccessible(true);
			f.set(null, null);
		}
		picked.removeExtra("business");
		TheorylImgActivity noCard = Robolectric.buildActivity(TheorylImgActivity.class, picked).setup().get();
		noCard.findViewById(R.id.fbmp_imgs_submit).performClick();
		assertFalse(barShown());
	}

	/**
	 * True only while the latest dialog is a ProgressDialog that is still showing.
	 */
	static boolean barShown() {
		Dialog d = ShadowDialog.getLatestDialog();
		return d instanceof ProgressDialog && d.isShowing();
	}

	/**
	 * Another user's card detail: its fields, the gallery of stored images, direct calling, the
	 * pager surviving a pause, collecting, and leaving a message.
	 */
	@Test
	public void cardDetailShowsFieldsAndGalleryCallsCollectsAndTakesAMessage() {
		saveCard(OTHER, "张三", "星河贸易", "广东省-深圳市", "保险/理财顾问");
		// Slots 0 and 2 hold images and the rest are null, so the gallery shows two pictures and
		// its second item is slot 2's file.
		setImages(OTHER, OTHER + "_0.png,null," + OTHER + "_2.png,null,null,null,null,null,");
		Theory1Activity home = Robolectric.buildActivity(Theory1Activity.class).setup().get();
		((EditText) home.findViewById(R.id.theory_search_campname)).setText("星河");
		home.findViewById(R.id.theory_search_sure).performClick();
		TheoryActivity found = Robolectric.buildActivity(TheoryActivity.class, nextStarted(home)).setup().get();
		ListView list = found.findViewById(R.id.th_list);
		await(() -> list.getAdapter() != null);
		shadowClick(list, 0);
		ActivityController<TheoryShowpmActivity> cc = Robolectric.buildActivity(TheoryShowpmActivity.class,
				nextStarted(found)).setup();
		TheoryShowpmActivity card = cc.get();
		// shown returns "" until the field exists, because the fields live in pager pages that are
		// created after the load.
		await(() -> "张三".equals(shown(card, R.id.de_chname_tv)));
		// The fields sit in a pager page, so they are looked up from the root view.
		View info = (View) card.findViewById(R.id.de_chname_tv).getRootView();
		assertEquals("星河贸易", text(info, R.id.de_companyname_tv));
		assertEquals("保险/理财顾问", text(info, R.id.de_jobtab_tv));
		assertEquals("十佳顾问", text(info, R.id.honour_01));
		assertEquals(View.GONE, info.findViewById(R.id.de_mobile_l_02).getVisibility());

		card.findViewById(R.id.tpzs_layout).performClick();
		// The gallery counter reads 1/2: the first of the two stored images.
		assertEquals("1/2", text(card.findViewById(R.id.gallery1).getRootView(), R.id.tv_des));
		Gallery gallery = (Gallery) card.findViewById(R.id.gallery1);
		assertEquals(Config.ApiServer + "/kyzbapp/files/xiaoFile/" + OTHER + "_2.png",
				((Img) gallery.getAdapter().getItem(1)).getImgurl());
		// The gallery shows a progress bar while loading; the test waits for it to close before
		// going on.
		await(() -> !barShown());

		info.findViewById(R.id.btn_call).performClick();
		Intent call = nextStarted(card);
		// The call button dials the owner's phone directly, using ACTION_CALL rather than opening
		// the dialler.
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:" + OTHER, call.getDataString());
		// A pause and resume must leave the pager with its three pages.
		cc.pause().resume();
		assertEquals(3, ((ViewPager) card.findViewById(R.id.mp_content_vp)).getAdapter().getCount());

		TextView collect = (TextView) info.findViewById(R.id.collectionNum);
		collect.performClick();
		await(() -> "收藏成功".equals(toast()));
		// A successful collect changes the label and disables the button.
		await(() -> "已收藏".equals(collect.getText().toString()));
		assertFalse(collect.isEnabled());

		card.findViewById(R.id.tpzs_layout_message).performClick();
		// The message page's views exist only after the looper runs.
		ShadowLooper.idleMainLooper();
		View message = card.findViewById(R.id.msg_content).getRootView();
		((EditText) message.findViewById(R.id.msg_content)).setText("想合作，请回电");
		// The message is stored on OTHER's card, with ME as its sender.
		message.findViewById(R.id.msg_submit).performClick();
		await(() -> "留言提交成功".equals(toast()));
		MessageBean left = messagesOf(OTHER).get(0);
		assertEquals(ME, left.getMsgPhone());
		assertEquals("想合作，请回电", left.getContent());
	}

	/**
	 * The message inbox on ME's card: total and unread counts, newest first, opening marks a
	 * message read, and deletes remove only the ticked rows. With the server down, select-all and
	 * unselect-all leave nothing queued for removal.
	 */
	@Test
	public void messagesOnMyCardShowCountsOpenAsReadAndDelete() throws Exception {
		// Two messages from OTHER on ME's card, both unread.
		leaveMessage(ME, OTHER, "第一条留言");
		leaveMessage(ME, OTHER, "第二条留言");
		Theory1Activity home = Robolectric.buildActivity(Theory1Activity.class).setup().get();
		home.findViewById(R.id.RelativeLayout01).performClick();
		ActivityController<TheorylMessageActivity> c = Robolectric.buildActivity(TheorylMessageActivity.class,
				nextStarted(home)).setup();
		TheorylMessageActivity inbox = c.get();
		// The counts and the list load asynchronously, so the test waits for both.
		await(() -> "2".equals(text(inbox, R.id.e_mymsgs_allmsgnum)) && inbox.findViewById(R.id.relation_list_msg) != null);
		assertEquals("2", text(inbox, R.id.e_mymsgs_noreadnum));
		ListView list = inbox.findViewById(R.id.relation_list_msg);
		// Row 0 is the newer message, so the list runs newest first.
		shadowClick(list, 0);
		TheorylMessageDetailActivity detail = Robolectric.buildActivity(TheorylMessageDetailActivity.class,
				nextStarted(inbox)).setup().get();
		assertEquals("第二条留言", text(detail, R.id.de_msginfo_ev));
		assertEquals(OTHER, text(detail, R.id.de_msgsender_ev));
		assertEquals(day(new Date()), text(detail, R.id.de_msgtime_ev));
		// Opening a message marks it read on the server.
		await(() -> "1".equals(messagesOf(ME).get(0).getIsread()));
		// a tick made before the list reloads is not carried into a later delete
		org.robolectric.Shadows.shadowOf(list).populateItems();
		list.getChildAt(0).findViewById(R.id.people_id).performClick();

		// The resume reloads the list, which now shows one unread message.
		c.pause().resume();
		await(() -> "1".equals(text(inbox, R.id.e_mymsgs_noreadnum)));
		ListView reloaded = inbox.findViewById(R.id.relation_list_msg);
		org.robolectric.Shadows.shadowOf(reloaded).populateItems();
		// Ticks row 1, the older message. Only that one may go, so the newer message remains even
		// though row 0 was ticked before the reload.
		reloaded.getChildAt(1).findViewById(R.id.people_id).performClick();
		inbox.findViewById(R.id.message_remove_all).performClick();
		assertEquals("是否删除?", text(dialogView(), R.id.sd_title));
		dialogView().findViewById(R.id.sd_sure).performClick();
		await(() -> "删除成功".equals(toast()));
		assertEquals("1", text(inbox, R.id.e_mymsgs_allmsgnum));
		assertEquals(1, messagesOf(ME).size());
		assertEquals("第二条留言", messagesOf(ME).get(0).getContent());

		// With the server stopped, the inbox loads nothing; select-all followed by unselect-all
		// must leave the static removal list empty.
		server.stop();
		TheorylMessageActivity down = Robolectric.buildActivity(TheorylMessageActivity.class).setup().get();
		AppTestSupport.awaitTasks();
		down.findViewById(R.id.message_all).performClick();
		down.findViewById(R.id.message_not_all).performClick();
		assertTrue(TheorylMessageActivity.noticeDetails_remove.isEmpty());
	}

	/**
	 * Row views are recycled when the list scrolls, so a tick must follow its message and not the
	 * reused view. Deleting then removes only the message that was ticked.
	 */
	@Test
	public void aTickedMessageKeepsItsTickWhenTheListScrollsAndIsTheOneDeleted() {
		for (int i = 0; i < 5; i++) {
			// Five messages; the newest, 留言4, is listed first.
			leaveMessage(ME, OTHER, "留言" + i);
		}
		Theory1Activity home = Robolectric.buildActivity(Theory1Activity.class).setup().get();
		home.findViewById(R.id.RelativeLayout01).performClick();
		TheorylMessageActivity inbox = Robolectric.buildActivity(TheorylMessageActivity.class, nextStarted(home))
				.setup().get();
		await(() -> "5".equals(text(inbox, R.id.e_mymsgs_allmsgnum)) && inbox.findViewById(R.id.relation_list_msg) != null);
		ListView list = inbox.findViewById(R.id.relation_list_msg);
		list.getChildAt(0).findViewById(R.id.people_id).performClick();
		// Lets the tick's click handling finish before the scroll.
		ShadowLooper.idleMainLooper();
		// the ticked row's view goes round to a row coming in below
		list.scrollListBy(list.getChildAt(0).getHeight() * 3 / 2);
		// After the scroll, no visible row may show a tick, including the one whose view was
		// reused.
		for (int i = 0; i < list.getChildCount(); i++) {
			assertFalse(((CheckBox) list.getChildAt(i).findViewById(R.id.people_id)).isChecked());
		}
		inbox.findViewById(R.id.message_remove_all).performClick();
		dialogView().findViewById(R.id.sd_sure).performClick();
		await(() -> "删除成功".equals(toast()));
		assertEquals(4, messagesOf(ME).size());
		assertFalse(messagesOf(ME).stream().anyMatch(m -> "留言4".equals(m.getContent())));
	}

	/**
	 * ME's collections: listed in the order collected, a row opens that card, and deletes remove
	 * only the ticked cards on the server. After the server stops, the list already loaded still
	 * opens its card.
	 */
	@Test
	public void collectionsListMyCollectedCardsOpenOneAndDeleteTheTickedOnes() throws Exception {
		register("13700000003");
		saveCard(OTHER, "张三", "星河贸易", "广东省-深圳市", "保险/理财顾问");
		saveCard("13700000003", "赵六", "海蓝科技", "广东省-广州市", "网络/软件开发");
		// ME collects both cards through the service before the screen opens.
		collect(search("星河贸易"));
		collect(search("海蓝科技"));
		Theory1Activity home = Robolectric.buildActivity(Theory1Activity.class).setup().get();
		home.findViewById(R.id.sf_mettar_02).performClick();
		ActivityController<TheorylCollectionActivity> c = Robolectric.buildActivity(TheorylCollectionActivity.class,
				nextStarted(home)).setup();
		TheorylCollectionActivity mine = c.get();
		ListView list = mine.findViewById(R.id.pe_content_vp);
		await(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2);
		// Row 1 is the card collected second, so the list keeps collection order.
		shadowClick(list, 1);
		Intent open = nextStarted(mine);
		assertEquals(TheoryShowpmActivity.class.getName(), open.getComponent().getClassName());
		assertEquals(search("海蓝科技"), open.getStringExtra("t_id"));

		mine.findViewById(R.id.message_remove_all).performClick();
		// Delete with nothing ticked only warns.
		assertEquals("请选择删除的数据", toast());
		list.getChildAt(0).findViewById(R.id.people_id).performClick();
		mine.findViewById(R.id.message_remove_all).performClick();
		dialogView().findViewById(R.id.sd_sure).performClick();
		await(() -> list.getAdapter().getCount() == 1);
		assertEquals("海蓝科技", text(list.getChildAt(0), R.id.people_name));
		assertEquals(1, collectedBy(ME).size());
		assertEquals("海蓝科技", collectedBy(ME).get(0).bcompanyname);

		// Collecting the deleted card again puts it back after the older collection, as row 1.
		String xinghe = search("星河贸易");
		collect(xinghe);
		c.pause().resume();
		await(() -> list.getAdapter().getCount() == 2);
		// The reload builds fresh rows; ticking row 0 must delete only that card, leaving the
		// recollected one.
		org.robolectric.Shadows.shadowOf(list).populateItems();
		assertEquals("海蓝科技", text(list.getChildAt(0), R.id.people_name));
		list.getChildAt(0).findViewById(R.id.people_id).performClick();
		mine.findViewById(R.id.message_remove_all).performClick();
		dialogView().findViewById(R.id.sd_sure).performClick();
		await(() -> list.getAdapter().getCount() == 1);
		assertEquals(1, collectedBy(ME).size());
		assertEquals("星河贸易", collectedBy(ME).get(0).bcompanyname);

		// With the server down, the reload fails, but the row from before still opens the
		// remaining card after select-all.
		server.stop();
		c.pause().resume();
		AppTestSupport.awaitTasks();
		mine.findViewById(R.id.message_all).performClick();
		shadowClick(list, 0);
		assertEquals(xinghe, nextStarted(mine).getStringExtra("t_id"));
	}

	/** Leaves a message on owner's card as the card detail screen does. */
	static void leaveMessage(String owner, String from, String content) {
		RequestPara<MessageBean> para = new RequestPara<MessageBean>() {
		};
		RequestParaBuilder.Builder(para, "t", "1", "");
		para.data = new MessageBean();
		para.data.setContent(content);
		para.data.setPhone(owner);
		para.data.setMsgPhone(from);
		// Dated now and marked unread, as a new message from the detail screen is.
		para.data.setCreate_date(new Date());
		para.data.setIsread("0");
		assertEquals("1", MessageService.add_message(para));
	}

	/** Collects a card for me as the card detail screen does. */
	static void collect(String id) {
		RequestPara<BusinessBean> para = new RequestPara<BusinessBean>() {
		};
		RequestParaBuilder.Builder(para, "t", "1", ME);
		para.data = new BusinessBean();
		para.data.id = id;
		// Success is a result whose state is "1".
		assertEquals("1", BusinessService.thisBusinessCollectionNum(para).state);
	}

	/**
	 * Every card the given user has collected, read through the app's own service call.
	 */
	static ArrayList<BusinessBean> collectedBy(String phone) {
		RequestPara<BusinessBean> para = new RequestPara<BusinessBean>() {
		};
		RequestParaBuilder.Builder(para, "t", "1", phone);
		para.data = new BusinessBean();
		para.data.bkeyword = "";
		return BusinessService.getThisUserCollection(para).getDatas();
	}

	/** The messages left on a user's card, through the app's own service call. */
	static ArrayList<MessageBean> messagesOf(String phone) {
		RequestPara<MessageBean> para = new RequestPara<MessageBean>() {
		};
		RequestParaBuilder.Builder(para, "t", "1", phone);
		para.data = new MessageBean();
		para.data.setPhone(phone);
		return MessageService.getMessage_ismsg(para).getDatas();
	}

	/** The text of a view on screen (pager pages included), or "" while it isn't there. */
	static String shown(Activity a, int id) {
		View v = a.findViewById(id);
		return v == null ? "" : ((TextView) v).getText().toString();
	}

	/**
	 * Refusals on the detail screen. ME's own card can't be collected or messaged, and an empty
	 * message is refused. A failed collect leaves the button as it was. A screen that never loaded
	 * its card shows no progress bar on collect or submit.
	 */
	@Test
	public void cardDetailRefusesOwnCardAndEmptyMessageAndShowsCollectedOnlyWhenTheServerSaysSo() {
		saveCard(ME, "王五", "云帆咨询", "北京市-北京市", "其他行业");
		// ME's own card, opened as the collections list would open it.
		TheoryShowpmActivity own = detail(myCard().id, ME);
		own.findViewById(R.id.collectionNum).performClick();
		assertEquals("不能收藏自己！", toast());
		own.findViewById(R.id.msg_submit).performClick();
		assertEquals("不能选择自己留言", toast());

		saveCard(OTHER, "张三", "星河贸易", "广东省-深圳市", "保险/理财顾问");
		String id = search("星河贸易");
		TheoryShowpmActivity card = detail(id, OTHER);
		card.findViewById(R.id.msg_submit).performClick();
		assertEquals("留言不能为空", toast());
		// After the server stops, the collect fails and the button keeps both its label and its
		// enabled state.
		server.stop();
		TextView collect = card.findViewById(R.id.collectionNum);
		collect.performClick();
		await(() -> "收藏失败".equals(toast()));
		assertEquals("收藏", collect.getText().toString());
		assertTrue(collect.isEnabled());

		// Built after the server stopped, so this screen never loads its card.
		TheoryShowpmActivity unloaded = Robolectric.buildActivity(TheoryShowpmActivity.class, card.getIntent()).setup()
				.get();
		unloaded.findViewById(R.id.collectionNum).performClick();
		unloaded.findViewById(R.id.tpzs_layout_message).performClick();
		ShadowLooper.idleMainLooper();
		((EditText) unloaded.findViewById(R.id.msg_content)).setText("想合作，请回电");
		unloaded.findViewById(R.id.msg_submit).performClick();
		assertFalse(barShown());
	}

	/** A card's id found by the app's search on a company name. */
	static String search(String company) {
		RequestPara<BusinessBean> para = new RequestPara<BusinessBean>() {
		};
		RequestParaBuilder.Builder(para, "t", "1", ME);
		para.data = new BusinessBean();
		para.data.bcompanyname = company;
		// Takes the first match, so the company name must pick out a single card.
		return BusinessService.getBusinessCondition(para).getDatas().get(0).id;
	}

	/** A card's detail screen as the collections list opens it, once the card has loaded. */
	static TheoryShowpmActivity detail(String id, String owner) {
		Intent i = new Intent(RuntimeEnvironment.getApplication(), TheoryShowpmActivity.class);
		i.putExtra("t_id", id);
		i.putExtra("t_userPhone", owner);
		TheoryShowpmActivity card = Robolectric.buildActivity(TheoryShowpmActivity.class, i).setup().get();
		// Waits until the name field is filled, then opens the message page so msg_content and
		// msg_submit exist.
		await(() -> !shown(card, R.id.de_chname_tv).isEmpty());
		card.findViewById(R.id.tpzs_layout_message).performClick();
		ShadowLooper.idleMainLooper();
		return card;
	}

	/** Stores the card's image names as the image screen does. */
	static void setImages(String phone, String names) {
		RequestPara<BusinessBean> para = new RequestPara<BusinessBean>() {
		};
		RequestParaBuilder.Builder(para, "t", "1", "");
		para.data = new BusinessBean();
		para.data.userhpone = phone;
		para.data.set_img_url = names;
		para.data.get_img_url = names;
		para.data.updateImgDate = new Date();
		para.data.bfczs = "8";
		assertEquals("1", BusinessService.updateBusiness_img_url(para));
	}

	/** A small PNG of one colour in the phone's external storage. */
	static File png(String path, int color) throws Exception {
		// The parent folders are made before the write so the path exists.
		File f = new File(Environment.getExternalStorageDirectory(), path);
		f.getParentFile().mkdirs();
		// 8 by 8 pixels, each set to the given ARGB colour.
		BufferedImage img = new BufferedImage(8, 8, BufferedImage.TYPE_INT_ARGB);
		for (int x = 0; x < 8; x++) {
			for (int y = 0; y < 8; y++) {
				img.setRGB(x, y, color);
			}
		}
		ImageIO.write(img, "png", f);
		return f;
	}

	/** A file the server serves under /kyzbapp/files/, or null. */
	static byte[] fetch(String name) {
		try {
			HttpURLConnection c = (HttpURLConnection) new URL(Config.ApiServer + "/kyzbapp/files/" + name)
					.openConnection();
			// Any status other than 200 means "not there", so await can poll until a file appears;
			// a connection error fails the test.
			if (c.getResponseCode() != 200) {
				return null;
			}
			try (InputStream in = c.getInputStream()) {
				return in.readAllBytes();
			}
		} catch (Exception e) {
			throw new AssertionError(e);
		}
	}

	/**
	 * Depth-first search for the first Button under root whose text equals label; returns null if
	 * there is none.
	 */
	static Button button(View root, String label) {
		if (root instanceof Button && label.equals(((Button) root).getText().toString())) {
			return (Button) root;
		}
		if (root instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
				Button b = button(((ViewGroup) root).getChildAt(i), label);
				if (b != null) {
					return b;
				}
			}
		}
		return null;
	}

	/**
	 * The card form checks its fields one at a time in a fixed order and shows the first failure
	 * as a toast. It opens the preview only when all pass, and the checks need no network.
	 */
	@Test
	public void cardFormChecksItsFieldsInOrderBeforeThePreview() {
		TheoryAddpmActivity form = Robolectric.buildActivity(TheoryAddpmActivity.class).setup().get();
		await(() -> ShadowDialog.getLatestDialog() != null);
		// Confirming the city popup with nothing picked leaves the city empty, so the city check
		// can fire.
		form.findViewById(R.id.de_city_tv).performClick();
		org.robolectric.Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
				.findViewById(R.id.city_sure).performClick();
		// Each step sets one field (null means set nothing), presses submit, and expects the toast
		// of the first check still failing, with no preview started. The order proves the checks
		// run: name, company, city, email present, email format, telephone, mobile format, profile
		// present, profile length. An empty mobile passes, so the bad mobile is cleared before the
		// profile checks.
		String[][] steps = { { null, null, "中文名不能为空" }, { "de_chname_tv", "王五", "公司名不能为空" },
				{ "de_companyname_tv", "云帆咨询", "城市不能为空" }, { "de_city_tv", "北京市-北京市", "邮箱不能为空" },
				{ "de_email_tv", "wang@yunfan", "邮箱格式不对" }, { "de_email_tv", "wang@yunfan.cn", "固话不能为空" },
				{ "de_telephone_tv", "010-88886666", "简介不能为空" }, { "de_mobile_tv", "12345678901", "手机格式不对" },
				{ "de_mobile_tv", "", "简介不能为空" }, { "de_jj_tv", repeat("税", 300), "简介不能超过300字" } };
		for (String[] step : steps) {
			if (step[0] != null) {
				((EditText) form.findViewById(form.getResources().getIdentifier(step[0], "id", form.getPackageName())))
						.setText(step[1]);
			}
			form.findViewById(R.id.fbmp_submit).performClick();
			assertEquals(step[2], toast());
			assertNull(nextStarted(form));
		}
		((EditText) form.findViewById(R.id.de_jj_tv)).setText(repeat("税", 299));
		// 299 characters pass where 300 failed, so 299 is the longest profile accepted.
		form.findViewById(R.id.fbmp_submit).performClick();
		Intent preview = nextStarted(form);
		assertEquals(TheoryAddShowPmActivity.class.getName(), preview.getComponent().getClassName());
		assertEquals("北京市-北京市", ((BusinessBean) preview.getSerializableExtra("business")).bcity);

		// With no active network, the form still opens the preview.
		org.robolectric.Shadows.shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		TheoryAddpmActivity offline = Robolectric.buildActivity(TheoryAddpmActivity.class).setup().get();
		// An empty English name, mobile and keywords are all accepted.
		fill(offline, "王五", "", "北京市-北京市", "云帆咨询", "wang@yunfan.cn", "010-88886666", "", "财税", "");
		offline.findViewById(R.id.fbmp_submit).performClick();
		assertEquals("王五", ((BusinessBean) nextStarted(offline).getSerializableExtra("business")).bchname);
	}

	/**
	 * The card and image locks both end one month after their own save dates.
	 */
	@Test
	public void cardAndImagesLockForOneMonthFromTheirLastSave() {
		saveCard(ME, "王五", "云帆咨询", "北京市-北京市", "其他行业");
		// Saved a month ago plus one day, so one day of the lock remains and the unlock date is
		// that save plus one month.
		Date edited = new Date(monthsFrom(new Date(), -1).getTime() + 24L * 3600 * 1000);
		server.setCardDate(ME, "updateDate", edited);
		server.setCardDate(ME, "updateImgDate", edited);
		TheoryAddpmActivity form = Robolectric.buildActivity(TheoryAddpmActivity.class).setup().get();
		Button submit = form.findViewById(R.id.fbmp_submit);
		await(() -> !submit.isEnabled());
		assertEquals("您于" + day(monthsFrom(edited, 1)) + "后方可修改", submit.getText().toString());
		form.findViewById(R.id.de_title).performClick();
		TheorylImgActivity images = Robolectric.buildActivity(TheorylImgActivity.class, nextStarted(form)).setup()
				.get();
		assertEquals("您于" + day(monthsFrom(edited, 1)) + "后方可修改", text(images, R.id.fbmp_imgs_submit));
		assertFalse(images.findViewById(R.id.img_01).isEnabled());

		// One minute past a month ago, so the lock has just run out and both screens open for
		// editing.
		Date monthAgo = new Date(monthsFrom(new Date(), -1).getTime() - 60000);
		server.setCardDate(ME, "updateDate", monthAgo);
		server.setCardDate(ME, "updateImgDate", monthAgo);
		TheoryAddpmActivity open = Robolectric.buildActivity(TheoryAddpmActivity.class).setup().get();
		Button openSubmit = open.findViewById(R.id.fbmp_submit);
		await(() -> "修改名片".equals(openSubmit.getText().toString()));
		assertTrue(openSubmit.isEnabled());
		open.findViewById(R.id.de_title).performClick();
		TheorylImgActivity openImages = Robolectric.buildActivity(TheorylImgActivity.class, nextStarted(open))
				.setup().get();
		assertTrue(openImages.findViewById(R.id.fbmp_imgs_submit).isEnabled());
		assertTrue(openImages.findViewById(R.id.img_01).isEnabled());
	}

	static String repeat(String s, int n) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < n; i++) {
			sb.append(s);
		}
		return sb.toString();
	}

	/**
	 * Root view of the latest dialog, used to find its buttons and texts.
	 */
	static View dialogView() {
		return ShadowDialog.getLatestDialog().getWindow().getDecorView();
	}

	static String text(Activity a, int id) {
		// Throws if the view is missing or is not a TextView; shown covers views that may not
		// exist yet.
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	/**
	 * The same pattern the screens use for unlock dates, so expected texts can be built from a
	 * Date.
	 */
	static String day(Date d) {
		return new SimpleDateFormat("yyyy年MM月dd日").format(d);
	}

	/**
	 * Calendar clamps the day: adding a month to the 31st of a month lands on the last day of a
	 * shorter next month.
	 */
	static Date monthsFrom(Date d, int months) {
		Calendar c = Calendar.getInstance();
		c.setTime(d);
		c.add(Calendar.MONTH, months);
		return c.getTime();
	}

	/**
	 * Sets the nine form fields in argument order; note that city comes before company. An empty
	 * string leaves a field blank.
	 */
	static void fill(Activity form, String chname, String enname, String city, String company, String email,
			String telephone, String mobile, String jj, String keyword) {
		((EditText) form.findViewById(R.id.de_chname_tv)).setText(chname);
		((EditText) form.findViewById(R.id.de_enname_tv)).setText(enname);
		((EditText) form.findViewById(R.id.de_city_tv)).setText(city);
		((EditText) form.findViewById(R.id.de_companyname_tv)).setText(company);
		((EditText) form.findViewById(R.id.de_email_tv)).setText(email);
		((EditText) form.findViewById(R.id.de_telephone_tv)).setText(telephone);
		((EditText) form.findViewById(R.id.de_mobile_tv)).setText(mobile);
		((EditText) form.findViewById(R.id.de_jj_tv)).setText(jj);
		((EditText) form.findViewById(R.id.de_keyword_tv)).setText(keyword);
	}

	/** My card as the server holds it, through the app's own service call. */
	static BusinessBean myCard() {
		// The card is looked up by its owner's phone in userhpone.
		RequestPara<BusinessBean> para = new RequestPara<BusinessBean>() {
		};
		RequestParaBuilder.Builder(para, "t", "1", "");
		para.data = new BusinessBean();
		para.data.userhpone = ME;
		return BusinessService.getBusinessById_size(para).getData();
	}

	/** Selects the entry whose text is name, as a tap in the drop-down does. */
	static void pick(Spinner spinner, String name) {
		// Idles first so spinners filled by posted work already hold their entries.
		ShadowLooper.idleMainLooper();
		for (int i = 0; i < spinner.getCount(); i++) {
			Object item = spinner.getItemAtPosition(i);
			// City spinners hold CityItemBean items and the others hold plain strings; surrounding
			// spaces are trimmed before comparing.
			String text = item instanceof CityItemBean ? ((CityItemBean) item).getName() : String.valueOf(item);
			if (text.trim().equals(name)) {
				spinner.setSelection(i);
				// Idles afterwards so the selection's handling, such as filling the next spinner,
				// has run.
				ShadowLooper.idleMainLooper();
				return;
			}
		}
		throw new AssertionError(name + " not offered");
	}

	/** Presses 搜索 and returns the names listed by the result screen, one a line. */
	static String search(Theory1Activity home) {
		// The result screen is built from the intent the search started.
		home.findViewById(R.id.theory_search_sure).performClick();
		TheoryActivity found = Robolectric.buildActivity(TheoryActivity.class, nextStarted(home)).setup().get();
		ListView list = found.findViewById(R.id.th_list);
		await(() -> list.getAdapter() != null);
		StringBuilder names = new StringBuilder();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			// Keeps each item's text up to its first space, the card's name.
			names.append(names.length() > 0 ? "\n" : "").append(list.getAdapter().getItem(i).toString().split(" ")[0]);
		}
		return names.toString();
	}

	/**
	 * populateItems creates the row views so getChildAt can return them; the click then passes the
	 * position as the id too.
	 */
	static void shadowClick(ListView list, int position) {
		org.robolectric.Shadows.shadowOf(list).populateItems();
		list.performItemClick(list.getChildAt(position), position, position);
	}
}
