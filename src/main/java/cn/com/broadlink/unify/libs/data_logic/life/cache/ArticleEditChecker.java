/*
 * Wraps a ParamUpsertArticle under edit and reports whether it has every required field and
 * whether it is a published article. getStyle and setStyle copy the four cover fields (title,
 * subtitle, display style, head image) between the article and an ArticleStyleInfo, so a style
 * editor can work on a separate object and write the result back.
 */
package cn.com.broadlink.unify.libs.data_logic.life.cache;

import android.text.TextUtils;

import cn.com.broadlink.unify.libs.data_logic.life.service.data.ParamUpsertArticle;

public class ArticleEditChecker {

    public ParamUpsertArticle editInfo;

    public ArticleEditChecker(ParamUpsertArticle info) {
        editInfo = info;
    }

    public ParamUpsertArticle getEditInfo() {
        return editInfo;
    }

    public void setEditInfo(ParamUpsertArticle editInfo) {
        this.editInfo = editInfo;
    }

    /**
     * Zero means unset for display style and product type; content must be non-null and non-empty;
     * a null edit info is incomplete.
     */
    public boolean isComplete() {
        if (editInfo == null) {
            return false;
        }
        return editInfo.getCoverdisplaystyle() != 0
                && !TextUtils.isEmpty(editInfo.getName())
                && !TextUtils.isEmpty(editInfo.getHeadimage())
                && editInfo.getProducttype() != 0L
                && editInfo.getContent() != null
                && !editInfo.getContent().isEmpty();
    }

    /**
     * Published means an article id exists and state is nonzero; a null edit info counts as
     * unpublished.
     */
    public boolean isPublish() {
        if (editInfo == null) {
            return false;
        }
        return !TextUtils.isEmpty(editInfo.getArticleid()) && editInfo.getState() != 0;
    }

    public ArticleStyleInfo getStyle() {
        ArticleStyleInfo styleInfo = new ArticleStyleInfo();
        if (editInfo != null) {
            styleInfo.setMainTitle(editInfo.getName());
            styleInfo.setSubtitle(editInfo.getSubtitle());
            styleInfo.setCoverDisplayStyle(editInfo.getCoverdisplaystyle());
            styleInfo.setArticleCover(editInfo.getHeadimage());
        }
        return styleInfo;
    }

    /**
     * Does nothing when there is no edit info; otherwise styleInfo must be non-null.
     */
    public void setStyle(ArticleStyleInfo styleInfo) {
        if (editInfo != null) {
            editInfo.setName(styleInfo.getMainTitle());
            editInfo.setSubtitle(styleInfo.getSubtitle());
            editInfo.setCoverdisplaystyle(styleInfo.getCoverDisplayStyle());
            editInfo.setHeadimage(styleInfo.getArticleCover());
        }
    }
}
