package cn.com.broadlink.unify.app.nfc.common;

import android.content.Context;
import android.nfc.NdefRecord;

import java.nio.charset.Charset;
import java.util.Locale;

public class NfcRecordFactory {


    /**
     * External Type Record ID
     */
    public static final int EXTERNAL_RECORD_ID = 1;
    /**
     * application Type Record ID
     */
    public static final int APPLICATION_RECORD_ID = 99;

    /**
     * 创建ExternalTypeRecord (DEPRECATED)
     * @param string payload的内容
     * @param domain domain名
     * @return NdefRecord
     */
    @Deprecated
    public static NdefRecord createExternalRecord(String string, String domain) {
        return createExternalRecord(string, domain, "externalType");
    }

    /**
     * 创建ExternalTypeRecord (DEPRECATED)
     * @param payload 实际数据payload.
     * @param domain Domain名称,用来确保不同公司之间的名称不会重复. 好的方式为完全形式的域名.
     *               例如,可以为com.example.android.beam.
     * @param type  Option 用户定义类型的名称. 例如: myNameRecord
     */
    @Deprecated
    public static NdefRecord createExternalRecord(String payload, String domain, String type) {
        // getBytes uses the platform default charset for the payload.
        return NdefRecord.createExternal(domain, type, payload.getBytes());
    }

    /**
     * 创建ExternalTypeRecord
     *
     * @param bean payload的内容
     * @return NdefRecord
     */
    public static NdefRecord createExternalRecord(String bean, Context context) {
        String domain = "externalType";
        // The type is "<package>:externalType" with no ID; e.g. package com.a.b gives type
        // "com.a.b:externalType". The payload uses the default charset.
        return new NdefRecord(NdefRecord.TNF_EXTERNAL_TYPE,
                (context.getPackageName() + ":" + domain).getBytes(), null, bean.getBytes());
    }

    /**
     * 创建文本型Record（payload为UTF-8编码的原始文本）
     *
     * @param text 文本内容
     * @return NdefRecord
     */
    public static NdefRecord createTextRecord(String text) {
        byte[] textBytes = text.getBytes(Charset.forName("UTF-8"));
        // The payload is raw UTF-8 text only, with no status byte or language code, unlike the
        // Locale overload.
        return new NdefRecord(NdefRecord.TNF_WELL_KNOWN, NdefRecord.RTD_TEXT, new byte[0], textBytes);
    }

    /**
     * 创建文本型Record
     *
     * @param text        文本内容
     * @param locale      文本语言（例如，"en" 为英语）
     * @param isUtf8Style True表示用utf-8，False表示用utf-16
     * @return NdefRecord
     */
    public static NdefRecord createTextRecord(String text, Locale locale, boolean isUtf8Style) {
        //语言代码
        byte[] langBytes = locale.getLanguage().getBytes(Charset.forName("US-ASCII"));

        //text编码方式 utf-16、utf-8
        Charset utfEncoding = isUtf8Style ? Charset.forName("UTF-8") : Charset.forName("UTF-16");
        // Java's UTF-16 encoder prepends a two-byte byte-order mark, so "Hi" becomes 6 bytes, not
        // 4.
        byte[] textBytes = text.getBytes(utfEncoding);

        // Status byte: bit 7 set means UTF-16, and the low bits hold the language-code length.
        // "en" gives 0x02 in UTF-8 and 0x82 in UTF-16. The length must stay under 64 to leave bits
        // 6 and 7 free.
        int utfBit = isUtf8Style ? 0 : (1 << 7);
        char status = (char) (utfBit + langBytes.length);

        // Layout is status byte, language bytes, then text; "en" plus "Hi" in UTF-8 is 1 + 2 + 2 =
        // 5 bytes.
        byte[] data = new byte[1 + langBytes.length + textBytes.length];
        data[0] = (byte) status;
        System.arraycopy(langBytes, 0, data, 1, langBytes.length);
        System.arraycopy(textBytes, 0, data, 1 + langBytes.length, textBytes.length);


        return new NdefRecord(
                //TNF_WELL_KNOWN = 0x01
                NdefRecord.TNF_WELL_KNOWN,
                //RTD_TEXT
                NdefRecord.RTD_TEXT,
                //空ID
                new byte[0],
                //text
                data);

    }

    /**
     * 创建文本型Record（简单版本）
     *
     * @param language 语言代码
     * @param text     文本内容
     * @return NdefRecord
     */
    public static NdefRecord createTextRecord(String language, String text) {
        return NdefRecord.createTextRecord(language, text);
    }

    /**
     * 创建 URL or URN as Uri型Record
     *
     * @param uriString URL or URN
     * @return NdefRecord
     */
    public static NdefRecord createUriRecord(String uriString) {
        return NdefRecord.createUri(uriString);
    }

    public static NdefRecord createAarRecord(String packageName) {
        // An Android application record makes Android open this package when the tag is scanned.
        return NdefRecord.createApplicationRecord(packageName);
    }

    public static NdefRecord createIosRecord() {
        return createUriRecord("https://app-service.example/app/ios/nfc");
    }
}
