/*
 * Feeds a ListView with a mixed list of scene-selection entries: title entries marked TITLE_SELECT
 * or TITLE_UNSELECT, and scene entries. getItemViewType maps each entry to TITLE or SCENE. getView
 * then inflates the matching layout through the held Activity and fills it. A title row reads
 * either already-selected or not-selected. A scene row shows the scene's name, or, when the entry
 * has no scene info, a localized scene-no-longer-exists tip in place of the content. The list
 * given to the constructor is the one the adapter reads from, not a copy.
 */
package cn.com.broadlink.unify.app.widget.activity.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.broadlink.unify.app.R;
import cn.com.broadlink.unify.app.widget.activity.data.AdapterDataType;
import cn.com.broadlink.unify.app.widget.activity.data.SceneSelectData;
import cn.com.broadlink.unify.libs.multi_language.BLMultiResourceFactory;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class SceneListAdapter extends BaseAdapter {


    public List<SceneSelectData> mSceneList = new ArrayList<>();

    /**
     * The Activity is held weakly and is used only to get a layout inflater in getView.
     */
    public final WeakReference<Activity> mReference;

    public SceneListAdapter(Activity appCompatActivity, List<SceneSelectData> deviceInfoList) {
        mReference = new WeakReference<>(appCompatActivity);
        this.mSceneList = deviceInfoList;
    }

    @Override
    public int getCount() {
        return mSceneList.size();
    }

    /**
     * View type codes; they must stay within 0 to getViewTypeCount() - 1, as ListView expects.
     */
    public static final int SCENE = 0;

    public static final int TITLE = 1;

    /**
     * Only the two title types map to TITLE; any other entry type is drawn as a scene row.
     */
    @Override
    public int getItemViewType(int position) {
        if (mSceneList.get(position).getType() == AdapterDataType.TITLE_SELECT ||
                mSceneList.get(position).getType() == AdapterDataType.TITLE_UNSELECT) {
            return TITLE;
        } else {
            return SCENE;
        }
    }

    /**
     * Two, matching the SCENE and TITLE codes that getItemViewType can return.
     */
    @Override
    public int getViewTypeCount() {
        return 2;
    }

    /**
     * Each call inflates a new layout for the row's type and tags it with its holder. Only the
     * holder built in the first branch is non-null, and the second branch repeats the same type
     * test, so each branch uses only its own holder.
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
            // A scene entry without scene info, such as a scene that no longer exists, shows the
            // tip text and hides the content block.
            if (mSceneList.get(position).getSceneInfo() == null) {
                mViewHolder.emptyView.setText(BLMultiResourceFactory.text(R.string.widget_scene_no_exist));
                mViewHolder.emptyView.setVisibility(View.VISIBLE);
                mViewHolder.layoutItem.setVisibility(View.GONE);
            } else {
                mViewHolder.emptyView.setVisibility(View.GONE);
                mViewHolder.layoutItem.setVisibility(View.VISIBLE);
                mViewHolder.sceneNameView.setText(getItem(position).getSceneInfo().getFriendlyName());
            }
        } else {
            // TITLE_SELECT picks the already-selected label; any other title type picks the
            // not-selected one.
            mViewHolderTitle.selectStateView.setText(BLMultiResourceFactory.text(getItem(position).getType() == AdapterDataType.TITLE_SELECT ? R.string.widget_already_select : R.string.widget_not_select));
        }

        return layoutView;
    }

    @Override
    public SceneSelectData getItem(int position) {
        return mSceneList.get(position);
    }

    /**
     * The id is just the position, so it changes when entries move.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }


    /**
     * Holds the views of a scene row; dragView is looked up, but getView leaves it unchanged.
     */
    public class ViewHolder {

        public TextView emptyView;

        public RelativeLayout layoutItem;

        public ImageView dragView;

        public TextView sceneNameView;

        private ViewHolder() {}
    }

    /**
     * Holds the single state text view of a title row.
     */
    public class ViewHolderTitle {

        public TextView selectStateView;

        private ViewHolderTitle() {}
    }
}
