/*
 * Provides a base search screen. onCreate hides the inherited title bar, inflates the search
 * layout into the body, wires the views and stretches the search bar under the status bar. Each
 * edit of the input is lowercased and handed to onSearchTextInput. The subclass prepares the
 * result list in initResultListView, which runs inside initView before the text listener is
 * attached. The subclass switches between results and the empty tip with showEmptyView and
 * hideEmptyView.
 */
package cn.com.broadlink.unify.base.activity;

import android.os.Bundle;
import android.text.Editable;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.com.broadlink.tool.libs.common.constants.BLSettings;
import cn.com.broadlink.tool.libs.common.tools.BLKeyboardUtils;
import cn.com.broadlink.uiwidget.BLInputTextView;
import cn.com.broadlink.unify.app.R;
import cn.com.broadlink.unify.libs.multi_language.BLMultiResourceFactory;

public abstract class BaseSearchActivity extends TitleActivity {
    
    public RecyclerView mRvSearchResult;
    
    /**
     * Bound to the main looper, so the delayed keyboard request posted in onCreate runs on the UI
     * thread.
     */
    public Handler      mHandler = new Handler(Looper.getMainLooper());
    
    public LinearLayout mSearchBar;
    public BLInputTextView mSearchInputView;
    public TextView mBtnCancel;
    
    public TextView mTvEmptyTip;
    
    /**
     * Must run after setContentView, because every lookup here reads views of the search layout
     * inflated into the body.
     */
    private void initView() {
        mRvSearchResult = findViewById(R.id.rcv_search_product);
        mSearchBar = findViewById(R.id.ll_search_bar);
        mSearchInputView = findViewById(R.id.et_search_content);
        mSearchInputView.setHint(BLMultiResourceFactory.text(R.string.common_account_signup_search_country_or_region));
        mBtnCancel = findViewById(R.id.btn_cancel);
        mBtnCancel.setText(BLMultiResourceFactory.text(R.string.common_general_button_cancel));
        mTvEmptyTip=findViewById(R.id.tv_serarch_empty);
        mTvEmptyTip.setText(BLMultiResourceFactory.text(R.string.common_general_no_result));
        initResultListView(mRvSearchResult);
        mBtnCancel.setOnClickListener(view -> back());
        mSearchInputView.addTextChangedListener(new BLInputTextView.TextChangedListener() {
            @Override
            public void afterTextChanged(Editable editable) {
            // Only the lowercased text reaches onSearchTextInput, so a subclass must lowercase its
            // own data too for a case-insensitive match. A cleared field arrives as an empty
            // string.
            String content = editable.toString().toLowerCase();
            onSearchTextInput(content);
        }});
    }
    
    /**
     * With the title bar gone, the search bar takes the status bar's place. Its height grows by
     * the status height and the same amount becomes top padding, so its content keeps its size
     * below the status bar. Each call adds the height again.
     */
    public void changeStatusBar() {
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mSearchBar.getLayoutParams();
        params.height += BLSettings.STATUS_HEIGHT;
        mSearchBar.setLayoutParams(params);
        mSearchBar.setPadding(0, BLSettings.STATUS_HEIGHT, 0, 0);
    }
    
    public void hideEmptyView(){
        mRvSearchResult.setVisibility(View.VISIBLE);
        mTvEmptyTip.setVisibility(View.GONE);
    }
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_common_search);
        // titleBarGone also sets the body's top padding to 0, so the search layout starts at the
        // top of the window.
        titleBarGone();
        initView();
        changeStatusBar();
        // The request is posted 500 ms later rather than made at once. onWindowFocusChanged
        // repeats it each time the window regains focus.
        mHandler.postDelayed(() -> BLKeyboardUtils.showSoftInput(mSearchInputView.getEditText()), 500);
    }
    
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus) {
            BLKeyboardUtils.showSoftInput(mSearchInputView.getEditText());
        }
    }
    
    public void showEmptyView(){
        mRvSearchResult.setVisibility(View.GONE);
        mTvEmptyTip.setVisibility(View.VISIBLE);
    }
    
    /**
     * Called on every text change with the lowercased content, including when the field is
     * emptied.
     */
    public abstract void onSearchTextInput(String content);
    
    /**
     * Called once from initView with the result list, before the text listener exists, so adapter
     * and layout setup can happen here.
     */
    public abstract void initResultListView(RecyclerView mRvSearchResult);
}
