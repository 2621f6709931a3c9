/*
 * Shows a vertical list of commodity rows that are built in code, with no adapter.
 * setCommodityList swaps the backing list, and notifyDataSet throws away every row and builds one
 * per entry through buildRow. Each row holds a fixed-size picture, a column with the model and
 * description, and a click handler bound to that entry's buy link.
 */
package cn.com.broadlink.unify.app.product.view.widget;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.broadlink.tool.libs.common.tools.BLConvertUtils;
import cn.com.broadlink.tool.libs.common.tools.BLImageLoader;
import cn.com.broadlink.tool.libs.common.tools.BLIntentSystemUtils;
import cn.com.broadlink.tool.libs.common.ui.listener.OnSingleClickListener;
import cn.com.broadlink.unify.libs.data_logic.product.service.data.CommodityInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * The commodities of one product type in an install guide, one row each (picture, model and
 * description); tapping a row opens its buy link in the browser. The list is kept by reference:
 * call notifyDataSet after it changes.
 */
public class CommodityView extends LinearLayout {

    /**
     * Starts as an empty list so that notifyDataSet works before any list is set.
     */
    private List<CommodityInfo> mCommodityList = new ArrayList<>();

    public CommodityView(Context context) {
        super(context);
        setOrientation(VERTICAL);
    }

    public void setCommodityList(List<CommodityInfo> commodityList) {
        // A null list becomes a new empty list, and the rows stay as they are until notifyDataSet
        // runs.
        mCommodityList = commodityList == null ? new ArrayList<>() : commodityList;
    }

    /** Rebuilds the rows from the list. */
    public void notifyDataSet() {
        // Dropping the old rows first keeps a rebuild from adding a second copy of every row.
        removeAllViews();
        for (CommodityInfo commodity : mCommodityList) {
            addView(buildRow(commodity));
        }
    }

    private View buildRow(final CommodityInfo commodity) {
        Context context = getContext();
        LinearLayout row = new LinearLayout(context);
        row.setOrientation(HORIZONTAL);

        ImageView image = new ImageView(context);
        int size = BLConvertUtils.dip2px(context, 64);
        // The picture box is a 64 dp square added before any load, so a row with no image keeps
        // the same layout as the others.
        row.addView(image, new LayoutParams(size, size));
        if (!TextUtils.isEmpty(commodity.getImage())) {
            BLImageLoader.load(context, commodity.getImage()).into(image);
        }

        LinearLayout texts = new LinearLayout(context);
        texts.setOrientation(VERTICAL);
        TextView model = new TextView(context);
        model.setText(commodity.getProductModel());
        TextView description = new TextView(context);
        description.setText(commodity.getDescription());
        texts.addView(model);
        texts.addView(description);
        // A width of 0 with weight 1 lets the text column take whatever width the picture leaves.
        row.addView(texts, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));

        row.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void doOnClick(View v) {
                // Each listener captures the commodity its row was built from, so a tap opens that
                // entry's own link.
                BLIntentSystemUtils.toBrowser(v.getContext(), commodity.getBuyLink());
            }
        });
        return row;
    }
}
