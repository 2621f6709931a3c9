/*
 * Previews an article's cover as a single row built from a ParamUpsertArticle. The row shows the
 * title, subtitle, cover image and, where the layout has one, an author line. The layout is picked
 * from the cover display style, and changeStyle swaps the article and rebinds. Binding moves
 * constraints by hand when the subtitle is missing or returns, because the same views may be bound
 * again after a style or text change.
 */
package cn.com.broadlink.unify.app.life.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import cn.com.broadlink.tool.libs.common.data_manager.BLAccountCacheHelper;
import cn.com.broadlink.tool.libs.common.tools.BLAppUtils;
import cn.com.broadlink.tool.libs.common.tools.BLConvertUtils;
import cn.com.broadlink.tool.libs.common.tools.BLImageLoader;
import cn.com.broadlink.uiwidget.recyclerview.adapter.BLBaseRecyclerAdapter;
import cn.com.broadlink.uiwidget.recyclerview.adapter.BLBaseViewHolder;
import cn.com.broadlink.unify.app.R;
import cn.com.broadlink.unify.libs.data_logic.life.service.data.ParamUpsertArticle;
import cn.com.broadlink.unify.libs.multi_language.BLMultiResourceFactory;

public class EditCoverAdapter extends BLBaseRecyclerAdapter<ParamUpsertArticle> {

    public ParamUpsertArticle mStyleInfo;

    public EditCoverAdapter(ParamUpsertArticle style) {
        super(null);
        mStyleInfo = style;
    }

    @Override
    public int layoutId() {
        // Only styles 1 to 3 have a layout; any other value throws IllegalArgumentException when
        // the layout is requested.
        switch (mStyleInfo.getCoverdisplaystyle()) {
            case 1:
                return R.layout.item_article_cover_style_1;
            case 2:
                return R.layout.item_article_cover_style_2;
            case 3:
                return R.layout.item_article_cover_style_3;
            default:
                throw new IllegalArgumentException("样式类型值错误!");
        }
    }

    public void changeStyle(ParamUpsertArticle style) {
        mStyleInfo = style;
        this.notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(BLBaseViewHolder holder, int position) {
        TextView  tvMainTitle = (TextView) holder.get(R.id.tv_main_title);
        TextView  tvSubtitle  = (TextView) holder.get(R.id.tv_sub_title);
        TextView  tvAuthor    = (TextView) holder.get(R.id.tv_author);
        ImageView ivCover     = (ImageView) holder.get(R.id.iv_cover);

        tvMainTitle.setText(mStyleInfo.getName());
        int  coverdisplaystyle = mStyleInfo.getCoverdisplaystyle();
        String subtitle = mStyleInfo.getSubtitle();
        if (TextUtils.isEmpty(subtitle)) {
            // Style 1 hides the subtitle and pins the title 12dp below the root's top. It then
            // hangs the cover 12dp under the title, down to the parent's bottom.
            if (coverdisplaystyle == 1) {
                tvSubtitle.setVisibility(View.GONE);
                ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) tvMainTitle.getLayoutParams();
                params.topToTop = R.id.cl_style1_root;
                params.topToBottom = ConstraintLayout.LayoutParams.UNSET;
                params.topMargin = BLConvertUtils.dip2px(BLAppUtils.getApp(), 12);
                tvMainTitle.setLayoutParams(params);

                ConstraintLayout.LayoutParams imageParams = (ConstraintLayout.LayoutParams) ivCover.getLayoutParams();
                imageParams.topToBottom = R.id.tv_main_title;
                imageParams.bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID;
                imageParams.topMargin = BLConvertUtils.dip2px(BLAppUtils.getApp(), 12);
                ivCover.setLayoutParams(imageParams);
            }
            // Style 2 only hides the subtitle and pins the title 12dp below its root's top,
            // leaving the cover as the layout places it. Style 3 changes nothing here.
            if (coverdisplaystyle == 2) {
                tvSubtitle.setVisibility(View.GONE);
                ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) tvMainTitle.getLayoutParams();
                params.topToTop = R.id.cl_style2_root;
                params.topToBottom = ConstraintLayout.LayoutParams.UNSET;
                params.topMargin = BLConvertUtils.dip2px(BLAppUtils.getApp(), 12);
                tvMainTitle.setLayoutParams(params);
            }

        } else {
            // A row bound before with no subtitle has it hidden and the title re-anchored; both are
            // put back as inflated, with the title under the subtitle.
            if (tvSubtitle.getVisibility() == View.GONE) {
                tvSubtitle.setVisibility(View.VISIBLE);
                ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) tvMainTitle.getLayoutParams();
                params.topToTop = ConstraintLayout.LayoutParams.UNSET;
                params.topToBottom = R.id.tv_sub_title;
                // A zero top margin together with topToBottom on tv_sub_title sets the title
                // against the subtitle again.
                params.topMargin = 0;
                tvMainTitle.setLayoutParams(params);
            }
            tvSubtitle.setText(subtitle);
        }
        String headimage = mStyleInfo.getHeadimage();
        // The cover loads from headimage with no error image set here.
        BLImageLoader.load(ivCover.getContext(), headimage).into(ivCover);
        // Only layouts containing tv_author bind it, so a missing view yields null and is skipped.
        // The text is the smart_life_writer string formatted with the nickname from the cached
        // user info.
        if (tvAuthor != null) {
            tvAuthor.setText(BLConvertUtils.formatString(
                    BLMultiResourceFactory.text(R.string.smart_life_writer),
                    BLAccountCacheHelper.userInfo().getUserNickName()));
        }
    }

    @Override
    public int getItemCount() {
        // There is one preview row regardless of data, which the constructor leaves null.
        return 1;
    }
}
