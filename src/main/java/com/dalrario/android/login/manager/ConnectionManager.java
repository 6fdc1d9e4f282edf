/*
 * Both public requests go through send. It builds a Volley JSON request carrying the session key
 * in the HEADER_X_API_KEY header. A JSON answer is turned into the given bean class with Gson and
 * passed to OnSuccess, and a Volley error goes to OnError. The phone overload of getUserData and
 * deleteConnection read the key from shared settings; the other overload takes it from the caller.
 */
package com.dalrario.android.login.manager;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.google.gson.Gson;
import com.dalrario.android.Bean.ConnectionBean;
import com.dalrario.android.Bean.RequestBean;
import com.dalrario.android.base.AppController;
import com.dalrario.android.base.NetworkEventListener;
import com.dalrario.android.utils.Constants;
import com.dalrario.android.utils.Utils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * The user's connections: list them and delete one. Answers reach the listener from Volley.
 */
public class ConnectionManager {

	/** The connections of the signed-in user (phone). */
	public void getUserData(NetworkEventListener networkEventListener) {
		// A key that was never saved reads as the default given here, and that default is sent
		// unchanged.
		getUserData(networkEventListener, Utils.readSharedSetting(AppController.getInstance(), Constants.Pref.SESSIONKEY, ""));
	}

	/** The connections of the user whose session key is given (watch). */
	public void getUserData(NetworkEventListener networkEventListener, String sessionKey) {
		send(Request.Method.GET, Constants.FIND_FRIENDS, sessionKey, ConnectionBean.class, networkEventListener);
	}

	public void deleteConnection(NetworkEventListener networkEventListener, long userId) {
		// The id is appended to the URL as a decimal number; 42 gives DELETE_USER_FRIEND followed
		// by 42.
		send(Request.Method.DELETE, Constants.DELETE_USER_FRIEND + userId,
				Utils.readSharedSetting(AppController.getInstance(), Constants.Pref.SESSIONKEY, ""), RequestBean.class, networkEventListener);
	}

	private void send(int method, String url, final String sessionKey, final Class<?> answer,
			final NetworkEventListener networkEventListener) {
		// The null body means no JSON is sent. The answer must be a JSON object, or Volley reports
		// a parse error to OnError.
		JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(method, url, null,
				new Response.Listener<JSONObject>() {
			@Override
			public void onResponse(JSONObject customJsonObject) {
				// The JSON object is turned back into a string and reparsed by Gson into answer;
				// the listener receives it as an Object and has to cast it.
				networkEventListener.OnSuccess(new Gson().fromJson(customJsonObject.toString(), answer));
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError volleyError) {
				networkEventListener.OnError(volleyError);
			}
		}) {
			@Override
			public Map<String, String> getHeaders() throws AuthFailureError {
				// A fresh map replaces Volley's default headers, so this request sends only the
				// session key header from here.
				Map<String, String> params = new HashMap<>();
				params.put(Constants.HEADER_X_API_KEY, sessionKey);
				return params;
			}
		};
		AppController.getInstance().addToRequestQueue(jsonObjectRequest);
		Utils.setConnectionTimeOut(jsonObjectRequest);
	}
}
