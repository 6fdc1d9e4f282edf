/*
 * Names six setting levels, Facebook through Phone; their declaration order fixes their ordinal
 * values.
 */
package com.dalrario.android.login.bean;

public enum SettingLevelEnum {
    Facebook, Twitter, Instagram, Snapchat, Whatsapp, Phone

}
