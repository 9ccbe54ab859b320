/*
 * Entry activity for WeChat share callbacks; it inherits Frontia's WeChat share handling and
 * passes intent handling straight to it.
 */
package com.syrinia.keji.scretary.activity.wxapi;

import com.baidu.frontia.activity.share.FrontiaWeixinShareActivity;

/**
 * 微信Activity定义类
 * 
 *  使用该API必须在工程自己的包下新建名字为"wxapi"的工程，
 *  否则无法通过微信回调本activity，
 *  另外本包下必须有一个名为WXEntryActivity的类，且继承本类
 * 
 *  {@link FrontiaWeixinShareActivity}
 * 
 */
public class WXEntryActivity extends FrontiaWeixinShareActivity {

	@Override
	protected boolean handleIntent() {
		return super.handleIntent();
	}
}
