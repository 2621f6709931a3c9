/*
 * Footer view that a load-more container drives through the LoadMoreUIHandler callbacks. It
 * inflates a progress bar, a label and two side views, and starts hidden. Each callback then
 * decides which of these show and which localized text the label holds. The side views appear only
 * in the no-more-data state, and onLoading hides them again.
 */
package cn.com.broadlink.unify.app.push.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import cn.com.broadlink.uiwidget.pull.loadmore.LoadMoreContainer;
import cn.com.broadlink.uiwidget.pull.loadmore.LoadMoreUIHandler;
import cn.com.broadlink.unify.app.R;
import cn.com.broadlink.unify.libs.multi_language.BLMultiResourceFactory;

public class ILoadMoreFooterView extends ConstraintLayout implements LoadMoreUIHandler {

    public ProgressBar mPbLoading;
    public TextView    mTvLoading;

    public View vNoMoreLeft;
    public View vNoMoreRight;

    public ILoadMoreFooterView(Context context) {
        this(context, null);
    }

    public ILoadMoreFooterView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ILoadMoreFooterView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setupViews();
    }

    /**
     * Must run from the constructor before any callback, because every callback dereferences the
     * views found here. The ids must exist in the inflated layout.
     */
    private void setupViews() {
        LayoutInflater.from(getContext()).inflate(R.layout.view_custom_loadmore_footer, this);

        mPbLoading = (ProgressBar) findViewById(R.id.pb_load_more_footer);
        mTvLoading = (TextView) findViewById(R.id.tv_load_more_footer);

        vNoMoreLeft = findViewById(R.id.v_load_no_more_left);
        vNoMoreRight = findViewById(R.id.v_load_no_more_right);

        mPbLoading.setIndeterminateDrawable(getContext().getResources().getDrawable(R.drawable.animated_progress_style2));
        // Starts GONE, so the footer takes no space until the container reports a state.
        setVisibility(View.GONE);
    }

    @Override
    public void onLoading(LoadMoreContainer container) {
        vNoMoreLeft.setVisibility(View.GONE);
        vNoMoreRight.setVisibility(View.GONE);
        setVisibility(View.VISIBLE);
        mTvLoading.setText(BLMultiResourceFactory.text(R.string.common_general_load_ing));
        mPbLoading.setVisibility(View.VISIBLE);
    }

    @Override
    public void onLoadFinish(LoadMoreContainer container, boolean empty, boolean hasMore) {
        setVisibility(View.VISIBLE);
        // With nothing more to load, the footer becomes an end marker: the spinner is removed and
        // the side views frame the end text.
        if (!hasMore) {
            setVisibility(View.VISIBLE);
            mPbLoading.setVisibility(GONE);
            vNoMoreLeft.setVisibility(View.VISIBLE);
            vNoMoreRight.setVisibility(View.VISIBLE);
            mTvLoading.setText(BLMultiResourceFactory.text(R.string.common_general_in_the_end));
        } else {
            // INVISIBLE rather than GONE keeps the footer's space in the layout while hiding it.
            setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void onWaitToLoadMore(LoadMoreContainer container) {
        setVisibility(View.VISIBLE);
        mTvLoading.setText(BLMultiResourceFactory.text(R.string.common_general_load_more_by_click));
        // The spinner is hidden so only the tap-to-load text shows.
        mPbLoading.setVisibility(View.GONE);
    }

    @Override
    public void onLoadError(LoadMoreContainer container, int errorCode, String errorMessage) {
        // Visibility is left as it is, so the error text shows only if the footer is already
        // visible.
        mPbLoading.setVisibility(View.GONE);
        mTvLoading.setText(errorMessage);
    }
}
