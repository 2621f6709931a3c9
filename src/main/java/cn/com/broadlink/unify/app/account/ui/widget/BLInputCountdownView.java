package cn.com.broadlink.unify.app.account.ui.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.InputType;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.broadlink.unify.app.R;
import cn.com.broadlink.unify.libs.multi_language.BLMultiResourceFactory;

/**
 * A verification code input with a send button on its right. {@link #startCount()} starts the 60-second wait
 * after a code was sent: the button shows the seconds left and takes no clicks; at the end it shows its send
 * text again and a click calls the resend listener. The visible-change listener hears true when a wait starts
 * and false when it ends.
 */
public class BLInputCountdownView extends LinearLayout {

    /** Seconds to wait before a code may be sent again. */
    public static final int COUNT_SECONDS = 60;

    private final EditText mEditText;

    private final TextView mRightTextView;

    private final Handler mHandler = new Handler(Looper.getMainLooper());

    private String mRightText;

    private int mSecondsLeft;

    private OnVisibleChangeListener mVisibleChangeListener;

    private View.OnClickListener mReSendClickListener;

    private final Runnable mTick = new Runnable() {
        @Override
        public void run() {
            mSecondsLeft--;
            if (mSecondsLeft > 0) {
                mRightTextView.setText(BLMultiResourceFactory.text(R.string.common_account_verification_code_count_down, mSecondsLeft));
                mHandler.postDelayed(this, 1000);
            } else {
                stopCount();
            }
        }
    };

    public BLInputCountdownView(Context context) {
        this(context, null);
    }

    public BLInputCountdownView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BLInputCountdownView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        mEditText = new EditText(context);
        mEditText.setInputType(InputType.TYPE_CLASS_TEXT);
        mEditText.setSingleLine(true);
        addView(mEditText, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        mRightTextView = new TextView(context);
        mRightText = BLMultiResourceFactory.text(R.string.common_account_register_send_verification_code);
        mRightTextView.setText(mRightText);
        addView(mRightTextView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        mRightTextView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!isCounting() && mReSendClickListener != null) {
                    mReSendClickListener.onClick(v);
                }
            }
        });
    }

    public EditText getEditText() {
        return mEditText;
    }

    /** The code typed, without surrounding spaces. */
    public String getText() {
        return mEditText.getText().toString().trim();
    }

    public void setText(String text) {
        mEditText.setText(text);
    }

    public void setHint(String hint) {
        mEditText.setHint(hint);
    }

    /** The send button's text while no wait runs. */
    public void setRightTextView(String text) {
        mRightText = text;
        if (!isCounting()) {
            mRightTextView.setText(text);
        }
    }

    public void setVisiableListener(OnVisibleChangeListener listener) {
        mVisibleChangeListener = listener;
    }

    /** Called when the send button is clicked while no wait runs. */
    public void setOnReSendClickListener(View.OnClickListener listener) {
        mReSendClickListener = listener;
    }

    /** True while the wait runs. */
    public boolean isCounting() {
        return mSecondsLeft > 0;
    }

    /** Starts (or starts again) the wait. */
    public void startCount() {
        mHandler.removeCallbacks(mTick);
        mSecondsLeft = COUNT_SECONDS + 1;
        mRightTextView.setEnabled(false);
        mTick.run();
        if (mVisibleChangeListener != null) {
            mVisibleChangeListener.onCallback(true);
        }
    }

    /** Ends the wait at once; the send button takes clicks again. */
    public void stopCount() {
        mHandler.removeCallbacks(mTick);
        mSecondsLeft = 0;
        mRightTextView.setEnabled(true);
        mRightTextView.setText(mRightText);
        if (mVisibleChangeListener != null) {
            mVisibleChangeListener.onCallback(false);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        mHandler.removeCallbacks(mTick);
        super.onDetachedFromWindow();
    }

    /** Hears when a wait starts (true) and ends (false). */
    public interface OnVisibleChangeListener {
        void onCallback(boolean visible);
    }
}
