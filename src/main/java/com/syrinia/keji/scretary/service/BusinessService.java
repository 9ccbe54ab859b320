/*
 * Static wrappers for the business endpoints. Each one passes its RequestPara and a fixed path to
 * ApiHandle.Do, with BusinessBeanResult as the response type. Query calls return the whole result.
 * Save, update and collection-removal calls return only result.state, so any data in the reply is
 * dropped.
 */
package com.syrinia.keji.scretary.service;

import com.syrinia.keji.scretary.beans.BusinessBean;
import com.syrinia.keji.scretary.model.ApiHandle;
import com.syrinia.keji.scretary.model.input.RequestPara;
import com.syrinia.keji.scretary.model.output.BusinessBeanResult;

public class BusinessService {

	final static String savebusinessurl = "/kyzbapp/appserver/business/saveBusiness";
	final static String getBusinessCondition = "/kyzbapp/appserver/business/getBusinessCondition";
	final static String getBusinessById="/kyzbapp/appserver/business/getBusinessById";
	final static String getBusinessById_size="/kyzbapp/appserver/business/getBusinessById_size";
	final static String updatebusinessurl = "/kyzbapp/appserver/business/updateBusiness";//修改公司信息
	final static String updateBusiness_img_url = "/kyzbapp/appserver/business/updateBusiness_img_url";//修改公司头像
	
	final static String thisBusinessCollectionNum="/kyzbapp/appserver/business/thisBusinessCollectionNum";//查看当前公司被收藏次数
	final static String getThisUserCollection="/kyzbapp/appserver/business/getThisUserCollection";//查看当前用户收藏的用户
	final static String daleteCollections="/kyzbapp/appserver/business/daleteCollections";//取消收藏

	/**
	 * Relies on ApiHandle.Do returning a result object, because state is read from it directly.
	 */
	public static String saveBusiness(RequestPara<BusinessBean> para) {
		BusinessBeanResult result = ApiHandle.Do(savebusinessurl, para,
				BusinessBeanResult.class);
		return result.state;
	}
	public static BusinessBeanResult getBusinessCondition(
			RequestPara<BusinessBean> para) {
		return ApiHandle.Do(
				getBusinessCondition, para, BusinessBeanResult.class);
	}
	/**
	 * Uses the same request type as the condition query, so the id to look up must be set inside
	 * the BusinessBean that para carries.
	 */
	public static BusinessBeanResult getBusinessById(
			RequestPara<BusinessBean> para) {
		return ApiHandle.Do(
				getBusinessById, para, BusinessBeanResult.class);
	}
	public static BusinessBeanResult getBusinessById_size(
			RequestPara<BusinessBean> para) {
		return ApiHandle.Do(
				getBusinessById_size, para, BusinessBeanResult.class);
	}
	/**
	 * Despite its name, this sends the company-info update and returns the reply's state string,
	 * not a URL.
	 */
	public static String updatebusinessurl(RequestPara<BusinessBean> para) {
		BusinessBeanResult result = ApiHandle.Do(updatebusinessurl, para, BusinessBeanResult.class);
		return result.state;
	}
	/**
	 * Follows the same state-only pattern for the company image update.
	 */
	public static String updateBusiness_img_url(RequestPara<BusinessBean> para) {
		BusinessBeanResult result = ApiHandle.Do(updateBusiness_img_url, para, BusinessBeanResult.class);
		return result.state;
	}

	/**
	 * Returns the whole BusinessBeanResult, so callers read the count from its fields.
	 */
	public static BusinessBeanResult thisBusinessCollectionNum(RequestPara<BusinessBean> para) {
		return ApiHandle.Do(thisBusinessCollectionNum, para, BusinessBeanResult.class);
	}
	public static BusinessBeanResult getThisUserCollection(RequestPara<BusinessBean> para) {
		return ApiHandle.Do(getThisUserCollection, para, BusinessBeanResult.class);
	}
	/**
	 * Removing a collection reports only the state string.
	 */
	public static String daleteCollections(RequestPara<BusinessBean> para) {
		BusinessBeanResult result = ApiHandle.Do(daleteCollections, para, BusinessBeanResult.class);
		return result.state;
	}
	
}
