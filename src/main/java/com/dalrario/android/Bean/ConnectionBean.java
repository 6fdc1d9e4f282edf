package com.dalrario.android.Bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * The user's connections, read from the "friends" key; empty, never null, when there are none.
 */
public class ConnectionBean {
    @Expose
    @SerializedName("friends")
    public List<FriendList> list = new ArrayList<>();
}
