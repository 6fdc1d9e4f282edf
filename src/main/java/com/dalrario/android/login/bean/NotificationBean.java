package com.dalrario.android.login.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A push message: its type (FRIEND_ADDED ...), the text to show and the users it is about.
 */
public class NotificationBean {
    @Expose
    @SerializedName("notificationType")
    public String notificationType;

    @Expose
    @SerializedName("notificationHeader")
    public String notificationHeader;

    @Expose
    @SerializedName("mapPojo")
    public MapPojo mapPojo;
}
