/*
 * Static wrappers for the material endpoints. Each passes its RequestPara and a fixed path to
 * ApiHandle.Do and returns the typed result as it comes back.
 */
package com.syrinia.keji.scretary.service;

import com.syrinia.keji.scretary.beans.MatterTypeBean;
import com.syrinia.keji.scretary.dao.beans.Favorite;
import com.syrinia.keji.scretary.model.ApiHandle;
import com.syrinia.keji.scretary.model.input.RequestPara;
import com.syrinia.keji.scretary.model.output.MatterTypesResult;
import com.syrinia.keji.scretary.model.output.MattersResult;

public class MatterService {
	final static String getmattertypeUrl = "/kyzbapp/appserver/material/type/getMaterialTypeList";
	final static String getmatterUrl = "/kyzbapp/appserver/material/getMaterialList";	
	final static String getTodayNewmatterUrl = "/kyzbapp/appserver/material/getByMaxMaterial";	

	/**
	 * Types are requested with a MatterTypeBean para and come back as MatterTypesResult.
	 */
	public static MatterTypesResult getMatterTypes(
			RequestPara<MatterTypeBean> mattertyperequestPara) {
		return ApiHandle.Do(
				getmattertypeUrl, mattertyperequestPara, MatterTypesResult.class);
	}

	/**
	 * Both material calls take a Favorite-typed request and return MattersResult; they differ only
	 * in path.
	 */
	public static MattersResult getMatters(
			RequestPara<Favorite> matterrequestPara) {
		return ApiHandle.Do(getmatterUrl,
				matterrequestPara, MattersResult.class);
	}
	
	/**
	 * Uses the getByMaxMaterial path, and the result has the same shape as the one from
	 * getMatters.
	 */
	public static MattersResult getTodayNewmatter(
			RequestPara<Favorite> matterrequestPara) {
		return ApiHandle.Do(getTodayNewmatterUrl,
				matterrequestPara, MattersResult.class);
	}
}
