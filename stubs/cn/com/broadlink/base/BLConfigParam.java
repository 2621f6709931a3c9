// Stand-in for the device maker's SDK configuration (string key/value settings).
package cn.com.broadlink.base;

import java.util.HashMap;

/**
 * SDK settings as string pairs, e.g. "CONTROLLER_LOCAL_TIMEOUT" or
 * "DEVICE_CONNECTION_SERVER_HOST" (a JSON object with "tcp", "http" and "companyid").
 */
public class BLConfigParam extends HashMap<String, String> {
}
