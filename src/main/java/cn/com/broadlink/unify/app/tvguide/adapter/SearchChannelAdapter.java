/*
 * Lists channel search results and colours every case-insensitive match of the keyword inside the
 * channel name with the theme colour. It reuses the country-list item layout, writes into its
 * address view and hides its code view.
 */
package cn.com.broadlink.unify.app.tvguide.adapter;

import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.util.Pair;
import android.widget.TextView;

import cn.com.broadlink.tool.libs.common.tools.BLSpanUtils;
import cn.com.broadlink.uiwidget.recyclerview.adapter.BLBaseRecyclerAdapter;
import cn.com.broadlink.uiwidget.recyclerview.adapter.BLBaseViewHolder;
import cn.com.broadlink.unify.app.R;
import cn.com.broadlink.unify.libs.data_logic.tvguide.data.ChannelSearchInfo;
import cn.com.broadlink.unify.libs.data_logic.tvguide.data.TVChannelInfo;

import java.util.List;

public class SearchChannelAdapter extends BLBaseRecyclerAdapter<ChannelSearchInfo> {

    public SearchChannelAdapter(List<ChannelSearchInfo> beans) {
        super(beans);
    }

    @Override
    public void onBindViewHolder(BLBaseViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        ChannelSearchInfo channelSearchInfo = getItem(position);
        // The keyword and the name are both lowercased, so matching ignores case. The match
        // indexes come from the lowercased copy and are applied to the original text.
        String keyword = channelSearchInfo.getKeyword().toLowerCase();
        TVChannelInfo tvChannelInfo = channelSearchInfo.getChannel();
        SpannableStringBuilder spannableStringBuilderCountry = new SpannableStringBuilder();
        spannableStringBuilderCountry.append(tvChannelInfo.getChannel());
        List<Pair<Integer, Integer>> listCountry = BLSpanUtils.matchSpanIndex(spannableStringBuilderCountry.toString().toLowerCase(), keyword);
        if (!listCountry.isEmpty()) {
            int color = holder.itemView.getResources().getColor(R.color.theme_normal);
            for (Pair<Integer, Integer> pair : listCountry) {
                // Each pair is a start index inclusive and an end index exclusive within the
                // channel name.
                spannableStringBuilderCountry.setSpan(new ForegroundColorSpan(color),
                        pair.first, pair.second, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            }
        }
        ((TextView) (holder.itemView.findViewById(R.id.address_view))).setText(spannableStringBuilderCountry);
        holder.setVisible(R.id.address_code_view, false);
    }

    @Override
    public int layoutId(int i) {
        return R.layout.item_search_country_list;
    }
}
