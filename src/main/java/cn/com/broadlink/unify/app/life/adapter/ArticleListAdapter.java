/*
 * Feeds a list of article summaries, choosing one of three row layouts from each article's cover
 * display style. getView inflates the layout for that style and collects its views into a holder,
 * where the style-3 holder adds an author view. It then sizes the card, fills the title and
 * subtitle, shows the publish state, loads the cover and prints the formatted read count. Styles 1
 * and 2 share BaseViewHolderStyle, and any other value falls to the style-3 layout. The card
 * height and gap computed once in the constructor are used by every row.
 */
package cn.com.broadlink.unify.app.life.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.broadlink.tool.libs.common.constants.BLSettings;
import cn.com.broadlink.tool.libs.common.tools.BLAppUtils;
import cn.com.broadlink.tool.libs.common.tools.BLConvertUtils;
import cn.com.broadlink.tool.libs.common.tools.BLImageLoader;
import cn.com.broadlink.uiwidget.card.BLCardView;
import cn.com.broadlink.unify.app.R;
import cn.com.broadlink.unify.app.life.tools.ArticleTools;
import cn.com.broadlink.unify.libs.data_logic.life.data.ArticleIntroduce;
import cn.com.broadlink.unify.libs.multi_language.BLMultiResourceFactory;

import java.util.List;

public class ArticleListAdapter extends ArrayAdapter<ArticleIntroduce> {

    public LayoutInflater layoutInflater;
    public int            mCoverHeight;
    public int            mTopMargin;

    public ArticleListAdapter(Context context, List<ArticleIntroduce> objects) {
        super(context, 0, objects);
        layoutInflater = LayoutInflater.from(context);
        // The card height keeps a 343:380 width-to-height ratio on P_WIDTH less 36dp. For example,
        // with P_WIDTH 1080 and 36dp = 108px, (1080 - 108) * 380 / 343 = 1076.85, which is
        // truncated to 1076.
        mCoverHeight = (int) ((BLSettings.P_WIDTH - BLConvertUtils.dip2px(context, 36f)) * 380f / 343f);
        // Gap placed above every card except the first, applied in getView.
        mTopMargin = BLConvertUtils.dip2px(context, 8f);
    }

    /**
     * Maps the article state to a label. States 1 and 4 give status1 and status2 with the view
     * selected, and 3 gives status3 unselected. Any other state leaves the text empty, so the view
     * is hidden.
     */
    private void setPublishStateText(TextView tvPublishState, int state) {

        String stateTxt = "";
        // Set before the switch so every state but 3 ends selected, whatever a prior bind left.
        tvPublishState.setSelected(true);
        switch (state) {
            case 1:
                stateTxt = BLMultiResourceFactory.text(R.string.ilife_title_audit_status1);
                break;

            case 4:
                stateTxt = BLMultiResourceFactory.text(R.string.ilife_title_audit_status2);
                break;
            case 3:
                stateTxt = BLMultiResourceFactory.text(R.string.ilife_title_audit_status3);
                tvPublishState.setSelected(false);
                break;

        }
        tvPublishState.setVisibility(TextUtils.isEmpty(stateTxt) ? View.GONE : View.VISIBLE);
        tvPublishState.setText(stateTxt);

    }

    @Override
    public int getItemViewType(int position) {
        // The cover display style doubles as the view type; getView handles 1 and 2 directly and
        // treats every other value as style 3.
        return getItem(position).getCoverdisplaystyle();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        int type = getItemViewType(position);

        ViewHolderStyle3 holder3 = null;
        BaseViewHolderStyle holderStyle = null;
        ArticleIntroduce item = getItem(position);

        switch (type) {
            case 1:
                holderStyle = new BaseViewHolderStyle();
                convertView = layoutInflater.inflate(R.layout.item_life_article_info_style_1, parent, false);
                holderStyle.tvSubTitle = convertView.findViewById(R.id.tv_sub_title);
                holderStyle.ivCover = convertView.findViewById(R.id.iv_cover);
                holderStyle.tvTitle = convertView.findViewById(R.id.tv_title);
                holderStyle.cardView = convertView.findViewById(R.id.card_view);
                holderStyle.tvPageView = convertView.findViewById(R.id.tv_pageview);
                holderStyle.tvPublishState = convertView.findViewById(R.id.tv_publish_state);
                convertView.setTag(holderStyle);

                break;
            case 2:
                holderStyle = new BaseViewHolderStyle();
                convertView = layoutInflater.inflate(R.layout.item_life_article_info_style_2, parent, false);
                holderStyle.tvSubTitle = convertView.findViewById(R.id.tv_sub_title);
                holderStyle.ivCover = convertView.findViewById(R.id.iv_cover);
                holderStyle.tvTitle = convertView.findViewById(R.id.tv_title);
                holderStyle.cardView = convertView.findViewById(R.id.card_view);
                holderStyle.tvPageView = convertView.findViewById(R.id.tv_pageview);
                holderStyle.tvPublishState = convertView.findViewById(R.id.tv_publish_state);
                convertView.setTag(holderStyle);

                break;
            default:
                holder3 = new ViewHolderStyle3();
                convertView = layoutInflater.inflate(R.layout.item_life_article_info_style_3, parent, false);

                holder3.ivCover = convertView.findViewById(R.id.iv_cover);
                holder3.tvTitle = convertView.findViewById(R.id.tv_title);
                holder3.tvSubTitle = convertView.findViewById(R.id.tv_sub_title);
                holder3.cardView = convertView.findViewById(R.id.card_view);
                holder3.tvAuthor = convertView.findViewById(R.id.tv_author);
                holder3.tvPageView = convertView.findViewById(R.id.tv_pageview);
                holder3.tvPublishState = convertView.findViewById(R.id.tv_publish_state);
                convertView.setTag(holder3);

                break;
        }
        // Only the style-3 holder has an author view, and it is filled only when a creator exists.
        // The holder is then widened to the base type, so the shared code below binds all three
        // styles the same way.
        if (type != 1 && type != 2) {
            if (!TextUtils.isEmpty(item.getCreator())) {
                holder3.tvAuthor.setText(BLMultiResourceFactory.text(R.string.smart_life_writer, item.getCreator()));
            }
            holderStyle = holder3;
        }
        FrameLayout.LayoutParams cardLp = (FrameLayout.LayoutParams) holderStyle.cardView.getLayoutParams();
        // The first row sits flush at the top; later rows are separated by mTopMargin.
        cardLp.topMargin = position != 0 ? mTopMargin : 0;
        cardLp.height = mCoverHeight;
        holderStyle.cardView.setLayoutParams(cardLp);
        TextView tvTitle = holderStyle.tvTitle;
        TextView tvSubTitle = holderStyle.tvSubTitle;
        tvTitle.setText(item.getName());

        String subtitle = item.getSubtitle();
        // With no subtitle, each style collapses differently. Style 1 hides the subtitle's parent
        // container, style 2 hides the subtitle view, and style 3 hides only the subtitle. Styles
        // 1 and 2 also give the title 12dp above and below. A type outside 1 to 3 uses the style-3
        // layout but matches none of these checks, so its subtitle view is left as inflated.
        if (TextUtils.isEmpty(subtitle)) {
            if (type == 1) {
                // This cast requires the title's parent in the style-1 layout to be a
                // LinearLayout, as the style-2 branch requires a RelativeLayout; another parent
                // type would throw ClassCastException.
                ViewGroup groupView = (ViewGroup) tvSubTitle.getParent();
                if (groupView != null) {
                    groupView.setVisibility(View.GONE);
                    LinearLayout.LayoutParams mParams = (LinearLayout.LayoutParams) tvTitle.getLayoutParams();
                    mParams.topMargin = BLConvertUtils.dip2px(BLAppUtils.getApp(), 12);
                    mParams.bottomMargin = BLConvertUtils.dip2px(BLAppUtils.getApp(), 12);
                    tvTitle.setLayoutParams(mParams);
                }

            }
            if (type == 2) {
                tvSubTitle.setVisibility(View.GONE);
                RelativeLayout.LayoutParams mParams = (RelativeLayout.LayoutParams) tvTitle.getLayoutParams();
                mParams.topMargin = BLConvertUtils.dip2px(BLAppUtils.getApp(), 12);
                mParams.bottomMargin = BLConvertUtils.dip2px(BLAppUtils.getApp(), 12);
                tvTitle.setLayoutParams(mParams);
            }
            if (type == 3) {
                tvSubTitle.setVisibility(View.GONE);
            }
        } else {
            tvSubTitle.setText(subtitle);
            tvSubTitle.setVisibility(View.VISIBLE);
        }

        setPublishStateText(holderStyle.tvPublishState, item.getState());

        // If the head image fails to load, the cover shows pic_ilife_tittle_placeholder.
        BLImageLoader.load(convertView.getContext(), item.getHeadimage())
                .error(R.mipmap.pic_ilife_tittle_placeholder)
                .into(holderStyle.ivCover);

        // The read count is shortened for display by ArticleTools.numberFormat.
        holderStyle.tvPageView.setText(ArticleTools.numberFormat(item.getReadnumber()));
        return convertView;
    }

    /**
     * Holder of the views that every style uses; its private constructor limits creation to this
     * adapter.
     */
    public class BaseViewHolderStyle {

        public ImageView  ivCover;
        public TextView   tvSubTitle;
        public TextView   tvPageView;
        public TextView   tvPublishState;
        public TextView   tvTitle;
        public BLCardView cardView;

        private BaseViewHolderStyle() {
        }
    }

    /**
     * Holder for the style-3 layout, which adds the author line.
     */
    public class ViewHolderStyle3 extends BaseViewHolderStyle {

        public TextView tvAuthor;

        private ViewHolderStyle3() {
            super();
        }
    }
}
