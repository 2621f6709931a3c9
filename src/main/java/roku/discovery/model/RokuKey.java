package roku.discovery.model;

/**
 * Keys of a Roku's remote that the app sends by name over the device's control protocol
 * ("keypress/&lt;value&gt;"); POWER_OFF's value is also the power mode a switched-off device reports.
 */
public enum RokuKey {
    BACKSPACE("Backspace"),
    POWER_ON("PowerOn"),
    POWER_OFF("PowerOff");

    public final String value;

    RokuKey(String value) {
        this.value = value;
    }
}
