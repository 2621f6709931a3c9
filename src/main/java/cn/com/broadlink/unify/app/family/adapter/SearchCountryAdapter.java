/*
 * Renders each area search result as one comma-joined line, city first, then province, then
 * country, skipping any level that is null. Every case-insensitive match of the search keyword is
 * coloured with the theme colour. Match positions are found in a lowercased copy of the text and
 * then applied as spans to the original-cased builder. The row's code view is always hidden.
 */
package cn.com.broadlink.unify.app.family.adapter;

import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.util.Pair;
import android.widget.TextView;

import cn.com.broadlink.tool.libs.common.tools.BLSpanUtils;
import cn.com.broadlink.uiwidget.recyclerview.adapter.BLBaseRecyclerAdapter;
import cn.com.broadlink.uiwidget.recyclerview.adapter.BLBaseViewHolder;
import cn.com.broadlink.unify.app.R;
import cn.com.broadlink.unify.libs.data_logic.common.country.data.AreaSearchInfo;
import cn.com.broadlink.unify.libs.data_logic.common.country.data.CityInfo;
import cn.com.broadlink.unify.libs.data_logic.common.country.data.CountryInfo;
import cn.com.broadlink.unify.libs.data_logic.common.country.data.ProvincesInfo;

import java.util.List;

public class SearchCountryAdapter extends BLBaseRecyclerAdapter<AreaSearchInfo> {

    public SearchCountryAdapter(List<AreaSearchInfo> list) {
        super(list);
    }

    @Override
    public void onBindViewHolder(BLBaseViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        AreaSearchInfo areaSearchInfo = getItem(position);
        // The keyword is lowercased once here to pair with the lowercased address below; a null
        // keyword would throw at this point.
        String keyword = areaSearchInfo.getKeyword().toLowerCase();

        CountryInfo countryInfo = areaSearchInfo.getCountryInfo();
        ProvincesInfo provinceInfo = areaSearchInfo.getProvinceInfo();
        CityInfo cityInfo = areaSearchInfo.getCityInfo();

        // Example: city "Shenzhen", province "Guangdong" and country "China" build
        // "Shenzhen,Guangdong,China"; a result with only a country builds "China", with no comma.
        SpannableStringBuilder stringBuilder = new SpannableStringBuilder();
        if (cityInfo != null) {
            stringBuilder.append(cityInfo.getCity());
        }

        if (provinceInfo != null) {
            // The empty-builder check decides whether a separator is needed, so a missing city
            // gives "Guangdong,China" rather than ",Guangdong,China".
            if (stringBuilder.length() == 0) {
                stringBuilder.append(provinceInfo.getProvince());
            } else {
                stringBuilder.append(",").append(provinceInfo.getProvince());
            }
        }

        if (countryInfo != null) {
            if (stringBuilder.length() == 0) {
                stringBuilder.append(countryInfo.getCountry());
            } else {
                stringBuilder.append(",").append(countryInfo.getCountry());
            }
        }

        // Both sides are lowercased, so keyword "gu" also matches the "Gu" of "Guangdong"; each
        // returned pair is used below as a start and end index into the builder.
        List<Pair<Integer, Integer>> list = BLSpanUtils.matchSpanIndex(stringBuilder.toString().toLowerCase(), keyword);
        if (!list.isEmpty()) {
            int colorSpan =  holder.itemView.getResources().getColor(R.color.theme_normal);
            for (Pair<Integer, Integer> integerIntegerPair : list) {
                // A new span object is made for each range because a single span instance attached
                // twice to one Spannable is moved rather than added.
                stringBuilder.setSpan(new ForegroundColorSpan(colorSpan), integerIntegerPair.first, integerIntegerPair.second, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            }
        }

        ((TextView)holder.itemView.findViewById(R.id.address_view)).setText(stringBuilder);
        // The item layout also has a code view, which search rows do not use.
        holder.setVisible(R.id.address_code_view,false);
    }

    @Override
    public int layoutId(int viewType) {
        return R.layout.item_search_country_list;
    }
}
