/*
 * Holds a profile as plain mutable fields behind getters and setters, with no checks or
 * conversion: each setter stores the value it is given, and the matching getter returns it as
 * stored.
 */
package com.dalrario.android.Bean;

/**
 * The Facebook profile that login sends to the server.
 */
public class FBUser {
    /**
     * The String fields start as null and stay null until their setter runs; nothing here rejects
     * null or empty values.
     */
    private String email;
    private String id;
    private String name;
    private String gender;
    private String username;
    private String firstName;
    private String lastName;
    private String imageKey;
    /**
     * Latitude and longitude are primitive doubles, so a profile whose position was never set
     * reads 0 rather than null, and callers cannot tell an unset position from one at 0, 0.
     */
    private double latitude;
    private double longitude;
    /**
     * The token is kept with the profile as a plain String; its format and expiry are not checked
     * here.
     */
    private String token;

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getFirstName() {
        return firstName;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public String getImageKey() {
        return imageKey;
    }

    public void setImageKey(String imageKey) {
        this.imageKey = imageKey;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
