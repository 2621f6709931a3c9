package cn.com.broadlink.unify.libs.data_logic.device.service.data;

/**
 * Body of the accept-share call: the share QR code scanned.
 */
public class ParamAddShare {
    public String qrcode;

    public String getQrcode() {
        return qrcode;
    }

    public void setQrcode(String qrcode) {
        this.qrcode = qrcode;
    }

}
