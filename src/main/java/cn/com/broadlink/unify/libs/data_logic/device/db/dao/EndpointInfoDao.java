package cn.com.broadlink.unify.libs.data_logic.device.db.dao;

import cn.com.broadlink.tool.libs.common.db.AppDBHelper;
import cn.com.broadlink.unify.libs.data_logic.device.db.data.BLEndpointInfo;

import com.j256.ormlite.dao.BaseDaoImpl;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.SelectArg;
import com.j256.ormlite.support.ConnectionSource;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

/**
 * Endpoint rows keyed by the endpoint id. Lists come ascending by the order column.
 */
public class EndpointInfoDao extends BaseDaoImpl<BLEndpointInfo, String> {

    public EndpointInfoDao(AppDBHelper appDBHelper) throws SQLException {
        super(appDBHelper.getConnectionSource(), BLEndpointInfo.class);
    }

    public EndpointInfoDao(ConnectionSource connectionSource, Class<BLEndpointInfo> dataClass) throws SQLException {
        super(connectionSource, dataClass);
    }

    /**
     * Endpoints whose column equals value, ascending by order; none for a null value.
     */
    public List<BLEndpointInfo> listWhere(String column, String value) throws SQLException {
        if (value == null) {
            return new ArrayList<>();
        }
        QueryBuilder<BLEndpointInfo, String> qb = queryBuilder();
        qb.where().eq(column, new SelectArg(value));
        qb.orderBy("order", true);
        return query(qb.prepare());
    }

    /**
     * Endpoints of the family whose second column equals value, ascending by order; none for a
     * null family or value.
     */
    public List<BLEndpointInfo> listWhere(String familyId, String column, String value) throws SQLException {
        if (familyId == null || value == null) {
            return new ArrayList<>();
        }
        QueryBuilder<BLEndpointInfo, String> qb = queryBuilder();
        qb.where().eq("familyId", new SelectArg(familyId)).and().eq(column, new SelectArg(value));
        qb.orderBy("order", true);
        return query(qb.prepare());
    }
}
