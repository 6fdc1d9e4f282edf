/*
 * Wraps a list of ConnectionSettings that starts out empty. setSettings replaces the list
 * reference, and toString prints the list inside a bracketed SettingsList label.
 */
package com.dalrario.android.login.bean;

import java.util.ArrayList;
import java.util.List;

public class SettingsList {

    private List<ConnectionSettings> settings = new ArrayList<>();

    public List<ConnectionSettings> getSettings() {
        return settings;
    }

    public void setSettings(List<ConnectionSettings> settings) {
        this.settings = settings;
    }

    @Override
    public String toString() {
        return "SettingsList [settings=" + settings + "]";
    }

}
