/*
 * Parses the ECP device-info XML into a DeviceInfo, reading each field through textOf so that a
 * missing element gives null. The device id falls back to the serial number. Empty input gives
 * null data, while XML that fails to parse still gives a DeviceInfo with nothing filled in from
 * the response.
 */
package roku.discovery.client.parser;

import android.text.TextUtils;

import roku.discovery.client.result.Result;
import roku.discovery.model.DeviceInfo;

import java.io.IOException;
import java.io.StringReader;

import org.jdom2.Element;
import org.jdom2.JDOMException;
import org.jdom2.input.SAXBuilder;

public class DeviceInfoParser extends ResponseParser<DeviceInfo> {

    @Override
    public Result<DeviceInfo> parse(String responseText) {
        Result<DeviceInfo> result = new Result<>();
        if (!TextUtils.isEmpty(responseText)) {
            DeviceInfo device = new DeviceInfo();
            SAXBuilder parser = new SAXBuilder();
            try {
                Element document = parser.build(new StringReader(responseText)).getRootElement();
                String deviceId = textOf(document.getChild("device-id"));
                device.serialNumber = textOf(document.getChild("serial-number"));
                // When device-id is missing or empty and serial-number is "X", deviceId becomes
                // "X"; with both absent it stays null, and ScanTask then skips the device.
                if (TextUtils.isEmpty(deviceId)) {
                    deviceId = device.serialNumber;
                }
                device.deviceId = deviceId;
                device.vendor = textOf(document.getChild("vendor-name"));
                device.model = textOf(document.getChild("model-name"));
                device.wifiMac = textOf(document.getChild("wifi-mac"));
                device.ethernetMac = textOf(document.getChild("ethernet-mac"));
                device.userDeviceName = textOf(document.getChild("user-device-name"));
                device.softwareVersion = textOf(document.getChild("software-version"));
                device.powerMode = textOf(document.getChild("power-mode"));
                try {
                    String tv = textOf(document.getChild("is-tv"));
                    // A missing or empty is-tv leaves isTv unchanged; parseBoolean gives true only
                    // for "true" in any case, so "yes" gives false.
                    if (!TextUtils.isEmpty(tv)) {
                        device.isTv = Boolean.parseBoolean(tv);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } catch (JDOMException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
            // Set even when parsing failed, so a response that arrived but could not be parsed
            // still gives non-null data.
            result.data = device;
        }
        return result;
    }
}
