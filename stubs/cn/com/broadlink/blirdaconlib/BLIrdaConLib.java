// Stand-in for the device maker's native air-conditioner IR code library.
package cn.com.broadlink.blirdaconlib;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import cn.com.broadlink.base.BLCommonTools;

/**
 * Reads air-conditioner code files and builds IR frames. A code file is JSON whose "info" object
 * holds "min_temperature", "max_temperature", and the arrays "status", "mode", "windspeed" and "windirect". A frame is
 * 0x26 (IR), a repeat count, the pulse-byte count (2 bytes, little-endian) and one pulse byte per
 * half bit (ticks of 32.84 us): a leader, then the state bytes and a checksum.
 */
public class BLIrdaConLib {
    private static final double TICK_US = 32.84;

    /** The product info of a code file, or null when it can't be read. */
    public BLIrdaConProduct irda_con_get_info(String codePath) {
        JSONObject info = readInfo(codePath);
        if (info == null) {
            return null;
        }
        BLIrdaConProduct p = new BLIrdaConProduct();
        p.min_temperature = info.getIntValue("min_temperature");
        p.max_temperature = info.getIntValue("max_temperature");
        p.mode = ints(info.getJSONArray("mode"));
        p.mode_count = p.mode.length;
        p.windspeed = ints(info.getJSONArray("windspeed"));
        p.windspeed_count = p.windspeed.length;
        p.status = ints(info.getJSONArray("status"));
        p.windirect = ints(info.getJSONArray("windirect"));
        return p;
    }

    /** The IR frame sending the state with key optId at the carrier frequency (kHz); null for an unreadable code file. */
    public byte[] irda_low_data_output(String codePath, int optId, int frequency, BLIrdaConState state) {
        if (state == null || readInfo(codePath) == null) {
            return null;
        }
        byte[] data = {(byte) state.status, (byte) state.mode, (byte) state.temperature, (byte) state.wind_speed,
                (byte) state.wind_direct, (byte) state.hour, (byte) state.minute, (byte) optId, (byte) frequency};
        int sum = 0;
        for (byte b : data) sum += b & 0xff;
        byte[] all = new byte[data.length + 1];
        System.arraycopy(data, 0, all, 0, data.length);
        all[data.length] = (byte) sum;
        int pulses = 2 + all.length * 16 + 1;
        byte[] frame = new byte[4 + pulses];
        frame[0] = 0x26;
        frame[2] = (byte) pulses;
        frame[3] = (byte) (pulses >> 8);
        int i = 4;
        frame[i++] = (byte) 0x88; // leader mark
        frame[i++] = (byte) 0x44; // leader space
        for (byte b : all) {
            for (int bit = 0; bit < 8; bit++) {
                frame[i++] = 0x11;
                frame[i++] = ((b >> bit) & 1) != 0 ? (byte) 0x33 : (byte) 0x11;
            }
        }
        frame[i] = 0x11;
        return frame;
    }

    /** Wave code (hex IR frame as above) to unit code (hex, each pulse as 2-byte microseconds); null when malformed. */
    public String waveCode2unitCode(String wave) {
        byte[] frame = BLCommonTools.parseStringToByte(wave);
        if (frame == null || frame.length < 4) {
            return null;
        }
        int n = Math.min((frame[2] & 0xff) | (frame[3] & 0xff) << 8, frame.length - 4);
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < n; i++) {
            sb.append(String.format("%04x", Math.min(0xffff, Math.round((frame[4 + i] & 0xff) * TICK_US))));
        }
        return sb.toString();
    }

    /** Unit code back to a wave code; null when malformed. */
    public String unitCode2waveCode(String unit) {
        byte[] units = BLCommonTools.parseStringToByte(unit);
        if (units == null || units.length % 2 != 0) {
            return null;
        }
        int n = units.length / 2;
        StringBuilder sb = new StringBuilder(String.format("2600%02x%02x", n & 0xff, (n >> 8) & 0xff));
        for (int i = 0; i < n; i++) {
            int us = (units[2 * i] & 0xff) << 8 | (units[2 * i + 1] & 0xff);
            sb.append(String.format("%02x", Math.min(0xff, Math.round(us / TICK_US))));
        }
        return sb.toString();
    }

    private static JSONObject readInfo(String codePath) {
        try {
            if (codePath == null || !new File(codePath).exists()) {
                return null;
            }
            JSONObject json = JSON.parseObject(new String(Files.readAllBytes(new File(codePath).toPath()),
                    StandardCharsets.UTF_8));
            return json == null ? null : (json.containsKey("info") ? json.getJSONObject("info") : json);
        } catch (Exception e) {
            return null;
        }
    }

    private static int[] ints(JSONArray array) {
        if (array == null) {
            return new int[0];
        }
        int[] out = new int[array.size()];
        for (int i = 0; i < out.length; i++) out[i] = array.getIntValue(i);
        return out;
    }
}
