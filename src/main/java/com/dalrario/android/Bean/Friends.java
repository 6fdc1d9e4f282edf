/*
 * Plain holder pairing a User with a list of Settings through public fields, getters and setters.
 * Unlike FriendList, it carries no Gson annotations and is not Parcelable.
 */
package com.dalrario.android.Bean;

import java.util.List;

public class Friends {
    public User friend;
    public List<Settings> sharedSettings;

    public User getFriend() {
        return friend;
    }

    public void setFriend(User friend) {
        this.friend = friend;
    }

    public List<Settings> getSharedSettings() {
        return sharedSettings;
    }

    public void setSharedSettings(List<Settings> sharedSettings) {
        this.sharedSettings = sharedSettings;
    }
}
