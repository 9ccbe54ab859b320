/*
 * Lets a user show and replace up to six business images, upload them and record their names on
 * the server. onCreate picks a layout by screen size, binds the views through init, applies a
 * one-month lock from the last image update, then fills the views from the saved record or from
 * picker paths in the "files" extra. Tapping an image resets the static slot array and opens
 * ImgsActivity. Submit saves the paths locally and starts one upload per filled slot in
 * setServerImg; a background thread in updateBusiness_img_url waits on this activity's monitor
 * until uploaded() has counted every upload down, then sends the record update.
 */
package com.syrinia.keji.scretary.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapFactory.Options;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Environment;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.ListView;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;
import com.squareup.picasso.Picasso;
import com.syrinia.keji.scretary.activity.logic.ImgsActivity;
import com.syrinia.keji.scretary.application.SysApplication;
import com.syrinia.keji.scretary.beans.BusinessBean;
import com.syrinia.keji.scretary.beans.UserBean;
import com.syrinia.keji.scretary.control.comutil.SharedPreUtil;
import com.syrinia.keji.scretary.control.uiutil.ProgressBarUtil;
import com.syrinia.keji.scretary.control.uiutil.ToastUtil;
import com.syrinia.keji.scretary.core.CheckHttpUtil;
import com.syrinia.keji.scretary.core.Config;
import com.syrinia.keji.scretary.model.RequestParaBuilder;
import com.syrinia.keji.scretary.model.input.RequestPara;
import com.syrinia.keji.scretary.service.BusinessService;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class TheorylImgActivity extends Activity implements OnClickListener{

	private ImageView img_01;
	private ImageView img_02;
	private ImageView img_03;
	private ImageView img_04;
	private ImageView img_05;
	private ImageView img_06;
	private ImageView img_07;
	private ImageView img_08;
	private View mainView;
	private Intent intent;
	private String t_id;
	/**
	 * Image views in slot order, so index i shows arry[i] or the i-th entry of the saved image
	 * list; init must add them in this order.
	 */
	private List<ImageView> listViews;
	private ListView listView;
	String name;
	String phoneNumber;
	
	/**
	 * Slot 0 to 5 of the tapped image, set in onClick before chise; -1 until an image is tapped,
	 * and kept across instances because it is static.
	 */
	private static int img_code=-1;
	private final String TAG="MyMsgsDetailActivity";
	/**
	 * Static, so chosen paths survive finish() and a relaunch. Eight slots, as addmp_img and
	 * chise() make it; the picker hands back at most six.
	 */
	private static String[]  arry=new String[8];
	/**
	 * Replaced by the split of the record's local path list in onCreate, so its initial length of
	 * five does not limit how many entries are read.
	 */
	private String[] get_imgs=new String[5];
	/**
	 * Paths handed back in the "files" extra; passed on to ImgsActivity under "list" when an image
	 * is tapped.
	 */
	private ArrayList<String> listfile=new ArrayList<String>();
	private Button fbmp_img_submit;
	private ImageButton addmp_img;
	
	private String getImg="";
	private static BusinessBean bybusinessBean;
	private BusinessBean businessBean;
	private RequestPara<BusinessBean> theoryRequestPara;
	/**
	 * True only when a business record exists and its lock month has passed; the submit click
	 * requires it.
	 */
	private boolean is_submit;
	/**
	 * Last image update of the business record, kept statically; submit is refused while it is
	 * null.
	 */
	private static Date updateDate;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		//保持屏幕常亮起
		TheorylImgActivity.this.getWindow().
		setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		//去掉标题
		this.requestWindowFeature(Window.FEATURE_NO_TITLE); 
		DisplayMetrics  metric  =  new DisplayMetrics();  
		getWindowManager().getDefaultDisplay().getMetrics(metric);    
		int  width  =  metric.widthPixels;
		int  height  =  metric.heightPixels;
		// Exactly 480x854 and 320x480 screens get the alternative layout; every other size uses
		// the default one.
		if(width==480&&height==854){
			mainView = LayoutInflater.from(TheorylImgActivity.this).inflate(R.layout.theory_add_img_show5_4, null);
		}else if(width==320&&height==480){
			mainView = LayoutInflater.from(TheorylImgActivity.this).inflate(R.layout.theory_add_img_show5_4, null);
		}else{
			mainView = LayoutInflater.from(TheorylImgActivity.this).inflate(R.layout.theory_add_img_show, null,false);
		}
		setContentView(mainView);
		// Registered with SysApplication; the add-image button removes it again before finishing.
		SysApplication.getInstance().addActivity(TheorylImgActivity.this);
		intent = getIntent();
		//主键id 用来接数据
		t_id = intent.getStringExtra("t_id");
		//业务bean
		if(t_id!=null&&!t_id.equals("")||intent.getSerializableExtra("business")!=null){
			// The selected business is held in a static field, so it outlives this instance and is
			// reused when the screen is opened again without "t_id" or "business"; the check below
			// then still applies the monthly lock from the earlier business.
			bybusinessBean = (BusinessBean) getIntent().getExtras().getSerializable("business");
		}
		
		// init needs the content view set above, and must run before the lock below disables the
		// views in listViews.
		init();
		if(bybusinessBean!=null){
			// images may only be changed once a month after the last update
			updateDate=bybusinessBean.updateImgDate;
	    	// Unlock time is the last update plus one calendar month; Calendar clamps the day, so
	    	// an update on day 31 followed by a 30-day month unlocks on day 30.
	    	Calendar cal = Calendar.getInstance();
	    	cal.setTime(updateDate);
	    	cal.add(Calendar.MONTH, 1);
	    	Date date=cal.getTime();
	    	
	    	long unlockTime = date.getTime();
	    	long now = new Date().getTime();
			// While locked, all six views and the submit button are disabled and the button shows
			// the unlock date.
			if(now<unlockTime){
				for(ImageView img:listViews ){
					img.setEnabled(false);
				}
				SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月dd日");
				String dateText = sdf.format(date);
				
	            fbmp_img_submit.setText("您于"+dateText+"后方可修改");
	            fbmp_img_submit.setEnabled(false);
	            is_submit=false;
			}else{
				is_submit=true;
			}
		}
		
		Bundle bundle = getIntent().getExtras();
		if(bundle!=null){
			// Picker results are copied into the static slots in order, slot i getting the i-th
			// path.
			if(bundle.getStringArrayList("files")!=null){
				listfile=bundle.getStringArrayList("files");
				int size2 = listfile.size();
				for(int i=0;i<size2;i++){
					arry[i]=listfile.get(i);
				}
			}
		}
		// With a record id, images come from the record's comma-separated local paths, entry i
		// going to view i; "null" entries mark empty slots and are skipped.
		if(t_id!=null&&!t_id.equals("")){
			getImg=bybusinessBean.get_img_url;
			if(getImg!=null&&!getImg.equals("")){
				get_imgs=getImg.split(",");
				int size = get_imgs.length;
				for(int i=0;i<size;i++){
					String urls = get_imgs[i];
					if(urls.equals("null")){
						continue;
					}
					// A local file is preferred; otherwise the server copy at the same index of
					// set_img_url is loaded through Picasso.
					boolean isExit=new File(urls).exists();
					if(isExit){
						System.out.println("图片存在");
						Options opts=new Options();  
				        long l = new File(urls).length();
				        // Sample size by file length keeps decoded bitmaps small: a 400 KB file is
				        // over 300*1024 but not 500*1024 bytes, so it gets inSampleSize 3; over
				        // 500 KB gets 10, anything else 2.
				        if(l>500*1024){
				        	opts.inSampleSize=10;
				        }else if(l>300*1024){
				        	opts.inSampleSize=3;
				        }else{
				        	opts.inSampleSize=2;
				        }
						Bitmap bitmap = BitmapFactory.decodeFile(urls, opts);
						Drawable drawable = new BitmapDrawable(bitmap);  
						listViews.get(i).setImageDrawable(drawable);
						listViews.get(i).setScaleType(ScaleType.FIT_XY);
					}else{
						// set_img_url lists server names in the same slot order, so index i names
						// this slot's file.
						String getServer_img = bybusinessBean.set_img_url;
						if(getServer_img!=null&&!getServer_img.equals("")){
							String[] serverNames = getServer_img.split(",");
							Picasso.with(TheorylImgActivity.this)  
				            .load(service_url+serverNames[i])  
				            .into(listViews.get(i));
							listViews.get(i).setScaleType(ScaleType.FIT_XY);
							System.out.println("图片不存在");
						}
					}
				}
				return;
			}
		}else{
			// Without an id, the static slots are shown, whether from the picker or kept from an
			// earlier instance, skipping empty and "null" entries and using the same size-based
			// sampling.
			int size = arry.length;
			for(int i=0;i<size;i++){
				String urls = arry[i];
				if(urls!=null&&!urls.equals("")&&!urls.equals("null")){
					Options opts=new Options();
					File file = new File(urls);
					long l = file.length();
					if(l>500*1024){
						opts.inSampleSize=10;
					}else if(l>300*1024){
						opts.inSampleSize=3;
					}else{
						opts.inSampleSize=2;
					}
					Bitmap bitmap = BitmapFactory.decodeFile(urls,opts);
					Drawable drawable = new BitmapDrawable(bitmap);  
					listViews.get(i).setImageDrawable(drawable);
					listViews.get(i).setScaleType(ScaleType.FIT_XY);
				}
			}
		}
	}
	/**
	 * Decodes the whole file at full size; returns null when the file cannot be opened.
	 */
	public Bitmap getLoacalBitmap(String url) {  
	     try {  
	          FileInputStream fis = new FileInputStream(url);  
	          return BitmapFactory.decodeStream(fis);  //把流转化为Bitmap图片     
	      
	    } catch (FileNotFoundException e) {  
	           e.printStackTrace();  
	           return null;  
	     }  
	}  
	
	/**
	 * Must run after setContentView, since every view is looked up in the inflated layout.
	 */
	public  void init(){
		listViews=new ArrayList<ImageView>();
		img_01=(ImageView) findViewById(R.id.img_01);
		img_01.setOnClickListener(this);
		img_02=(ImageView) findViewById(R.id.img_02);
		img_02.setOnClickListener(this);
		img_03=(ImageView) findViewById(R.id.img_03);
		img_03.setOnClickListener(this);
		img_04=(ImageView) findViewById(R.id.img_04);
		img_04.setOnClickListener(this);
		img_05=(ImageView) findViewById(R.id.img_05);
		img_05.setOnClickListener(this);
		img_06=(ImageView) findViewById(R.id.img_06);
		img_06.setOnClickListener(this);
		listView=(ListView) findViewById(R.id.listView12);
		
		listViews.add(img_01);
		listViews.add(img_02);
		listViews.add(img_03);
		listViews.add(img_04);
		listViews.add(img_05);
		listViews.add(img_06);
		fbmp_img_submit=(Button) findViewById(R.id.fbmp_imgs_submit);
		fbmp_img_submit.setOnClickListener(this);
		
		addmp_img = (ImageButton) findViewById(R.id.addmp_img);
		addmp_img.setOnClickListener(this);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
	}
	/**
	 * Base URL to which a server file name from set_img_url is appended.
	 */
	private String service_url=Config.ApiServer+"/kyzbapp/files/xiaoFile/";
	
	 //http上传
	 private HttpUtils http=null;
	 private RequestParams params=null;
	 /**
	  * Endpoint that receives one image per POST, with the fields file, name and client_url.
	  */
	 private String uploadHost=Config.ApiServer+"/kyzbapp/appserver/business/setBusinessBy_img";
	
	 /**
	  * Downloads remote_url to local_url with xUtils; the callbacks only print progress, the saved
	  * path or the error message.
	  */
	 public void getImgs(String remote_url,String local_url){
		 Log.i("头像图片路径1==", "imagePath = ");
		 HttpUtils http = new HttpUtils();
		 http.download(remote_url,local_url,true,true,new RequestCallBack<File>() {

								@Override
								public void onStart() {
									System.out.println("conn .. ");
								}

								@Override
								public void onLoading(long total,
										long current, boolean isUploading) {
									System.out.println(current + "/"
											+ total);
								}

								@Override
								public void onSuccess(ResponseInfo<File> responseInfo) {
									System.out.println("downloaded:"
											+ responseInfo.result.getPath());
								}

								@Override
								public void onFailure(HttpException error,
										String msg) {
									System.out.println(msg);
								}
		});
	 }
	
	public void setServerImg(){
		// Both lists get one entry per slot, all eight, each followed by a comma: with only slot 0
		// set to /sd/a.jpg the client list is "/sd/a.jpg,null,null,null,null,null,null,null," and
		// size is "8".
		int size = arry.length;
		String userPhone = SharedPreUtil.getInstance(this).getPhoneNumber();
		StringBuffer sb_client = new StringBuffer();
	    StringBuffer sb_server = new StringBuffer();
	    String client_url = Environment.getExternalStorageDirectory().getAbsolutePath()+"/"+"DCIM";
		http = new HttpUtils();
		// One upload request is sent per non-empty slot. The server name is phone number, slot
		// index and original extension, e.g. slot 2 of "a.jpg" becomes "<phone>_2.jpg". Uploads
		// are asynchronous; the record update waits for them and is not made if one failed.
		for(int i=0;i<size;i++){
			String path = arry[i];
			if(path!=null&&!path.equals("")){
				params = new RequestParams();
				params.addBodyParameter("file", new File(arry[i]));
				
				// The extension is the text after the last dot; a path without a dot yields the
				// whole path, since lastIndexOf returns -1 and substring(0) follows.
				String type = arry[i].substring(arry[i].lastIndexOf(".")+1);
				String user_img = userPhone+"_"+i+"."+type;
				sb_server.append(user_img+",");
				params.addBodyParameter("name", user_img);
				
				sb_client.append(arry[i]+",");
				params.addBodyParameter("client_url", client_url);
				// Counted before send, so the waiting thread cannot see zero while this request is
				// still pending.
				uploading++;
				http.send(HttpMethod.POST, uploadHost, params, new RequestCallBack<String>() {
					@Override
					public void onStart() {
						
					}
					@Override
					public void onLoading(long total, long current,boolean isUploading) {
						
					}
					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						uploaded(true);
					}
					@Override
					public void onFailure(HttpException error, String msg) {
						uploaded(false);
					}
				});
			}else{
				sb_server.append("null"+",");
				sb_client.append("null"+",");
			}
		}
		// The record update is requested only on wifi; the uploads above have been sent either
		// way.
		boolean is_wifi = CheckHttpUtil.is_wifi(this);
		if(is_wifi){
			updateBusiness_img_url(sb_server.toString(),sb_client.toString(),size+"");
		}else{
    		ToastUtil.showToast("您的网络不可用,请检查网络连接...");
    	}
		 
	}
	
	/** One image upload has ended (ok false if it failed); wakes the thread waiting to update the card. */
	private synchronized void uploaded(boolean ok){
		uploading--;
		// Failure is sticky: once one upload fails, later successes do not clear it.
		uploadFailed=uploadFailed||!ok;
		// Wakes the thread blocked in updateBusiness_img_url so it rechecks the counter.
		notifyAll();
	}
	
	/**
	 * Clears all slots, opens the picker with the current file list and closes this screen.
	 */
	public void chise(){
		arry=new String[8];
		Intent intent_img = new Intent(TheorylImgActivity.this, ImgsActivity.class);
		intent_img.putStringArrayListExtra("list", listfile);
		startActivity(intent_img);
		finish();
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.addmp_img:
				// Clearing the static slots keeps old paths from showing next time; the activity
				// is then removed from SysApplication and closed with a slide transition.
				arry=new String[8];
				SysApplication.getInstance().removeActivity(TheorylImgActivity.this);
				finish();
				overridePendingTransition(R.drawable.slide_right_in,
						R.drawable.slide_left_out);
				break;
			case R.id.img_01:
				// Each image maps to its slot index 0 to 5 in img_code before the picker opens.
				img_code=0;
				chise();
				break;
			case R.id.img_02:
				img_code=1;
				chise();
				break;
			case R.id.img_03:
				img_code=2;
				chise();
				break;
			case R.id.img_04:
				img_code=3;
				chise();
				break;
			case R.id.img_05:
				img_code=4;
				chise();
				break;
			case R.id.img_06:
				img_code=5;
				chise();
				break;
			case R.id.fbmp_imgs_submit:
				ProgressBarUtil.creatBar(this, "正在拼命的提交中，亲请稍等...");
				ProgressBarUtil.showBar();
				boolean is_wifi = CheckHttpUtil.is_wifi(this);
	    		if(is_wifi){
	    			// The submit only proceeds when an update date is known and the monthly lock
	    			// allowed it; otherwise the progress bar shown above is closed again.
	    			if(updateDate!= null&&!updateDate.equals("")&&is_submit){
		    			//保存图片路径字段值
			        	UserBean userBean = SharedPreUtil.getInstance(TheorylImgActivity.this).getUserMsg();
			        	String user_url="";
		        		// Every slot is written, empty ones as "null" through string
		        		// concatenation, each followed by a comma.
		        		for(int i=0;i<arry.length;i++){
		        			user_url=user_url+arry[i]+",";
		        		}
		        		userBean.busines_img=user_url;
		        		SharedPreUtil.getInstance(TheorylImgActivity.this).setUserMsg(userBean);
		    			// Uploads start here; the button is locked at once, not after the server
		    			// confirms.
		    			setServerImg();
		    			// The button text is set to one month from now, matching the lock applied
		    			// in onCreate on the next open.
		    			Calendar cal = Calendar.getInstance();
		    	    	cal.setTime(new Date());
		    	    	cal.add(Calendar.MONTH, 1);
		    	    	Date date=cal.getTime();
		    	    	SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月dd日");
		    			String dateText = sdf.format(date);
		                fbmp_img_submit.setText("您于"+dateText+"后方可修改");
		                fbmp_img_submit.setEnabled(false);
		    			is_submit=false;
		    		}else{
		    			ProgressBarUtil.dismissBar();
		    		}
	    		}else{
	    			ToastUtil.showToast("您的网络不可用,请检查网络连接...");
	    			ProgressBarUtil.dismissBar();
	    		}
				break;
		default:
			break;
		}
	}
	
	private String result="";
	private int uploading;//还没传完的图片数
	private boolean uploadFailed;
	/**
	 * set_url and get_url are the comma-separated server names and local paths from setServerImg,
	 * size the slot count; the record is stamped with the current time as its new update date.
	 */
	private void updateBusiness_img_url(final String set_url,final String get_url,final String size) {  
		String tenlent = SysApplication.getInstance().getTenlent(this);
		String version = SysApplication.getInstance().getVersionName(this);	
		// The empty anonymous subclass keeps BusinessBean as a generic superclass argument that
		// can be read at runtime.
		theoryRequestPara = new RequestPara<BusinessBean>() {
		};
		RequestParaBuilder.Builder(theoryRequestPara, tenlent, version, "");
		businessBean = new BusinessBean();
		businessBean.userhpone = SharedPreUtil.getInstance(this).getPhoneNumber();
		businessBean.set_img_url = set_url;
		businessBean.get_img_url = get_url;
		businessBean.updateImgDate=new Date();
		businessBean.bfczs=size;
		theoryRequestPara.data = businessBean;
        if (businessBean != null) {
        	// Runs off the UI thread because it blocks until the uploads end and then makes a
        	// network call.
        	new Thread(){
    			@Override
    			public void run() {
        			synchronized (TheorylImgActivity.this) {
        				// wait releases the monitor so uploaded() can decrement the counter; the
        				// loop rechecks after each wake-up, and an interrupt simply leads to
        				// another check.
        				while (uploading > 0) {
        					try {
        						TheorylImgActivity.this.wait();
        					} catch (InterruptedException e) {
        					}
        				}
        			}
        			// A failed image upload leaves the record as it was and counts as failure.
        			result= uploadFailed ? null : BusinessService.updateBusiness_img_url(theoryRequestPara);
        			// Only the reply "1" counts as success; null, whether from a failed upload or
        			// from the service, counts as failure.
        			if (result != null&&result.equals("1")) {
        				ToastUtil.showToast("提交成功！");
        				ProgressBarUtil.dismissBar();
        			} else {
        				ToastUtil.showToast("提交失败！");
        				ProgressBarUtil.dismissBar();
        			}
    			}
    		}.start();
            
        }  
    } 
	
}
