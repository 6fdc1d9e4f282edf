package com.dalrario.android.Bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One account a connection shares: its name (Facebook, Phone ...), its value and its address.
 */
public class SharedSettingBean {
    @Expose
    @SerializedName("setting")
    public String setting;

    @Expose
    @SerializedName("value")
    public String value;

    @Expose
    @SerializedName("url")
    public String url;
}
