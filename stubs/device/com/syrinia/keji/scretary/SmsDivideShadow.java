package com.syrinia.keji.scretary;

import java.util.ArrayList;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowSmsManager;

import android.telephony.SmsManager;

/**
 * Stand-in for the phone's SMS service, which Robolectric lacks: its SmsManager has no service to
 * ask how to split a long text, so divideMessage throws there; this shadow splits it into
 * 70-character parts, as a phone does for Chinese text. Everything else stays Robolectric's
 * ShadowSmsManager. Named in robolectric.properties.
 */
@Implements(SmsManager.class)
public class SmsDivideShadow extends ShadowSmsManager {

	@Implementation
	protected ArrayList<String> divideMessage(String text) {
		ArrayList<String> parts = new ArrayList<String>();
		// Always 70 per part; phones fit more GSM-alphabet characters.
		for (int i = 0; i < text.length(); i += 70) {
			parts.add(text.substring(i, Math.min(text.length(), i + 70)));
		}
		return parts;
	}
}
