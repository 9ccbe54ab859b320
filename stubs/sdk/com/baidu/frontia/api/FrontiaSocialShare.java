/*
 * Stand-in for the Baidu Frontia share SDK (com.baidu.frontia), which no registry here serves: the
 * share service; the code only declares a field of this type.
 */
package com.baidu.frontia.api;

public class FrontiaSocialShare {
}
