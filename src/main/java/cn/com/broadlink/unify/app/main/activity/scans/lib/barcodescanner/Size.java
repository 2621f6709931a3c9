/*
 * An immutable pair of pixel dimensions, readable through the public final fields or their
 * getters.
 */
package cn.com.broadlink.unify.app.main.activity.scans.lib.barcodescanner;

/**
 * A width and height in pixels.
 */
public class Size {

    public final int width;

    public final int height;

    public Size(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}
