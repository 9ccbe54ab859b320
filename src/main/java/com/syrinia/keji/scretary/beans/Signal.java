/*
 * Enum of seven plain constants that carry no data or methods.
 */
package com.syrinia.keji.scretary.beans;

public enum Signal {
	ADD, BIRTHPLACE, OFTENPLACE, MATTER, COLLECT, TIME_SET, DIALOG_SET
}
