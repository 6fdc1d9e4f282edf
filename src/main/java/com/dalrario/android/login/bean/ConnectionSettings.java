package com.dalrario.android.login.bean;

import com.dalrario.android.Bean.SharedSettingBean;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One of the user's own social settings: a SharedSettingBean (its name, a SettingLevelEnum name,
 * its value and address) with the id the server gave it.
 */
public class ConnectionSettings extends SharedSettingBean {
    @Expose
    @SerializedName("id")
    public int id;

    @Override
    public String toString() {
        return setting + ": " + value;
    }
}
