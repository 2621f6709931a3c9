package cn.com.broadlink.unify.app.push.model;

/**
 * One message in a device's message history: its text, its time as shown, and the server's
 * record id, from which the next page is asked.
 */
public class NotificationListItem {

    public String notificationContent;

    public String time;

    public Long recordId;

    public String getNotificationContent() {
        return notificationContent;
    }

    public void setNotificationContent(String notificationContent) {
        this.notificationContent = notificationContent;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    /**
     * 0 when the server gave none.
     */
    public long getRecordId() {
        return recordId == null ? 0 : recordId;
    }

    public void setRecordId(Long recordId) {
        this.recordId = recordId;
    }
}
