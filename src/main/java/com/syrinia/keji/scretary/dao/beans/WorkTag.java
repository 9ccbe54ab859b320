package com.syrinia.keji.scretary.dao.beans;

/**
 * 
 * 行业标签
 * 
 */
public class WorkTag extends BasicBean {
}
