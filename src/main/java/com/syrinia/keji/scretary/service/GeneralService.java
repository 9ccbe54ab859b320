/*
 * A single static wrapper that sends an error report to the ReportError path through ApiHandle.Do.
 * It returns the plain InvokeResult, with no extra payload.
 */
package com.syrinia.keji.scretary.service;

import com.syrinia.keji.scretary.model.ApiHandle;
import com.syrinia.keji.scretary.model.InvokeResult;
import com.syrinia.keji.scretary.model.input.ErrorSubmitPara;
import com.syrinia.keji.scretary.model.input.RequestPara;

public class GeneralService {

	final static String ReportError = "/General/ReportError";

	/*
	 * 举报信息提交
	 */
	public static InvokeResult ReportError(RequestPara<ErrorSubmitPara> para) {
		return ApiHandle.Do(ReportError, para,
				InvokeResult.class);
	}

}
