/*
 * A read-only holder of user id, token and phone number; the class has getters but no setters.
 */
package com.obtavio.basic.entity;

/**
 * The logged-in user, as the login reply gives it and PrefUtils stores it.
 */
public class UserInfo {
    private String userid;
    private String token;
    private String phoneNumber;

    public String getUserid() {
        return userid;
    }

    public String getToken() {
        return token;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }
}
