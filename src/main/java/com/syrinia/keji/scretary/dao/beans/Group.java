package com.syrinia.keji.scretary.dao.beans;

/**
 * 
 * 分组bean类
 * 
 */
public class Group extends BasicBean {
}
