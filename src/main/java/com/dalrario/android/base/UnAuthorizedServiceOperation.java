/*
 * Volley first calls getHeaders, getBody and getBodyContentType to build the POST. It then calls
 * parseNetworkResponse on its network thread, which decodes the body, runs Gson and saves any
 * session key before returning success or a ParseError. deliverResponse then hands the parsed
 * object to the listener on the main thread.
 */
package com.dalrario.android.base;

import android.app.Activity;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.dalrario.android.utils.Constants;
import com.dalrario.android.utils.Utils;

import java.io.UnsupportedEncodingException;
import java.util.Map;

/**
 * A POST made before there is a session: the answer is parsed into T with Gson, and the session
 * key the server sends in its AUTH-KEY header is saved for every later call.
 */
public class UnAuthorizedServiceOperation<T> extends Request<T> {

    private final Class<T> clazz;
    private final Map<String, String> headers;
    private final byte[] body;
    private final Response.Listener<T> listener;
    private final Activity activity;

    public UnAuthorizedServiceOperation(String url, Class<T> clazz, Map<String, String> headers, byte[] body,
                                        Response.Listener<T> listener, Response.ErrorListener errorListener,
                                        Activity activity) {
        super(Method.POST, url, errorListener);
        this.clazz = clazz;
        this.headers = headers;
        this.body = body;
        this.listener = listener;
        this.activity = activity;
    }

    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {
        // A null map falls back to Volley's default headers, which are empty.
        return headers != null ? headers : super.getHeaders();
    }

    @Override
    public byte[] getBody() {
        // Sent as given and labelled as JSON by getBodyContentType; a null body sends nothing.
        return body;
    }

    @Override
    public String getBodyContentType() {
        return "application/json";
    }

    @Override
    protected Response<T> parseNetworkResponse(NetworkResponse response) {
        try {
            // The charset comes from the Content-Type header; when it names none, Volley's parser
            // assumes ISO-8859-1.
            String json = new String(response.data, HttpHeaderParser.parseCharset(response.headers));
            // An empty body makes Gson return null, which is still delivered as a success.
            T result = new Gson().fromJson(json, clazz);
            // A response without this header leaves any key saved earlier untouched.
            String sessionKey = response.headers.get(Constants.HEADER_X_API_KEY);
            if (sessionKey != null) {
                // Stored through the application context because this runs off the main thread,
                // away from the activity's views.
                Utils.saveSharedSetting(activity.getApplicationContext(), Constants.Pref.SESSIONKEY, sessionKey);
            }
            return Response.success(result, HttpHeaderParser.parseCacheHeaders(response));
        } catch (UnsupportedEncodingException | JsonSyntaxException e) {
            // Either failure becomes a ParseError, which Volley sends to the error listener
            // instead of deliverResponse.
            return Response.error(new ParseError(e));
        }
    }

    @Override
    protected void deliverResponse(T response) {
        listener.onResponse(response);
    }
}
