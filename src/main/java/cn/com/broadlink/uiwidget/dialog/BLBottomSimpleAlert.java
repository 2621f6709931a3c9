/*
 * Shows a non-draggable bottom sheet with a title, an optional message and an optional extra view
 * placed in the layout's content container; only its close icon closes it from inside the sheet.
 * Builder collects the texts and the view, and create passes the Builder to the constructor.
 * initView, which the base class runs once the layout is inflated, copies those values into the
 * views.
 */
package cn.com.broadlink.uiwidget.dialog;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import cn.com.broadlink.tool.libs.common.ui.listener.OnSingleClickListener;
import cn.com.broadlink.uiwidget.R;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

import com.google.android.material.bottomsheet.BottomSheetDialog;

/**
 * Title: 底部滑出Alert弹框
 * Description:带有标题和内容的弹框，可扩展自定义布局
 */
public class BLBottomSimpleAlert extends BaseBottomSheetDialogFragment {
    public TextView   mTvMsg;
    public TextView   mTvTitle;

    public Builder mBuilder;

    /**
     * Leaves mBuilder null, so initView only finds the views and wires the close icon, setting no
     * text.
     */
    public BLBottomSimpleAlert() {
    }

    public BLBottomSimpleAlert(Builder builder) {
        this.mBuilder = builder;
    }

    @Override
    public void configBehavior(BottomSheetBehavior<FrameLayout> behavior) {
        // Not hideable, opened expanded and not draggable, so the sheet cannot be swiped away.
        behavior.setHideable(false);
        // 3: 展开状态
        behavior.setState(3);
        behavior.setDraggable(false);
    }

    @Override
    public void configDialog(BottomSheetDialog bottomSheetDialog) {
        super.configDialog(bottomSheetDialog);
        // Together with configBehavior, this keeps taps outside the sheet from closing it.
        bottomSheetDialog.setCanceledOnTouchOutside(false);
    }

    @Override
    public int getInflateResourceId() {
        return R.layout.layout_bottom_alert;
    }

    @Override
    public void initView(View view) {
        mTvTitle = view.findViewById(R.id.tv_title);
        mTvMsg = view.findViewById(R.id.tv_msg);
        if (mBuilder != null) {
            mTvTitle.setText(mBuilder.title);
            mTvMsg.setText(mBuilder.message);
            // A null or empty message hides its row so no blank line remains; the title row stays
            // visible even when empty.
            if (TextUtils.isEmpty(mBuilder.message)) {
                mTvMsg.setVisibility(View.GONE);
            }
            if (mBuilder.customView != null) {
                ViewGroup layout = view.findViewById(R.id.layout_content);
                // A View can have only one parent, so a customView already attached elsewhere
                // cannot be added here.
                layout.addView(mBuilder.customView);
            }
        }
        view.findViewById(R.id.iv_close).setOnClickListener(new OnSingleClickListener() {
            @Override
            public void doOnClick(View v) {
                // dismissAllowingStateLoss also works after the host has saved its state, where
                // dismiss would throw.
                dismissAllowingStateLoss();
            }
        });
    }

    /**
     * Plain holder whose setters return this for chaining; the fields are read only in initView,
     * so changes made before the alert's view is built still take effect.
     */
    public static class Builder {

        public String title;
        public String message;
        public View customView;

        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setCustomView(View customView) {
            this.customView = customView;
            return this;
        }

        public BLBottomSimpleAlert create() {
            return new BLBottomSimpleAlert(this);
        }
    }

}
