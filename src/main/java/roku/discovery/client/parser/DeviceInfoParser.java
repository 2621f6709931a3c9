package roku.discovery.client.parser;

import android.text.TextUtils;

import roku.discovery.client.result.Result2;
import roku.discovery.model.DeviceInfo;

import java.io.IOException;
import java.io.StringReader;

import m.b.l_2;
import m.b.r;

/**
 * Produces a DeviceInfo for any non-empty text, even text that fails to parse.
 */
public class DeviceInfoParser extends ResponseParser<DeviceInfo> {

    @Override
    public Result2<DeviceInfo> parse(String responseText) {
        Result2<DeviceInfo> result = new Result2<>();
        if (!TextUtils.isEmpty(responseText)) {
            DeviceInfo device = new DeviceInfo();
            m.b.y.b_2 parser = new m.b.y.b_2();
            try {
                l_2 document = parser.a(new StringReader(responseText)).d();
                String deviceId = textOf(document.k("device-id"));
                device.serialNumber = textOf(document.k("serial-number"));
                // Falls back to serial-number. If both are empty, deviceId stays empty and
                // ScanTask drops the device.
                if (TextUtils.isEmpty(deviceId)) {
                    deviceId = device.serialNumber;
                }
                device.deviceId = deviceId;
                device.vendor = textOf(document.k("vendor-name"));
                device.model = textOf(document.k("model-name"));
                device.wifiMac = textOf(document.k("wifi-mac"));
                device.ethernetMac = textOf(document.k("ethernet-mac"));
                device.userDeviceName = textOf(document.k("user-device-name"));
                device.softwareVersion = textOf(document.k("software-version"));
                device.powerMode = textOf(document.k("power-mode"));
                try {
                    String tv = textOf(document.k("is-tv"));
                    // isTv is left unchanged when the tag is absent. parseBoolean treats anything
                    // but "true", ignoring case, as false.
                    if (!TextUtils.isEmpty(tv)) {
                        device.isTv = Boolean.parseBoolean(tv);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } catch (r e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
            // After a parse error, the partly filled device is still returned.
            result.data = device;
        }
        return result;
    }
}
