/*
 * Binds shortcut buttons for a grid, each from a RmShortcutBtnInfo, into the item_rm_shortcut_btn
 * layout. An item takes one of three forms. An empty slot is hidden but keeps its place. A
 * configured shortcut takes its label and icon from files and an optional localisation JSON. A
 * built-in button is drawn from resource ids according to its selected and learned state.
 * Configured icons are loaded from disk with Glide, from the night or day folder chosen by the
 * current night mode.
 */
package cn.com.broadlink.unify.app.main.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import cn.com.broadlink.tool.libs.common.gilde.GlideApp;
import cn.com.broadlink.tool.libs.common.tools.BLLogUtils;
import cn.com.broadlink.tool.libs.common.tools.BLPhoneUtils;
import cn.com.broadlink.uiwidget.recyclerview.adapter.BLBaseRecyclerAdapter;
import cn.com.broadlink.uiwidget.recyclerview.adapter.BLBaseViewHolder;
import cn.com.broadlink.unify.app.R;
import cn.com.broadlink.unify.app.main.common.data.RmShortcutBtnInfo;
import cn.com.broadlink.unify.libs.data_logic.common.BLNightModeManger;
import cn.com.broadlink.unify.libs.multi_language.BLMultiResourceFactory;

import com.alibaba.fastjson.JSONObject;

import java.io.File;
import java.util.List;

public class RmShortcutBtnAdapter extends BLBaseRecyclerAdapter<RmShortcutBtnInfo> {

    public static final String TAG = "RmShortcutBtnAdapter";

    public RmShortcutBtnAdapter(List<RmShortcutBtnInfo> list) {
        super(list, R.layout.item_rm_shortcut_btn);
    }

    @Override
    public void onBindViewHolder(BLBaseViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);

        final RmShortcutBtnInfo rmShortcutBtnInfo = getItem(position);
        ImageView imgFunction = (ImageView) holder.itemView.findViewById(R.id.iv_function);
        // INVISIBLE rather than GONE keeps the cell's size, so empty slots hold their position in
        // the grid.
        if (rmShortcutBtnInfo.isEmpty) {
            holder.setVisible(R.id.fl_bg, View.INVISIBLE);
            holder.setVisible(R.id.tv_name, View.INVISIBLE);
            holder.setVisible(R.id.iv_function, View.INVISIBLE);
        } else {
            holder.setVisible(R.id.fl_bg, View.VISIBLE);
            holder.setVisible(R.id.tv_name, View.VISIBLE);
            holder.setVisible(R.id.iv_function, View.VISIBLE);
            if (rmShortcutBtnInfo.mShortcutConfig != null) {

                boolean isNight = BLNightModeManger.getInstance().isNightModeOpen(imgFunction.getContext());
                String language = BLPhoneUtils.getLanguage();
                String underline = language.replaceAll("-", "");
                String textFile = null;

                BLLogUtils.d(TAG, "isNight -> " + isNight + " , language -> " + language);

                String dayfile = rmShortcutBtnInfo.mIconDayFilepath;
                String nightfile = rmShortcutBtnInfo.mIconNightFilepath;
                // Night mode picks the folder, and the config's icon file name is appended below,
                // e.g. nightfile + separator + icon.
                String filepath = isNight ? nightfile : dayfile;

                final String name = rmShortcutBtnInfo.mShortcutConfig.getName();
                String iconName = rmShortcutBtnInfo.mShortcutConfig.getIcon();

                final JSONObject jsonObject = rmShortcutBtnInfo.mIntlJsonObj;
                String iconSrc = filepath + File.separator + iconName;

                // Without localisation JSON, the config name is shown as it is and the icon comes
                // straight from the chosen folder.
                if (jsonObject == null) {
                    holder.setText(R.id.tv_name, name);

                    GlideApp
                            .with(imgFunction)
                            .load(new File(iconSrc))
                            .placeholder(R.mipmap.icon_homepage_equ)
                            .into(imgFunction);
                } else {
                    // Picks the JSON key for the language: first the exact code, then the code
                    // with dashes removed, then, for any language containing "zh", "zh-cn" if
                    // present, else "zh". For example, "zh-TW" with keys "zh" and "zh-cn" but no
                    // "zh-TW" or "zhTW" ends on "zh-cn", because that check runs after the "zh"
                    // one.
                    if (jsonObject.containsKey(language)) {
                        textFile = language;
                    } else if (jsonObject.containsKey(underline)) {
                        textFile = underline;
                    } else {
                        if (jsonObject.containsKey("zh") && language.contains("zh")) {
                            textFile = "zh";
                        }

                        if (jsonObject.containsKey("zh-cn") && language.contains("zh")) {
                            textFile = "zh-cn";
                        }
                    }

                    if (TextUtils.isEmpty(textFile)) {
                        // With no matching language key, the config name itself is looked up as a
                        // key at the top level of the JSON.
                        holder.setText(R.id.tv_name, jsonObject.getString(name));

                        GlideApp
                                .with(imgFunction)
                                .load(new File(iconSrc))
                                .placeholder(R.mipmap.icon_homepage_equ)
                                .into(imgFunction);
                    } else {
                        JSONObject value = jsonObject.getJSONObject(textFile);
                        if (value != null) {
                            holder.setText(R.id.tv_name, value.getString(name));
                            // Localised icons live in a subfolder named after the chosen key, e.g.
                            // folder/zh-cn/icon.
                            iconSrc = filepath + File.separator + textFile + File.separator + iconName;

                            // Fall back to the language-independent icon when the localized one is missing
                            GlideApp
                                    .with(imgFunction)
                                    .load(new File(iconSrc))
                                    .error(GlideApp
                                            .with(imgFunction)
                                            .load(new File(filepath + File.separator + iconName)))
                                    .placeholder(R.mipmap.icon_homepage_equ)
                                    .into(imgFunction);
                        }
                    }
                }

            } else {
                holder.setText(R.id.tv_name, BLMultiResourceFactory.text(rmShortcutBtnInfo.getNameResId()));

                // Clears any Glide request still bound to this recycled image view, so a late file
                // load cannot replace the resource icon set below.
                GlideApp.with(imgFunction).clear(imgFunction);
                // A selected button shows its selected icon; otherwise a learned button shows its
                // normal icon and an unlearned one shows its unlearned icon.
                if (rmShortcutBtnInfo.isSelect()) {
                    holder.setImageResource(R.id.iv_function, rmShortcutBtnInfo.getSelectIcon());
                } else {
                    holder.setImageResource(R.id.iv_function, rmShortcutBtnInfo.isLearn() ? rmShortcutBtnInfo.getIconResId() : rmShortcutBtnInfo.getUnLearnIcon());
                }
            }
        }

    }
}
