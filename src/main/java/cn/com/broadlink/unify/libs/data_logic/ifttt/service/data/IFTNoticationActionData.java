package cn.com.broadlink.unify.libs.data_logic.ifttt.service.data;

/**
 * Data of a notify action: the push message's title and text, and who gets it (the role in
 * touser: IFTTTConstants.NOTIFY_MEMBER or NOTIFY_MASTER).
 */
public class IFTNoticationActionData {

    public String title;
    public String content;
    public Touser touser = new Touser();

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /** The message text. */
    public String content() {
        return content;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public Touser getTouser() {
        return touser;
    }

    public void setTouser(Touser touser) {
        this.touser = touser;
    }

    /** Who gets the message: the family members of a role. */
    public static class Touser {
        public String touserrole = "member";

        public String getTouserrole() {
            return touserrole;
        }

        public void setTouserrole(String touserrole) {
            this.touserrole = touserrole;
        }
    }
}
