/*
 * Server endpoints, all built on BASE_URL so one change moves them; FORUM_POST_DETAIL expects a
 * thread id appended.
 */
package com.dh090.forum.common;

public class AppUrls {

    public static final String BASE_URL = "http://localhost:8080/";
    public static final String FORUM_POST_DETAIL = BASE_URL + "forum/detail?tid=";
    public static final String FORUM_COLLECT = BASE_URL + "forum/collect";
    public static final String USER_LOGIN = BASE_URL + "user/login";
    public static final String REPORT = BASE_URL + "report";
}
