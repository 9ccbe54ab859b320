/*
 * Shows one business card, fetched by id over the network, in a three-page ViewPager holding an
 * info page, a photo gallery and a message form. onCreate reads the id and a phone number from the
 * intent, and init inflates the pages and wires the listeners. Each onResume rebuilds the pager
 * and, when a connection is reported, loads the record on a plain thread. That thread hands the
 * shared result field to an AsyncTask, which fills the info views and keeps phone,
 * saveBusinessBean and the split image names. Clicks then use that state: the gallery tab builds
 * image URLs, the form posts a message, and the collect label sends a collection request.
 */
package com.syrinia.keji.scretary.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Gallery;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syrinia.keji.scretary.activity.viewimage.ImageAdapter;
import com.syrinia.keji.scretary.activity.viewimage.Img;
import com.syrinia.keji.scretary.activity.viewimage.MyGallery;
import com.syrinia.keji.scretary.activity.viewimage.PageAdapter;
import com.syrinia.keji.scretary.adapter.MPaperAdapter;
import com.syrinia.keji.scretary.application.SysApplication;
import com.syrinia.keji.scretary.beans.BusinessBean;
import com.syrinia.keji.scretary.beans.MessageBean;
import com.syrinia.keji.scretary.control.comutil.SharedPreUtil;
import com.syrinia.keji.scretary.control.uiutil.ProgressBarUtil;
import com.syrinia.keji.scretary.control.uiutil.ToastUtil;
import com.syrinia.keji.scretary.core.CheckHttpUtil;
import com.syrinia.keji.scretary.core.Config;
import com.syrinia.keji.scretary.dao.impl.BusinessCollectionImpl;
import com.syrinia.keji.scretary.model.RequestParaBuilder;
import com.syrinia.keji.scretary.model.input.RequestPara;
import com.syrinia.keji.scretary.model.output.BusinessBeanResult;
import com.syrinia.keji.scretary.model.output.MessageBeanResult;
import com.syrinia.keji.scretary.service.BusinessService;
import com.syrinia.keji.scretary.service.MessageService;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * onClick dispatches on the clicked view's id; onItemClick has an empty body.
 */
public class TheoryShowpmActivity extends Activity implements OnClickListener ,OnItemClickListener{
	/**资料信息**/
	private RequestPara<BusinessBean> theoryRequestPara;
	private ArrayList<BusinessBean> list;
	/**
	 * Written by the thread in getBusinessById and read by the AsyncTask's doInBackground, so
	 * these two threads share it.
	 */
	BusinessBeanResult result;
	private Intent intent;
	private TextView  de_chname_tv,de_companyname_tv,de_email_tv,de_city_tv,de_jj_tv,de_jobtab_tv,de_fczs_tv
	,de_telephone_tv,de_mobile_tv, de_keyword_tv,de_enname_tv,collectionNum,honour_01,honour_02,honour_03;
	       private ImageButton mpinfo_back;
	       private Button btn_call;
	private RelativeLayout de_mobile_l_01,de_mobile_l_02,de_mobile_l_03,mp_layout;
	private BusinessBean businessBean;
	/**
	 * Set from the loaded result in doInBackground; it stays null until a load succeeds, and the
	 * collect click checks for that.
	 */
	private BusinessBean saveBusinessBean;
	/**
	 * id comes from the "t_id" extra and is the lookup key sent to the server; userPhone comes
	 * from "t_userPhone" and is used only for the local lookup in onResume.
	 */
	private String id,userPhone;
	private View message;
	private View mpinfoView,tpzsView;
	private ArrayList<View> viewList;// 把需要滑动的页卡添加到这个list中
	private RelativeLayout tpzs_layout,tpzs_layout_message;
	/**
	 * Page indexes match the order in which onResume fills viewList: info, then gallery, then
	 * message.
	 */
	private final int MP_INFO=0;
	private final int MP_TPZS=1;
	private final int MP_MSG=2;
	private ViewPager peoplePager;// 页卡内容
	public MPaperAdapter paperAdapter;
	private  Button msg_submit;
	private EditText msg_content;
	private ImageView onclik_img,onclik_img2,onclik_img3;
	private RequestPara<MessageBean> msgRequestPara;
	MessageBeanResult msg_result;
	private MessageBean messageBean;
	private MyGallery myGallery;
	private ImageAdapter adapter;
	/**
	 * One-based image position shown in the caption; the gallery tab resets it to 1.
	 */
	public static int selectItem=0;
	/**
	 * Number of usable image names and the denominator in upsize; it is 0 when there are none.
	 */
	public static int img_size=0;
	/**
	 * Static so that the static upsize can reach the gallery caption; init assigns it.
	 */
	private  static TextView tv_des;
	public static int getSelectItem() {
		return selectItem;
	}
	public static void setSelectItem(int selectItem) {
		TheoryShowpmActivity.selectItem = selectItem;
	}
	/**
	 * Each name from tpljurl is appended, e.g. "a.jpg" gives ApiServer followed by
	 * "/kyzbapp/files/xiaoFile/a.jpg".
	 */
	private String tplj_url=Config.ApiServer+"/kyzbapp/files/xiaoFile/";//图片的路径
	/**
	 * set_img_url split on commas; it stays null when that field is null or empty, which the
	 * gallery tab treats as no pictures.
	 */
	private String []tpljurl;
	/**
	 * The card owner's phone from the loaded record; it is null before a load, and the message
	 * form relies on that.
	 */
	private String phone;
	/**
	 * Holds what findMeetById returns for userPhone; it stays false when userPhone is null or
	 * empty.
	 */
	private boolean isB=false;
    /**
     * Screen size in pixels, read in init and passed to each PageAdapter.
     */
    int sreenwidth,sreenheight;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        /** 保持屏幕一直处于亮屏状态 */
        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		// requestWindowFeature must run before setContentView, or Android throws; here it precedes
		// it.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		intent=getIntent();
		id=intent.getStringExtra("t_id");
		userPhone=intent.getStringExtra("t_userPhone");
		setContentView(R.layout.thoery_mp_show);
		// Registers with SysApplication; the back button removes it again before finishing.
		SysApplication.getInstance().addActivity(this);
		init();
		initRes();
		
	}
	private void initRes() {
		
	}
	@Override
	protected void onResume() {
		super.onResume();
		paperAdapter=new MPaperAdapter(viewList);
		peoplePager.setAdapter(paperAdapter);
		// Each resume lists the three pages afresh, so a return (e.g. from the dialer) adds none twice.
		viewList.clear();
		viewList.add(mpinfoView);
		viewList.add(tpzsView);
		viewList.add(message);
		paperAdapter=new MPaperAdapter(viewList);
		peoplePager.setAdapter(paperAdapter);
		// The result decides whether the card is requested at all; without it, phone and
		// saveBusinessBean stay null.
		boolean is=CheckHttpUtil.is_wifi(this);
		// The local lookup runs only when the intent carried a non-empty phone.
		if(userPhone!=null&&!userPhone.equals("")){
			isB=BusinessCollectionImpl.getInstance().findMeetById(this,userPhone);
		}
		if(is){
			getBusinessById(id);
		}else{
			ToastUtil.showToast("您的网络不可用,请检查网络连接...");
			ProgressBarUtil.dismissBar();
		}
	}
	 /**
	  * Must run before onResume, which uses viewList, peoplePager and the three inflated pages.
	  */
	 public void init() {
		mpinfo_back=(ImageButton)findViewById(R.id.mpinfo_back);
		mpinfo_back.setOnClickListener(this);
		peoplePager = (ViewPager)findViewById(R.id.mp_content_vp);
		viewList = new ArrayList<View>();
		LayoutInflater inflater=LayoutInflater.from(this);
		// Pages are inflated with no parent; the pager adapter attaches them when it shows them.
		mpinfoView=inflater.inflate(R.layout.theory_mp_show1, null);
		btn_call=(Button)mpinfoView.findViewById(R.id.btn_call);
		btn_call.setOnClickListener(this);
		de_mobile_l_01=(RelativeLayout)mpinfoView.findViewById(R.id.de_mobile_l_01);
		de_mobile_l_02=(RelativeLayout)mpinfoView.findViewById(R.id.de_mobile_l_02);
		de_mobile_l_03=(RelativeLayout)mpinfoView.findViewById(R.id.de_mobile_l_03);
		honour_01=(TextView)mpinfoView.findViewById(R.id.honour_01);
		honour_02=(TextView)mpinfoView.findViewById(R.id.honour_02);
		honour_03=(TextView)mpinfoView.findViewById(R.id.honour_03);
		collectionNum=(TextView)mpinfoView.findViewById(R.id.collectionNum);
		collectionNum.setOnClickListener(this);
		de_chname_tv=(TextView)mpinfoView.findViewById(R.id.de_chname_tv);
		de_companyname_tv=(TextView)mpinfoView.findViewById(R.id.de_companyname_tv);
		de_email_tv=(TextView)mpinfoView.findViewById(R.id.de_email_tv);
		de_telephone_tv=(TextView)mpinfoView.findViewById(R.id.de_telephone_tv);
		de_mobile_tv=(TextView)mpinfoView.findViewById(R.id.de_mobile_tv);
		de_jj_tv=(TextView)mpinfoView.findViewById(R.id.de_jj_tv);
		de_city_tv=(TextView)mpinfoView.findViewById(R.id.de_city_tv);
		de_jobtab_tv=(TextView)mpinfoView.findViewById(R.id.de_jobtab_tv);
		// The tab bar, the indicators and mp_layout come from the activity's own layout, not from
		// an inflated page.
		tpzs_layout_message=(RelativeLayout)findViewById(R.id.tpzs_layout_message);
		tpzs_layout_message.setOnClickListener(this);
		//客户留言
		message=inflater.inflate(R.layout.busines_set_message, null);
		msg_content=(EditText)message.findViewById(R.id.msg_content);
		msg_submit=(Button)message.findViewById(R.id.msg_submit);
		msg_submit.setOnClickListener(this);
		//风采展示
		tpzsView=inflater.inflate(R.layout.grallery_layout, null);
		 // Tab indicators whose backgrounds onPageSelected switches.
		 onclik_img=(ImageView)findViewById(R.id.onclik_img);
		 onclik_img2=(ImageView)findViewById(R.id.onclik_img2);
		 onclik_img3=(ImageView)findViewById(R.id.onclik_img3);
		 // Fills metric with the default display's size for the gallery adapter.
		 DisplayMetrics metric = new DisplayMetrics();
	     getWindowManager().getDefaultDisplay().getMetrics(metric);  
	     sreenwidth = metric.widthPixels;     // 屏幕宽度（像素）  
	     sreenheight = metric.heightPixels;   // 屏幕高度（像素） 
         myGallery = (MyGallery) tpzsView.findViewById(R.id.gallery1);
         tv_des = (TextView)tpzsView.findViewById(R.id.tv_des);
         mp_layout=(RelativeLayout)findViewById(R.id.mp_layout);
         mp_layout.setOnClickListener(this);
		 tpzs_layout=(RelativeLayout)findViewById(R.id.tpzs_layout);
		 tpzs_layout.setOnClickListener(this);
		 peoplePager.setOnPageChangeListener(new OnPageChangeListener() {
			@Override
			public void onPageScrollStateChanged(int arg0) {
			}
			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
				
			}
			@Override
			public void onPageSelected(int position) {
				// Only the tab indicator for the selected page (info, gallery or message)
				// keeps the highlight background; the others are cleared with resource 0.
				if(position==MP_INFO){
				  	 onclik_img.setBackgroundResource(R.drawable.img_onclick);
				  	 onclik_img2.setBackgroundResource(0);
					 onclik_img3.setBackgroundResource(0);
				  	}
					 if(position==MP_TPZS){
					 onclik_img.setBackgroundResource(0);
					 onclik_img2.setBackgroundResource(R.drawable.img_onclick);
					 onclik_img3.setBackgroundResource(0);

					 }
					 if(position==MP_MSG){
					 onclik_img.setBackgroundResource(0);
					 onclik_img2.setBackgroundResource(0);
					 onclik_img3.setBackgroundResource(R.drawable.img_onclick);
					 }
			}
		 });
	};
	//通过id获取企业信息
	private void getBusinessById(String id ) {
		// The same header steps (tenlent, version, empty string) also open saveMessage and
		// thisBusinessCollectionNum.
		String tenlent=SysApplication.getInstance().getTenlent(this);
		String version=SysApplication.getInstance().getVersionName(this);
		// The trailing {} creates an anonymous subclass, so the BusinessBean type argument is
		// recorded in its generic superclass.
		theoryRequestPara=new RequestPara<BusinessBean>(){};
		RequestParaBuilder.Builder(theoryRequestPara,tenlent,version,"");
		BusinessBean businessBean=new BusinessBean();
		businessBean.id=id;
		//第一次进入详情判断是否收藏
		theoryRequestPara.w=SharedPreUtil.getInstance(this).getPhoneNumber();
		theoryRequestPara.data=businessBean;
		// The network call runs off the UI thread; only a state of "1" starts the task, and any
		// other state shows nothing.
		new Thread(){
			public void run() {
				result=BusinessService.getBusinessById(theoryRequestPara);
				if(result.state.equals("1")){
					// The task reads the result field, not its argument; the "" passed to execute
					// is ignored.
					GetServiceMoneyTaskTowEdits g=new GetServiceMoneyTaskTowEdits();
					g.execute("");
				}
			};
		}.start();
	}
	//AsyncTask
	class GetServiceMoneyTaskTowEdits extends AsyncTask<String, String, BusinessBeanResult>{
		@Override
		protected BusinessBeanResult doInBackground(String... params) {
			// Copies the record into saveBusinessBean and passes result through unchanged to
			// onPostExecute.
			if(result!=null){
				saveBusinessBean=result.getData();
				return result;
			}else{
				return result;
			}
		}

		@Override
		protected void onPostExecute(BusinessBeanResult result) {
			super.onPostExecute(result);
		// Runs on the UI thread, so every view update for the card happens here.
		if(result.state.equals("1")){
				// A value of "1" marks the card as already collected, and disabling the label
				// blocks a second request.
				if(result.getData().collection.equals("1")){
					collectionNum.setText("已收藏");
					collectionNum.setEnabled(false);
				}
				// Kept so the message form can address the owner and refuse messages to oneself.
				phone=result.getData().userhpone;
			de_chname_tv.setText(result.getData().bchname);
			de_companyname_tv.setText(result.getData().bcompanyname);
			de_email_tv.setText(result.getData().bemail);
			de_telephone_tv.setText(result.getData().btelephone);
			de_mobile_tv.setText(result.getData().bmobile);
			de_jj_tv.setText(result.getData().bjj);
			de_city_tv.setText(result.getData().bcity);
			de_jobtab_tv.setText(result.getData().bjobtab);
			// Each honour row is hidden when its text is null or empty; e.g. an honourTwo of ""
			// hides only de_mobile_l_02.
			if(result.getData().honourOne!=null&&!result.getData().honourOne.equals("")){
				honour_01.setText(result.getData().honourOne);
			}else{
				de_mobile_l_01.setVisibility(View.GONE);
			}
			if(result.getData().honourTwo!=null&&!result.getData().honourTwo.equals("")){
				honour_02.setText(result.getData().honourTwo);
			}else{
				de_mobile_l_02.setVisibility(View.GONE);
			}
			if(result.getData().honourThree!=null&&!result.getData().honourThree.equals("")){
				honour_03.setText(result.getData().honourThree);
				
			}else{
				de_mobile_l_03.setVisibility(View.GONE);
			}
			String setUrl=result.getData().set_img_url;
			// e.g. "a.jpg,b.jpg" yields two names; a null or empty value leaves tpljurl as it was.
			if(setUrl!=null&&!setUrl.equals("")){
				tpljurl=result.getData().set_img_url.split(",");
			}
			}else{
				ToastUtil.showToast(result.msg);
			}
		}
		
		
	}
	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
	}
	//用户如果选择保存留言
	private void saveMessage(MessageBean messageBean) {
		String tenlent=SysApplication.getInstance().getTenlent(this);
		String version=SysApplication.getInstance().getVersionName(this);
		msgRequestPara=new RequestPara<MessageBean>(){};
		RequestParaBuilder.Builder(msgRequestPara,tenlent,version,"");
		msgRequestPara.data=messageBean;
		//即时提交
		if(messageBean!=null){
			new Thread(){
				@Override
				public void run() {
					String result=MessageService.add_message(msgRequestPara);
					// Only the string "1" counts as success; either outcome dismisses the progress
					// bar that onClick opened.
					if(result!=null&&result.equals("1")){
						ToastUtil.showToast("留言提交成功");
						ProgressBarUtil.dismissBar();
					}else{
						ToastUtil.showToast("留言提交失败");
						ProgressBarUtil.dismissBar();
					}
				};
			}.start();
		}else{
			ToastUtil.showToast("留言不能为空");
			ProgressBarUtil.dismissBar();
		}
		
	}
	/**
	 * onFling returns false without calling super, so a fling gesture does not move this gallery.
	 */
	public class DetialGallery extends Gallery{
		public DetialGallery(Context context){
			super(context);
		}
	              @Override
			public boolean onFling(MotionEvent e1, MotionEvent e2,
					float velocityX, float velocityY) {
			return false;
		}
		
	}
	/**
	 * Builds the caption as num/img_size, e.g. 3 with five images gives "3/5".
	 */
	public static void upsize(int num){
		tv_des.setText(num+"/"+img_size);
	}
	
	/**
	 * Returns null when opening or reading the URL throws IOException; "image.jpg" is only the
	 * source name passed to createFromStream.
	 */
	private Drawable loadImageFromNetwork(String urladdr) {  
        Drawable drawable = null;  
        try {  
            drawable = Drawable.createFromStream(new URL(urladdr)  
                    .openStream(), "image.jpg");  
        } catch (IOException e) {  
        }  
        return drawable;  
    } 
	//通过http请求获取图片
		public  static Bitmap getBitmap(String path) throws IOException {
			URL url;
			Bitmap b=null;
				url = new URL(path);
				HttpURLConnection con=(HttpURLConnection) url.openConnection();
				con.setConnectTimeout(5000);			  
				con.setRequestMethod("GET");
					if(con.getResponseCode()==200){
						InputStream inputStream=con.getInputStream();
						//把服务器返回的响应正文转换成位图
						b=BitmapFactory.decodeStream(inputStream);
					}
			return b;
		}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		//留言提交
		case R.id.msg_submit:
			// Each early exit below dismisses the bar it opens; the success path leaves that to
			// saveMessage's thread.
			boolean is_wifi=CheckHttpUtil.is_wifi(this);
			if(is_wifi){
				ProgressBarUtil.creatBar(this, "正在拼命的加载中，亲请稍等...");
				ProgressBarUtil.showBar();
				String content=msg_content.getText().toString().trim();
				String msgPhone=SharedPreUtil.getInstance(this).getPhoneNumber();
				// phone comes from the loaded record; before getBusinessById has filled it (or
				// after it failed) there is no card to leave a message on.
				if(phone==null){
					 ProgressBarUtil.dismissBar();
					break;
				}
				// Refuses when the sender's stored phone equals the card owner's.
				if(phone.equals(msgPhone)){
					ToastUtil.showToast("不能选择自己留言");
					 ProgressBarUtil.dismissBar();
					break;
				}
				// Content is trimmed first, so input of only spaces counts as empty.
				if(content!=null&&!content.equals("")){
					messageBean=new MessageBean();
					messageBean.setContent(content);
					messageBean.setPhone(phone);
					//设置发布留言的电话
					messageBean.setMsgPhone(msgPhone);
					messageBean.setCreate_date(new Date());
					// "0" is the initial read flag stored with the new message.
					messageBean.setIsread("0");
					saveMessage(messageBean);
				}else{
					ToastUtil.showToast("留言不能为空");
					 ProgressBarUtil.dismissBar();
					break;
				}
			}else{
				ToastUtil.showToast("您的网络不可用,请检查网络连接...");
				 ProgressBarUtil.dismissBar();
				break;
			}
			break;
		case R.id.mp_layout:
			peoplePager.setCurrentItem(MP_INFO);
			break;
        case R.id.btn_call:
				// The number is read from the displayed mobile text; when it is empty, no call
				// starts.
				String phonecode=de_mobile_tv.getText().toString().trim();
				if(phonecode!=null&&!phonecode.equals("")){
					// ACTION_CALL dials at once and needs the CALL_PHONE permission.
					Intent intent=new Intent(Intent.ACTION_CALL,Uri.parse("tel:"+phonecode));
					startActivity(intent);
				}
				break;
		case R.id.collectionNum:
			// Nothing to collect before getBusinessById has loaded the card (or after it failed).
			if(saveBusinessBean==null){
				break;
			}
			boolean is_wifis=CheckHttpUtil.is_wifi(this);
			if(is_wifis){
				businessBean=new BusinessBean();
				businessBean.userhpone=saveBusinessBean.userhpone;
				businessBean.bcompanyname=saveBusinessBean.bcompanyname;
				// Post-increment gives businessBean the old count and raises the saved copy, e.g.
				// 4 is sent and saveBusinessBean then holds 5.
				businessBean.collectionNum=saveBusinessBean.collectionNum++;
				businessBean.id=saveBusinessBean.id;
				String phone=SharedPreUtil.getInstance(this).getPhoneNumber();
				// Collecting one's own card is refused before any request goes out.
				if(phone.equals(saveBusinessBean.userhpone)){
					ToastUtil.showToast("不能收藏自己！");
					 ProgressBarUtil.dismissBar();
					break;
				}
				thisBusinessCollectionNum(businessBean,phone);
			}else{
				ToastUtil.showToast("您的网络不可用,请检查网络连接...");
				 ProgressBarUtil.dismissBar();
				break;
			}
			break;
		case R.id.mpinfo_back:
			SysApplication.getInstance().removeActivity(this);
			this.finish();
			// Set right after finish so the exit uses these slide animations.
			this.overridePendingTransition(R.drawable.slide_right_in,R.drawable.slide_left_out);
			break;
		case R.id.tpzs_layout:
			// Rebuilds the gallery from tpljurl on each click of this tab.
			boolean is=CheckHttpUtil.is_wifi(this);
			if(is){
				ProgressBarUtil.creatBar(this, "亲请稍等...");
				ProgressBarUtil.showBar();
				List<Img> list= new ArrayList<Img>();
			if(tpljurl!=null){
				int size=tpljurl.length;
				for (int i = 0; i < size; i++) {
					// Entries that read exactly "null" are skipped, but labels keep the original
					// index: "a,null,b" gives two images labelled with 1 and 3.
					if(!tpljurl[i].equals("null")){
					Img img=new Img();
					img.setDes((i+1)+"张图片");
					String url=tplj_url+tpljurl[i];
					img.setImgurl(url);
					list.add(img);
					}
				}
				// The caption starts at the first image, e.g. "1/2" for two images.
				setSelectItem(1);
				tv_des.setText(selectItem + "/" + list.size());
				img_size=list.size();
				PageAdapter pageAdapter = new PageAdapter(this,list,sreenwidth,sreenheight);
				myGallery.setAdapter(pageAdapter);
			}else{
				PageAdapter pageAdapter = new PageAdapter(this,list,sreenwidth,sreenheight);
				myGallery.setAdapter(pageAdapter);
				setSelectItem(1);
				img_size=0;
				tv_des.setText("未上传风采");
			}
				ProgressBarUtil.dismissBar();
			}else{
				ToastUtil.showToast("您的网络不可用,请检查网络连接...");
				ProgressBarUtil.dismissBar();
			}
			// Switches to the gallery page even when the network check failed.
			peoplePager.setCurrentItem(MP_TPZS);
			break;
		case R.id.tpzs_layout_message:
			peoplePager.setCurrentItem(MP_MSG);
			break;
		}
	}
	//改变机构收藏数量
	private void thisBusinessCollectionNum(BusinessBean bean,String phone) {
		String tenlent=SysApplication.getInstance().getTenlent(this);
		String version=SysApplication.getInstance().getVersionName(this);
		// Replaces the theoryRequestPara field that the card's load also used.
		theoryRequestPara=new RequestPara<BusinessBean>(){};
		RequestParaBuilder.Builder(theoryRequestPara,tenlent,version,"");
		theoryRequestPara.w=phone;
		theoryRequestPara.data=bean;
		new Thread(){
			public void run() {
				// Its own answer, not the result field the card's load writes from its thread.
				BusinessBeanResult result=BusinessService.thisBusinessCollectionNum(theoryRequestPara);
			// A null state counts as failure and shows the failure toast.
			if(result.state!=null&&result.state.equals("1")){
				ToastUtil.showToast("收藏成功");
				ProgressBarUtil.dismissBar();
				// The label follows the server's answer, on the UI thread.
				collectionNum.post(new Runnable() {
					public void run() {
						collectionNum.setText("已收藏");
						collectionNum.setEnabled(false);
					}
				});
			}else{
				ToastUtil.showToast("收藏失败");
				ProgressBarUtil.dismissBar();
			}
			};
		}.start();
	}

}
