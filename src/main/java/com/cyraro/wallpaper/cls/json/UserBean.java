/*
 * Stores a user's mobile, session token and avatar as a LitePal model, whose rows the login test
 * reads back from the userbean table.
 */
package com.cyraro.wallpaper.cls.json;

import org.litepal.crud.LitePalSupport;

/**
 * The logged-in user, one row per mobile.
 */
public class UserBean extends LitePalSupport {
    private String mobile;
    private String token;
    private String avatar;

    public UserBean(String mobile, String token, String avatar) {
        this.mobile = mobile;
        this.token = token;
        this.avatar = avatar;
    }
}
