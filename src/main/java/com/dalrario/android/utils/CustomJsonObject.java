/*
 * Pairs a parsed JSON object answer with the Volley Cache.Entry of its response. A caller can then
 * read response headers, such as the API key header, next to the body.
 */
package com.dalrario.android.utils;

import com.android.volley.Cache;

import org.json.JSONObject;

/**
 * A JSON object answer together with its cache headers.
 */
public class CustomJsonObject {

    private JSONObject jsonObject;
    private Cache.Entry headers;

    public JSONObject getJsonObject() {
        return jsonObject;
    }

    public void setJsonObject(JSONObject jsonObject) {
        this.jsonObject = jsonObject;
    }

    public Cache.Entry getHeaders() {
        return headers;
    }

    public void setHeaders(Cache.Entry headers) {
        this.headers = headers;
    }
}
