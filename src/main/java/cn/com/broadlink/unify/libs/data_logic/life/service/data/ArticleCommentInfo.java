/*
 * Holds one comment as public fields with matching getters and setters. It has no logic of its
 * own, so each value stays exactly as it was set.
 */
package cn.com.broadlink.unify.libs.data_logic.life.service.data;

/**
 * A user's comment on an article (did: the article): who wrote it, the text and when (in
 * seconds).
 */
public class ArticleCommentInfo {

    /**
     * This is the id of the article the comment is on. The class has no separate field that
     * identifies the comment itself.
     */
    public String did;
    public String userid;
    public String username;
    public String avator;
    public String content;
    /**
     * The value is in seconds, so multiply by 1000 before using it as milliseconds; for example,
     * 1500000000 becomes 1500000000000.
     */
    public long createtime;

    public String getDid() {
        return did;
    }

    public void setDid(String did) {
        this.did = did;
    }

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getAvator() {
        return avator;
    }

    public void setAvator(String avator) {
        this.avator = avator;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public long getCreatetime() {
        return createtime;
    }

    public void setCreatetime(long createtime) {
        this.createtime = createtime;
    }
}
