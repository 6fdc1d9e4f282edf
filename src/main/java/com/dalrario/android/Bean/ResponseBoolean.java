/*
 * Gson wrapper for a boolean reply; the field is boxed, so a missing response stays null.
 */
package com.dalrario.android.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ResponseBoolean {
    @Expose
    @SerializedName("response")
    public Boolean response;
}
