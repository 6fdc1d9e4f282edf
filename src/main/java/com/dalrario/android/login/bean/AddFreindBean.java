/*
 * Carries a friend id and a list of setting ids, which Gson writes and reads under the keys
 * friendId and settingIds.
 */
package com.dalrario.android.login.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class AddFreindBean {

    @SerializedName("settingIds")
    @Expose
    public List<String> list = new ArrayList<>();
    @SerializedName("friendId")
    @Expose
    public String friendId;
}
