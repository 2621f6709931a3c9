package cn.com.broadlink.uiwidget;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.EditText;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * A single-line text input. Callers read and write its text as a String, reach the inner
 * {@link EditText} through {@link #getEditText()}, and hear through {@link OnContentChangedListener}
 * whether the input holds any text after each edit.
 */
public class BLInputTextView extends LinearLayout {

    private final EditText mEditText;
    private final List<OnContentChangedListener> mContentChangedListeners = new ArrayList<>();

    public BLInputTextView(Context context) {
        this(context, null);
    }

    public BLInputTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BLInputTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        mEditText = new EditText(context);
        mEditText.setSingleLine(true);
        addView(mEditText, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        mEditText.addTextChangedListener(new TextChangedListener() {
            @Override
            public void afterTextChanged(Editable s) {
                boolean hasContent = !TextUtils.isEmpty(s);
                for (OnContentChangedListener listener : new ArrayList<>(mContentChangedListeners)) {
                    listener.onChanged(hasContent);
                }
            }
        });
    }

    public EditText getEditText() {
        return mEditText;
    }

    /**
     * The current text, never null.
     */
    public String getText() {
        return mEditText.getText().toString();
    }

    /**
     * Replaces the text and puts the cursor at its end; content listeners hear of the change.
     */
    public void setText(CharSequence text) {
        mEditText.setText(text);
        mEditText.setSelection(mEditText.getText().length());
    }

    public void setHint(CharSequence hint) {
        mEditText.setHint(hint);
    }

    /** As {@link #setText(CharSequence)}; the text injection of the screens looks it up by a String parameter. */
    public void setText(String text) {
        setText((CharSequence) text);
    }

    /** As {@link #setHint(CharSequence)}; the text injection of the screens looks it up by a String parameter. */
    public void setHint(String hint) {
        setHint((CharSequence) hint);
    }

    public void setInputType(int type) {
        mEditText.setInputType(type);
    }

    /** At most this many characters can be typed (longer text is cut). */
    public void setTextMaxLength(int maxLength) {
        mEditText.setFilters(new android.text.InputFilter[]{new android.text.InputFilter.LengthFilter(maxLength)});
    }

    /**
     * Sets the left padding of the input field in pixels, keeping the other paddings.
     */
    public void setPaddingLeft(int left) {
        mEditText.setPadding(left, mEditText.getPaddingTop(), mEditText.getPaddingRight(),
                mEditText.getPaddingBottom());
    }

    public void addTextChangedListener(TextWatcher watcher) {
        mEditText.addTextChangedListener(watcher);
    }

    /**
     * The listener is called after every edit with whether the input now holds any text.
     */
    public void addContentChangedListener(OnContentChangedListener listener) {
        if (listener != null && !mContentChangedListeners.contains(listener)) {
            mContentChangedListeners.add(listener);
        }
    }

    /**
     * Told after each edit whether the input holds text (true) or is empty (false).
     */
    public interface OnContentChangedListener {
        void onChanged(boolean hasContent);
    }

    /**
     * A {@link TextWatcher} for callers that only need {@link #afterTextChanged}.
     */
    public abstract static class TextChangedListener implements TextWatcher {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            // only the final text matters to these listeners
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // only the final text matters to these listeners
        }
    }
}
