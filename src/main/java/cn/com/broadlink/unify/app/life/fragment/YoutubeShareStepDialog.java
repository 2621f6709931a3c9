/*
 * Shows a bottom sheet that walks through the steps for adding a YouTube video. Its title and
 * hints are set from multi-language string keys, the close button dismisses it, and the sheet is
 * held fully expanded.
 */
package cn.com.broadlink.unify.app.life.fragment;

import android.view.View;
import android.widget.FrameLayout;

import cn.com.broadlink.tool.libs.common.ui.listener.OnSingleClickListener;
import cn.com.broadlink.uiwidget.dialog.BaseBottomSheetDialogFragment;
import cn.com.broadlink.unify.app.R;
import cn.com.broadlink.unify.libs.multi_language.BLViewTextInjectUtils;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

public class YoutubeShareStepDialog extends BaseBottomSheetDialogFragment {

    public FrameLayout mGroupClose;

    @Override
    public int getInflateResourceId() {
        return R.layout.dialog_share_youtube_step;
    }

    /**
     * Texts are set in code from multi-language string keys rather than read from the layout.
     */
    private void findView(View root) {
        mGroupClose = root.findViewById(R.id.fl_close);
        BLViewTextInjectUtils.setViewText(root.findViewById(R.id.tv_title), R.string.ilife_edit_add_video_tip4);
        BLViewTextInjectUtils.setViewText(root.findViewById(R.id.tv_hint_1), R.string.ilife_edit_add_video_tip5);
        BLViewTextInjectUtils.setViewText(root.findViewById(R.id.tv_hint_2), R.string.ilife_edit_add_video_tip6);
        BLViewTextInjectUtils.setViewText(root.findViewById(R.id.tv_hint_3), R.string.ilife_edit_add_video_tip7);
        BLViewTextInjectUtils.setViewText(root.findViewById(R.id.tv_hint_4), R.string.ilife_edit_add_video_tip8);
    }

    /**
     * Each call returns a new, unshown instance.
     */
    public static YoutubeShareStepDialog getInstance() {
        return new YoutubeShareStepDialog();
    }

    private void setListener() {
        mGroupClose.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void doOnClick(View v) {
                dismiss();
            }
        });
    }

    @Override
    public void configBehavior(BottomSheetBehavior<FrameLayout> bottomSheetBehavior) {
        bottomSheetBehavior.setHideable(false);
        bottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
        bottomSheetBehavior.setDraggable(false);
    }

    @Override
    public void initView(View view) {
        // findView must run first, because setListener uses the mGroupClose it assigns.
        findView(view);
        setListener();
    }

    @Override
    public void onStateChanged(BottomSheetBehavior<FrameLayout> behavior, View bottomSheet, int newState) {
        super.onStateChanged(behavior, bottomSheet, newState);
        // 折叠时恢复为展开状态
        if (BottomSheetBehavior.STATE_COLLAPSED == newState) {
            behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
        }
    }


}
