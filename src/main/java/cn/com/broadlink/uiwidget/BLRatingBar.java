/*
 * Builds five star ImageViews in a centred horizontal row and keeps the current rating in mStar. A
 * tap on a star works out the new rating, redraws all stars through setStar, and then passes that
 * same value to the listener if one is set. Calling setStar directly changes the stars without
 * telling the listener.
 */
package cn.com.broadlink.uiwidget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

/**
 * A row of five stars. Tapping the n-th star sets the rating to n (tapping the only lit star
 * clears it to 0) and tells the listener.
 */
public class BLRatingBar extends LinearLayout {

    private static final int STAR_COUNT = 5;

    private final ImageView[]      mStars = new ImageView[STAR_COUNT];
    private float                  mStar;
    private OnRatingChangeListener mOnRatingChangeListener;

    public BLRatingBar(Context context) {
        this(context, null);
    }

    public BLRatingBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        for (int i = 0; i < STAR_COUNT; i++) {
            final int rating = i + 1;
            ImageView star = new ImageView(context);
            star.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Star n gives rating n. Only the first star toggles: at rating 1, tapping it
                    // gives 0, while tapping star 3 at rating 3 keeps 3.
                    float newRating = (rating == 1 && mStar == 1) ? 0 : rating;
                    setStar(newRating);
                    if (mOnRatingChangeListener != null) {
                        mOnRatingChangeListener.onRatingChange(newRating);
                    }
                }
            });
            mStars[i] = star;
            addView(star);
        }
        // Starts with every star off. This must come after the loop, because setStar sets an image
        // on every entry of mStars.
        setStar(0);
    }

    /** Lights the first {@code star} stars (0 to 5). */
    public void setStar(float star) {
        // Clamps the rating to 0..5, then lights star i while i < mStar, so a fractional rating
        // rounds up: 3.5 lights stars 0 to 3, four in all.
        mStar = Math.max(0, Math.min(STAR_COUNT, star));
        for (int i = 0; i < STAR_COUNT; i++) {
            mStars[i].setImageResource(i < mStar ? android.R.drawable.btn_star_big_on
                    : android.R.drawable.btn_star_big_off);
        }
    }

    public float getStar() {
        return mStar;
    }

    public void setOnRatingChangeListener(OnRatingChangeListener listener) {
        mOnRatingChangeListener = listener;
    }

    /** The rating the user tapped (0 to 5). */
    public interface OnRatingChangeListener {
        void onRatingChange(float rating);
    }
}
