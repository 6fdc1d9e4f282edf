package com.dalrario.android.login.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * The user's own social settings, read from the "settings" key, as SettingsList sends them.
 */
public class SocialSettingList {
    @Expose
    @SerializedName("settings")
    public List<ConnectionSettings> list = new ArrayList<>();
}
