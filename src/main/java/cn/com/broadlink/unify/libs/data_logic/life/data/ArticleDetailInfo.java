/*
 * Extends the article summary with a persisted view count and two in-memory lists, one of body
 * blocks and one of related products. The lists carry no @DatabaseField, so ORMLite stores neither
 * of them as columns. Parceling uses the inherited writeToParcel, which writes only the summary
 * fields.
 */
package cn.com.broadlink.unify.libs.data_logic.life.data;

import cn.com.broadlink.unify.libs.data_logic.life.dao.ArticleDetailInfoDao;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.util.ArrayList;
import java.util.List;

/**
 * 文章详情
 */
@DatabaseTable (tableName = "ArticleDetailInfo" ,daoClass = ArticleDetailInfoDao.class)
public class ArticleDetailInfo extends ArticleIntroduce {

    // Both lists start empty, so the getters return a non-null list until a setter replaces it.
    // The setters store the given reference as is, including null.
    public List<ArticleInfo> content = new ArrayList<>();
    public List<ArticleProductInfo> products = new ArrayList<>();

    @DatabaseField
    public int view;


    public List<ArticleInfo> getContent() {
        return content;
    }

    public List<ArticleProductInfo> getProducts() {
        return products;
    }

    public int getView() {
        return view;
    }

    public void setContent(List<ArticleInfo> content) {
        this.content = content;
    }

    public void setProducts(List<ArticleProductInfo> products) {
        this.products = products;
    }

    public void setView(int view) {
        this.view = view;
    }
}
