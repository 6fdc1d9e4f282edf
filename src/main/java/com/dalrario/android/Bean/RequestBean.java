/*
 * Wraps a single boolean that Gson reads from the JSON key "response". ActionBarActivity's
 * device-registration listener checks replies against this type.
 */
package com.dalrario.android.Bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class RequestBean implements Parcelable {
    @Expose
    @SerializedName("response")
    public boolean response;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {

    }
}
