/*
 * Empty class with no fields or methods.
 */
package com.syrinia.keji.scretary.beans;

public class ServiceChargeBean {
}
