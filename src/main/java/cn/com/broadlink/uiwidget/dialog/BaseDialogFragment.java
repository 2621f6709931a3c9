/*
 * Gives plain dialog fragments a template. onCreateDialog builds a Dialog with the library's
 * dialog style, onCreateView inflates the subclass layout, and onViewCreated calls initView.
 * onActivityCreated then captures the dialog and runs configDialog, configWindow and initData in
 * that order. Subclasses need only a layout id and initView, and the dismiss listener fires when
 * the view is destroyed.
 */
package cn.com.broadlink.uiwidget.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import cn.com.broadlink.uiwidget.R;

import androidx.appcompat.app.AppCompatDialogFragment;
import androidx.fragment.app.FragmentManager;

/**
 * Base DialogFragment
 */
public abstract class BaseDialogFragment extends AppCompatDialogFragment {
    public Dialog          mDialog;
    public OnDismissListener mOnDismissListener;

    /**
     * The hooks run in the order configDialog, configWindow, initData, all after initView.
     */
    public void configDialog(Dialog mDialog) {
    }

    public void configWindow(Window window) {
    }

    public abstract int getInflateResourceId();

    public void initData() {
    }

    public abstract void initView(View view);

    public void addOnDismissListener(OnDismissListener onDismissListener) {
        this.mOnDismissListener = onDismissListener;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // mDialog is only set here; until this point showDialog goes by the fragment's tag.
        mDialog = getDialog();
        Window window = mDialog.getWindow();

        configDialog(mDialog);
        configWindow(window);

        initData();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // requireContext throws if the fragment is not attached to a context.
        return new Dialog(requireContext(), R.style.BLTheme_Dialog);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(getInflateResourceId(), container, false);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Runs on any teardown of the view, not only when the user closes the dialog.
        if (mOnDismissListener != null) {
            mOnDismissListener.onDismiss();
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView(view);
    }

    public void showDialog(FragmentManager fragmentManager) {
        // show sets the tag at once and removal clears it, so a second call before the first
        // show has run does not add the fragment again.
        if (getTag() == null && (mDialog == null || !mDialog.isShowing())) {
            show(fragmentManager, getClass().getSimpleName());
        }
    }

}
