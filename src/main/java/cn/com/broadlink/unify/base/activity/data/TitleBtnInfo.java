package cn.com.broadlink.unify.base.activity.data;

import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;

/**
 * What a title-bar button shows: its text, its text colour (0 means the title bar's default),
 * an optional colour state list that overrides the colour, and an optional left drawable.
 */
public class TitleBtnInfo {

    private String mText;

    private int mColor;

    private ColorStateList mColorStateList;

    private Drawable mDrawable;

    public String getText() {
        return mText;
    }

    public void setText(String text) {
        mText = text;
    }

    public int getColor() {
        return mColor;
    }

    public void setColor(int color) {
        mColor = color;
    }

    public ColorStateList getColorStateList() {
        return mColorStateList;
    }

    public void setColorStateList(ColorStateList colorStateList) {
        mColorStateList = colorStateList;
    }

    public Drawable getDrawable() {
        return mDrawable;
    }

    public void setDrawable(Drawable drawable) {
        mDrawable = drawable;
    }
}
