/*
 * Request body for the invitation QR call. It holds how long the code stays valid and whether
 * joining needs confirmation.
 */
package cn.com.broadlink.unify.libs.data_logic.family.service.data;

public class DataFamilyQrcode {

    /**
     * 3600*24*7 = 604800, which is one week when read as seconds.
     */
    public long qrexpiretime = 3600 * 24 * 7;// 邀请码过期时间

    public boolean needconfirm = false;

    public long getQrexpiretime() {
        return qrexpiretime;
    }

    public void setQrexpiretime(long qrexpiretime) {
        this.qrexpiretime = qrexpiretime;
    }

    public boolean isNeedconfirm() {
        return needconfirm;
    }

    public void setNeedconfirm(boolean needconfirm) {
        this.needconfirm = needconfirm;
    }
}
