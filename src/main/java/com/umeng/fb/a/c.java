package com.umeng.fb.a;

import com.umeng.common.net.t;

import org.json.JSONObject;

/**
 * Subclass of t that keeps a url in f, a JSON payload in e and content in a; the overrides return
 * e, f and the inherited b_4.
 */
public class c extends t {

    public JSONObject e;
    public String f;
    public String a;

    /**
     * This constructor leaves e and a null, so a() returns null.
     */
    public c(String url) {
        super(url);
        f = url;
    }

    public c(String content, JSONObject payload, String url) {
        super(url);
        a = content;
        e = payload;
        f = url;
    }

    @Override
    public JSONObject a() {
        return e;
    }

    @Override
    public String b() {
        return f;
    }

    @Override
    public String c() {
        return b_4;
    }
}
