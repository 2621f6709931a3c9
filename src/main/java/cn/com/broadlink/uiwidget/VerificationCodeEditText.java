package cn.com.broadlink.uiwidget;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

/**
 * A row of digit cells for a verification code (6 cells of one digit by default) or a similar
 * split entry such as an IP address (attributes vcode_count and vcode_cell_length). A full cell
 * moves the focus on to the next one, and backspace in an empty cell goes back to the previous
 * one. After every change the listener hears whether all cells are full.
 */
public class VerificationCodeEditText extends LinearLayout {

    private static final int DEFAULT_COUNT       = 6;
    private static final int DEFAULT_CELL_LENGTH = 1;

    private final EditText[] mCells;
    private final int        mCellLength;
    private Listener         mListener;

    public VerificationCodeEditText(Context context) {
        this(context, null);
    }

    public VerificationCodeEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        int count = DEFAULT_COUNT;
        int cellLength = DEFAULT_CELL_LENGTH;
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.VerificationCodeEditText);
            count = a.getInt(R.styleable.VerificationCodeEditText_vcode_count, DEFAULT_COUNT);
            cellLength = a.getInt(R.styleable.VerificationCodeEditText_vcode_cell_length, DEFAULT_CELL_LENGTH);
            a.recycle();
        }
        mCellLength = cellLength;
        setOrientation(HORIZONTAL);
        mCells = new EditText[count];
        for (int i = 0; i < count; i++) {
            mCells[i] = buildCell(context, i);
            addView(mCells[i], new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }
    }

    private EditText buildCell(Context context, final int index) {
        final EditText cell = new EditText(context);
        cell.setGravity(Gravity.CENTER);
        cell.setSingleLine(true);
        cell.setInputType(InputType.TYPE_CLASS_NUMBER);
        cell.setFilters(new InputFilter[]{new InputFilter.LengthFilter(mCellLength)});
        cell.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.length() >= mCellLength && index + 1 < mCells.length) {
                    mCells[index + 1].requestFocus();
                }
                notifyChanged();
            }
        });
        cell.setOnKeyListener(new OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_DEL && event.getAction() == KeyEvent.ACTION_DOWN
                        && cell.length() == 0 && index > 0) {
                    EditText previous = mCells[index - 1];
                    previous.requestFocus();
                    Editable text = previous.getText();
                    if (text.length() > 0) {
                        text.delete(text.length() - 1, text.length());
                    }
                    return true;
                }
                return false;
            }
        });
        return cell;
    }

    private void notifyChanged() {
        if (mListener != null) {
            mListener.onCompleted(isCompleted());
        }
    }

    private boolean isCompleted() {
        for (EditText cell : mCells) {
            if (cell.length() < mCellLength) {
                return false;
            }
        }
        return true;
    }

    /** Called after every change of any cell. */
    public void setOnTextChangeListener(Listener listener) {
        mListener = listener;
    }

    /** The first cell, e.g. to give it the focus and open the keyboard. */
    public View getFirstView() {
        return mCells.length > 0 ? mCells[0] : this;
    }

    /** The cells' texts joined, e.g. "123456". */
    public String getText() {
        StringBuilder builder = new StringBuilder();
        for (EditText cell : mCells) {
            builder.append(cell.getText());
        }
        return builder.toString();
    }

    /** Each cell's text, in order (empty for an empty cell). */
    public String[] getTexts() {
        String[] texts = new String[mCells.length];
        for (int i = 0; i < mCells.length; i++) {
            texts[i] = mCells[i].getText().toString();
        }
        return texts;
    }

    /**
     * Fills the cells in order from the values (null counts as empty); cells past the end of the
     * array are cleared.
     */
    public void setValue(String[] values) {
        for (int i = 0; i < mCells.length; i++) {
            String value = values != null && i < values.length && values[i] != null ? values[i] : "";
            mCells[i].setText(value);
        }
    }

    /** The first cell that is not full (the last cell when all are), e.g. to give it the focus. */
    public View getFocusView() {
        for (EditText cell : mCells) {
            if (cell.length() < mCellLength) {
                return cell;
            }
        }
        return mCells.length > 0 ? mCells[mCells.length - 1] : this;
    }

    /** Hears after each change whether every cell is full. */
    public interface Listener {
        void onCompleted(boolean isCompleted);
    }
}
