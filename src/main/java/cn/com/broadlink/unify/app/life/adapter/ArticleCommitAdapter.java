/*
 * Binds each comment row from an ArticleCommentInfo list into the item_article_user_commit layout.
 * Each row shows the user name, the content, a formatted time and a circular avatar image.
 */
package cn.com.broadlink.unify.app.life.adapter;

import android.widget.ImageView;

import cn.com.broadlink.tool.libs.common.gilde.CircularBitmapImageViewTarget;
import cn.com.broadlink.tool.libs.common.tools.BLImageLoader;
import cn.com.broadlink.uiwidget.recyclerview.adapter.BLBaseRecyclerAdapter;
import cn.com.broadlink.uiwidget.recyclerview.adapter.BLBaseViewHolder;
import cn.com.broadlink.unify.app.R;
import cn.com.broadlink.unify.libs.data_logic.life.service.data.ArticleCommentInfo;

import java.text.DateFormat;
import java.util.Date;
import java.util.List;

public class ArticleCommitAdapter extends BLBaseRecyclerAdapter<ArticleCommentInfo> {

    public ArticleCommitAdapter(List<ArticleCommentInfo> mBeans) {
        super(mBeans, R.layout.item_article_user_commit);
    }

    @Override
    public void onBindViewHolder(BLBaseViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        holder.setText(R.id.tv_user_name, getItem(position).getUsername());
        holder.setText(R.id.tv_commit_content, getItem(position).getContent());
        // createtime is in seconds, so multiplying by 1000L makes it milliseconds in long
        // arithmetic. A value such as 3,000,000 gives 3,000,000,000 without passing the int limit
        // of 2,147,483,647. The text uses the default locale's date-time format.
        holder.setText(R.id.tv_time, DateFormat.getDateTimeInstance().format(new Date(getItem(position).getCreatetime() * 1000L)));
        BLImageLoader.loadBitmap(holder.itemView.getContext(), getItem(position).getAvator())
                .into(new CircularBitmapImageViewTarget(holder.itemView.getContext(), (ImageView) holder.get(R.id.iv_icon), R.mipmap.icon_head_default));
    }
}
