package cn.com.broadlink.unify.libs.data_logic.family.service.data;

/**
 * A family invitation QR code text, sent and received as "qrcode".
 */
public class DataQrCode {
    public String qrcode;

    public String getQrcode() {
        return qrcode;
    }

    public void setQrcode(String qrcode) {
        this.qrcode = qrcode;
    }

}
