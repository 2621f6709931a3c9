/*
 * Gives bottom-sheet dialog fragments a template: subclasses supply a layout id and initView, and
 * may override hooks for the dialog, window, behavior, data, background, theme and peek height.
 * The lifecycle sets the order. onCreateDialog builds the BottomSheetDialog, onCreateView inflates
 * the layout, and onViewCreated calls initView. Then onActivityCreated runs configDialog,
 * configWindow and initData, and finally attaches the behavior and callback to the sheet's parent
 * before calling configBehavior. onResume posts the peek height, and onDestroyView notifies the
 * dismiss listener.
 */
package cn.com.broadlink.uiwidget.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.Window;
import android.widget.FrameLayout;

import cn.com.broadlink.tool.libs.common.tools.BLLogUtils;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

import androidx.fragment.app.FragmentManager;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

/**
 * Base BottomSheet DialogFragment
 */
public abstract class BaseBottomSheetDialogFragment extends BottomSheetDialogFragment {
    /**
     * 未设置 peek height
     */
    public static final    int             PEEK_HEIGHT_UNSET = -1;
    /**
     * Created in onCreateDialog and read by onActivityCreated and showDialog; it is null until the
     * dialog is built.
     */
    public                 BottomSheetDialog             mBottomSheetDialog;

    /**
     * Taken from the view's parent in onActivityCreated; it stays null if that parent is not a
     * FrameLayout, which also skips configBehavior and the peek height step.
     */
    public                 BottomSheetBehavior<FrameLayout> mBehavior;
    /**
     * Forwards each state change, together with the current behavior, to the overridable
     * onStateChanged; slide events are ignored.
     */
    public final           BottomSheetBehavior.BottomSheetCallback mBottomSheetCallback = new BottomSheetBehavior.BottomSheetCallback() {
        @Override
        public void onStateChanged(View bottomSheet, int newState) {
            BLLogUtils.d("BottomSheetBehavior onStateChanged - > " + newState);
            BaseBottomSheetDialogFragment.this.onStateChanged(mBehavior, bottomSheet, newState);
        }

        @Override
        public void onSlide(View bottomSheet, float slideOffset) {
        }
    };
    /**
     * Main-thread handler that onResume uses to run the peek height step after onResume returns.
     */
    public final           Handler         mHandler          = new Handler(Looper.getMainLooper());
    public OnDismissListener mOnDismissListener;

    public void configBehavior(BottomSheetBehavior<FrameLayout> behavior) {
    }

    public void configDialog(BottomSheetDialog bottomSheetDialog) {
    }

    public void configWindow(Window window) {
    }

    /**
     * 底部抽屉背景色
     *
     * @return 默认 [0]
     */
    public int getBottomSheetBackground() {
        // The value is passed to setBackgroundColor as an ARGB color int, where 0 is fully
        // transparent.
        return 0;
    }

    /**
     * Inflated by onCreateView; a subclass may return a different layout per instance.
     */
    public abstract int getInflateResourceId();

    public int getPeekHeight() {
        return PEEK_HEIGHT_UNSET;
    }

    public void initData() {
    }

    public abstract void initView(View view);

    public void onStateChanged(BottomSheetBehavior<FrameLayout> behavior, View bottomSheet, int newState) {

    }

    public void addOnDismissListener(OnDismissListener onDismissListener) {
        this.mOnDismissListener = onDismissListener;
    }

    public int getCustomTheme() {
        // Defaults to the fragment's theme; overriding it changes the style onCreateDialog uses to
        // build the sheet.
        return getTheme();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Window window = mBottomSheetDialog.getWindow();

        // configDialog and configWindow run before initData, so subclass data setup finds the
        // dialog already configured; initView has already run in onViewCreated.
        configDialog(mBottomSheetDialog);
        configWindow(window);

        initData();
        View           view   = getView();
        if (view != null) {
            ViewParent     parent = view.getParent();
            FrameLayout    coordinatorLayout;
            // BottomSheetBehavior.from needs this parent container; the callback is added before
            // configBehavior so state changes that configBehavior makes are reported.
            if (parent != null && parent instanceof FrameLayout) {
                coordinatorLayout = (FrameLayout) parent;
                int backgroundColor = getBottomSheetBackground();
                coordinatorLayout.setBackgroundColor(backgroundColor);
                mBehavior = BottomSheetBehavior.from(coordinatorLayout);
                mBehavior.addBottomSheetCallback(mBottomSheetCallback);
                configBehavior(mBehavior);
            }
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        mBottomSheetDialog = new BottomSheetDialog(getContext(), getCustomTheme());
        return mBottomSheetDialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(getInflateResourceId(), container, false);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (mOnDismissListener != null) {
            // Runs whenever the view is torn down, not only when the user closes the sheet.
            mOnDismissListener.onDismiss();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mBehavior != null) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    int peekHeight = getPeekHeight();
                    // PEEK_HEIGHT_UNSET (-1) and any other negative value keep the behavior's own
                    // peek height; 0 and above are applied.
                    if (peekHeight >= 0) {
                        mBehavior.setPeekHeight(peekHeight);
                    }
                }
            });
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView(view);
    }

    public void showDialog(FragmentManager fragmentManager) {
        // Skips show while the dialog is visible, or shown and not yet removed (show sets the tag
        // at once and removal clears it); the fragment tag is the simple class name.
        if (getTag() == null && (mBottomSheetDialog == null || !mBottomSheetDialog.isShowing())) {
            show(fragmentManager, getClass().getSimpleName());
        }
    }

}
