/*
 * Shows search results as country names, with each match of the item's search key highlighted in
 * the theme color. Matching ignores case: name and key are lowercased before the search. The index
 * pairs it returns are then applied as spans to the name in its original case.
 */
package cn.com.broadlink.unify.app.account.adapter;

import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.util.Pair;
import android.widget.TextView;

import cn.com.broadlink.tool.libs.common.tools.BLSpanUtils;
import cn.com.broadlink.uiwidget.recyclerview.adapter.BLBaseRecyclerAdapter;
import cn.com.broadlink.uiwidget.recyclerview.adapter.BLBaseViewHolder;
import cn.com.broadlink.unify.app.R;
import cn.com.broadlink.unify.app.account.data.CountryZipCodeInfo;

import java.util.List;

/**
 * 国家地区
 */
public class SearchCountryServerAdapter extends BLBaseRecyclerAdapter<CountryZipCodeInfo> {


    public SearchCountryServerAdapter(List<CountryZipCodeInfo> data) {
        super(data);
    }

    @Override
    public int layoutId() {
        return R.layout.search_country_server_item;
    }

    @Override
    public void onBindViewHolder(BLBaseViewHolder holder, int position) {
        TextView addressView = (TextView) holder.itemView.findViewById(R.id.tv_country_name);

        String text = getItem(position).getCountryName();
        SpannableString spannableString = new SpannableString(text);

        String clickText = text.toLowerCase();
        String searchKey = getItem(position).getSearchKey().toLowerCase();

        // Example: name "France" with key "fr" lowercases to "france" and "fr", which match, so
        // the pairs from matchSpanIndex colour those characters; with key "xy" no span is added
        // and the name shows plain.
        if (clickText.contains(searchKey)) {
            List<Pair<Integer, Integer>> matchSpanIndex = BLSpanUtils.matchSpanIndex(clickText, searchKey);

            if (!matchSpanIndex.isEmpty()) {
                int color = holder.itemView.getResources().getColor(R.color.theme_normal);
                for (Pair<Integer, Integer> integerIntegerPair : matchSpanIndex) {
                    // Each pair gives the span's start and exclusive end on the original text;
                    // spans only colour positions, so the original capitals are kept.
                    spannableString.setSpan(new ForegroundColorSpan(color)
                            , integerIntegerPair.first
                            , integerIntegerPair.second,
                            Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                }
            }
        }
        addressView.setText(spannableString);
    }
}
