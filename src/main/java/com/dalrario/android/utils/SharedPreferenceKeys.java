/*
 * Holds two key strings, each equal to its field's name.
 */
package com.dalrario.android.utils;

public class SharedPreferenceKeys {

	public static String IS_REMEMBER_ME = "IS_REMEMBER_ME";
	public static String JSESSIONID = "JSESSIONID";
}
