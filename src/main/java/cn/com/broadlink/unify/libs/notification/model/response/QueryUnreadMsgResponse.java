/*
 * Response for an unread-message count query: data is a list of UnreadMsgData entries, each tied
 * to a did string and giving a count, a notqueried number and a firstinfo record.
 */
package cn.com.broadlink.unify.libs.notification.model.response;

import cn.com.broadlink.unify.libs.notification.model.PushMessageRecord;

import java.util.List;

/**
 * 
*  查询未读消息数量
 */
public class QueryUnreadMsgResponse extends BaseResponse {

    public List<UnreadMsgData> data;


    public static class UnreadMsgData {

        public String did;

        /**
         * Primitive ints default to 0, so an unset count or notqueried reads as zero rather than
         * null.
         */
        public int count;

        public int notqueried;

        /**
         * Stays null unless set, so callers must check it before reading the record.
         */
        public PushMessageRecord firstinfo;

        public String getDid() {
            return did;
        }

        public void setDid(String did) {
            this.did = did;
        }

        public int getCount() {
            return count;
        }

        public void setCount(int count) {
            this.count = count;
        }

        public int getNotqueried() {
            return notqueried;
        }

        public void setNotqueried(int notqueried) {
            this.notqueried = notqueried;
        }

        public PushMessageRecord getFirstinfo() {
            return firstinfo;
        }

        public void setFirstinfo(PushMessageRecord firstinfo) {
            this.firstinfo = firstinfo;
        }
    }

    public List<UnreadMsgData> getData() {
        return data;
    }

    public void setData(List<UnreadMsgData> data) {
        this.data = data;
    }

}
