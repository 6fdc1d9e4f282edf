/*
 * Holds one friend's profile as Gson reads it from JSON: each field's @SerializedName gives its
 * JSON key, and @Expose marks it for Gson setups that include only exposed fields.
 * describeContents returns 0, meaning the parcel carries no file descriptors.
 */
package com.dalrario.android.Bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class FriendBean implements Parcelable {
    @Expose
    @SerializedName("age")
    public int age;

    @Expose
    @SerializedName("email_id")
    public String email_id;

    @Expose
    @SerializedName("facebook_id")
    public String facebook_id;

    @Expose
    @SerializedName("first_name")
    public String first_name;

    @Expose
    @SerializedName("gender")
    public String gender;

    @Expose
    @SerializedName("last_name")
    public String last_name;

    /**
     * Coordinates are kept as strings, unlike the numeric age and user_id fields.
     */
    @Expose
    @SerializedName("latitude")
    public String latitude;

    @Expose
    @SerializedName("location")
    public String location;

    @Expose
    @SerializedName("longitude")
    public String longitude;

    /**
     * Gson matches the JSON key exactly as spelled here, so the payload must use "lookigfor" for
     * this field to be filled.
     */
    @Expose
    @SerializedName("lookigfor")
    public String lookigfor;

    @Expose
    @SerializedName("messagingEnabled")
    public boolean messagingEnabled;

    @Expose
    @SerializedName("profile_pic")
    public String profile_pic;

    @Expose
    @SerializedName("status")
    public String status;

    @Expose
    @SerializedName("type")
    public String type;

    /**
     * Held as a long, so ids beyond the int range still fit.
     */
    @Expose
    @SerializedName("user_id")
    public long user_id;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {

    }
}
