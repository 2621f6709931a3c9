package cn.com.broadlink.unify.libs.h5_bridge.data;

/**
 * The title bar of an H5 page's navigation config: its text, text color and background color.
 */
public class TitleBarInfo {
    public String text;
    public String color;
    public String background;

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public String getBackground() {
        return background;
    }

    public void setBackground(String background) {
        this.background = background;
    }
}
