/*
 * Holds one id and name pair, which Gson maps from the id and name keys.
 */
package com.dalrario.android.login.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class InfoPojo {

    @SerializedName("id")
    @Expose
    public String id;

    @SerializedName("name")
    @Expose
    public String name;
}
