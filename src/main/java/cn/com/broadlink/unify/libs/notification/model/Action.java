/*
 * Data holder for one notification action: a status, a language and a name, plus an optional
 * configuration for each of five delivery channels. Every channel class carries a template id,
 * content, a keylist, an enable flag, a tag code and a device id. Ios, Gcm and Alicloud add an
 * action string. Gcm and Alicloud also hold keylist as a list instead of a single string and add
 * templatecontent. Nothing here ties the channels together; each is read and written on its own
 * through plain accessors.
 */
package cn.com.broadlink.unify.libs.notification.model;

import java.util.List;

public class Action {

    /**
     * Free-form string with no allowed values checked here; any value, including null, is
     * accepted.
     */
    public String status;
    public String language;
    public String name;
    /**
     * Each channel field starts null and no setter requires it. A caller reading getWechat,
     * getMail, getGcm, getAlicloud or getIos must null-check before touching the channel's fields.
     */
    public Wechat wechat;
    public Mail mail;
    public Gcm gcm;
    public Alicloud alicloud;
    public Ios ios;

    /**
     * All accessors only read or assign the field, with no copying or validation. Because the
     * fields are also public, code can bypass the setters entirely.
     */
    public Alicloud getAlicloud() {
        return alicloud;
    }

    public Gcm getGcm() {
        return gcm;
    }

    public Ios getIos() {
        return ios;
    }

    public String getLanguage() {
        return language;
    }

    public Mail getMail() {
        return mail;
    }

    public String getName() {
        return name;
    }

    public String getStatus() {
        return status;
    }

    public Wechat getWechat() {
        return wechat;
    }

    public void setAlicloud(Alicloud alicloud) {
        this.alicloud = alicloud;
    }

    public void setGcm(Gcm gcm) {
        this.gcm = gcm;
    }

    public void setIos(Ios ios) {
        this.ios = ios;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public void setMail(Mail mail) {
        this.mail = mail;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setWechat(Wechat wechat) {
        this.wechat = wechat;
    }

    /**
     * Here keylist is a single String. Gcm and Alicloud use List<String> for the same name, so the
     * two kinds of keylist can't be handled by the same code without conversion.
     */
    public static class Wechat {

        public String templateid;
        public String content;
        public String keylist;
        /**
         * A primitive boolean that defaults to false, so a Wechat object that never had setEnable
         * called can't be told apart from one explicitly set to false.
         */
        public boolean enable;
        public String tagcode;
        public String did;

        public String getContent() {
            return content;
        }

        public String getDid() {
            return did;
        }

        public boolean getEnable() {
            return enable;
        }

        public String getKeylist() {
            return keylist;
        }

        public String getTagcode() {
            return tagcode;
        }

        public String getTemplateid() {
            return templateid;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public void setDid(String did) {
            this.did = did;
        }

        public void setEnable(boolean enable) {
            this.enable = enable;
        }

        public void setKeylist(String keylist) {
            this.keylist = keylist;
        }

        public void setTagcode(String tagcode) {
            this.tagcode = tagcode;
        }

        public void setTemplateid(String templateid) {
            this.templateid = templateid;
        }
    }

    /**
     * Mail has exactly the same fields as Wechat but is a separate type, so a value of one can't
     * be assigned where the other is expected.
     */
    public static class Mail {
        public String templateid;
        public String content;
        public String keylist;
        /**
         * Defaults to false when never set, the same as the enable flags on the other channel
         * classes.
         */
        public boolean enable;
        public String tagcode;
        public String did;

        public String getContent() {
            return content;
        }

        public String getDid() {
            return did;
        }

        public boolean getEnable() {
            return enable;
        }

        public String getKeylist() {
            return keylist;
        }

        public String getTagcode() {
            return tagcode;
        }

        public String getTemplateid() {
            return templateid;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public void setDid(String did) {
            this.did = did;
        }

        public void setEnable(boolean enable) {
            this.enable = enable;
        }

        public void setKeylist(String keylist) {
            this.keylist = keylist;
        }

        public void setTagcode(String tagcode) {
            this.tagcode = tagcode;
        }

        public void setTemplateid(String templateid) {
            this.templateid = templateid;
        }
    }

    /**
     * Ios adds an action string to the Wechat/Mail field set but keeps keylist as a single String.
     */
    public static class Ios {

        public String templateid;
        public String content;
        public String action;
        public String did;
        public String keylist;
        /**
         * Defaults to false when never set.
         */
        public boolean enable;
        public String tagcode;

        public String getAction() {
            return action;
        }

        public String getContent() {
            return content;
        }

        public String getDid() {
            return did;
        }

        public boolean getEnable() {
            return enable;
        }

        public String getKeylist() {
            return keylist;
        }

        public String getTagcode() {
            return tagcode;
        }

        public String getTemplateid() {
            return templateid;
        }

        public void setAction(String action) {
            this.action = action;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public void setDid(String did) {
            this.did = did;
        }

        public void setEnable(boolean enable) {
            this.enable = enable;
        }

        public void setKeylist(String keylist) {
            this.keylist = keylist;
        }

        public void setTagcode(String tagcode) {
            this.tagcode = tagcode;
        }

        public void setTemplateid(String templateid) {
            this.templateid = templateid;
        }
    }

    /**
     * Gcm has the same field set as Alicloud: an action string, keylist as a list, and an extra
     * templatecontent next to content.
     */
    public static class Gcm {

        public String templateid;
        public String content;
        public String action;
        public String did;
        /**
         * The setter stores the caller's list reference as is. Later changes the caller makes to
         * that list show through getKeylist, and a null list stays null.
         */
        public List<String> keylist;
        public boolean enable;
        public String tagcode;
        /**
         * Held separately from content; this class never fills one from the other.
         */
        public String templatecontent;

        public String getAction() {
            return action;
        }

        public String getContent() {
            return content;
        }

        public String getDid() {
            return did;
        }

        public boolean getEnable() {
            return enable;
        }

        public List<String> getKeylist() {
            return keylist;
        }

        public String getTagcode() {
            return tagcode;
        }

        public String getTemplatecontent() {
            return templatecontent;
        }

        public String getTemplateid() {
            return templateid;
        }

        public void setAction(String action) {
            this.action = action;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public void setDid(String did) {
            this.did = did;
        }

        public void setEnable(boolean enable) {
            this.enable = enable;
        }

        public void setKeylist(List<String> keylist) {
            this.keylist = keylist;
        }

        public void setTagcode(String tagcode) {
            this.tagcode = tagcode;
        }

        public void setTemplatecontent(String templatecontent) {
            this.templatecontent = templatecontent;
        }

        public void setTemplateid(String templateid) {
            this.templateid = templateid;
        }

    }

    /**
     * Alicloud has field-for-field the same shape as Gcm, but the two are distinct types with no
     * shared supertype other than Object.
     */
    public static class Alicloud {

        public String templateid;
        public String content;
        public String action;
        public String did;
        /**
         * Stored by reference like Gcm's keylist, so changes made by the caller after setKeylist
         * are visible here.
         */
        public List<String> keylist;
        public boolean enable;
        public String tagcode;
        public String templatecontent;

        public String getAction() {
            return action;
        }

        public String getContent() {
            return content;
        }

        public String getDid() {
            return did;
        }

        public boolean getEnable() {
            return enable;
        }

        public List<String> getKeylist() {
            return keylist;
        }

        public String getTagcode() {
            return tagcode;
        }

        public String getTemplatecontent() {
            return templatecontent;
        }

        public String getTemplateid() {
            return templateid;
        }

        public void setAction(String action) {
            this.action = action;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public void setDid(String did) {
            this.did = did;
        }

        public void setEnable(boolean enable) {
            this.enable = enable;
        }

        public void setKeylist(List<String> keylist) {
            this.keylist = keylist;
        }

        public void setTagcode(String tagcode) {
            this.tagcode = tagcode;
        }

        public void setTemplatecontent(String templatecontent) {
            this.templatecontent = templatecontent;
        }

        public void setTemplateid(String templateid) {
            this.templateid = templateid;
        }

    }

}
