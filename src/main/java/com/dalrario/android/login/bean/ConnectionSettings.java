package com.dalrario.android.login.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One of the user's social settings: its id, its name (a SettingLevelEnum name), value and address.
 */
public class ConnectionSettings {
    @Expose
    @SerializedName("id")
    public int id;

    @Expose
    @SerializedName("setting")
    public String setting;

    @Expose
    @SerializedName("value")
    public String value;

    @Expose
    @SerializedName("url")
    public String url;

    @Override
    public String toString() {
        return setting + ": " + value;
    }
}
