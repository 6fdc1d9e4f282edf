/*
 * A Volley JSON request that sends a JSONObject as its body and turns the reply into a
 * CustomJsonObject. That object holds the parsed JSON together with the response's cache headers,
 * and deliverResponse passes it to the listener. A reply that can't be decoded or isn't valid JSON
 * becomes a ParseError instead.
 */
package com.dalrario.android.utils;

import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.JsonRequest;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

public class CustomJsonObjectReq extends JsonRequest<CustomJsonObject> {

    private final Response.Listener<CustomJsonObject>    mListener;
    
    public CustomJsonObjectReq(int method, String url, JSONObject jsonRequest, Response.Listener<CustomJsonObject> listener, Response.ErrorListener errorListener) {
        // jsonRequest must not be null, because toString is called on it here before the
        // superclass is even reached.
        super(method, url, jsonRequest.toString(), listener, errorListener);
        mListener = listener;
    }

    public CustomJsonObjectReq(String url, JSONObject jsonRequest, Response.Listener<CustomJsonObject> listener, Response.ErrorListener errorListener) {
        // Defaults to GET, yet the JSON body is still attached.
        this(Method.GET, url, jsonRequest, listener, errorListener);
    }

    @Override
    protected void deliverResponse(CustomJsonObject response) {
        mListener.onResponse(response);
    }

    @Override
    protected Response<CustomJsonObject> parseNetworkResponse(NetworkResponse response) {
        Response<CustomJsonObject> parsedResponse;
        try {
            // The bytes are decoded with the charset that HttpHeaderParser reads from the response
            // headers.
            String jsonString = new String(response.data, HttpHeaderParser.parseCharset(response.headers));
            CustomJsonObject resp = new CustomJsonObject();
            resp.setJsonObject(new JSONObject(jsonString));
            // The cache headers are parsed twice: once stored on the result for callers to read,
            // and once handed to Volley for its own cache entry.
            resp.setHeaders(HttpHeaderParser.parseCacheHeaders(response));
            parsedResponse = Response.success(resp, HttpHeaderParser.parseCacheHeaders(response));
        } catch (UnsupportedEncodingException e) {
            // Both a bad charset and malformed JSON end up as a ParseError, which is sent to the
            // error listener.
            parsedResponse = Response.error(new ParseError(e));
        } catch (JSONException je) {
            parsedResponse = Response.error(new ParseError(je));
        }
        return parsedResponse;
    }
    
    @Override
    public String getBodyContentType() {
        // Sends the body as plain application/json, with no charset parameter.
        return "application/json";
    }
    
}
