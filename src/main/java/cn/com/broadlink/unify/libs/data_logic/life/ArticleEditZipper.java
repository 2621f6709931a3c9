/*
 * Keeps an article being edited in two parallel forms: splitList, where each entry carries a
 * single text, image or video, and zipList, where an image or video that directly follows a
 * text-only entry is folded into that entry. init fills both lists, addContent appends to both,
 * and reAddContent and removeContent change splitList and then rebuild zipList from it through
 * reZip. zipList holds clones made in add2zip, while splitList keeps the entries it is given, so
 * edits go to splitList and reach zipList only on the next rebuild.
 */
package cn.com.broadlink.unify.libs.data_logic.life;

import android.text.TextUtils;

import cn.com.broadlink.tool.libs.common.tools.BLLogUtils;
import cn.com.broadlink.unify.libs.data_logic.life.annotation.ArticleElementType;
import cn.com.broadlink.unify.libs.data_logic.life.data.ArticleInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.ListIterator;

/**
 * <p> 编辑文章时用于整理数据的工具
 */
public class ArticleEditZipper {

    /**
     * Compared against zipList, the merged list, so an image folded into a preceding text does not
     * count toward the cap.
     */
    public static final int MAX_SIZE = 10;
    // 合并后的数据
    public final List<ArticleInfo> zipList = new ArrayList<>();
    // 拆分后的原始数据
    public final List<ArticleInfo> splitList = new ArrayList<>();

    public ArticleEditZipper() {
    }

    public ArticleEditZipper(List<ArticleInfo> articleInfoList) {
        init(articleInfoList);
    }

    /**
     * 把同时带有文本和图片的条目拆分为一条文本和一条图片
     */
    private void splitContent(List<ArticleInfo> articleInfoList) {
        splitList.clear();
        for (ArticleInfo articleInfo : articleInfoList) {
            String content = articleInfo.getContent();
            String img = articleInfo.getImage();

            if (!TextUtils.isEmpty(content) && !TextUtils.isEmpty(img)) {
                ArticleInfo textInfo = new ArticleInfo();
                textInfo.setContent(content);
                splitList.add(textInfo);

                ArticleInfo imgInfo = new ArticleInfo();
                imgInfo.setImage(img);
                splitList.add(imgInfo);
            } else {
                splitList.add(articleInfo);
            }
        }
    }

    /**
     * Traced: text, image, video gives [text+image, video]; text, video, image gives [text+video,
     * image]. Returns false only when cloning fails. An entry with no text, image or video (type
     * -1) is appended, or after a text-only entry absorbed with no change.
     */
    private boolean add2zip(ArticleInfo articleInfo) {
        ArticleInfo info = null;
        try {
            info = (ArticleInfo) articleInfo.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }

        if (info == null) {
            return false;
        }

        int size = zipList.size();

        // The first entry is appended whatever its type, since there is nothing to merge into.
        if (size == 0) {
            zipList.add(info);
            return true;
        }

        // 文本总是单独成条
        int foundElementType = foundElementType(info);
        if (foundElementType == 1) {
            zipList.add(info);
            return true;
        }
        ArticleInfo lastInfo = zipList.get(size - 1);
        String lastContent = lastInfo.getContent();
        String lastImage = lastInfo.getImage();
        String lastVideo = lastInfo.getVideo();

        // 上一条只有文本时，把图片或视频合并到上一条
        if (!TextUtils.isEmpty(lastContent) && TextUtils.isEmpty(lastImage) && TextUtils.isEmpty(lastVideo)) {
            // If info carries both an image and a video, only the image is copied.
            if (!TextUtils.isEmpty(info.getImage())) {
                lastInfo.setImage(info.getImage());
            } else if (!TextUtils.isEmpty(info.getVideo())) {
                lastInfo.setVideo(info.getVideo());
            }
        } else {
            zipList.add(info);
        }
        return true;
    }

    private void reZip() {
        zipList.clear();
        for (ArticleInfo articleInfo : splitList) {
            add2zip(articleInfo);
        }
    }

    public void init(List<ArticleInfo> articleInfoList) {
        if (articleInfoList != null) {
            zipList.clear();
            // zipList takes copies of the given entries as they are; they are merged only at the next reZip.
            for (ArticleInfo info : articleInfoList) {
                try {
                    zipList.add((ArticleInfo) info.clone());
                } catch (CloneNotSupportedException e) {
                    e.printStackTrace();
                    zipList.add(info);
                }
            }
            // Split from the given list, not the clones, so single-field entries in splitList are
            // the caller's own objects.
            splitContent(articleInfoList);
        }
    }

    public List<ArticleInfo> getZipList() {
        return zipList;
    }

    public List<ArticleInfo> getSplitList() {
        return splitList;
    }

    /**
     * 添加多媒体内容。到MAX_SIZE条时停止添加
     *
     * @return boolean
     */
    public boolean addContent(ArticleInfo articleInfo) {
        // Checked before merging, so once zipList holds MAX_SIZE entries even an image that would
        // merge into the last text is refused; a refused add leaves splitList untouched.
        if (isFull()) {
            return false;
        }

        boolean isAdd = add2zip(articleInfo);
        if (isAdd) {
            // The caller's object is stored, not the clone, so removeContent can find it by
            // identity.
            splitList.add(articleInfo);
        }
        return isAdd;
    }

    /**
     * 用新的内容替换指定位置的数据并重新合并
     */
    public void reAddContent(ArticleInfo articleInfo, int position) {
        // Only the field matching the new entry's type is overwritten, on the split entry itself;
        // other fields stay, and an entry with no content (type -1) changes nothing and skips the
        // rebuild.
        ArticleInfo origArticleInfo = splitList.get(position);

        int foundElementType = foundElementType(articleInfo);
        switch (foundElementType) {
            case 1:
                origArticleInfo.setContent(articleInfo.getContent());
                reZip();
                break;
            case 2:
                origArticleInfo.setImage(articleInfo.getImage());
                reZip();
                break;
            case 3:
                origArticleInfo.setVideo(articleInfo.getVideo());
                reZip();
                break;
        }
    }

    /**
     * 移除指定内容并重新合并
     *
     * @return 被移除内容所在的位置
     */
    public synchronized int removeContent(ArticleInfo articleInfo) {
        ListIterator<ArticleInfo> articleInfoListIterator = splitList.listIterator();
        int position = -1;
        /* 找到当前位置 */
        while(articleInfoListIterator.hasNext()) {
            position = articleInfoListIterator.nextIndex();
            ArticleInfo item = articleInfoListIterator.next();
            // Matching is by reference, not equals. If nothing matches, nothing is removed and the
            // index of the last entry checked is returned, -1 only when splitList is empty; reZip
            // still runs.
            if (articleInfo == item) {
                articleInfoListIterator.remove();
                break;
            }
        }

        reZip();
        return position;
    }

    @ArticleElementType
    public int foundElementType(ArticleInfo articleInfo) {
        // Priority is text, then image, then video: an entry with text and an image reports 1.
        if (!TextUtils.isEmpty(articleInfo.getContent())) {
            return 1;
        } else if (!TextUtils.isEmpty(articleInfo.getImage())) {
            return 2;
        } else if (!TextUtils.isEmpty(articleInfo.getVideo())) {
            return 3;
        } else {
            BLLogUtils.e("ArticleInfo 未携带内容!");
            return -1;
        }
    }

    /**
     * 查找对象所在的信息
     */
    public int foundElementIndex(ArticleInfo origArticleInfo) {
       return splitList.indexOf(origArticleInfo);
    }

    /**
     * 是否已达最大插入的数据量
     *
     * @return boolean
     */
    public boolean isFull() {
        return zipList.size() == MAX_SIZE;
    }
}
