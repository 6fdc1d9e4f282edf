/*
 * Holds the boxed Boolean that Gson reads from the response key; it stays null when that key is
 * absent.
 */
package com.dalrario.android.login.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ResponseBoolean {
    @SerializedName("response")
    @Expose
    public Boolean response;
}
