/*
 * Fetches a device's ECP device-info document and records on the parsed DeviceInfo the address,
 * host and port it was queried at.
 */
package roku.discovery.client;

import android.net.Uri;

import roku.discovery.client.parser.DeviceInfoParser;
import roku.discovery.client.result.Result;
import roku.discovery.model.DeviceInfo;
import roku.discovery.request.GetRequest;

public class DeviceInfoClient extends HttpClient {

    public Result<DeviceInfo> fetchDeviceInfo(String ipAddress) {
        String url = GetRequest.ecpUrl(ipAddress, "/query/device-info");
        GetRequest req = new GetRequest(url);
        Result<DeviceInfo> result = super.execute(req, new DeviceInfoParser());
        // A failed or empty response leaves data null, so no address fields are set.
        if (result != null && result.data != null) {
            if (ipAddress.contains("://")) {
                ipAddress = Uri.parse(ipAddress).getEncodedAuthority();
            }
            result.data.address = ipAddress;
            try {
                String[] ary = ipAddress.split(":");
                result.data.host = ary[0].trim();
                result.data.port = Integer.parseInt(ary[1].trim());
            } catch (Exception ignored) {
            }
        }
        return result;
    }
}
