package cn.com.broadlink.unify.libs.ircode.db;

import cn.com.broadlink.tool.libs.common.data_manager.BLFamilyCacheHelper;
import cn.com.broadlink.tool.libs.common.db.AppDBHelper;
import cn.com.broadlink.tool.libs.common.tools.BLHanziToPinyin;
import cn.com.broadlink.unify.libs.data_logic.db.BaseDBHelper;
import cn.com.broadlink.unify.libs.ircode.db.data.IRBrandInfo;
import cn.com.broadlink.unify.libs.ircode.db.data.IRChannelInfo;
import cn.com.broadlink.unify.libs.ircode.db.data.IRCodeFunctionInfo;
import cn.com.broadlink.unify.libs.ircode.db.data.IRDeviceInfo;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.dao.DaoManager;
import com.j256.ormlite.misc.TransactionManager;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.SelectArg;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.Callable;

/**
 * The local store of the phone's remotes: the devices of each family, their keys' codes, their
 * TV channels and the cached brand lists of the IR code service. Device lists are those of the
 * current family. Database errors are printed; reads then answer an empty list, null or false.
 */
public class DBIRCodeHelper extends BaseDBHelper {

    private static final Class[] TABLES = {IRDeviceInfo.class, IRCodeFunctionInfo.class,
            IRChannelInfo.class, IRBrandInfo.class};

    public DBIRCodeHelper() {
        super(AppDBHelper.class);
    }

    public static void init(ConnectionSource connectionSource) throws SQLException {
        for (Class table : TABLES) {
            TableUtils.createTableIfNotExists(connectionSource, table);
        }
    }

    public static void dropTable(ConnectionSource connectionSource) throws SQLException {
        for (Class table : TABLES) {
            TableUtils.dropTable(connectionSource, table, true);
        }
    }

    private Dao<IRDeviceInfo, String> deviceDao() throws SQLException {
        return DaoManager.createDao(getHelper().getConnectionSource(), IRDeviceInfo.class);
    }

    private Dao<IRCodeFunctionInfo, Long> codeDao() throws SQLException {
        return DaoManager.createDao(getHelper().getConnectionSource(), IRCodeFunctionInfo.class);
    }

    private Dao<IRChannelInfo, String> channelDao() throws SQLException {
        return DaoManager.createDao(getHelper().getConnectionSource(), IRChannelInfo.class);
    }

    private Dao<IRBrandInfo, Long> brandDao() throws SQLException {
        return DaoManager.createDao(getHelper().getConnectionSource(), IRBrandInfo.class);
    }

    // ---------------------------------------------------------------- devices

    /**
     * The stored device of that id, or null.
     */
    public IRDeviceInfo getIrDeviceInfo(String deviceId) {
        try {
            return deviceId == null ? null : deviceDao().queryForId(deviceId);
        } catch (SQLException e) {
            e.printStackTrace();
            return null;
        }
    }

    public boolean deviceExists(String deviceId) {
        return getIrDeviceInfo(deviceId) != null;
    }

    /**
     * The current family's devices in list order.
     */
    public List<IRDeviceInfo> getAllIrDeviceInfo() {
        return familyDevices(BLFamilyCacheHelper.curtFamilyID(), null);
    }

    /**
     * The current family's devices of one type (for example 1 TVs, 2 set-top boxes), in list order.
     */
    public List<IRDeviceInfo> queryIrDeviceList(int type) {
        return familyDevices(BLFamilyCacheHelper.curtFamilyID(), type);
    }

    private List<IRDeviceInfo> familyDevices(String familyId, Integer type) {
        if (familyId == null) {
            // no current family: no devices
            return new ArrayList<>();
        }
        try {
            com.j256.ormlite.stmt.Where<IRDeviceInfo, String> where = deviceDao().queryBuilder()
                    .orderBy("sortOrder", true).where().eq("familyId", new SelectArg(familyId));
            if (type != null) {
                where.and().eq("type", new SelectArg(type));
            }
            return where.query();
        } catch (SQLException e) {
            e.printStackTrace();
            return new ArrayList<>();
        }
    }

    /**
     * True when a device of the current family already has this name.
     */
    public boolean existDeviceName(String name) {
        for (IRDeviceInfo info : getAllIrDeviceInfo()) {
            if (name != null && name.equals(info.getName())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Stores the devices (a row of the same id is replaced), for example after their order changed.
     */
    public void update(final List<IRDeviceInfo> deviceList) {
        if (deviceList == null) {
            return;
        }
        try {
            final Dao<IRDeviceInfo, String> dao = deviceDao();
            TransactionManager.callInTransaction(dao.getConnectionSource(), new Callable<Void>() {
                @Override
                public Void call() throws Exception {
                    for (IRDeviceInfo info : deviceList) {
                        dao.createOrUpdate(info);
                    }
                    return null;
                }
            });
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * Stores a device with its codes and channels; the device's earlier codes and channels are
     * replaced. Null lists leave them as they are.
     */
    public boolean saveIrDevice(final IRDeviceInfo device, final List<IRCodeFunctionInfo> codeList,
                                final List<IRChannelInfo> channelList) {
        try {
            final Dao<IRDeviceInfo, String> dao = deviceDao();
            TransactionManager.callInTransaction(dao.getConnectionSource(), new Callable<Void>() {
                @Override
                public Void call() throws Exception {
                    dao.createOrUpdate(device);
                    if (codeList != null) {
                        deleteByDevice(codeDao().deleteBuilder(), device.getId());
                        Dao<IRCodeFunctionInfo, Long> codeDao = codeDao();
                        for (IRCodeFunctionInfo code : codeList) {
                            code.setDeviceId(device.getId());
                            code.setId(0);
                            codeDao.create(code);
                        }
                    }
                    if (channelList != null && !saveChannels(device.getId(), channelList)) {
                        throw new SQLException("channels of " + device.getId() + " not saved");
                    }
                    return null;
                }
            });
            return true;
        } catch (SQLException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Deletes the device with its codes and channels.
     */
    public void deleteIrDevice(IRDeviceInfo device) {
        if (device != null) {
            deleteIrDevice(device.getId());
        }
    }

    public void deleteIrDevice(String deviceId) {
        try {
            deviceDao().deleteById(deviceId);
            deleteByDevice(codeDao().deleteBuilder(), deviceId);
            deleteByDevice(channelDao().deleteBuilder(), deviceId);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * Replaces the devices of a family (with their codes and channels) by the given ones.
     */
    public void replaceFamilyDevices(String familyId, List<IRDeviceInfo> devices,
                                     List<List<IRCodeFunctionInfo>> codes, List<List<IRChannelInfo>> channels) {
        for (IRDeviceInfo info : familyDevices(familyId, null)) {
            deleteIrDevice(info.getId());
        }
        for (int i = 0; i < devices.size(); i++) {
            saveIrDevice(devices.get(i), codes.get(i), channels.get(i));
        }
    }

    /**
     * Empties the device, code and channel tables, as at sign-out.
     */
    public void deleteAllFamilyIrDevice() {
        try {
            TableUtils.clearTable(getHelper().getConnectionSource(), IRDeviceInfo.class);
            TableUtils.clearTable(getHelper().getConnectionSource(), IRCodeFunctionInfo.class);
            TableUtils.clearTable(getHelper().getConnectionSource(), IRChannelInfo.class);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    private static <T, ID> void deleteByDevice(DeleteBuilder<T, ID> builder, String deviceId) throws SQLException {
        builder.where().eq("deviceId", new SelectArg(deviceId));
        builder.delete();
    }

    // ---------------------------------------------------------------- codes

    public List<IRCodeFunctionInfo> queryCodeByDeviceId(String deviceId) {
        try {
            return codeDao().queryBuilder().where().eq("deviceId", new SelectArg(deviceId)).query();
        } catch (SQLException e) {
            e.printStackTrace();
            return new ArrayList<>();
        }
    }

    /**
     * The device's code for that key, or null when it has none.
     */
    public IRCodeFunctionInfo queryCodeByFunction(String deviceId, String function) {
        try {
            return codeDao().queryBuilder().where().eq("deviceId", new SelectArg(deviceId))
                    .and().eq("function", new SelectArg(function)).queryForFirst();
        } catch (SQLException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Those of the keys, in the given order, for which the device has no code.
     */
    public List<String> getUnlearnFunction(List<String> functions, String deviceId) {
        List<String> unlearned = new ArrayList<>();
        for (String function : functions) {
            IRCodeFunctionInfo code = queryCodeByFunction(deviceId, function);
            if (code == null || code.getCode() == null || code.getCode().isEmpty()) {
                unlearned.add(function);
            }
        }
        return unlearned;
    }

    // ---------------------------------------------------------------- channels

    public List<IRChannelInfo> queryChannelInfoByDeviceId(String deviceId) {
        try {
            return channelDao().queryBuilder().where().eq("deviceId", new SelectArg(deviceId)).query();
        } catch (SQLException e) {
            e.printStackTrace();
            return new ArrayList<>();
        }
    }

    public boolean existChannelName(String name, String deviceId) {
        for (IRChannelInfo info : queryChannelInfoByDeviceId(deviceId)) {
            if (name != null && name.equals(info.getName())) {
                return true;
            }
        }
        return false;
    }

    public boolean existChannelSerialnum(String serialnum, String deviceId) {
        for (IRChannelInfo info : queryChannelInfoByDeviceId(deviceId)) {
            if (serialnum != null && serialnum.equals(info.getSerialnum())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Replaces all channels of the device by the given ones.
     */
    public boolean saveChannels(String deviceId, List<IRChannelInfo> channels) {
        try {
            deleteByDevice(channelDao().deleteBuilder(), deviceId);
            Dao<IRChannelInfo, String> dao = channelDao();
            for (IRChannelInfo channel : channels) {
                channel.setDeviceId(deviceId);
                dao.createOrUpdate(channel);
            }
            return true;
        } catch (SQLException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Stores one channel of the device (a channel of the same id is replaced).
     */
    public boolean saveChannel(String deviceId, IRChannelInfo channel) {
        try {
            channel.setDeviceId(deviceId);
            channelDao().createOrUpdate(channel);
            return true;
        } catch (SQLException e) {
            e.printStackTrace();
            return false;
        }
    }

    // ---------------------------------------------------------------- brands

    /**
     * Replaces the cached brands of the device type. A brand sent without pinyin gets the
     * upper-case pinyin of its name (the brand search matches the upper-cased key against it).
     */
    public void saveBrands(int type, List<IRBrandInfo> brands) {
        try {
            Dao<IRBrandInfo, Long> dao = brandDao();
            DeleteBuilder<IRBrandInfo, Long> builder = dao.deleteBuilder();
            builder.where().eq("type", new SelectArg(type));
            builder.delete();
            for (IRBrandInfo brand : brands) {
                brand.setType(type);
                brand.setId(0);
                if (brand.getPinyin() == null && brand.getBrand() != null) {
                    brand.setPinyin(BLHanziToPinyin.getInstance().pinyin(brand.getBrand()).toUpperCase(Locale.ROOT));
                }
                dao.create(brand);
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * The popular brands of the device type.
     */
    public List<IRBrandInfo> queryBrandHotList(int type) {
        List<IRBrandInfo> list = new ArrayList<>();
        for (IRBrandInfo info : brands(type)) {
            if (info.isHot()) {
                list.add(info);
            }
        }
        return list;
    }

    /**
     * The brands of the device type whose pinyin starts with the letter (either case).
     */
    public List<IRBrandInfo> queryBrandNorList(String letter, int type) {
        List<IRBrandInfo> list = new ArrayList<>();
        for (IRBrandInfo info : brands(type)) {
            if (initial(info).equalsIgnoreCase(letter)) {
                list.add(info);
            }
        }
        return list;
    }

    /**
     * The brands of the device type whose pinyin starts with no letter A to Z.
     */
    public List<IRBrandInfo> queryBrandOtherList(int type) {
        List<IRBrandInfo> list = new ArrayList<>();
        for (IRBrandInfo info : brands(type)) {
            String initial = initial(info).toUpperCase();
            if (initial.isEmpty() || initial.charAt(0) < 'A' || initial.charAt(0) > 'Z') {
                list.add(info);
            }
        }
        return list;
    }

    private List<IRBrandInfo> brands(int type) {
        try {
            List<IRBrandInfo> list = brandDao().queryBuilder().orderBy("pinyin", true)
                    .where().eq("type", new SelectArg(type)).query();
            return list == null ? Collections.<IRBrandInfo>emptyList() : list;
        } catch (SQLException e) {
            e.printStackTrace();
            return Collections.emptyList();
        }
    }

    private static String initial(IRBrandInfo info) {
        String text = info.getPinyin() != null ? info.getPinyin() : info.getBrand();
        return text == null || text.isEmpty() ? "" : text.substring(0, 1);
    }
}
