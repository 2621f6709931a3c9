/*
 * Binds scenes to an editable list row showing icon, name and delete, edit and drag-handle views.
 * Taps on the delete and edit icons pass the row position to the single OnItemActionListener set
 * through setOnDeleteListener, which handles both actions. Vertical padding is halved between
 * neighbouring rows, so each gap sums to one full padding, while the top of the first row and the
 * bottom of the last row keep the full value.
 */
package cn.com.broadlink.unify.app.scene.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.broadlink.tool.libs.common.tools.BLConvertUtils;
import cn.com.broadlink.tool.libs.common.tools.BLImageLoader;
import cn.com.broadlink.unify.app.R;
import cn.com.broadlink.unify.libs.data_logic.scene.db.data.BLSceneInfo;

import java.lang.ref.WeakReference;
import java.util.List;

public class SceneListEditAdapter extends ArrayAdapter<BLSceneInfo> {

    /**
     * The context is held weakly and used only to get an inflater for new rows.
     */
    public final WeakReference<Context> mReference;
    public OnItemActionListener         mOnDeleteListener;
    /**
     * Right padding of 15dp and vertical padding of 10dp, converted to pixels once in the
     * constructor.
     */
    public int                          mLRPadding;
    public int                          mTBPadding;

    public interface OnItemActionListener {
        void onEdit(int position);

        void onDelete(int position);
    }

    public SceneListEditAdapter(final Context context, final List<BLSceneInfo> objects) {
        super(context, 0, objects);
        mReference = new WeakReference<>(context);
        mLRPadding = BLConvertUtils.dip2px(context, 15);
        mTBPadding = BLConvertUtils.dip2px(context, 10);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        final ViewHolder holder;
        View resultView;
        if (null == convertView) {
            holder = new ViewHolder();
            resultView = LayoutInflater.from(mReference.get()).inflate(R.layout.item_scene_list_edit, parent, false);
            holder.mIvDelete = resultView.findViewById(R.id.iv_delete);
            holder.mIvIcon = resultView.findViewById(R.id.iv_icon);
            holder.mTvName = resultView.findViewById(R.id.tv_name);
            holder.mIvEdit = resultView.findViewById(R.id.iv_edit);
            holder.mIvDrag = resultView.findViewById(R.id.iv_drag);
            resultView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
            resultView = convertView;
        }

        // With 10dp: the first row gets top 10 and bottom 5, middle rows 5 and 5, the last row 5
        // and 10, and a single row 10 and 10.
        int marginTop = mTBPadding;
        if (position != 0) {
            marginTop = mTBPadding / 2;
        }
        int marginBottom = position == getCount() - 1 ? mTBPadding : mTBPadding / 2;
        resultView.setPadding(0, marginTop, mLRPadding, marginBottom);

        holder.mTvName.setText(getItem(position).getFriendlyName());

        BLImageLoader.load(getContext(),getItem(position).getIcon()).placeholder(R.mipmap.icon_scence_default).into(holder.mIvIcon);

        // Listeners are set again on every bind so that a recycled row reports its current
        // position; clicks do nothing while no listener is set.
        holder.mIvDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnDeleteListener != null) {
                    mOnDeleteListener.onDelete(position);
                }
            }
        });
        holder.mIvEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnDeleteListener != null) {
                    mOnDeleteListener.onEdit(position);
                }
            }
        });

        return resultView;
    }

    public class ViewHolder {
        public ImageView mIvDelete;
        public ImageView mIvIcon;
        public TextView  mTvName;
        public ImageView mIvEdit;
        public ImageView mIvDrag;
    }

    public void setOnDeleteListener(OnItemActionListener l) {
        mOnDeleteListener = l;
    }
}
