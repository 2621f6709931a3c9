/*
 * Adapter for a language-picker list in which row 0 stands for following the system language and
 * later rows are concrete languages. setSelectLanguage records the choice and rebinds. Binding
 * then shows a check mark on the chosen row and a divider under every row but the last, and
 * getSelectedLanguage maps the same state back to a list entry.
 */
package cn.com.broadlink.unify.app.multi_language.adapter;

import android.text.TextUtils;

import cn.com.broadlink.uiwidget.recyclerview.adapter.BLBaseRecyclerAdapter;
import cn.com.broadlink.uiwidget.recyclerview.adapter.BLBaseViewHolder;
import cn.com.broadlink.unify.app.R;
import cn.com.broadlink.unify.libs.multi_language.BLMultiResourceFactory;
import cn.com.broadlink.unify.libs.multi_language.data.AppResLanguageInfo;

import java.util.List;

/**
 * Des: 适配器 显示支持的语言
 */

public class AppResLanguageListAdapter extends BLBaseRecyclerAdapter<AppResLanguageInfo> {


    public String  mLanguage;
    /**
     * When true, row 0 counts as selected whatever mLanguage holds.
     */
    public boolean mFollowSystem;

    public AppResLanguageListAdapter(List<AppResLanguageInfo> beans) {
        super(beans, R.layout.item_app_i18n_language_list);

    }

    @Override
    public int getItemCount() {
        return super.getItemCount();
    }

    public AppResLanguageInfo getSelectedLanguage() {
        AppResLanguageInfo selectInfo = null;
        if (mFollowSystem) {
            // Row 0 is the follow-system entry; an empty list makes get(0) throw.
            selectInfo = mBeans.get(0);
        } else {
            for (AppResLanguageInfo info : mBeans) {
                // A null mLanguage matches an entry whose language is also null; otherwise codes
                // are compared with equals. Returns null if no entry matches.
                if (mLanguage == null && info.getLanguage() == null || (mLanguage != null && mLanguage.equals(info.getLanguage()))) {
                    selectInfo = info;
                    break;
                }
            }
        }
        return selectInfo;
    }

    public void setSelectLanguage(boolean followSystem, String language) {
        mFollowSystem = followSystem;
        mLanguage = language;
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(BLBaseViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        // Row 0 ignores its item name and always shows the localized follow-system label.
        holder.setText(R.id.tv_language, position == 0 ? BLMultiResourceFactory.text(R.string.common_general_languaue_setting_follow_system) : getItem(position).getName());
        // The check mark goes on row 0 when following the system, otherwise on the row whose
        // language code equals a non-empty mLanguage.
        holder.setVisible(R.id.iv_selected, mFollowSystem && position == 0 || !mFollowSystem && !TextUtils.isEmpty(mLanguage) && mLanguage.equals(getItem(position).getLanguage()));
        // Hides the divider only on the last row; with 5 items, rows 0 to 3 show it.
        holder.setVisible(R.id.divid_view, position != getItemCount() - 1);

    }
}
