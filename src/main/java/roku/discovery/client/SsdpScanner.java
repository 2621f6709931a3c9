/*
 * Finds Roku devices by sending an SSDP M-SEARCH for the roku:ecp service to the standard
 * multicast group and reading the first reply. The LOCATION address in that reply is then queried
 * for device info. scanDevices runs two rounds and keys results by address, skipping repeats, so
 * one scan finds at most two devices.
 */
package roku.discovery.client;

import android.util.Log;

import roku.discovery.client.result.Result;
import roku.discovery.model.DeviceInfo;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.URL;
import java.util.HashMap;

/**
 * @description: 自动扫描网络中的Roku设备
 */
public class SsdpScanner {

    /**
     * 扫描网络中的roku device，
     * 发现后尝试获取device info
     */
    public HashMap<String, DeviceInfo> scanDevices() {
        final HashMap<String, DeviceInfo> rokuList = new HashMap<>();
        // Each round sends a new request and keeps only the first reply, so a second round gives
        // another device a chance to answer first.
        for (int k = 0; k < 2; k++) {
            // A receive timeout or any other failure ends only this round, and the map keeps what
            // earlier rounds found.
            try {
                URL ssdpUrl = new URL("http://239.255.255.250:1900");
                String address = readSsdpResponse(ssdpUrl);
                // An address already found is not queried again.
                if (address != null && !rokuList.containsKey(address)) {
                    DeviceInfoClient client = new DeviceInfoClient();
                    Result<DeviceInfo> result = client.fetchDeviceInfo(address);
                    if (result != null && result.data != null) {
                        rokuList.put(address, result.data);
                    }
                }
            } catch (Exception e) {
            }
        }
        return rokuList;
    }

    public final String readSsdpResponse(final URL url) throws Exception {
        Log.i("DiscoverRokuDevice", "scanForRoku");
        // Replies longer than 1024 bytes are cut off.
        final byte[] bytes = new byte[1024];
        final byte[] sendBytes = new StringBuilder()
                .append("M-SEARCH * HTTP/1.1\n")
                .append("Host: ").append(url.getHost()).append(":").append(url.getPort()).append("\n")
                .append("Man: \"ssdp:discover\"\n")
                .append("ST: roku:ecp\n")
                .toString()
                .getBytes();
        final DatagramPacket sendPacket = new DatagramPacket(sendBytes, sendBytes.length, InetAddress.getByName(url.getHost()), url.getPort());
        final DatagramSocket socket = new DatagramSocket();
        String response;
        try {
            // If no reply comes within 3 seconds, receive throws, and the exception reaches the
            // catch in scanDevices.
            socket.setSoTimeout(3000);
            socket.send(sendPacket);
            final DatagramPacket packet = new DatagramPacket(bytes, bytes.length);
            socket.receive(packet);
            // The whole buffer is decoded, including the unused zero bytes at its end.
            response = new String(packet.getData(), "utf-8");
        } finally {
            // The socket is closed whether or not a reply arrived.
            socket.close();
        }
        String uppercaseResponse = response.toUpperCase();
        Log.i("DiscoverRokuDevice", uppercaseResponse.trim());
        String address = null;
        try {
            address = uppercaseResponse.split("LOCATION:")[1].split("\r\n")[0].split("HTTP://")[1].replace("/", "").trim();
        } catch (Exception e) {
            Log.e("DiscoverRokuDevice", e.getMessage(), e);
        }
        return address;
    }
}
