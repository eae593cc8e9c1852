/*
 * Holds a page's share data: title, link, content and image URL fixed at construction, and a
 * webview URL that stays null until setWebviewUrl sets it, which the share list opens in a
 * browser.
 */
package com.dh090.forum.entity.webview;

public class WebviewShareEntity {

    private String title;
    private String link;
    private String content;
    private String imageUrl;
    private String webviewUrl;

    public WebviewShareEntity(String tid, String title, String link, String content, String imageUrl, int from) {
        this.title = title;
        this.link = link;
        this.content = content;
        this.imageUrl = imageUrl;
    }

    public String getTitle() {
        return title;
    }

    public String getLink() {
        return link;
    }

    public String getContent() {
        return content;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getWebviewUrl() {
        return webviewUrl;
    }

    public void setWebviewUrl(String webviewUrl) {
        this.webviewUrl = webviewUrl;
    }
}
