/*
 * Lists user-shared IR code sets found by a search, showing the brand, model, average score,
 * download count and the sharer's name. The score and the download count are inserted into
 * localized strings. Each inserted number is then given the theme colour by finding it in the
 * finished text. Taps go to mClickListener, which is attached only if it was set before binding
 * and receives the bind-time position.
 */
package cn.com.broadlink.unify.app.android_ir.view.adapter;

import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.com.broadlink.tool.libs.common.ui.listener.OnSingleClickListener;
import cn.com.broadlink.uiwidget.recyclerview.adapter.BLBaseRecyclerAdapter;
import cn.com.broadlink.unify.app.R;
import cn.com.broadlink.unify.libs.ircode.data.UserBrandInfoResult;
import cn.com.broadlink.unify.libs.multi_language.BLMultiResourceFactory;

import java.text.DecimalFormat;
import java.util.List;

public class UserBrandSearchAdapter extends RecyclerView.Adapter<UserBrandSearchAdapter.MyHolder> {

    public List<UserBrandInfoResult.UserBrandInfo> mList;
    /**
     * Typed as BLBaseRecyclerAdapter's click callback, which is also the type
     * setOnItemClickListener takes.
     */
    public BLBaseRecyclerAdapter.OnClickListener mClickListener;

    public UserBrandSearchAdapter(List<UserBrandInfoResult.UserBrandInfo> list) {
        this.mList = list;
    }

    @Override
    public MyHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_user_brand_search, parent, false);
        return new MyHolder(view);
    }

    @Override
    public void onBindViewHolder(final MyHolder holder, final int position) {
        holder.tvName.setText(mList.get(position).getBrand());
        holder.tvModel.setText(mList.get(position).getModel());

        // Always shows one decimal place, so 4 becomes "4.0" and 3.67 becomes "3.7".
        String averScoreStr = new DecimalFormat("0.0").format(mList.get(position).getAverscore());
        String str = BLMultiResourceFactory.text(R.string.common_ir_user_score, averScoreStr);
        SpannableString ss = new SpannableString(str);
        // The span covers the first place the score text appears in the finished string; for
        // example, "4.0" in "Score 4.0" covers characters 6 up to 9.
        int start = str.indexOf(averScoreStr);
        // SPAN_EXCLUSIVE_EXCLUSIVE keeps the colour on the number alone, so it does not spread to
        // text added at either edge.
        ss.setSpan(new ForegroundColorSpan(holder.itemView.getContext().getResources().getColor(R.color.theme_normal)), start, start + averScoreStr.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        holder.tvScore.setText(ss);

        // The download count becomes text by concatenation with an empty string, so 120 gives
        // "120".
        String averDownloadStr = "" + mList.get(position).getDownloadnum();
        String downloadText = BLMultiResourceFactory.text(R.string.common_ir_user_download, averDownloadStr);
        SpannableString downloadSpan = new SpannableString(downloadText);
        // Uses the same first-match rule as the score span, colouring the first place the count
        // appears.
        int downloadStart = downloadText.indexOf(averDownloadStr);
        downloadSpan.setSpan(new ForegroundColorSpan(holder.itemView.getContext().getResources().getColor(R.color.theme_normal)), downloadStart, downloadStart + averDownloadStr.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        holder.tvDownload.setText(downloadSpan);

        holder.tvShare.setText(BLMultiResourceFactory.text(R.string.common_ir_user_share, mList.get(position).getNickName()));

        if (mClickListener != null) {
            holder.itemView.setOnClickListener(new OnSingleClickListener() {
                @Override
                public void doOnClick(View v) {
                    // Passes the position captured when the row was bound, not the holder's
                    // current adapter position.
                    mClickListener.onClick(position);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    public void setOnItemClickListener(BLBaseRecyclerAdapter.OnClickListener listener) {
        this.mClickListener = listener;
    }

    public class MyHolder extends RecyclerView.ViewHolder {
        public TextView tvName;
        public TextView tvModel;
        public TextView tvScore;
        public TextView tvDownload;
        public TextView tvShare;

        public MyHolder(View itemView) {
            super(itemView);
            tvName = (TextView) itemView.findViewById(R.id.tv_name);
            tvModel = (TextView) itemView.findViewById(R.id.tv_model);
            tvShare = (TextView) itemView.findViewById(R.id.tv_share);
            tvScore = (TextView) itemView.findViewById(R.id.tv_score);
            tvDownload = (TextView) itemView.findViewById(R.id.tv_download);
        }
    }

    public interface OnClickListener {
        void onClick(int position);
    }
}
