/*
 * Shows a bottom sheet with a vertical list of strings, an optional title and a dismiss button,
 * and reports the tapped index to a listener. getInstance stores the list in the fragment
 * arguments, and the chained setters keep the listeners and texts in fields. The base class calls
 * initView, which finds the views and applies the texts, before initData, which builds the adapter
 * from the arguments. The layout is chosen from the list size: more than five items get the
 * fixed-height variant.
 */
package cn.com.broadlink.uiwidget.dialog;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.com.broadlink.tool.libs.common.ui.listener.OnSingleClickListener;
import cn.com.broadlink.uiwidget.R;
import cn.com.broadlink.uiwidget.dialog.adapter.CommonListAdapter;
import cn.com.broadlink.uiwidget.recyclerview.adapter.BLBaseRecyclerAdapter;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

import com.google.android.material.bottomsheet.BottomSheetDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * description  通用单列表弹框
 */
public class BLCommonListDialog extends BaseBottomSheetDialogFragment {

    /**
     * Arguments key under which getInstance stores the list and from which getInflateResourceId
     * and initData read it.
     */
    public static final String BUNDLE_KEY_LIST = "bundle_key_list";
    /**
     * Static and shared by every instance: getInstance sets it, and getInflateResourceId only
     * reads it for a dialog without arguments.
     */
    public static      boolean   RECYCLER_HEIGHT_FIXED = false;

    public RecyclerView      mRecyclerView;
    public TextView mTvDismiss;
    public TextView mTvTitle;

    /**
     * Filled from the arguments in initData, not through any setter.
     */
    public List<String>                mItems;
    public OnSelectedListener          mSelectedListener;
    public OnCancelListener            mCancelListener;
    public String mTitleText;
    public String mDismissText;


    public interface OnSelectedListener {
        void onSelected(int index);
    }

    public interface OnCancelListener {
        void onCancel();
    }

    /**
     * The setters only store values; the title and dismiss texts are read in initView, so they
     * must be set before the view is created to appear.
     */
    public BLCommonListDialog setOnSelectedListener(OnSelectedListener onSelectedListener) {
        this.mSelectedListener = onSelectedListener;
        return this;
    }

    public BLCommonListDialog setOnCancelListenerListener(OnCancelListener cancelListenerListener) {
        this.mCancelListener = cancelListenerListener;
        return this;
    }

    public BLCommonListDialog setTitleText(String title) {
        this.mTitleText = title;
        return this;
    }

    public BLCommonListDialog setDismissText(String dismiss) {
        this.mDismissText = dismiss;
        return this;
    }

    /**
     * For example, six items set RECYCLER_HEIGHT_FIXED to true, while five items or a null list
     * set it to false; a null list still gives a dialog, but initData attaches no adapter.
     */
    public static BLCommonListDialog getInstance(ArrayList<String> items) {
        // 超过 5 项时使用固定高度的列表布局
        RECYCLER_HEIGHT_FIXED = null != items && items.size() > 5;
        BLCommonListDialog dialog = new BLCommonListDialog();
        Bundle bundle = new Bundle();
        bundle.putStringArrayList(BUNDLE_KEY_LIST, items);
        dialog.setArguments(bundle);
        return dialog;
    }

    @Override
    public void configBehavior(BottomSheetBehavior<FrameLayout> behavior) {
        // Keeps the base hook, then turns off dragging and hiding so the sheet cannot be swiped
        // closed.
        super.configBehavior(behavior);
        behavior.setDraggable(false);
        behavior.setHideable(false);
    }

    @Override
    public void configDialog(BottomSheetDialog bottomSheetDialog) {
        super.configDialog(bottomSheetDialog);
        bottomSheetDialog.setCanceledOnTouchOutside(false);
    }

    @Override
    public int getInflateResourceId() {
        // Decided from this dialog's own list, so later getInstance calls do not change it.
        Bundle arguments = getArguments();
        List<String> items = arguments != null ? arguments.getStringArrayList(BUNDLE_KEY_LIST) : null;
        boolean fixed = arguments != null ? null != items && items.size() > 5 : RECYCLER_HEIGHT_FIXED;
        return fixed ? R.layout.layout_common_list_dialog_fixed : R.layout.layout_common_list_dialog;
    }

    @Override
    public void initData() {
        super.initData();
        // initData runs after initView, so mRecyclerView is already set when the adapter is
        // attached below.
        Bundle arguments = getArguments();
        if (arguments != null) {
            mItems = arguments.getStringArrayList(BUNDLE_KEY_LIST);
            if (null != mItems) {
                BLBaseRecyclerAdapter<String> adapter = new CommonListAdapter(mItems);
                adapter.setOnItemClickListener(new BLBaseRecyclerAdapter.OnClickListener() {
                    @Override
                    public void onClick(int position) {
                        // Without a selected listener, a tap neither reports the index nor
                        // dismisses, so the dialog stays open.
                        if (null != mSelectedListener) {
                            mSelectedListener.onSelected(position);
                            dismissAllowingStateLoss();
                        }
                    }
                });
                mRecyclerView.setAdapter(adapter);
            }
        }
    }

    @Override
    public void initView(View view) {
        mRecyclerView = view.findViewById(R.id.rv_list);
        // Tells the RecyclerView that adapter content changes do not alter its own size, so it can
        // skip re-measuring itself.
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false));
        mTvDismiss = view.findViewById(R.id.btn_dismiss);
        // A null mDismissText leaves the button with no text.
        mTvDismiss.setText(mDismissText);
        mTvTitle = view.findViewById(R.id.tv_title);
        // The title view is made visible only for non-empty text; otherwise it keeps whatever
        // visibility the layout gives it.
        if (!TextUtils.isEmpty(mTitleText)) {
            mTvTitle.setVisibility(View.VISIBLE);
            mTvTitle.setText(mTitleText);
        }
        addListener();
    }

    private void addListener() {
        mTvDismiss.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void doOnClick(View v) {
                // The cancel callback runs before the dismissal and is tied only to this button,
                // not to other ways the dialog closes.
                if (null != mCancelListener) {
                    mCancelListener.onCancel();
                }
                dismissAllowingStateLoss();
            }
        });
    }
}
