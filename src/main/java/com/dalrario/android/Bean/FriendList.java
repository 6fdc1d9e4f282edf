/*
 * Pairs one FriendBean with the SharedSettingBean entries found under the "sharedSettings" JSON
 * key. describeContents returns 0, meaning no file descriptors are carried.
 */
package com.dalrario.android.Bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class FriendList implements Parcelable {
    @Expose
    @SerializedName("friend")
    public FriendBean friend;

    @Expose
    @SerializedName("sharedSettings")
    public List<SharedSettingBean> sharedSettings;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {

    }
}
