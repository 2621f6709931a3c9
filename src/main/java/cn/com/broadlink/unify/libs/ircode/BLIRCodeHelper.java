package cn.com.broadlink.unify.libs.ircode;

import android.content.Context;
import android.hardware.ConsumerIrManager;
import android.os.Handler;
import android.os.Looper;
import android.os.Vibrator;

import cn.com.broadlink.base.BLBaseResult;
import cn.com.broadlink.blirdaconlib.BLIrdaConLib;
import cn.com.broadlink.blirdaconlib.BLIrdaConProduct;
import cn.com.broadlink.blirdaconlib.BLIrdaConState;
import cn.com.broadlink.tool.libs.common.http.data.BaseResult;
import cn.com.broadlink.tool.libs.common.tools.BLAppUtils;
import cn.com.broadlink.tool.libs.common.tools.BLConvertUtils;
import cn.com.broadlink.unify.libs.ircode.data.AcIrCodeProfile;
import cn.com.broadlink.unify.libs.ircode.data.AcStatusCacheInfo;
import cn.com.broadlink.unify.libs.ircode.db.DBIRCodeHelper;
import cn.com.broadlink.unify.libs.ircode.db.data.IRCodeFunctionInfo;
import cn.com.broadlink.unify.libs.ircode.db.data.IRDeviceInfo;

import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Sends IR codes through the phone's own IR emitter, for the phone's remotes. A code is a wave
 * code: 0x26, a repeat count, the length of the pulse bytes (2 bytes, little-endian), then one
 * byte per mark or space in ticks of 269/8192 ms (a 0 byte means the next two bytes, big-endian,
 * hold a longer one). Sending is skipped on a phone without IR emitter; a sent code vibrates the
 * phone when asked to.
 */
public class BLIRCodeHelper {

    /** Carrier frequency of the codes, in Hz. */
    public static final int CARRIER_HZ = 38000;

    private static final double TICK_US = 269 * 1000.0 / 8192;

    private static final int DEFAULT_AC_TEMP = 25;

    private final DBIRCodeHelper mIrDBHelper = new DBIRCodeHelper();

    /** Told where an air conditioner's code file is, with what it supports, or why it failed. */
    public interface DownLoadIrCodeListener {
        void complete(String codePath, AcIrCodeProfile profile);

        void onError(String msg);
    }

    /**
     * Sends a wave code given as hex text; false when it could not be sent.
     */
    public boolean irCodeTransmiter(String hexCode, boolean vibrate) {
        return hexCode != null && irCodeTransmiter(BLConvertUtils.hexStr2Bytes(hexCode), vibrate);
    }

    /**
     * Sends a wave code; false when the code is malformed or the phone has no IR emitter.
     */
    public boolean irCodeTransmiter(byte[] code, boolean vibrate) {
        int[] pattern = pattern(code);
        Context context = BLAppUtils.getApp();
        ConsumerIrManager irManager = (ConsumerIrManager) context.getSystemService(Context.CONSUMER_IR_SERVICE);
        if (pattern == null || irManager == null || !irManager.hasIrEmitter()) {
            return false;
        }
        irManager.transmit(CARRIER_HZ, pattern);
        if (vibrate) {
            Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
            if (vibrator != null && vibrator.hasVibrator()) {
                vibrator.vibrate(50);
            }
        }
        return true;
    }

    /**
     * Sends the stored code of the device's key (for example "power"); false when it has none.
     */
    public boolean irCodeTransmiter(String deviceId, String function, boolean vibrate) {
        IRCodeFunctionInfo code = mIrDBHelper.queryCodeByFunction(deviceId, function);
        return code != null && irCodeTransmiter(code.getCode(), vibrate);
    }

    /**
     * Sends an air conditioner's state with the key optId (0 power) from its code file, and keeps
     * the state as its last sent one; false when its code file is not on the phone.
     */
    public boolean irCodeTransmiter(String deviceId, int optId, AcStatusCacheInfo status, boolean vibrate) {
        IRDeviceInfo device = mIrDBHelper.getIrDeviceInfo(deviceId);
        if (device == null || status == null) {
            return false;
        }
        BLIrdaConState state = new BLIrdaConState();
        state.status = status.getStatus() == null ? 0 : status.getStatus();
        state.temperature = status.getTem();
        state.mode = status.getMode();
        state.wind_speed = status.getWindSpeed();
        Calendar now = Calendar.getInstance();
        state.hour = now.get(Calendar.HOUR_OF_DAY);
        state.minute = now.get(Calendar.MINUTE);
        byte[] buffer = new BLIrdaConLib().irda_low_data_output(IRAcCodeFileManager.irCodePath(device.getCodeUrl()), optId, 38, state);
        if (buffer == null) {
            return false;
        }
        IRAcCodeFileManager.setAcCacheStatus(deviceId, status);
        return irCodeTransmiter(buffer, vibrate);
    }

    /**
     * The air conditioner's last sent state; never null: an air conditioner never used is off at
     * 25 degrees (or its lowest temperature when 25 is out of its range).
     */
    public AcStatusCacheInfo acStatusCacheInfo(String deviceId) {
        AcStatusCacheInfo info = IRAcCodeFileManager.getAcCacheStatus(deviceId);
        if (info != null) {
            return info;
        }
        info = new AcStatusCacheInfo();
        info.setStatus(0);
        info.setTem(DEFAULT_AC_TEMP);
        IRDeviceInfo device = mIrDBHelper.getIrDeviceInfo(deviceId);
        BLIrdaConProduct product = device == null ? null
                : new BLIrdaConLib().irda_con_get_info(IRAcCodeFileManager.irCodePath(device.getCodeUrl()));
        if (product != null && (DEFAULT_AC_TEMP < product.min_temperature || DEFAULT_AC_TEMP > product.max_temperature)) {
            info.setTem(product.min_temperature);
        }
        return info;
    }

    /**
     * Gets the air conditioner's code file of that url (downloading it unless it is on the phone
     * already) and tells the listener, on the main thread, its path and what it supports.
     */
    public void downloadAcCodeTypeLua(final String codeUrl, final DownLoadIrCodeListener listener) {
        final Handler handler = new Handler(Looper.getMainLooper());
        Schedulers.io().scheduleDirect(() -> {
            String codePath = IRAcCodeFileManager.irCodePath(codeUrl);
            String error = null;
            if (codePath == null) {
                error = "no code url";
            } else if (!new File(codePath).exists()) {
                try {
                    BaseResult result = new BLIRCodeManager().downloadAcCode(codeUrl).blockingFirst();
                    if (!result.isSuccess()) {
                        error = errorJson(result.getStatus(), result.getMsg());
                    }
                } catch (RuntimeException e) {
                    error = errorJson(-3001, e.getMessage());
                }
            }
            AcIrCodeProfile profile = error == null ? profile(codePath) : null;
            if (error == null && profile == null) {
                error = errorJson(-3117, "ircode file can't be read");
            }
            final String fail = error;
            handler.post(() -> {
                if (fail != null) {
                    listener.onError(fail);
                } else {
                    listener.complete(codePath, profile);
                }
            });
        });
    }

    private static String errorJson(int status, String msg) {
        BLBaseResult result = new BLBaseResult();
        result.setStatus(status);
        result.setMsg(msg);
        return com.alibaba.fastjson.JSON.toJSONString(result);
    }

    /** What the code file supports, or null when it can't be read. */
    static AcIrCodeProfile profile(String codePath) {
        BLIrdaConProduct product = new BLIrdaConLib().irda_con_get_info(codePath);
        if (product == null) {
            return null;
        }
        AcIrCodeProfile profile = new AcIrCodeProfile();
        profile.setTemp_min(product.min_temperature);
        profile.setTemp_max(product.max_temperature);
        profile.setStatus(list(product.status));
        profile.setMode(list(product.mode));
        profile.setSpeed(list(product.windspeed));
        profile.setDirect(list(product.windirect));
        profile.setUp_down_direct(list(product.windirect));
        return profile;
    }

    private static List<Integer> list(int[] values) {
        if (values == null) {
            return null;
        }
        List<Integer> list = new ArrayList<>();
        for (int value : values) {
            list.add(value);
        }
        return list;
    }

    /**
     * The marks and spaces of a wave code in microseconds, or null when it is no IR wave code.
     */
    static int[] pattern(byte[] code) {
        if (code == null || code.length < 5 || (code[0] & 0xff) != 0x26) {
            return null;
        }
        int length = (code[2] & 0xff) | (code[3] & 0xff) << 8;
        int end = Math.min(code.length, 4 + length);
        List<Integer> pulses = new ArrayList<>();
        for (int i = 4; i < end; i++) {
            int ticks = code[i] & 0xff;
            if (ticks == 0) {
                if (i + 2 >= end) {
                    break;
                }
                ticks = (code[i + 1] & 0xff) << 8 | (code[i + 2] & 0xff);
                i += 2;
            }
            pulses.add((int) Math.round(ticks * TICK_US));
        }
        if (pulses.isEmpty()) {
            return null;
        }
        int[] pattern = new int[pulses.size()];
        for (int i = 0; i < pattern.length; i++) {
            pattern[i] = pulses.get(i);
        }
        return pattern;
    }
}
