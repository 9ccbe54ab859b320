/*
 * Carries only the inherited state and msg fields; this reply has no payload of its own.
 */
package com.syrinia.keji.scretary.model.output;

import com.syrinia.keji.scretary.model.InvokeResult;

public class ServiceUserRemarksResult extends InvokeResult {
}
