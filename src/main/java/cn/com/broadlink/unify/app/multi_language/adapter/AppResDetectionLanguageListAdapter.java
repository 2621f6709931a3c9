/*
 * Binds language entries into a RecyclerView list, showing each entry's name and appending a
 * localized marker to the first row only; the current-language setter stores a value and refreshes
 * every row.
 */
package cn.com.broadlink.unify.app.multi_language.adapter;

import cn.com.broadlink.uiwidget.recyclerview.adapter.BLBaseRecyclerAdapter;
import cn.com.broadlink.uiwidget.recyclerview.adapter.BLBaseViewHolder;
import cn.com.broadlink.unify.app.R;
import cn.com.broadlink.unify.libs.multi_language.BLMultiResourceFactory;
import cn.com.broadlink.unify.libs.multi_language.data.AppResLanguageInfo;

import java.util.List;

/**
 * Des: 适配器 语言资源 检测列表
 */

public class AppResDetectionLanguageListAdapter extends BLBaseRecyclerAdapter<AppResLanguageInfo> {


    public String mLanguage;


    public AppResDetectionLanguageListAdapter(List<AppResLanguageInfo> beans) {
        super(beans,R.layout.item_app_i18n_detection_language_list);

    }

    @Override
    public int getItemCount() {
        return super.getItemCount();
    }

    /**
     * Replaces the stored language and calls notifyDataSetChanged, so all visible rows are rebound
     * rather than one item.
     */
    public void setCurrentLanguage(String language) {
        mLanguage = language;
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(BLBaseViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        // Only row 0 gets the name plus the support-current suffix: position 0 shows name plus
        // suffix, position 3 shows the bare name, so list order decides which entry carries the
        // marker.
        holder.setText(R.id.tv_language,getItem(position).getName()+
                (position == 0 ? BLMultiResourceFactory.text(R.string.common_general_languaue_support_current):""));


    }
}
