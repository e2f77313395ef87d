// Stand-in for the net base class of Umeng's library: a request that keeps its URL.
package com.umeng.common.net;

import org.json.JSONObject;

public abstract class t {

    protected String b_4;

    public t(String url) {
        b_4 = url;
    }

    public abstract JSONObject a();

    public abstract String b();

    public abstract String c();
}
