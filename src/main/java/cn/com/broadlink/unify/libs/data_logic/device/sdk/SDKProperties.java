package cn.com.broadlink.unify.libs.data_logic.device.sdk;

import android.content.Context;

import java.io.InputStream;
import java.util.Properties;

/**
 * The device SDK settings the app ships in its assets file "sdk.properties": how the SDK reaches
 * devices (key "controller.netmode"; -1 when absent: the SDK chooses local or cloud itself) and the
 * device protocols it handles (key "controller.protocol"; empty when absent: every protocol) and the
 * protocol of AP-mode configuration (key "apconfig.protocol"; 1 when absent or not a number).
 */
public class SDKProperties {

    private static final String FILE_NAME = "sdk.properties";

    private final Properties mProperties = new Properties();

    public SDKProperties(Context context) {
        try (InputStream in = context.getAssets().open(FILE_NAME)) {
            mProperties.load(in);
        } catch (Exception e) {
            // No settings file: the defaults apply.
        }
    }

    /** The value for the SDK's CONTROLLER_NETMODE setting. */
    public String controlNetMode() {
        return mProperties.getProperty("controller.netmode", "-1").trim();
    }

    /** The value for the SDK's CONTROLLER_SUPPORT_PROTOCOL setting. */
    public String deviceProtocol() {
        return mProperties.getProperty("controller.protocol", "").trim();
    }

    /** The protocol number AP-mode configuration uses. */
    public int apConfigProtocol() {
        try {
            return Integer.parseInt(mProperties.getProperty("apconfig.protocol", "1").trim());
        } catch (NumberFormatException e) {
            return 1;
        }
    }
}
