/*
 * Shows one page of a family grid by mapping positions on the page onto a shared family list:
 * position p on page n is index n * PAGE_MAX_SIZE + p. getCount trims the last page and returns 0
 * past the end of the list. getView marks the family whose id equals the current one.
 */
package cn.com.broadlink.unify.app.main.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.broadlink.tool.libs.common.tools.BLImageLoader;
import cn.com.broadlink.unify.app.R;
import cn.com.broadlink.unify.app.main.common.HomeFamilyListPopupViewHelper;
import cn.com.broadlink.unify.libs.data_logic.family.db.data.BLFamilyInfo;

import java.util.List;

/**
 * One page of the family switch grid: the families of that page (at most
 * {@link HomeFamilyListPopupViewHelper#PAGE_MAX_SIZE}) out of the whole list, the current family
 * marked.
 */
public class HomeFamilyListGridViewAdapter extends BaseAdapter {

    public final Context mContext;

    public final List<BLFamilyInfo> mFamilyList;

    public final String mCurrentFamilyId;

    /**
     * Zero-based page index.
     */
    public final int mPage;

    public HomeFamilyListGridViewAdapter(Context context, List<BLFamilyInfo> familyList, String currentFamilyId, int page) {
        mContext = context;
        mFamilyList = familyList;
        mCurrentFamilyId = currentFamilyId;
        mPage = page;
    }

    @Override
    public int getCount() {
        // Page n shows min(PAGE_MAX_SIZE, size - n * PAGE_MAX_SIZE) families, never fewer than
        // zero. For a page size of 8, 10 families give 8 on page 0, 2 on page 1 and 0 on page 2.
        int start = mPage * HomeFamilyListPopupViewHelper.PAGE_MAX_SIZE;
        return Math.max(0, Math.min(HomeFamilyListPopupViewHelper.PAGE_MAX_SIZE, mFamilyList.size() - start));
    }

    @Override
    public BLFamilyInfo getItem(int position) {
        return mFamilyList.get(mPage * HomeFamilyListPopupViewHelper.PAGE_MAX_SIZE + position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the index in the whole list, so it stays unique across pages.
        return mPage * HomeFamilyListPopupViewHelper.PAGE_MAX_SIZE + position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_home_family_grid, parent, false);
        }
        BLFamilyInfo familyInfo = getItem(position);
        ((TextView) convertView.findViewById(R.id.tv_name)).setText(familyInfo.getName());
        BLImageLoader.loadBitmap(mContext, familyInfo.getFamilyId(), familyInfo.getIcon()).placeholder(R.mipmap.icon_family_default)
                .into((ImageView) convertView.findViewById(R.id.iv_icon));
        // The item's id is compared against the current one, so each family needs a non-null id; a
        // null current id marks no family.
        convertView.findViewById(R.id.iv_selected)
                .setVisibility(familyInfo.getFamilyId().equals(mCurrentFamilyId) ? View.VISIBLE : View.GONE);
        return convertView;
    }
}
