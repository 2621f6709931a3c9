/*
 * Shows third-party voice services in a RecyclerView, where each ThirdVoicePartyInfo gives its
 * icon and name as resource names rather than ids. Those names are resolved at bind time through
 * Resources.getIdentifier in the app package: the icon as a mipmap, and the name as a string
 * passed to BLMultiResourceFactory.text. Taps report the bound adapter position to the optional
 * OnItemClickListener.
 */
package cn.com.broadlink.unify.app.main.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.com.broadlink.tool.libs.common.tools.BLAppUtils;
import cn.com.broadlink.unify.app.R;
import cn.com.broadlink.unify.app.main.common.data.ThirdVoicePartyInfo;
import cn.com.broadlink.unify.libs.multi_language.BLMultiResourceFactory;

import java.util.List;

public class ThirdPartyVocieSerivceAdapter extends RecyclerView.Adapter<ThirdPartyVocieSerivceAdapter.ViewHolder> {

    public List<ThirdVoicePartyInfo> mThirdVoicePartyInfos;
    public Context                   mContext;
    public OnItemClickListener       mListener;

    public ThirdPartyVocieSerivceAdapter(Context context, List<ThirdVoicePartyInfo> thirdVoicePartyInfos) {
        this.mThirdVoicePartyInfos = thirdVoicePartyInfos;
        this.mContext = context;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        public ImageView imgIcon;
        public TextView nameView;

        public ViewHolder(View itemView) {
            super(itemView);
            imgIcon = (ImageView) itemView.findViewById(R.id.img_icon);
            nameView = (TextView) itemView.findViewById(R.id.tv_name);
        }
    }

    /**
     * getIdentifier returns 0 when no mipmap of that name exists in the app package, so an unknown
     * icon name yields no usable id.
     */
    private int getThirdPartyIconResId(ThirdVoicePartyInfo info) {
        return mContext.getResources().getIdentifier(info.getIcon(), "mipmap", BLAppUtils.getApp().getPackageName());
    }

    /**
     * Resolves the info's name to a string resource id in the app package; 0 means no such string
     * exists.
     */
    private int getThirdPartyNameResId(ThirdVoicePartyInfo info) {
        return mContext.getResources().getIdentifier(info.getName(), "string", BLAppUtils.getApp().getPackageName());
    }

    @Override
    public int getItemCount() {
        return mThirdVoicePartyInfos.size();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.mListener = listener;
    }

    public interface OnItemClickListener {
        void onItemClicklistener(int position);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        ThirdVoicePartyInfo info = mThirdVoicePartyInfos.get(position);

        // Both ids are resolved on every bind, because the info carries only resource names.
        int mNameResId = getThirdPartyNameResId(info);

        // An empty icon name skips setImageResource, so the image view is cleared for that
        // item.
        if (!TextUtils.isEmpty(info.getIcon())) {
            holder.imgIcon.setImageResource(getThirdPartyIconResId(info));
        } else {
            // This matters for recycled rows, which would otherwise keep the previous item's icon.
            holder.imgIcon.setImageDrawable(null);
        }

        holder.nameView.setText(BLMultiResourceFactory.text(mNameResId));

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (null != mListener) {
                    // The position is the one captured at bind time, so the listener receives the
                    // index into mThirdVoicePartyInfos that this row was bound with.
                    mListener.onItemClicklistener(position);
                }
            }
        });

    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates with the parent's context, not mContext; attachToRoot is false because
        // RecyclerView attaches the row itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_third_voice_party_info, parent, false);
        return new ViewHolder(view);
    }
}
