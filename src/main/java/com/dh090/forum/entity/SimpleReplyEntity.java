/*
 * Reply filled by Gson; callers treat ret 0 as success and show text.
 */
package com.dh090.forum.entity;

public class SimpleReplyEntity {

    private int ret;
    private String text;

    public int getRet() {
        return ret;
    }

    public String getText() {
        return text;
    }
}
