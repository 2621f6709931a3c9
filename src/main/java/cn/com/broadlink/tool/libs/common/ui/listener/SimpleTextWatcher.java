package cn.com.broadlink.tool.libs.common.ui.listener;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * A TextWatcher whose callbacks do nothing unless overridden; override only the ones needed.
 */
public abstract class SimpleTextWatcher implements TextWatcher {

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        // not needed by most watchers
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // not needed by most watchers
    }

    @Override
    public void afterTextChanged(Editable s) {
        // not needed by most watchers
    }
}
