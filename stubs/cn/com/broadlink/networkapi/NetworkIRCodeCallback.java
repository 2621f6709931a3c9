// Stand-in for the device maker's SDK callback that runs IR code operations for a device.
package cn.com.broadlink.networkapi;

/** The SDK hands IR code requests (action name and JSON parameters) to the app; each returns reply JSON or null. */
public interface NetworkIRCodeCallback {
    String irCodeOperation(String action, String param);

    String acIRCodeOperation(String action, String param);
}
