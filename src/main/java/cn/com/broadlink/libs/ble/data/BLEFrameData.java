/*
 * Builds one Bluetooth transfer packet: an eight-byte header followed by the payload. The
 * constructor narrows its int arguments into the header fields and takes len from the payload
 * length. dataFrame then writes magic, sequence, fragment count, fragment index, len and frame
 * type, with len and frame type in little-endian order via shortToBytes, and appends the data. The
 * setters assign fields independently, so the header and the payload stay consistent only if
 * callers keep len matched to data.
 */
package cn.com.broadlink.libs.ble.data;

/**
 * 蓝牙传输包定义
 */
public class BLEFrameData {
    public static final byte HEAD_CODE = (byte) 0xaa;

    /**
     * 包头标识
     */
    public byte magic = HEAD_CODE;
    /**
     * 循环序列号
     */
    public byte sequence;
    /**
     * 该包的总包数
     */
    public byte frag_num;
    /**
     * 该包所属的序列号
     */
    public byte frag_index;
    /**
     * 数据长度
     */
    public short len;
    /**
     * 帧类型
     */
    public short frame_type;
    /**
     * setData does not update len. If data is replaced, setLen must also be called, because
     * dataFrame writes len into the header but copies data.length bytes.
     */
    public byte[] data;

    /**
     * Each int but frameType is narrowed to its low byte, so 256 becomes 0; frameType is narrowed to
     * two bytes. len is taken from data.length, and
     * null data throws here.
     */
    public BLEFrameData(int frameType, int sequence, int fragNum, int fragIndex, byte[] data) {
        this.setSequence((byte) sequence);
        this.setFrag_num((byte) fragNum);
        this.setFrag_index((byte) fragIndex);
        this.setFrame_type((short) frameType);
        this.setLen((short) data.length);
        this.setData(data);
    }

    public byte[] dataFrame() {
        // Trace: with frameType 1, sequence 2, fragNum 1, fragIndex 0 and 3 data bytes, the frame
        // is 11 bytes long: HEAD_CODE, 02, 01, 00, 03 00, 01 00, then the 3 data bytes. A null
        // data throws here.
        byte[] frame = new byte[this.data.length + 8];
        byte[] magicBytes = new byte[]{this.magic};//1
        byte[] sequenceBytes = new byte[]{this.sequence};//1
        byte[] fragNumBytes = new byte[]{this.frag_num};//1
        byte[] fragIndexBytes = new byte[]{this.frag_index};//1
        // For payloads of 32768 to 65535 bytes, len is negative as a short, but its low 16 bits
        // still come out correct. For example, 40000 gives the bytes 0x40 0x9C.
        byte[] lenBytes = shortToBytes(this.len);//2
        byte[] frameTypeBytes = shortToBytes(this.frame_type);//2
        System.arraycopy(magicBytes, 0, frame, 0, magicBytes.length);
        System.arraycopy(sequenceBytes, 0, frame, 1, sequenceBytes.length);
        System.arraycopy(fragNumBytes, 0, frame, 2, 1);
        System.arraycopy(fragIndexBytes, 0, frame, 3, 1);
        System.arraycopy(lenBytes, 0, frame, 4, lenBytes.length);
        System.arraycopy(frameTypeBytes, 0, frame, 6, frameTypeBytes.length);
        System.arraycopy(this.data, 0, frame, 8, this.data.length);
        return frame;
    }


    /**
     * 小端序
     */
    public static byte[] shortToBytes(short value) {
        // Low byte first: for example, 0x0102 becomes {0x02, 0x01}. A negative value is
        // sign-extended by >>, so & 0xFF keeps only the high byte of the short.
        return new byte[]{(byte) (value & 0xFF), (byte) (value >> 8 & 0xFF)};
    }

    public byte[] getData() {
        return this.data;
    }

    public byte getFrag_index() {
        return this.frag_index;
    }

    public byte getFrag_num() {
        return this.frag_num;
    }

    public short getFrame_type() {
        return this.frame_type;
    }

    public short getLen() {
        return this.len;
    }

    public short getMagic() {
        // The cast sign-extends, so the default HEAD_CODE byte 0xaa is returned as -86, not 170.
        return (short)this.magic;
    }

    public byte getSequence() {
        return this.sequence;
    }


    public void setData(byte[] data) {
        this.data = data;
    }

    public void setFrag_index(byte fragIndex) {
        this.frag_index = fragIndex;
    }

    public void setFrag_num(byte fragNum) {
        this.frag_num = fragNum;
    }

    public void setFrame_type(short frameType) {
        this.frame_type = frameType;
    }

    public void setLen(short len) {
        this.len = len;
    }

    public void setMagic(byte magic) {
        this.magic = magic;
    }


    public void setSequence(byte sequence) {
        this.sequence = sequence;
    }

}
