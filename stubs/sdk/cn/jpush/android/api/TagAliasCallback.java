/*
 * Stand-in for the JPush push SDK (cn.jpush.android.api), which no registry here serves: the
 * answer to JPushInterface.setAliasAndTags; code 0 means success.
 */
package cn.jpush.android.api;

import java.util.Set;

public interface TagAliasCallback {

    void gotResult(int code, String alias, Set<String> tags);
}
