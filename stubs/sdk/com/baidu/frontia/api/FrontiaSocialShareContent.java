/*
 * Stand-in for the Baidu Frontia share SDK (com.baidu.frontia), which no registry here serves: the
 * content of a share; the code only creates one.
 */
package com.baidu.frontia.api;

public class FrontiaSocialShareContent {
}
