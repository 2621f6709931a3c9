// Stand-in for the device maker's SDK callback that reads and writes device private data in the cloud.
package cn.com.broadlink.networkapi;

/** The SDK asks the app to read or write a device's private data; each returns the reply JSON or null. */
public interface NetworkCallback {
    String readPrivateData(int deviceType, String key);

    String writePrivateData(int deviceType, String key, String value);
}
