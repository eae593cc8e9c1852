/*
 * Holds one thread's menu data taken from the launch intent: id and link as given, possibly null,
 * the author id, and a collect flag, the only value that can change after construction.
 */
package com.dh090.forum.entity.forum;

public class ForumShareEntity {

    private String tid;
    private String link;
    private int authorId;
    private int isCollect;

    public ForumShareEntity(String tid, String link, int authorId, int isCollect) {
        this.tid = tid;
        this.link = link;
        this.authorId = authorId;
        this.isCollect = isCollect;
    }

    public String getTid() {
        return tid;
    }

    public String getLink() {
        return link;
    }

    public int getAuthorId() {
        return authorId;
    }

    public int getIsCollect() {
        return isCollect;
    }

    public void setIsCollect(int isCollect) {
        this.isCollect = isCollect;
    }
}
