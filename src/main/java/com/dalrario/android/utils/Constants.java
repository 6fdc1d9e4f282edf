/*
 * Holds the app's string keys and the server endpoints. Pref groups keys for preferences, intent
 * extras and saved values. Every endpoint is BASE_URL plus a path, joined once when the class
 * initialises. Most fields are not final, so any code can reassign them at run time.
 */
package com.dalrario.android.utils;

public class Constants {

	public static class Pref {
		
		/**
		 * Holds the same value as HEADER_X_API_KEY.
		 */
		public static final String AUTHKEY = "AUTH-KEY";
		
		public static String PACKAGENAME = "com.dalrario.android";
		
		public static String Phone = "Phone";
		public static String Facebook = "Facebook";
		public static String Instagram = "Instagram";
		public static String Snapchat = "Snapchat";
		public static String Twitter = "Twitter";
		/** SharedPreferences file name **/
		public static final String PREFERENCES_FILE = "my_app_settings";
		
		/*************** For intent key strings **************************/
		public static final String NOTIFICATION = "NOTIFICATION";

		/***** enable/disable debug mode ***/
		public static boolean isDebug = true;

		public static String USER_DATA = "userData";
		public static String PASS = "PASS";
		public static String SESSIONKEY = "SESSIONKEY";
		public static String RADIUS = "RADIUS";
		public static String IMAGE_KEY = "imagekey";
		public static String FRIEND_LIST = "friendList";
		public static String CONNECTIONS_DATA = "connectionsData";
		public static String LeftToRight="LeftToRight";
		public static String SocialSetting="SocialSetting";
		/**
		 * Unlike the other Pref keys, this value starts with a slash.
		 */
		public static String COMMONKEY="/data";
		/** The phone's position, saved on the watch */
		public static String LAT = "LAT";
		public static String Lon = "Lon";
		/** Kinds of the phone's answer to the watch, equal to R.string.locationTextService and errorTextService */
		public static String LOCATION = "LOCATION";
		public static String ERROR = "ERROR";
		public static String ISLOCATION = "ISLOCATION";
	
	}

	/** The backend's address, when set (e.g. -Ddalrario.backend=http://127.0.0.1:8080/) */
	private static final String BACKEND = System.getProperty("dalrario.backend");

	public static String BASE_URL = BACKEND != null ? BACKEND + "blackbook/" : "https://backend.example/blackbook/";

	public static String ADD_USER = BASE_URL + "user/add";

	/** Get user by user id **/
	public static String GET_USER_BY_ID = BASE_URL + "user/";

	/** Add user in your connection list **/
	public static String ADD_Friend = BASE_URL + "user/add/friend";

	/** Add user in your seen list **/
	public static String ADD_TO_SEEN_LIST = BASE_URL + "user/add/seen/";
	
	public static String UPLOAD_FILE = BASE_URL + "file/upload/image";
	
	public static String GET_IMAGE_KEY = BASE_URL + "file/upload/image/url";
	
	/**
	 * Ends in a slash, so the caller appends the image's identifier.
	 */
	public static String PROFILE_PIC = BASE_URL +"file/download/image/";
	
	public static String SD_DIRECTORY_NAME = "blackbook";
	
	public static String FILE_IP= BASE_URL + "file/upload/image/";

	public static String USER_UPDATE=BASE_URL+"user/update";
	
	/**
	 * Evaluates to 30000.
	 */
	public static int CONN_TIME_OUT = 30 * 1000;
	
	/**
	 * Holds the same URL as USER_UPDATE.
	 */
	public static String UPDATE_USER=BASE_URL+"user/update";
	
	public static String USER_SETTING=BASE_URL+"user/setting";
	
	/**
	 * Holds the same header name as Pref.AUTHKEY.
	 */
	public static String HEADER_X_API_KEY="AUTH-KEY";
	
	public static String FIND_FRIENDS=BASE_URL+"user/friends";
	
	/**
	 * Ends with "?", so callers append the query parameters directly.
	 */
	public static String FIND_USERS=BASE_URL+"user?";
	
	/**
	 * Uses the same system property as BASE_URL, but with "images/" appended instead of
	 * "blackbook/".
	 */
	public static String IMAGE_BASE_URL=BACKEND != null ? BACKEND + "images/" : "https://images.example/";
	
	/**
	 * Ends in a slash, so the friend's id is appended by the caller.
	 */
	public static String DELETE_USER_FRIEND = BASE_URL + "user/delete/friend/";

	public static String SendDeviceId=BASE_URL+"user/register/androiddevice";

	public static String UnregisterDeviceId=BASE_URL+"user/unregister/androiddevice";
	
}
