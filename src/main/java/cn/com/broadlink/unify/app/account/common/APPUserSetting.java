/*
 * Holds the user's temperature unit as a lazily created process-wide singleton and converts
 * between Celsius and Fahrenheit. The unit is read once from a preferences file tied to the
 * current user, cached in mTemp, and written back through setTempUnit.
 */
package cn.com.broadlink.unify.app.account.common;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import cn.com.broadlink.tool.libs.common.data_manager.BLAccountCacheHelper;
import cn.com.broadlink.tool.libs.common.tools.BLAppUtils;
import cn.com.broadlink.tool.libs.common.tools.BLEncryptUtils;

public class APPUserSetting {

    public static volatile APPUserSetting mInstance;

    public static final String KEY_TEMP_UNIT = "temp_unit";

    public static final String TEMP_UNIT_C   = "C";
    public static final String TEMP_UNIT_F   = "F";

    public String mTemp;

    public static APPUserSetting info() {
        if (mInstance == null) {
            synchronized (APPUserSetting.class) {
                if (mInstance == null) {
                    mInstance = new APPUserSetting();
                }
            }
        }
        return mInstance;
    }

    public String getTempUnit() {
        // An empty cache or an empty stored value falls back to Celsius. That default is cached
        // but not written to preferences.
        if (TextUtils.isEmpty(mTemp)) {
            String temp = sharedPreferences().getString(KEY_TEMP_UNIT, "");
            mTemp = TextUtils.isEmpty(temp) ? TEMP_UNIT_C : temp;
        }
        return mTemp;
    }

    public void setTempUnit(String temp) {
        // The cache is set first so later reads see the new unit at once, while apply() writes to
        // disk in the background.
        mTemp = temp;
        SharedPreferences.Editor edit = sharedPreferences().edit();
        edit.putString(KEY_TEMP_UNIT, temp);
        edit.apply();
    }

    public SharedPreferences sharedPreferences() {
        // The file name is the MD5 hex of the current user id, so each account id gets its own
        // settings file.
        return BLAppUtils.getApp().getSharedPreferences(BLEncryptUtils.md5HexStr(BLAccountCacheHelper.userInfo().getUserId()), Context.MODE_PRIVATE);
    }

    public float c2f(float c) {
        // The result is rounded to one decimal: 21.3 gives 38.34 + 32 = 70.34, then round(703.4) =
        // 703, so 70.3.
        float f = 1.0f * c * 9 / 5 + 32;
        return ((float) Math.round(f * 10)) / 10;
    }

    public float f2c(float f) {
        // 0.5555556 approximates 5/9, and the result is not rounded: 77 gives 45 × 0.5555556 ≈
        // 25.000002.
        return (f - 32) * 0.5555556f;
    }

    public boolean tempUnitIsC() {
        String tempUnit = getTempUnit();
        // A stored value that is neither C nor F makes both checks return false.
        return TEMP_UNIT_C.equals(tempUnit);
    }

    public boolean tempUnitIsF() {
        String tempUnit = getTempUnit();
        return TEMP_UNIT_F.equals(tempUnit);
    }

}
