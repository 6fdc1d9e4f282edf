package com.dalrario.android.login.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * The people a search found, read from the "users" key; empty, never null, when there are none.
 */
public class UsersList {
    @Expose
    @SerializedName("users")
    public List<UserBean> list = new ArrayList<>();
}
