/*
 * Gson fills the fields from the JSON keys named in SerializedName, and Parcelable lets a user
 * travel between screens in an Intent or Bundle. writeToParcel and the Parcel constructor must
 * handle the eleven fields in the same order, age as an int and the rest as strings. Adding,
 * removing or reordering a field means changing both.
 */
package com.dalrario.android.login.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A user as the server sends it, under the same JSON keys as FriendBean.
 */
public class UserBean implements Parcelable {
    @Expose
    @SerializedName("user_id")
    public String userId;

    @Expose
    @SerializedName("first_name")
    public String firstName;

    @Expose
    @SerializedName("email_id")
    public String emailId;

    @Expose
    @SerializedName("profile_pic")
    public String profilePic;

    @Expose
    @SerializedName("facebook_id")
    public String facebookId;

    /**
     * Gson matches on the key "lookigfor", not on the Java name, so renaming the field does not
     * change what is read.
     */
    @Expose
    @SerializedName("lookigfor")
    public String lookingFor;

    /**
     * A missing or null age in the JSON leaves the primitive at 0.
     */
    @Expose
    @SerializedName("age")
    public int age;

    @Expose
    @SerializedName("status")
    public String status;

    @Expose
    @SerializedName("location")
    public String location;

    @Expose
    @SerializedName("gender")
    public String gender;

    @Expose
    @SerializedName("type")
    public String type;

    /**
     * Fields start as null and age at 0 until Gson or a caller fills them.
     */
    public UserBean() {
    }

    protected UserBean(Parcel in) {
        userId = in.readString();
        firstName = in.readString();
        emailId = in.readString();
        profilePic = in.readString();
        facebookId = in.readString();
        lookingFor = in.readString();
        age = in.readInt();
        status = in.readString();
        location = in.readString();
        gender = in.readString();
        type = in.readString();
    }

    /**
     * Android looks up CREATOR by name when unparcelling, so it must stay public static with this
     * name.
     */
    public static final Creator<UserBean> CREATOR = new Creator<UserBean>() {
        @Override
        public UserBean createFromParcel(Parcel in) {
            return new UserBean(in);
        }

        @Override
        public UserBean[] newArray(int size) {
            return new UserBean[size];
        }
    };

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(userId);
        dest.writeString(firstName);
        dest.writeString(emailId);
        dest.writeString(profilePic);
        dest.writeString(facebookId);
        dest.writeString(lookingFor);
        // Written between lookingFor and status, matching the read order in the Parcel
        // constructor.
        dest.writeInt(age);
        dest.writeString(status);
        dest.writeString(location);
        dest.writeString(gender);
        dest.writeString(type);
    }
}
