/*
 * Adapts the scene list for a ListView, showing each scene's icon and name and an execute control.
 * Execution status strings, keyed by scene id, are stored by the two notifyDataSetChanged
 * overloads. getView reads them to choose between a spinner, a done icon and a play icon. Success
 * entries are removed three seconds later through a main-thread Handler, which puts the row back
 * to the play icon. Unless a scene is running, scenes with no device commands in the scene
 * database get an invisible, unclickable execute area.
 */
package cn.com.broadlink.unify.app.scene.view.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.broadlink.tool.libs.common.tools.BLConvertUtils;
import cn.com.broadlink.tool.libs.common.tools.BLImageLoader;
import cn.com.broadlink.tool.libs.common.ui.listener.OnSingleClickListener;
import cn.com.broadlink.unify.app.R;
import cn.com.broadlink.unify.libs.data_logic.scene.data.SceneExecuteTaskInfo;
import cn.com.broadlink.unify.libs.data_logic.scene.db.DBSceneHelper;
import cn.com.broadlink.unify.libs.data_logic.scene.db.data.BLSceneInfo;
import cn.com.broadlink.unify.libs.data_logic.scene.db.data.SceneDevItemInfo;
import cn.com.broadlink.unify.libs.data_logic.scene.executer.SceneExecuteStatus;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.List;

public class SceneFragmentListAdapter extends ArrayAdapter<BLSceneInfo> {
    /**
     * Milliseconds a success status stays visible before its entry is removed.
     */
    public static final int                       SCENE_COMPLETED_DELAY_IN_MS = 3000;
    /**
     * The context is held weakly and is used only for inflating rows.
     */
    public final WeakReference<Context>          mReference;
    /**
     * Scene id mapped to the last recorded status string; scenes without an entry have no recorded
     * status.
     */
    public HashMap<String, String>               mSceneExcStatusMap          = new HashMap<>();
    public OnExecViewClickListener               mOnExecViewClickListener;
    /**
     * Computed once at construction: 15 dp for the sides and 10 dp for the top and bottom,
     * converted to pixels.
     */
    public int                                   mLRPadding;
    public int                                   mTBPadding;
    public DBSceneHelper                         mSceneDBHelper;

    public SceneFragmentListAdapter(Context context, List<BLSceneInfo> list, DBSceneHelper dbSceneHelper) {
        super(context, 0, list);
        mReference = new WeakReference<>(context);
        mSceneDBHelper = dbSceneHelper;

        mLRPadding = BLConvertUtils.dip2px(context, 15);
        mTBPadding = BLConvertUtils.dip2px(context, 10);
    }

    public class ViewHolder {
        public ProgressBar mProgressBar;
        public RelativeLayout mRlContent;
        public ImageView   mIvSelect;
        public ImageView   mIvIcon;
        public TextView    mTvName;
        public ImageView   mIvExecuteStatus;
        public RelativeLayout mRlExecute;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;

        // Holder pattern: a new row inflates once and caches its views in the tag, and recycled
        // rows reuse them.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mReference.get()).inflate(R.layout.item_scene_list, parent, false);
            holder.mProgressBar = (ProgressBar) convertView.findViewById(R.id.pb_loading);
            holder.mRlContent = (RelativeLayout) convertView.findViewById(R.id.rl_content);
            holder.mIvSelect = (ImageView) convertView.findViewById(R.id.iv_select);
            holder.mIvIcon = (ImageView) convertView.findViewById(R.id.iv_icon);
            holder.mTvName = (TextView) convertView.findViewById(R.id.tv_name);
            holder.mIvExecuteStatus = convertView.findViewById(R.id.iv_execute_state);
            holder.mRlExecute = convertView.findViewById(R.id.rl_execute);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // The first row gets full top padding and the last row full bottom padding; other edges
        // get half. With mTBPadding = 30 px, adjacent rows meet with 15 + 15 = 30 px, matching the
        // outer edges.
        convertView.setPadding(mLRPadding, position != 0 ? mTBPadding / 2 : mTBPadding,
                mLRPadding, position == getCount() - 1 ? mTBPadding : mTBPadding / 2);
        holder.mTvName.setText(getItem(position).getFriendlyName());
        BLImageLoader.load(getContext(), getItem(position).getIcon())
                .placeholder(R.mipmap.icon_scence_default)
                .into(holder.mIvIcon);
        // Any status that is neither running nor success falls to the play-icon branch.
        final String executeState = mSceneExcStatusMap.get(getItem(position).getSceneId());
        if (SceneExecuteStatus.isRunning(executeState)) {
            holder.mProgressBar.setVisibility(View.VISIBLE);
            holder.mIvExecuteStatus.setVisibility(View.GONE);
        } else if (SceneExecuteStatus.isSuccess(executeState)) {
            holder.mProgressBar.setVisibility(View.GONE);
            holder.mIvExecuteStatus.setVisibility(View.VISIBLE);
            holder.mIvExecuteStatus.setImageResource(R.mipmap.icon_sence_done);
        } else {
            holder.mProgressBar.setVisibility(View.GONE);
            holder.mIvExecuteStatus.setVisibility(View.VISIBLE);
            holder.mIvExecuteStatus.setImageResource(R.mipmap.icon_sence_play);
        }

        // The listener captures executeState at bind time, so a click reports the running flag as
        // of the last bind. It is attached only if it was set before binding.
        if (mOnExecViewClickListener != null) {
            holder.mRlExecute.setOnClickListener(new OnSingleClickListener() {
                @Override
                public void doOnClick(View v) {
                    mOnExecViewClickListener.onClick(getItem(position), SceneExecuteStatus.isRunning(executeState));
                }
            });
        }
        holder.mIvSelect.setVisibility(View.GONE);
        holder.mRlExecute.setVisibility(View.VISIBLE);
        // This runs after setOnClickListener, which makes a view clickable, so setClickable(false)
        // here is what actually disables scenes without commands. Each non-running bind queries
        // the database.
        if (!SceneExecuteStatus.isRunning(executeState)) {
            List<SceneDevItemInfo> beans = mSceneDBHelper.sceneDevCmdListList(getItem(position).getSceneId());
            if (beans != null && beans.size() > 0) {
                holder.mIvExecuteStatus.setVisibility(View.VISIBLE);
                holder.mRlExecute.setClickable(true);
            } else {
                holder.mIvExecuteStatus.setVisibility(View.INVISIBLE);
                holder.mRlExecute.setClickable(false);
            }
        }
        return convertView;
    }

    /**
     * Records a status for one scene and refreshes. A success schedules removal of the entry after
     * 3 s on the main thread, which returns the row to idle. The timer is not cancelled; the entry
     * is removed only if it still holds a success status when the timer fires.
     */
    public void notifyDataSetChanged(String sceneInfoId, String executeState) {
        // A status that is not success stays in the map until a later call replaces it.
        mSceneExcStatusMap.put(sceneInfoId, executeState);
        if(SceneExecuteStatus.isSuccess(executeState)){
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (!SceneExecuteStatus.isSuccess(mSceneExcStatusMap.get(sceneInfoId))) {
                        return;
                    }
                    mSceneExcStatusMap.remove(sceneInfoId);
                    notifyDataSetChanged();
                }
            }, SCENE_COMPLETED_DELAY_IN_MS);
        }
        super.notifyDataSetChanged();
    }

    public void setOnExecViewClickListener(OnExecViewClickListener onExecViewClickListener) {
        mOnExecViewClickListener = onExecViewClickListener;
    }

    public void notifyDataSetChanged(final HashMap<String, SceneExecuteTaskInfo> taskInfos) {
        // Each value's result becomes the status under the same key, which getView looks up by
        // scene id.
        for (final String key : taskInfos.keySet()) {
            final String executeResult = taskInfos.get(key).getResult();
            mSceneExcStatusMap.put(key, executeResult);
            if(SceneExecuteStatus.isSuccess(executeResult)){
                new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Unlike the single-scene overload, this removes the entry whatever it
                        // holds when the timer fires, then refreshes.
                        mSceneExcStatusMap.remove(key);
                        notifyDataSetChanged();
                    }
                }, SCENE_COMPLETED_DELAY_IN_MS);
            }
        }
        super.notifyDataSetChanged();
    }

    /**
     * Receives the tapped scene and whether it was running when its row was last bound.
     */
    public interface OnExecViewClickListener {
        void onClick(BLSceneInfo sceneInfo, boolean isRunning);
    }
}
