/*
 * Wraps the list of InfoPojo entries that Gson reads under the userinfo key. It implements
 * Parcelable so that it can be placed in an Intent or a Bundle.
 */
package com.dalrario.android.login.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class MapPojo implements Parcelable {

    protected MapPojo(Parcel in) {
    }

    /**
     * Android looks up this static CREATOR to rebuild instances from a Parcel and to allocate
     * typed arrays of them.
     */
    public static final Creator<MapPojo> CREATOR = new Creator<MapPojo>() {
        @Override
        public MapPojo createFromParcel(Parcel in) {
            return new MapPojo(in);
        }

        @Override
        public MapPojo[] newArray(int size) {
            return new MapPojo[size];
        }
    };

    @SerializedName("userinfo")
    @Expose
    public
    List<InfoPojo> userInfo = new ArrayList<>();

    @Override
    public int describeContents() {
        // Returns 0 because no file descriptors are written into the parcel.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {

    }
}
