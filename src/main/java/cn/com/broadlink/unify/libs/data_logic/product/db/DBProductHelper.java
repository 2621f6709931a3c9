/*
 * Database access for product data through ORMLite, built on BaseDBHelper. init creates the
 * product info, product score and support score tables if they are missing, while dropTable
 * removes only the product info table. Every method builds a new DAO from getHelper() for each
 * call and catches SQLException, printing it and returning null or an empty list. Product info
 * reads and single-item writes are keyed by pid together with the current phone language.
 */
package cn.com.broadlink.unify.libs.data_logic.product.db;

import cn.com.broadlink.tool.libs.common.db.AppDBHelper;
import cn.com.broadlink.tool.libs.common.tools.BLPhoneUtils;
import cn.com.broadlink.unify.libs.data_logic.db.BaseDBHelper;
import cn.com.broadlink.unify.libs.data_logic.product.db.dao.ProductInfoDao;
import cn.com.broadlink.unify.libs.data_logic.product.db.dao.ProductScoreDao;
import cn.com.broadlink.unify.libs.data_logic.product.db.dao.ProductSupportScoreDao;
import cn.com.broadlink.unify.libs.data_logic.product.db.data.BLProductInfo;
import cn.com.broadlink.unify.libs.data_logic.product.db.data.ProductScore;
import cn.com.broadlink.unify.libs.data_logic.product.db.data.ProductSupportScore;

import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class DBProductHelper extends BaseDBHelper {

    public DBProductHelper(Class<? extends AppDBHelper> helperClass) {
        super(helperClass);
    }

    /**
     * Drops only the BLProductInfo table. The score tables created by init are left in place.
     */
    public static void dropTable(ConnectionSource connectionSource) throws SQLException {
        TableUtils.dropTable(connectionSource, BLProductInfo.class, true);
    }

    public static void init(ConnectionSource dataSource) throws SQLException {
        TableUtils.createTableIfNotExists(dataSource, BLProductInfo.class);
        TableUtils.createTableIfNotExists(dataSource, ProductScore.class);
        TableUtils.createTableIfNotExists(dataSource, ProductSupportScore.class);
    }

    /**
     * Clears only the product info table. Score data is kept.
     */
    public void clearDB() {
        try {
            new ProductInfoDao(getHelper()).clear();
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns null both when no row matches the pid and language and when the query fails.
     */
    public BLProductInfo getProductInfo(String pid) {
        try {
            return new ProductInfoDao(getHelper()).queryProductInfo(pid, BLPhoneUtils.getLanguage());
        } catch (SQLException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Lists only the rows for the current phone language. It returns an empty list on SQL failure.
     */
    public List<BLProductInfo> getProductInfoList() {
        try {
            return new ProductInfoDao(getHelper()).queryProductInfoList(BLPhoneUtils.getLanguage());
        } catch (SQLException throwables) {
            throwables.printStackTrace();
            return new ArrayList<>();
        }
    }

    public List<ProductScore> queryProductScore() {
        try {
            return new ProductScoreDao(getHelper()).queryForAll();
        } catch (SQLException throwables) {
            throwables.printStackTrace();
            return new ArrayList<>();
        }
    }

    public List<ProductSupportScore> querySupportScoreProduct() {
        try {
            return new ProductSupportScoreDao(getHelper()).queryForAll();
        } catch (SQLException throwables) {
            throwables.printStackTrace();
            return new ArrayList<>();
        }
    }

    /**
     * Hands the whole list to the DAO as it is. The per-item merge done by the single-item
     * overload is not applied here.
     */
    public void updateProductInfo(List<BLProductInfo> infoList) {
        try {
            ProductInfoDao infoDao = new ProductInfoDao(getHelper());
            infoDao.updateProductInfo(infoList);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public void updateProductScore(List<ProductScore> productScoreList) {
        try {
            new ProductScoreDao(getHelper()).update(productScoreList);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public void updateSupportScoreProduct(List<ProductSupportScore> scoreList) {
        try {
            new ProductSupportScoreDao(getHelper()).update(scoreList);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * Merges one product into the stored row for its pid and the current language, creating a new
     * row if there is none. Only the fields copied below change. A null argument throws
     * NullPointerException, which the SQLException handler does not catch.
     */
    public void updateProductInfo(BLProductInfo productInfo) {
        try {
            ProductInfoDao infoDao = new ProductInfoDao(getHelper());
            BLProductInfo dbInfo = infoDao.queryProductInfo(productInfo.getPid(), BLPhoneUtils.getLanguage());
            if (dbInfo == null) {
                dbInfo = new BLProductInfo();
            }
            // The language is always the current phone language, whatever language the incoming
            // record carries, so the row matches later lookups by getProductInfo.
            dbInfo.setLanguage(BLPhoneUtils.getLanguage());
            dbInfo.setPid(productInfo.getPid());
            dbInfo.setName(productInfo.getName());
            dbInfo.setModel(productInfo.getModel());
            dbInfo.setShortcuticon(productInfo.getShortcuticon());
            dbInfo.setMappid(productInfo.getMappid());
            dbInfo.setProfile(productInfo.getProfile());
            dbInfo.setProtocol(productInfo.getProtocol());
            dbInfo.setGroups(productInfo.groupInfo());
            // createOrUpdate inserts or replaces the row, so calling this twice for the same pid
            // leaves one row.
            infoDao.createOrUpdate(dbInfo);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * Inserts the score or replaces an existing one with the same id.
     */
    public void updateProductScore(ProductScore productScore) {
        try {
            new ProductScoreDao(getHelper()).createOrUpdate(productScore);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }
}
