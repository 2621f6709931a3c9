// Stands in for the GIF encoder library the app names as app.glide.gif.GifEncoder (not served).
package app.glide.gif;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * GIF89a writer whose steps the caller runs itself: it writes the header and the screen
 * descriptor, and calls {@link #readImagePixels()}, {@link #analyzePixels()},
 * {@link #writePalette()}, {@link #writeGraphicControlExt()} and {@link #writePixels()} for each
 * frame. Colours are mapped onto a fixed palette of 256 colours (3 bits red, 3 green, 2 blue), so
 * {@link #paletteSize} is 7 (2^(7+1) entries).
 */
public class GifEncoder {
    private static final int COLOR_DEPTH = 8;
    private static final int MAX_CODES = 4096;

    /** Frame size in pixels; the image is scaled to it when they differ. */
    public int width;
    public int height;
    /** True when the caller fixed the size. */
    public boolean sizeSet;
    /** Number of loops for the Netscape extension; below 0 writes no extension. */
    public int repeat = -1;
    /** Palette index shown as transparent; only used when the graphic control extension marks one. */
    public int transparentIndex;
    public OutputStream out;
    public boolean started;
    public boolean closeStream;
    public boolean firstFrame = true;
    /** The frame being written. */
    public Bitmap image;
    /** RGB bytes of the frame, 3 per pixel, filled by readImagePixels. */
    public byte[] pixels;
    /** Palette index per pixel, filled by analyzePixels. */
    public byte[] indexedPixels;
    /** RGB bytes of the palette, filled by analyzePixels. */
    public byte[] colorTable;
    /** Size field of the colour table: the table holds 2^(paletteSize+1) colours. */
    public int paletteSize = COLOR_DEPTH - 1;

    /**
     * Reads {@link #image} (scaled to width x height when those are set and differ) into
     * {@link #pixels}.
     */
    public void readImagePixels() {
        Bitmap frame = image;
        if (width > 0 && height > 0 && (frame.getWidth() != width || frame.getHeight() != height)) {
            frame = Bitmap.createScaledBitmap(frame, width, height, true);
        }
        int w = frame.getWidth();
        int h = frame.getHeight();
        int[] argb = new int[w * h];
        frame.getPixels(argb, 0, w, 0, 0, w, h);
        pixels = new byte[argb.length * 3];
        for (int i = 0; i < argb.length; i++) {
            pixels[i * 3] = (byte) (argb[i] >> 16);
            pixels[i * 3 + 1] = (byte) (argb[i] >> 8);
            pixels[i * 3 + 2] = (byte) argb[i];
        }
    }

    /**
     * Maps {@link #pixels} onto the fixed palette: fills {@link #colorTable} and
     * {@link #indexedPixels}, and frees {@link #pixels}.
     */
    public void analyzePixels() {
        colorTable = new byte[256 * 3];
        for (int i = 0; i < 256; i++) {
            colorTable[i * 3] = (byte) ((i >> 5) * 255 / 7);
            colorTable[i * 3 + 1] = (byte) (((i >> 2) & 7) * 255 / 7);
            colorTable[i * 3 + 2] = (byte) ((i & 3) * 255 / 3);
        }
        int count = pixels.length / 3;
        indexedPixels = new byte[count];
        for (int i = 0; i < count; i++) {
            int r = ((pixels[i * 3] & 0xff) * 7 + 127) / 255;
            int g = ((pixels[i * 3 + 1] & 0xff) * 7 + 127) / 255;
            int b = ((pixels[i * 3 + 2] & 0xff) * 3 + 127) / 255;
            indexedPixels[i] = (byte) ((r << 5) | (g << 2) | b);
        }
        paletteSize = COLOR_DEPTH - 1;
        pixels = null;
    }

    /** Writes a 16-bit value, low byte first. */
    public void writeShort(int value) throws IOException {
        out.write(value & 0xff);
        out.write((value >> 8) & 0xff);
    }

    /** Writes the characters of the text as single bytes. */
    public void writeString(String text) throws IOException {
        for (int i = 0; i < text.length(); i++) {
            out.write((byte) text.charAt(i));
        }
    }

    /** Writes the colour table, padded to its full size of 2^(paletteSize+1) colours. */
    public void writePalette() throws IOException {
        out.write(colorTable, 0, colorTable.length);
        int padding = 3 * (1 << (paletteSize + 1)) - colorTable.length;
        for (int i = 0; i < padding; i++) {
            out.write(0);
        }
    }

    /** Writes the Netscape application extension that makes viewers loop {@link #repeat} times. */
    public void writeNetscapeExt() throws IOException {
        out.write(0x21);
        out.write(0xff);
        out.write(11);
        writeString("NETSCAPE2.0");
        out.write(3);
        out.write(1);
        writeShort(repeat);
        out.write(0);
    }

    /** Writes the graphic control extension of a frame: no disposal, no delay, no transparency. */
    public void writeGraphicControlExt() throws IOException {
        out.write(0x21);
        out.write(0xf9);
        out.write(4);
        out.write(0);
        writeShort(0);
        out.write(transparentIndex);
        out.write(0);
    }

    /** Writes {@link #indexedPixels} as LZW-compressed image data. */
    public void writePixels() throws IOException {
        out.write(COLOR_DEPTH);
        BitWriter bits = new BitWriter(out);
        int clear = 1 << COLOR_DEPTH;
        int end = clear + 1;
        int codeSize = COLOR_DEPTH + 1;
        int next = end + 1;
        int[] table = new int[MAX_CODES << 8];
        bits.write(clear, codeSize);
        int prefix = -1;
        for (byte pixel : indexedPixels) {
            int k = pixel & 0xff;
            if (prefix < 0) {
                prefix = k;
                continue;
            }
            int key = (prefix << 8) | k;
            if (table[key] != 0) {
                prefix = table[key];
                continue;
            }
            bits.write(prefix, codeSize);
            if (next < MAX_CODES) {
                table[key] = next++;
                if (next > (1 << codeSize) && codeSize < 12) {
                    codeSize++;
                }
            } else {
                bits.write(clear, codeSize);
                java.util.Arrays.fill(table, 0);
                codeSize = COLOR_DEPTH + 1;
                next = end + 1;
            }
            prefix = k;
        }
        if (prefix >= 0) {
            bits.write(prefix, codeSize);
        }
        bits.write(end, codeSize);
        bits.flush();
        out.write(0);
    }

    /** Packs codes low bit first into data sub-blocks of at most 255 bytes. */
    private static class BitWriter {
        private final OutputStream mOut;
        private final ByteArrayOutputStream mBlock = new ByteArrayOutputStream(255);
        private int mAcc;
        private int mCount;

        BitWriter(OutputStream out) {
            mOut = out;
        }

        void write(int code, int size) throws IOException {
            mAcc |= code << mCount;
            mCount += size;
            while (mCount >= 8) {
                put(mAcc & 0xff);
                mAcc >>>= 8;
                mCount -= 8;
            }
        }

        void flush() throws IOException {
            if (mCount > 0) {
                put(mAcc & 0xff);
                mAcc = 0;
                mCount = 0;
            }
            if (mBlock.size() > 0) {
                mOut.write(mBlock.size());
                mBlock.writeTo(mOut);
                mBlock.reset();
            }
        }

        private void put(int b) throws IOException {
            mBlock.write(b);
            if (mBlock.size() == 255) {
                mOut.write(255);
                mBlock.writeTo(mOut);
                mBlock.reset();
            }
        }
    }
}
