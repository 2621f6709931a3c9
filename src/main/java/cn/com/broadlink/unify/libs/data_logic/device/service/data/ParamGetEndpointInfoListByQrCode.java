/*
 * Holds only the QR code text; the field is public, so it can be set without the setter.
 */
package cn.com.broadlink.unify.libs.data_logic.device.service.data;

/**
 * Body of the scan-share-code call.
 */
public class ParamGetEndpointInfoListByQrCode {
    public String qrcode;

    public String getQrcode() {
        return qrcode;
    }

    public void setQrcode(String qrcode) {
        this.qrcode = qrcode;
    }

}
