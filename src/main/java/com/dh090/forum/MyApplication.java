/*
 * Keeps the application object, which onCreate stores so getInstance returns null before then, and
 * the signed-in user name, whose presence alone counts as logged in; also starts Fresco.
 */
package com.dh090.forum;

import android.app.Application;

import com.facebook.drawee.backends.pipeline.Fresco;

public class MyApplication extends Application {

    private static MyApplication instance;
    private String userName;

    public static MyApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        Fresco.initialize(this);
    }

    public boolean isLogin() {
        return userName != null;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }
}
