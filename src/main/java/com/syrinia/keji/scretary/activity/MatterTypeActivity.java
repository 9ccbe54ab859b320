/*
 * Shows a list of material types built from the names in Config.matterType and, when a row is
 * tapped, opens either CollectActivity or MatterActivity with the chosen type. The intent extra
 * "collect" equal to "yes" both changes the title and picks CollectActivity as the target. The
 * static fields are shared beyond one instance: item keeps the last tapped row, content receives
 * the chosen name when the confirm case runs, and instance points at the latest created activity.
 * GetMatterTypeTask can replace the list with types fetched from the server through
 * initMatterTypes. The activity adds itself to the SysApplication controller on creation and
 * removes itself when the back button finishes it.
 */
package com.syrinia.keji.scretary.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syrinia.keji.scretary.R;
import com.syrinia.keji.scretary.adapter.MatterTypeAdapter;
import com.syrinia.keji.scretary.application.SysApplication;
import com.syrinia.keji.scretary.beans.MatterTypeBean;
import com.syrinia.keji.scretary.beans.Signal;
import com.syrinia.keji.scretary.control.comutil.LogUtil;
import com.syrinia.keji.scretary.control.comutil.SharedPreUtil;
import com.syrinia.keji.scretary.control.uiutil.ProgressBarUtil;
import com.syrinia.keji.scretary.control.uiutil.ToastUtil;
import com.syrinia.keji.scretary.core.Config;
import com.syrinia.keji.scretary.dao.beans.Favorite;
import com.syrinia.keji.scretary.dao.impl.FavoriteImpl;
import com.syrinia.keji.scretary.model.RequestParaBuilder;
import com.syrinia.keji.scretary.model.input.RequestPara;
import com.syrinia.keji.scretary.model.output.MatterTypesResult;
import com.syrinia.keji.scretary.service.MatterService;

import java.util.ArrayList;

public class MatterTypeActivity extends Activity implements View.OnClickListener{
	
	private ImageButton mt_back;
	private RelativeLayout mt_add,mt_sure;
	private ListView mt_list;
	private MatterTypeAdapter matterAdapter;
	private ArrayList<Favorite> favorites;
	private Favorite favorite;
	/**
	 * Index into favorites of the last tapped row, or -1 for none. Being static, it is shared by
	 * every instance and outlives the activity, so the confirm and add cases test for -1 before
	 * indexing.
	 */
	public static int item =-1;
	/**
	 * Set to the chosen type's name when the confirm case runs, just before finish.
	 */
	public static String content;
	public static String newmatter="";
	private MatterTypeBean mattertypeBean;
	private Intent intent;
	/**
	 * Assigned in onCreate only after init has run.
	 */
	public static MatterTypeActivity instance = null;
	private TextView mattertype_title;
	
	public static Handler handler;
	private RequestPara<MatterTypeBean> mattertypeRequestPara;
	private MatterTypesResult mattertyperesult;
	private ArrayList<String> contentStrs = new ArrayList<String>();
	private MatterService matterservice;
	private final String TAG="MatterActivity";
	private String iscollect;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
				WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON); 
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.matte_type);
		init();
		instance = this;
		//加入应用程序acitvity控制器中
		SysApplication.getInstance().addActivity(this);
	}
	
	public void init(){
		// handler is static, so each init replaces it with one bound to this activity's main
		// looper. Messages 2 and 3 are accepted and ignored.
		handler = new Handler(){
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				switch (msg.what) {
					case 2:
						break;
					case 3:
						break;
				}
			}
		};
		
		mt_back=(ImageButton)findViewById(R.id.mt_back);
		mattertype_title=(TextView)findViewById(R.id.mattertype_title);
		mt_back.setOnClickListener(this);
		
		Intent addintent=getIntent();
		iscollect=addintent.getStringExtra("collect");
		// The extra may be absent, so null is tested before equals. Any value other than "yes"
		// keeps the layout's title.
		if(iscollect!=null){
			if(iscollect.equals("yes")){
				mattertype_title.setText("收藏夹关怀素材");
			}
		}
		// Overwrites the static value on every init; it becomes null when the extra is missing.
		newmatter=addintent.getStringExtra("newmatter");
		
		mt_list=(ListView)findViewById(R.id.mt_list);
		mt_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				
				// Records and scrolls to the tapped row and redraws the list before navigating
				// away.
				item = position;
				LogUtil.e(TAG, "start:" + position);
				mt_list.setSelection(item);
				matterAdapter.notifyDataSetChanged();
				ListView view1 = (ListView) parent;
				// This local shadows the field favorite, so the field is left untouched here.
				Favorite favorite = favorites.get(position);
				
				// The same "collect" test as the title decides which screen opens.
				if(iscollect!=null && iscollect.equals("yes")){
					intent = new Intent(MatterTypeActivity.this, CollectActivity.class);
				}else{
					intent = new Intent(MatterTypeActivity.this, MatterActivity.class);
				}
				
				// The whole Favorite goes in as an extra, so it must be Serializable or
				// Parcelable. Its id and name are also passed as separate strings.
				intent.putExtra("ByFavorites", favorite);
				intent.putExtra("f_id", favorite._id);
				intent.putExtra("f_typename", favorite.name);
				startActivity(intent);
				
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Rebuilt on every resume, so it replaces any list the task set earlier. Ids are 1-based
		// strings: the third name gets _id "3". ftag is never set here.
		favorites=new ArrayList<Favorite>();
		String[] typeNames=Config.matterType;
		for(int i=0;i<typeNames.length;i++){
			favorite=new Favorite();
			favorite._id=""+(i+1);
			favorite.name=typeNames[i];
			favorites.add(favorite);
		}
		matterAdapter=new MatterTypeAdapter(this,favorites);
		mt_list.setAdapter(matterAdapter);
		
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.mt_back:
			//删除acitvity控制器中该acitvity
			SysApplication.getInstance().removeActivity(this);
			overridePendingTransition(R.drawable.slide_right_in, R.drawable.slide_left_out);
			finish();
			break;

		case R.id.mt_sure:
			if(item ==-1){
				ToastUtil.showToast("对不起您还没选中素材");
			}else{
				SelfSendActivity.signal=Signal.MATTER;
				content=favorites.get(item).name;
				finish();
			}
			break;
		case R.id.mt_add:
			if(item ==-1){
				ToastUtil.showToast("请先选择收藏项!");
				return;
			}
			// Copies id, name and ftag of the selected row into a new Favorite before storing it.
			favorite = new Favorite();
			favorite._id =favorites.get(item)._id;
			favorite.name = favorites.get(item).name;
			favorite.ftag = favorites.get(item).ftag;
			// Duplicates are detected by _id before inserting. An insert result above 0 counts as
			// success.
			if(FavoriteImpl.getInstance().ifEcxitId(this,favorite._id)){
				ToastUtil.showToast("对不起，该内容您已经添加过了!");
			}else{
				//收藏
				if(FavoriteImpl.getInstance().insert(this,favorite)>0){
					ToastUtil.showToast("添加到收藏夹成功!");
				}else{
					ToastUtil.showToast("对不起，添加失败");
				}
			}
			break;
		}
	}

	/**
	 * Blocking request, called from doInBackground and so off the main thread. It leaves the
	 * response in mattertyperesult for both task callbacks to read.
	 */
	public void initMatterTypes() {
		String tenlent = SysApplication.getInstance().getTenlent(this);
		String version = SysApplication.getInstance().getVersionName(this);
		mattertypeRequestPara = new RequestPara<MatterTypeBean>(){};
		RequestParaBuilder.Builder(mattertypeRequestPara,tenlent,version,"");
		mattertypeBean=new MatterTypeBean();
		mattertypeRequestPara.w=SharedPreUtil.getInstance(this).getPhoneNumber();
		mattertypeRequestPara.data=mattertypeBean;
		mattertyperesult =MatterService.getMatterTypes(mattertypeRequestPara);
	}
	
	class GetMatterTypeTask extends
			AsyncTask<String, String, MatterTypesResult> {

		@Override
		protected MatterTypesResult doInBackground(String... params) {
			initMatterTypes();
			ProgressBarUtil.dismissBar();
			// Only state "1" counts as success; any other state hands null to onPostExecute.
			if (mattertyperesult.state.equals("1")) {
				return mattertyperesult;
			}
			return null;
		}

		@Override
		protected void onPostExecute(MatterTypesResult result) {
			super.onPostExecute(result);
			if (result != null) {
				// Server ids and names replace the list and a new adapter is set. On null, the
				// toast shows msg from the stored response instead.
				favorites=new ArrayList<Favorite>();
				ArrayList<MatterTypeBean> mattertypebeans =result.getData();
				for (MatterTypeBean mattertype : mattertypebeans) {
					favorite=new Favorite();
					favorite._id=mattertype.id;
					favorite.name=mattertype.name;
					favorites.add(favorite);
				}
				matterAdapter=new MatterTypeAdapter(MatterTypeActivity.this,favorites);
				mt_list.setAdapter(matterAdapter);
			} else {
				ToastUtil.showToast(mattertyperesult.msg);
			}
		}
	}
	
}
