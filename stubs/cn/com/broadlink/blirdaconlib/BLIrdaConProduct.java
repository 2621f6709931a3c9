// Stand-in for the device maker's air-conditioner IR library product info.
package cn.com.broadlink.blirdaconlib;

/** What an air-conditioner code supports: temperature range, power states, modes, fan speeds and swing directions. */
public class BLIrdaConProduct {
    public int min_temperature;
    public int max_temperature;
    public int[] status = new int[0];
    public int mode_count;
    public int[] mode = new int[0];
    public int windspeed_count;
    public int[] windspeed = new int[0];
    public int[] windirect = new int[0];
}
