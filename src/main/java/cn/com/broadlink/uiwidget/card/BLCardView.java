package cn.com.broadlink.uiwidget.card;

import android.content.Context;
import android.util.AttributeSet;

import androidx.cardview.widget.CardView;

/**
 * A card with rounded corners and a shadow. A background colour set on it colours the card itself
 * and keeps its corners and shadow.
 */
public class BLCardView extends CardView {

    public BLCardView(Context context) {
        super(context);
    }

    public BLCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BLCardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void setBackgroundColor(int color) {
        setCardBackgroundColor(color);
    }
}
