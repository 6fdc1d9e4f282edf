/*
 * Builds and queues Volley HTTP requests for the user profile, social settings, nearby users,
 * friends, seen list and push device endpoints. Each method puts together a JSON body or a URL,
 * adds the request to the shared AppController queue, and then sets a timeout with
 * Utils.setConnectionTimeOut. Gson parses each response into a bean, which goes to the
 * NetworkEventListener's OnSuccess; Volley errors go to OnError. Every request except the Facebook
 * sign-up sends the stored session key as an AUTH-KEY header. The sign-up saves the Facebook token
 * under Constants.Pref.PASS, and updateUser later reads it back as the password, so the sign-up
 * has to run first.
 */
package com.dalrario.android.login.manager;

import android.app.Activity;
import android.support.v4.app.FragmentActivity;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.google.gson.Gson;
import com.dalrario.android.Bean.FBUser;
import com.dalrario.android.Bean.FriendList;
import com.dalrario.android.base.AppController;
import com.dalrario.android.base.NetworkEventListener;
import com.dalrario.android.base.UnAuthorizedServiceOperation;
import com.dalrario.android.login.bean.AddFreindBean;
import com.dalrario.android.login.bean.ResponseBoolean;
import com.dalrario.android.login.bean.SettingsList;
import com.dalrario.android.login.bean.SocialSettingList;
import com.dalrario.android.login.bean.UserBean;
import com.dalrario.android.login.bean.UsersList;
import com.dalrario.android.notification.RequestAccepted;
import com.dalrario.android.utils.Constants;
import com.dalrario.android.utils.Logger;
import com.dalrario.android.utils.Utils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginManager {

	/**
	 * Registers a Facebook user. It first rewrites the gender to a one-letter code, then posts the
	 * profile as a JSON body through UnAuthorizedServiceOperation. This is the one request in the
	 * class that does not build an AUTH-KEY header here. If getGender() returns null, the
	 * toString() call throws; the catch below only prints the error, and the listener is never
	 * called.
	 */
	public static void upadateFbData(FBUser fbUser, final Activity activity, final NetworkEventListener networkEventListener) {
		try {
			// The comparisons are exact and case-sensitive, so "male" becomes "M" and "female"
			// becomes "F". Any other value, including "Male" or an empty string, becomes "T".
			if(fbUser.getGender().toString().equals("male"))
				fbUser.setGender("M");
			else if(fbUser.getGender().toString().equals("female"))
				fbUser.setGender("F");
			else
				fbUser.setGender("T");
			// The key names, including "lookigfor" as it is spelled here, are the same ones
			// updateUser sends. The location and lookigfor fields always go as empty strings.
			JSONObject requestParameters = new JSONObject();
			requestParameters.put("location", "");
			requestParameters.put("gender", fbUser.getGender());
			requestParameters.put("latitude", fbUser.getLatitude());
			requestParameters.put("longitude", fbUser.getLongitude());
			requestParameters.put("type", "facebook");
			requestParameters.put("first_name", fbUser.getFirstName());
			requestParameters.put("last_name", fbUser.getLastName());
			requestParameters.put("email_id",fbUser.getEmail());
			requestParameters.put("profile_pic",fbUser.getImageKey());
			requestParameters.put("facebook_id", fbUser.getId());
			requestParameters.put("lookigfor", "");
			// The Facebook token is sent as the password and is also kept locally on the next
			// line.
			requestParameters.put("password", fbUser.getToken());
			
			// The token is stored before the request is queued, so it stays stored even if the
			// request fails. updateUser reads this same PASS setting to fill its password field.
			Utils.saveSharedSetting(activity.getApplicationContext(), Constants.Pref.PASS, fbUser.getToken());

			// The body is the JSON text turned into bytes with getBytes() and no charset argument,
			// so the platform default charset is used. The parsed UserBean goes straight to
			// OnSuccess; unlike updateUser, nothing is cached.
			UnAuthorizedServiceOperation gsonRequest = new UnAuthorizedServiceOperation<UserBean>(Constants.ADD_USER, UserBean.class, null,requestParameters.toString().getBytes(), new Response.Listener<UserBean>() {
				@Override
				public void onResponse(UserBean response) {
					networkEventListener.OnSuccess(response);
				}
			}, new Response.ErrorListener() {
				@Override
				public void onErrorResponse(VolleyError error) {
					error.printStackTrace();
					networkEventListener.OnError(error);
				}
			}, activity);
			
			// The request is queued first, and the timeout is applied to the same request object
			// afterwards.
			AppController.getInstance().addToRequestQueue(gsonRequest);
			Utils.setConnectionTimeOut(gsonRequest);
			
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Sends the edited profile with a PUT, authenticated by the session key. Latitude and
	 * longitude are always sent as empty strings, whatever the bean holds.
	 */
	public static void updateUser(final UserBean bean,final Activity activity,final NetworkEventListener networkEventListener) {
		try {
			JSONObject requestParameters = new JSONObject();
			requestParameters.put("location", bean.location);
			requestParameters.put("gender", bean.gender);
			requestParameters.put("latitude", "");
			requestParameters.put("longitude", "");
			requestParameters.put("type",bean.type);
			requestParameters.put("first_name", bean.firstName);
			requestParameters.put("email_id",bean.emailId);
			// profile_pic is left out of the body when it is blank, rather than sent as an empty
			// value.
			if(Utils.isNotBlank(bean.profilePic))
				requestParameters.put("profile_pic",bean.profilePic);
			requestParameters.put("facebook_id", bean.facebookId);
			requestParameters.put("lookigfor", bean.lookingFor);
			requestParameters.put("age", bean.age);
			requestParameters.put("status", bean.status);
			// Uses the token that upadateFbData stored. If nothing was stored, the default "" is
			// sent as the password.
			requestParameters.put("password", Utils.readSharedSetting(activity.getApplicationContext(), Constants.Pref.PASS, ""));
			
			JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.PUT, Constants.UPDATE_USER, requestParameters,
					new Response.Listener<JSONObject>() {
						@Override
						public void onResponse(JSONObject customJsonObject) {
							Gson gson = new Gson();
							// This local bean hides the method parameter. The raw response JSON is
							// cached under USER_DATA before the listener runs, so code reacting to
							// OnSuccess can already read the cached copy.
							UserBean bean = gson.fromJson(customJsonObject.toString(),UserBean.class);
							Utils.saveSharedSetting(activity.getApplicationContext(),Constants.Pref.USER_DATA, customJsonObject.toString());
							networkEventListener.OnSuccess(bean);
						}
					}, new Response.ErrorListener() {
				@Override
				public void onErrorResponse(VolleyError volleyError) {
					volleyError.printStackTrace();
					networkEventListener.OnError(volleyError);
				}
			}
			) {
				// Volley's JsonRequest by default reports "application/json; charset=utf-8". This
				// override sends the type without the charset parameter. Every request built in
				// this class overrides it the same way.
				public String getBodyContentType() 
				{
					return "application/json";
				}


				@Override
				public Map<String, String> getHeaders() throws AuthFailureError {
					Map<String, String>  params = new HashMap<>();
					params.put("AUTH-KEY",Utils.readSharedSetting(activity.getApplicationContext(), Constants.Pref.SESSIONKEY,""));
					return params;
				}
			};
			AppController.getInstance().addToRequestQueue(jsonObjectRequest);
			Utils.setConnectionTimeOut(jsonObjectRequest);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Fetches the social connection settings with a GET. The raw JSON is cached under
	 * SocialSetting before the parsed SocialSettingList is passed on. Nothing here is inside a try
	 * block.
	 */
	public static void getSocialConnectionsSettings(final FragmentActivity activity, final NetworkEventListener networkEventListener) {
		JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(	Request.Method.GET, Constants.USER_SETTING, null,
				new Response.Listener<JSONObject>() {
			@Override
			public void onResponse(JSONObject customJsonObject) {
				Gson gson = new Gson();
				SocialSettingList socialSettingList = gson.fromJson(customJsonObject.toString(),SocialSettingList.class);
				Utils.saveSharedSetting(activity.getApplicationContext(), Constants.Pref.SocialSetting, customJsonObject.toString());
				networkEventListener.OnSuccess(socialSettingList);
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError volleyError) {
				volleyError.printStackTrace();
				networkEventListener.OnError(volleyError);
			}
		}
		) {
			public String getBodyContentType() 
			{
				return "application/json";
			}

			@Override
			public Map<String, String> getHeaders() throws AuthFailureError {
				Map<String, String>  params = new HashMap<>();
				params.put("AUTH-KEY", Utils.readSharedSetting(activity.getApplicationContext(), Constants.Pref.SESSIONKEY, ""));
				return params;
			}
		};
		AppController.getInstance().addToRequestQueue(jsonObjectRequest);
		Utils.setConnectionTimeOut(jsonObjectRequest);
	}

	/**
	 * Posts changed settings. The SettingsList is turned into JSON text with Gson and parsed back
	 * into a JSONObject, because Volley's JsonObjectRequest takes the body as a JSONObject. Only
	 * JSONException is caught, so other runtime exceptions reach the caller. The response is not
	 * cached, unlike in getSocialConnectionsSettings.
	 */
	public static void updateSocialSettings(SettingsList settingsList,final Activity activity, 
			final NetworkEventListener networkEventListener) {

		Gson gson = new Gson();

		try {
			JSONObject jsonObject = new JSONObject(gson.toJson(settingsList));
			JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, Constants.USER_SETTING, jsonObject,
					new Response.Listener<JSONObject>() {
				@Override
				public void onResponse(JSONObject customJsonObject) {
					Gson gson = new Gson();
					SocialSettingList socialSettingList = gson.fromJson(customJsonObject.toString(),SocialSettingList.class);
					networkEventListener.OnSuccess(socialSettingList);
				}
			}, new Response.ErrorListener() {
				@Override
				public void onErrorResponse(VolleyError volleyError) {
					volleyError.printStackTrace();
					networkEventListener.OnError(volleyError);
				}
			}
			) {
				public String getBodyContentType() 
				{
					return "application/json";
				}

				@Override
				public Map<String, String> getHeaders() throws AuthFailureError {
					Map<String, String>  params = new HashMap<>();
					params.put("AUTH-KEY", Utils.readSharedSetting(activity.getApplicationContext(), Constants.Pref.SESSIONKEY, ""));
					return params;
				}
			};
			AppController.getInstance().addToRequestQueue(jsonObjectRequest);
			Utils.setConnectionTimeOut(jsonObjectRequest);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	public static void disconnectSocialMedia(final FragmentActivity activity, final int id,
			final NetworkEventListener networkEventListener) {
		try {
			// The id goes into the path. For example, id 3 sends a DELETE to USER_SETTING + "/3"
			// with no body, and the response is read as a ResponseBoolean.
			JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.DELETE, Constants.USER_SETTING+"/"+id,
					null,
					new Response.Listener<JSONObject>() {
						@Override
						public void onResponse(JSONObject customJsonObject) {
							Gson gson = new Gson();
							ResponseBoolean responseBoolean = gson.fromJson(customJsonObject.toString(),ResponseBoolean.class);
							networkEventListener.OnSuccess(responseBoolean);
						}
					}, new Response.ErrorListener() {
				@Override
				public void onErrorResponse(VolleyError volleyError) {
					volleyError.printStackTrace();
					networkEventListener.OnError(volleyError);
				}
			}
			) {
				public String getBodyContentType() 
				{
					return "application/json";
				}

				@Override
				public Map<String, String> getHeaders() throws AuthFailureError {
					Map<String, String>  params = new HashMap<>();
					params.put("AUTH-KEY",Utils.readSharedSetting(activity.getApplicationContext(), Constants.Pref.SESSIONKEY,""));
					return params;
				}
			};

			AppController.getInstance().addToRequestQueue(jsonObjectRequest);
			Utils.setConnectionTimeOut(jsonObjectRequest);

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Searches for nearby users with a GET whose query string is appended straight to FIND_USERS.
	 */
	public static void getPeopleAround(double lat,double lon,String radius,final Activity activity, final NetworkEventListener networkEventListener) {
		// For lat 12.5, lon 77.25 and radius "10", this appends
		// "latitude=12.5&longitude=77.25&distance=10". Doubles use Java's default formatting, so
		// 0.0001 becomes "1.0E-4". The radius string is inserted as it is, with no URL encoding.
		String url = Constants.FIND_USERS +"latitude="+lat+"&longitude="+lon+"&distance="+radius;
		JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.GET,  url, null,
				new Response.Listener<JSONObject>() {
			@Override
			public void onResponse(JSONObject customJsonObject) {
				Gson gson = new Gson();
				UsersList usersList = gson.fromJson(customJsonObject.toString(),UsersList.class);
				networkEventListener.OnSuccess(usersList);
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError volleyError) {
				volleyError.printStackTrace();
				networkEventListener.OnError(volleyError);
			}
		}
		) {
			public String getBodyContentType() 
			{
				return "application/json";
			}

			@Override
			public Map<String, String> getHeaders() throws AuthFailureError {
				Map<String, String>  params = new HashMap<>();
				params.put("AUTH-KEY", Utils.readSharedSetting(activity.getApplicationContext(), Constants.Pref.SESSIONKEY, ""));
				return params;
			}
		};
		AppController.getInstance().addToRequestQueue(jsonObjectRequest);
		Utils.setConnectionTimeOut(jsonObjectRequest);
	}

	/**
	 * Sends a friend request. The AddFreindBean is turned into a JSON body through Gson, the same
	 * way updateSocialSettings does it. The reply is read as a ResponseBoolean. Errors go to the
	 * listener without being printed.
	 */
	public static void addFriend(AddFreindBean addFreindBean,final Activity activity, final NetworkEventListener networkEventListener) {
		Gson gson = new Gson();
		try {
			JSONObject jsonObject = new JSONObject(gson.toJson(addFreindBean));
			JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, Constants.ADD_Friend, jsonObject,
					new Response.Listener<JSONObject>() {
				@Override
				public void onResponse(JSONObject customJsonObject) {
					Gson gson = new Gson();
					ResponseBoolean responseBoolean = gson.fromJson(customJsonObject.toString(),ResponseBoolean.class);
					networkEventListener.OnSuccess(responseBoolean);
				}
			}, new Response.ErrorListener() {
				@Override
				public void onErrorResponse(VolleyError volleyError) {
					networkEventListener.OnError(volleyError);
				}
			}
			) {
				public String getBodyContentType() 
				{ 
					return "application/json"; 
				} 

				@Override
				public Map<String, String> getHeaders() throws AuthFailureError {
					Map<String, String>  params = new HashMap<>();
					params.put("AUTH-KEY", Utils.readSharedSetting(activity.getApplicationContext(), Constants.Pref.SESSIONKEY, ""));
					return params;
				}
			};

			AppController.getInstance().addToRequestQueue(jsonObjectRequest);
			Utils.setConnectionTimeOut(jsonObjectRequest);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Posts with no body. The user id is joined directly onto the end of ADD_TO_SEEN_LIST.
	 */
	public static void addToSeenList(String userID, final Activity activity,final NetworkEventListener networkEventListener) {
		String url = Constants.ADD_TO_SEEN_LIST+userID;
		JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST,  url, null,
				new Response.Listener<JSONObject>() {
			@Override
			public void onResponse(JSONObject customJsonObject) {
				Gson gson = new Gson();
				ResponseBoolean responseBoolean = gson.fromJson(customJsonObject.toString(),ResponseBoolean.class);
				networkEventListener.OnSuccess(responseBoolean);
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError volleyError) {
				networkEventListener.OnError(volleyError);
			}
		}
		) {
			@Override
			public String getBodyContentType() {
				return "application/json";
			}

			@Override
			public Map<String, String> getHeaders() throws AuthFailureError {
				Map<String, String>  params = new HashMap<>();
				// This request sets Content-Type among its headers as well as through
				// getBodyContentType; getUserByID does the same.
				params.put("Content-Type", "application/json");
				params.put("AUTH-KEY", Utils.readSharedSetting(activity.getApplicationContext(), Constants.Pref.SESSIONKEY, ""));
				return params;
			}
		};
		AppController.getInstance().addToRequestQueue(jsonObjectRequest);
		Utils.setConnectionTimeOut(jsonObjectRequest);
	}

	/**
	 * An instance method, unlike the rest of the class, so the caller needs a LoginManager object.
	 * It posts the push registration id, with deviceId sent under the "email" key.
	 */
	public void registerAndroidDevice(final NetworkEventListener networkEventListener, String regID, String deviceId, final Activity myProfileActivity) {

		try {
			JSONObject requestParameters = new JSONObject();
			requestParameters.put("registrationId", regID);
			requestParameters.put("email", deviceId);
			String url = Constants.SendDeviceId;
			JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, url, requestParameters,
					new Response.Listener<JSONObject>() {
				@Override
				public void onResponse(JSONObject customJsonObject) {
					Gson gson = new Gson();
					// The reply is parsed, and the error handler below only prints. The listener
					// is never called on either path, so callers of this method get no callback.
					ResponseBoolean rb = gson.fromJson(
							customJsonObject.toString(),ResponseBoolean.class);
				}
			}, new Response.ErrorListener() {
				@Override
				public void onErrorResponse(VolleyError volleyError) {
					volleyError.printStackTrace();
				}
			}
					) {
				public String getBodyContentType() 
				{
					return "application/json";
				}

				@Override
				public Map<String, String> getHeaders() throws AuthFailureError {
					Map<String, String>  params = new HashMap<>();
					// GCMIntentService calls this through an activity it never starts, which has no context
					params.put("AUTH-KEY",Utils.readSharedSetting(AppController.getInstance(), Constants.Pref.SESSIONKEY,""));
					return params;
				}
			};
			AppController.getInstance().addToRequestQueue(jsonObjectRequest);
			Utils.setConnectionTimeOut(jsonObjectRequest);
		} catch (Exception exception) {
			// Failures while building the request are only logged with the exception's message.
			Logger.e("RegisterDevice.registerAndroidDevice", exception.getMessage());
		}	
	}

	/**
	 * Fetches one user by id and reads the reply as a FriendList. Instead of an Activity, a
	 * RequestAccepted supplies the context used to read the session key when the headers are
	 * built.
	 */
	public static void getUserByID(String id, final RequestAccepted requestAccepted, final NetworkEventListener networkEventListener) {
		try 
		{
			// The id is joined onto GET_USER_BY_ID with no separator and no encoding.
			final String url =  Constants.GET_USER_BY_ID+id;

			JsonObjectRequest jsonObjectRequest = new JsonObjectRequest( Request.Method.GET, url, null, 
					new Response.Listener<JSONObject>()
					{
						@Override
						public void onResponse(JSONObject customJsonObject) {
							Gson gson = new Gson();
							FriendList friendList = gson.fromJson(customJsonObject.toString(), FriendList.class);
							networkEventListener.OnSuccess(friendList);
						}
					}, 
					new Response.ErrorListener() 
					{
						@Override
						public void onErrorResponse(VolleyError volleyError)
						{
							networkEventListener.OnError(volleyError);
						}
					})
			{ 
				public String getBodyContentType() 
				{
					return "application/json";
				}

				@Override
				public Map<String, String> getHeaders() throws AuthFailureError 
				{
					HashMap<String, String> params = new HashMap<String, String>();
					params.put("Content-Type", "application/json");
					params.put("AUTH-KEY",Utils.readSharedSetting(requestAccepted.getApplicationContext(), Constants.Pref.SESSIONKEY,""));
					return params;
				}
			};

			AppController.getInstance().addToRequestQueue(jsonObjectRequest);
			Utils.setConnectionTimeOut(jsonObjectRequest);
		}
		catch (Exception e) 
		{
			Logger.e("Get User By ID", e.getMessage());
		} 
	}

	/**
	 * Works like registerAndroidDevice, with the same body keys, but posts to UnregisterDeviceId.
	 * Unlike registration, it does report success or failure to the listener. The session key is
	 * read through myProfileActivity's application context when the headers are built.
	 */
	public void unregisterAndroidDevice(final NetworkEventListener networkEventListener, String regID, String deviceId, final Activity myProfileActivity) {
		try {
			JSONObject requestParameters = new JSONObject();
			requestParameters.put("registrationId", regID);
			requestParameters.put("email", deviceId);
			String url = Constants.UnregisterDeviceId;
			JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, url, requestParameters,
					new Response.Listener<JSONObject>() {
				@Override
				public void onResponse(JSONObject customJsonObject) {
					Gson gson = new Gson();
					ResponseBoolean responseBoolean = gson.fromJson(customJsonObject.toString(),ResponseBoolean.class);
					networkEventListener.OnSuccess(responseBoolean);
				}
			}, new Response.ErrorListener() {
				@Override
				public void onErrorResponse(VolleyError volleyError) {
					networkEventListener.OnError(volleyError);
				}
			}
					) {
				public String getBodyContentType() 
				{
					return "application/json";
				}

				@Override
				public Map<String, String> getHeaders() throws AuthFailureError {
					Map<String, String>  params = new HashMap<>();
					params.put("AUTH-KEY",Utils.readSharedSetting(myProfileActivity.getApplicationContext(), Constants.Pref.SESSIONKEY,""));
					return params;
				}
			};
			AppController.getInstance().addToRequestQueue(jsonObjectRequest);
			Utils.setConnectionTimeOut(jsonObjectRequest);
		} catch (Exception exception) {
			// As in registration, only the exception's message is logged, and the listener gets no
			// OnError for failures that happen before the request is queued.
			Logger.e("RegisterDevice.registerAndroidDevice", exception.getMessage());
		}	
	}
}
