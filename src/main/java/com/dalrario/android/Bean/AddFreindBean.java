/*
 * Gson request body that pairs a friend id with a list of setting ids.
 */
package com.dalrario.android.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class AddFreindBean {


    @Expose
    @SerializedName("friendId")
    public String friendId;
    /**
     * Starts empty, so settingIds serializes as an array even when nothing is added.
     */
    @Expose
    @SerializedName("settingIds")
    public List<String> list=new ArrayList<>();
}
