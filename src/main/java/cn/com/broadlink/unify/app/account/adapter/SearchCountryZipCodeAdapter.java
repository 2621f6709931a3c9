/*
 * Shows search results as a country name and its area code with a "+" in front, highlighting in
 * the theme color each match of the item's search key in either one. The name is matched without
 * regard to case, while the code is matched against the lowercased key as it stands. Each view
 * gets plain text when its part has no match.
 */
package cn.com.broadlink.unify.app.account.adapter;

import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.util.Pair;
import android.view.View;
import android.widget.TextView;

import cn.com.broadlink.tool.libs.common.tools.BLSpanUtils;
import cn.com.broadlink.uiwidget.recyclerview.adapter.BLBaseRecyclerAdapter;
import cn.com.broadlink.uiwidget.recyclerview.adapter.BLBaseViewHolder;
import cn.com.broadlink.unify.app.R;
import cn.com.broadlink.unify.app.account.data.CountryZipCodeInfo;

import java.util.List;

public class SearchCountryZipCodeAdapter extends BLBaseRecyclerAdapter<CountryZipCodeInfo> {

    public SearchCountryZipCodeAdapter(List<CountryZipCodeInfo> data) {
        super(data);
    }


    @Override
    public int layoutId(int viewType) {
        return R.layout.item_search_country_list;
    }

    @Override
    public void onBindViewHolder(BLBaseViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        TextView addressView = (TextView) holder.itemView.findViewById(R.id.address_view);
        TextView addressCodeView = (TextView) holder.itemView.findViewById(R.id.address_code_view);

        // The code view is set visible on every bind, whether or not anything matches.
        addressCodeView.setVisibility(View.VISIBLE);

        String contryName = getItem(position).getCountryName();
        // Example: area code 49 gives "+49"; a key of "49" or "+4" matches it, while a key of
        // "ger" matches only the name.
        String code = "+" + getItem(position).getCountryAreaCode();

        // Lowercasing both sides lets "Ger" find "Germany"; span indices found on the lowercase
        // copy are applied to the original name at the same positions.
        String clickText = contryName.toLowerCase();
        String searchKey = getItem(position).getSearchKey().toLowerCase();

        if (clickText.contains(searchKey)) {
            SpannableString spannableString = new SpannableString(contryName);
            List<Pair<Integer, Integer>> matchSpanIndex = BLSpanUtils.matchSpanIndex(clickText, searchKey);

            if (!matchSpanIndex.isEmpty()) {
                int color = holder.itemView.getResources().getColor(R.color.theme_normal);
                for (Pair<Integer, Integer> integerIntegerPair : matchSpanIndex) {
                    spannableString.setSpan(new ForegroundColorSpan(color)
                            , integerIntegerPair.first
                            , integerIntegerPair.second,
                            Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                }
            }
            addressView.setText(spannableString);
        } else {
            // Setting plain text here replaces any spans left on a recycled row from an earlier
            // match.
            addressView.setText(contryName);
        }

        // The code string is searched without lowercasing, and name and code are checked
        // separately, so one key can highlight both.
        if (code.contains(searchKey)) {
            SpannableString spannableString = new SpannableString(code);
            List<Pair<Integer, Integer>> matchSpanIndex = BLSpanUtils.matchSpanIndex(code, searchKey);
            if (!matchSpanIndex.isEmpty()) {
                int color = holder.itemView.getResources().getColor(R.color.theme_normal);
                for (Pair<Integer, Integer> integerIntegerPair : matchSpanIndex) {
                    spannableString.setSpan(new ForegroundColorSpan(color)
                            , integerIntegerPair.first
                            , integerIntegerPair.second,
                            Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                }
            }
            addressCodeView.setText(spannableString);
        } else {
            addressCodeView.setText(code);
        }
    }
}
