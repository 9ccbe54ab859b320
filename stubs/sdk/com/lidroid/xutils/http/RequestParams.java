/*
 * Stand-in for xUtils 2 (com.lidroid.xutils), which no registry here serves: the form parts of a
 * request, sent by HttpUtils.send as a multipart body in the order they were added.
 */
package com.lidroid.xutils.http;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class RequestParams {

    /** Each part is a name and either a String or a File. */
    private final List<Object[]> bodyParams = new ArrayList<Object[]>();

    public void addBodyParameter(String name, String value) {
        bodyParams.add(new Object[] { name, value });
    }

    public void addBodyParameter(String name, File file) {
        bodyParams.add(new Object[] { name, file });
    }

    public List<Object[]> getBodyParams() {
        return bodyParams;
    }
}
