/*
 * Decodes raw BLE advertising bytes into a BLEDeviceInfo, keeping the name, flags and UUID
 * structures and skipping every other type.
 */
package cn.com.broadlink.libs.ble;

import cn.com.broadlink.libs.ble.data.BLEDeviceInfo;

import java.util.Arrays;

public class BLEADStructureTools
{

    public static final String TAG = "BLEADStructureTools";

    public BLEADStructureTools()
    {
    }

    // Each advertising structure is: length byte, type byte, then (length - 1) data bytes.
    public static BLEDeviceInfo parseBLEDeviceInfo(byte data[])
    {
        BLEDeviceInfo info;
        int i;
        try
        {
            info = new BLEDeviceInfo();
            i = 0;
            while(i < data.length) 
            {
                byte fieldData[] = null;
                byte length = data[i];
                byte type = data[i + 1];
                // A zero length byte marks the padding after the last structure, so the fields
                // collected so far are returned.
                if(length != 0)
                {
                    // The copy runs from i+2 up to i+length+1, exclusive, which gives length-1
                    // data bytes. For example, length 3 at i=0 yields bytes 2 and 3. A length that
                    // runs past the end is padded with zeros rather than failing.
                    fieldData = Arrays.copyOfRange(data, i + 2, i + length + 1);
                    // These are the standard AD types: 9 is the complete local name, 1 is flags,
                    // and 3 is the complete list of 16-bit service UUIDs. Flags and UUID are read
                    // as hex and converted to numbers.
                    if(type == 9)
                        info.setName((new String(fieldData)).trim());
                    else
                    if(type == 1)
                        info.setFlags((int)UtilsConvert.hexto10(UtilsConvert.bytes2HexStr(fieldData)));
                    else
                    if(type == 3)
                        info.setUuid((int)UtilsConvert.hexto10(UtilsConvert.bytes2HexStr(fieldData)));
                } else
                {
                    return info;
                }
                // The next structure starts length+1 bytes on, because the length byte does not
                // count itself.
                i = i + length + 1;
            }
        }
        catch(Exception exception)
        {
            // A length byte in the last position makes the type read go out of bounds. A length
            // above 127 is negative as a byte, so copyOfRange gets an inverted range. Either
            // exception makes the method return null.
            UtilsLog.e(TAG, exception.getMessage(), exception);
            return null;
        }
        return info;
    }
}
