/*
 * Feeds a ListView with sensor function descriptions grouped under main and secondary headings. An
 * entry whose describe text is empty becomes a title row, and its func value decides the heading:
 * TITLE_MAIN gives the main-information label and anything else gives the secondary one. Other
 * entries become plain rows that show the describe text. Both kinds reuse the scene-select
 * layouts.
 */
package cn.com.broadlink.unify.app.widget.activity.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.broadlink.unify.app.R;
import cn.com.broadlink.unify.app.widget.activity.data.SensorFucDescribe;
import cn.com.broadlink.unify.libs.multi_language.BLMultiResourceFactory;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class SensorFuncAdapter extends BaseAdapter {

    /**
     * Compared with an entry's func to choose the heading of a title row.
     */
    public static final String TITLE_MAIN = "TITLE_MAIN";
    public static final String TITLE_SUB  = "TITLE_SUB";

    public List<SensorFucDescribe> mFuncs = new ArrayList<>();

    public final WeakReference<Activity> mReference;

    public SensorFuncAdapter(Activity appCompatActivity, List<SensorFucDescribe> funcs) {
        mReference = new WeakReference<>(appCompatActivity);
        this.mFuncs = funcs;
    }

    @Override
    public int getCount() {
        return mFuncs.size();
    }

    /**
     * View type codes, which must stay within 0 to getViewTypeCount() - 1.
     */
    public final int TITLE = 1;

    public final int SCENE = 0;

    @Override
    public int getItemViewType(int position) {
        // Null or empty describe text marks a title row, for example an entry with func TITLE_MAIN
        // and no describe.
        if (TextUtils.isEmpty(mFuncs.get(position).getDescribe())) {
            return TITLE;
        } else {
            return SCENE;
        }
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    /**
     * Each call inflates a new layout for the row's type. Rows with a description use the
     * scene-select row layout, and title rows use the scene-select title layout.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder mViewHolder = null;
        ViewHolderTitle mViewHolderTitle = null;

        final int type = getItemViewType(position);

        View layoutView;
        if (type == SCENE) {
            layoutView = mReference.get().getLayoutInflater().inflate(R.layout.item_widget_scene_select, parent, false);

            mViewHolder = new ViewHolder();

            mViewHolder.emptyView = layoutView.findViewById(R.id.tv_error_data_tip);
            mViewHolder.layoutItem = layoutView.findViewById(R.id.rl_content);
            mViewHolder.dragView = layoutView.findViewById(R.id.iv_drag);
            mViewHolder.sceneNameView = layoutView.findViewById(R.id.tv_name);
            layoutView.setTag(mViewHolder);
        } else {
            layoutView = mReference.get().getLayoutInflater().inflate(R.layout.item_widget_scene_select_title, parent, false);

            mViewHolderTitle = new ViewHolderTitle();

            mViewHolderTitle.selectStateView = layoutView.findViewById(R.id.tv_state);

            layoutView.setTag(mViewHolderTitle);
        }

        if (type == SCENE) {
            // A content row always has text to show, so the error tip is hidden and the content
            // block keeps its inflated visibility.
            mViewHolder.emptyView.setVisibility(View.GONE);
            mViewHolder.sceneNameView.setText(getItem(position).getDescribe());
        } else {
            // Any func other than TITLE_MAIN, including TITLE_SUB or null, gets the
            // secondary-information label.
            mViewHolderTitle.selectStateView.setText(BLMultiResourceFactory.text(TITLE_MAIN.equals(mFuncs.get(position).getFunc()) ? R.string.widget_main_information : R.string.widget_secondary_information));
        }

        return layoutView;
    }

    @Override
    public SensorFucDescribe getItem(int position) {
        return mFuncs.get(position);
    }

    /**
     * The position doubles as the item id.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Views of a content row; getView writes only emptyView and sceneNameView.
     */
    public class ViewHolder {

        public TextView emptyView;

        public RelativeLayout layoutItem;

        public ImageView dragView;

        public TextView sceneNameView;

        private ViewHolder() {}
    }

    public class ViewHolderTitle {

        public TextView selectStateView;

        private ViewHolderTitle() {}
    }
}
