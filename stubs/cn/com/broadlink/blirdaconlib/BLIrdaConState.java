// Stand-in for the device maker's air-conditioner IR library state.
package cn.com.broadlink.blirdaconlib;

/** An air-conditioner state to encode: power, temperature, mode, fan speed and swing, clock time. */
public class BLIrdaConState {
    public int status;
    public int temperature;
    public int mode;
    public int wind_speed;
    public int wind_direct;
    public int hour;
    public int minute;
}
