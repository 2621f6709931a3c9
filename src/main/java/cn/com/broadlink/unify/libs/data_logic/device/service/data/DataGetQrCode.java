package cn.com.broadlink.unify.libs.data_logic.device.service.data;

/**
 * Reply data of the share QR-code request.
 */
public class DataGetQrCode {
    public String qrcode;

    public String getQrcode() {
        return qrcode;
    }

    public void setQrcode(String qrcode) {
        this.qrcode = qrcode;
    }

}
