/*
 * Lets the user type a search term and shows the matching channels in a list. A tapped channel is
 * handed back to the calling screen as the activity result. The presenter is attached in onCreate
 * and first reads the channels from disk. The text, cancel and item listeners are wired only when
 * the presenter reports initSuccess, so typing before that load finishes starts no search. Each
 * search outcome comes back through onSuccess, onKeyEmpty or onFailure. Each of these rewrites the
 * shared mSearchInfoList in place, notifies the adapter, and switches between the list and the
 * empty tip.
 */
package cn.com.broadlink.unify.app.tvguide.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.com.broadlink.tool.libs.common.constants.BLSettings;
import cn.com.broadlink.tool.libs.common.tools.BLKeyboardUtils;
import cn.com.broadlink.tool.libs.common.ui.listener.OnSingleClickListener;
import cn.com.broadlink.uiwidget.BLInputTextView;
import cn.com.broadlink.uiwidget.BLProgressDialog;
import cn.com.broadlink.uiwidget.recyclerview.adapter.BLBaseRecyclerAdapter;
import cn.com.broadlink.unify.app.R;
import cn.com.broadlink.unify.app.tvguide.adapter.SearchChannelAdapter;
import cn.com.broadlink.unify.app.tvguide.mvpview.IChannelSearchView;
import cn.com.broadlink.unify.app.tvguide.presenter.SearchChannelPresenter;
import cn.com.broadlink.unify.base.activity.TitleActivity;
import cn.com.broadlink.unify.libs.data_logic.tvguide.data.ChannelSearchInfo;
import cn.com.broadlink.unify.libs.data_logic.tvguide.data.TVChannelInfo;
import cn.com.broadlink.unify.libs.multi_language.BLMultiResourceFactory;
import cn.com.broadlink.unify.libs.multi_language.annotation.BLViewInject;

import java.util.ArrayList;
import java.util.List;

public class SearchChannelActivity extends TitleActivity implements IChannelSearchView {

    /**
     * Extra key under which the picked TVChannelInfo is returned; SelectChannelActivity reads it
     * back with this same constant.
     */
    public static final String INTENT_RESULT_KEY = "INTENT_RESULT_KEY";

    @BLViewInject(id = R.id.et_search_content, hintKey = R.string.add_channel_select_title1)
    public BLInputTextView               mEtSearchContent;
    @BLViewInject(id = R.id.rcv_search_product)
    public RecyclerView                  mRcvSearchProduct;
    @BLViewInject(id = R.id.ll_search_bar)
    public LinearLayout                  mLlSearchBar;
    @BLViewInject(id = R.id.btn_cancel, textKey = R.string.common_general_button_cancel)
    public TextView                      mBtnCancel;
    @BLViewInject(id = R.id.tv_serarch_empty, textKey = R.string.common_general_no_result)
    public TextView                      mTvEmptyTip;
    public BLProgressDialog mProgressDialog;
    public SearchChannelPresenter mPresenter;
    public SearchChannelAdapter mSearchCountryAdapter;
    /**
     * The adapter is built over this exact list, so the callbacks clear and refill it in place and
     * then notify, rather than replacing the reference.
     */
    public final List<ChannelSearchInfo> mSearchInfoList = new ArrayList<>();

    /**
     * Bound to the main looper so the delayed keyboard runnable touches the view on the UI thread.
     */
    public Handler mHandler = new Handler(Looper.getMainLooper());

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account_country_search);
        mPresenter = new SearchChannelPresenter();
        mPresenter.attachView(this);
        // The custom search bar below takes the place of the base title bar.
        titleBarGone();
        // Views, the adapter and the progress dialog are created before initData starts the disk
        // read, because the presenter callbacks use them.
        initView();
        initData();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Reopens the soft keyboard each time the window regains focus, for example after a dialog
        // closes.
        if (hasFocus) {
            BLKeyboardUtils.showSoftInput(mEtSearchContent.getEditText());
        }
    }

    private void initData() {
        mPresenter.readChannelFromDisk();
    }

    private void initView() {
        //resize
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mLlSearchBar.getLayoutParams();
        // The bar grows by the status bar height and is padded at the top by the same amount, so
        // its background runs under the status bar while its content stays below it; a 48 px bar
        // with a 24 px status bar becomes 72 px tall with 24 px of top padding.
        params.height = params.height + BLSettings.STATUS_HEIGHT;
        mLlSearchBar.setLayoutParams(params);
        mLlSearchBar.setPadding(0, BLSettings.STATUS_HEIGHT, 0, 0);


        mRcvSearchProduct.setLayoutManager(new LinearLayoutManager(this));
        mSearchCountryAdapter = new SearchChannelAdapter(mSearchInfoList);
        mRcvSearchProduct.setAdapter(mSearchCountryAdapter);

        // A second keyboard request after 500 ms, covering the case where the editor cannot take
        // input yet during creation.
        mHandler.postDelayed(
                () -> BLKeyboardUtils.showSoftInput(mEtSearchContent.getEditText())
                , 500);

        mProgressDialog = BLProgressDialog.createDialog(this);
        mProgressDialog.setMessage(BLMultiResourceFactory.text(R.string.common_general_loading));
    }

    /**
     * Called only from initSuccess, once the presenter has loaded its channel data.
     */
    private void setListener() {
        mBtnCancel.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void doOnClick(View view) {
                back();
            }
        });

        mEtSearchContent.addTextChangedListener(
                new BLInputTextView.TextChangedListener() {
                    @Override
                    public void afterTextChanged(Editable s) {
                        // Every edit, including clearing the field, goes to the presenter; it
                        // decides whether to search or to call onKeyEmpty.
                        mPresenter.doSearch(s.toString());
                    }
                });
        mSearchCountryAdapter.setOnItemClickListener(new BLBaseRecyclerAdapter.OnClickListener() {
                    @Override
                    public void onClick(int position) {
                        // The position indexes mSearchInfoList, the same list the adapter
                        // displays.
                        analyzeSearchResult(mSearchInfoList.get(position));
                    }
                });
    }

    /**
     * Returns the chosen channel with RESULT_OK and closes; the caller runs its own duplicate
     * check.
     */
    private void analyzeSearchResult(ChannelSearchInfo item) {
        TVChannelInfo tvChannelInfo = item.getChannel();

        Intent intent = new Intent();
        intent.putExtra(INTENT_RESULT_KEY, tvChannelInfo);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public void initSuccess() {
        setListener();
    }

    @Override
    public void onLoading() {
        mProgressDialog.show();
    }

    @Override
    public void onSuccess(List<ChannelSearchInfo> result) {
        // A successful search replaces the list contents, shows the list and hides the no-result
        // tip.
        mProgressDialog.dismiss();
        mSearchInfoList.clear();
        mSearchInfoList.addAll(result);
        mSearchCountryAdapter.notifyDataSetChanged();
        mRcvSearchProduct.setVisibility(View.VISIBLE);
        mTvEmptyTip.setVisibility(View.GONE);
    }

    @Override
    public void onKeyEmpty() {
        // A blank key clears the results and hides the tip, so neither results nor a no-result
        // message appear.
        mProgressDialog.dismiss();
        mTvEmptyTip.setVisibility(View.GONE);
        mSearchInfoList.clear();
        mSearchCountryAdapter.notifyDataSetChanged();
    }

    @Override
    public void onFailure() {
        // A failed search empties the list and shows the no-result tip in its place.
        mProgressDialog.dismiss();
        mSearchInfoList.clear();
        mSearchCountryAdapter.notifyDataSetChanged();
        mRcvSearchProduct.setVisibility(View.GONE);
        mTvEmptyTip.setVisibility(View.VISIBLE);
    }

    @Override
    public void onCancel() {
        mProgressDialog.dismiss();
    }

}
