/*
 * Loads the list of selectable app servers from the app_servers XML resource and serves lookups
 * over it. serverList parses every item element into an APPServerInfo and keeps the result in a
 * shared list. Every other method calls serverList first, so the XML is read on first use. The
 * lookups match by server id, by the host stored in APPSettingConfig, by the default flag or by
 * device TCP server, and fall back to the first listed server when nothing matches.
 * getOrderServerList returns the same servers with the account's host moved to the front.
 */
package cn.com.broadlink.unify.app.main.common;

import android.content.Context;
import android.content.res.XmlResourceParser;
import android.text.TextUtils;

import org.xmlpull.v1.XmlPullParser;

import cn.com.broadlink.account.result.BLBindInfoResult;
import cn.com.broadlink.tool.libs.common.tools.BLAppUtils;
import cn.com.broadlink.unify.app.R;
import cn.com.broadlink.unify.app.main.common.data.APPServerInfo;

import java.util.ArrayList;
import java.util.List;

public class AppServiceManager {

    /**
     * Created on first use; volatile so that the double-checked locking in getInstance publishes a
     * fully built instance to other threads.
     */
    public static volatile AppServiceManager mInstance;

    public static AppServiceManager getInstance() {
        if (mInstance == null) {
            synchronized (AppServiceManager.class) {
                if (mInstance == null) {
                    mInstance = new AppServiceManager();
                }
            }
        }
        return mInstance;
    }

    /**
     * Parsed servers, shared by all lookups; null or empty means the XML still has to be read.
     */
    public List<APPServerInfo> mServerInfoList;

    public List<APPServerInfo> serverList(Context context) {
        // An empty list is read again as well as a null one, so an earlier parse that added
        // nothing is retried on the next call.
        if (mServerInfoList == null || mServerInfoList.isEmpty()) {
            if (mServerInfoList == null) {
                mServerInfoList = new ArrayList<APPServerInfo>();
            }
            XmlResourceParser xmlParser = context.getResources().getXml(R.xml.app_servers);
            try {
                // Walks the pull parser one event at a time; only START_TAG events named item
                // create an entry, and their attributes are read by name with a null namespace.
                while (xmlParser.getEventType() != XmlPullParser.END_DOCUMENT) {
                    if (xmlParser.getEventType() == XmlPullParser.START_TAG) {
                        if (xmlParser.getName().equals("item")) {
                            APPServerInfo info = new APPServerInfo();
                            info.setServerId(xmlParser.getAttributeValue(null, "serverId"));
                            // title is a resource reference, so it is stored as a resource id,
                            // with -1 when the attribute is absent.
                            info.setTitle(xmlParser.getAttributeResourceValue(null, "title", -1));
                            info.setHost(xmlParser.getAttributeValue(null, "host"));
                            info.setVtProxyHost(xmlParser.getAttributeValue(null, "vtProxyHost"));
                            info.setFileLibHost(xmlParser.getAttributeValue(null, "fileLibHost"));
                            // Boolean attributes take the given defaults when missing: test,
                            // default and supportFaceBookFae default to false, and support3rdAuth
                            // and accountSingle default to true.
                            info.setTest(xmlParser.getAttributeBooleanValue(null, "test", false));
                            info.setDefaultServer(xmlParser.getAttributeBooleanValue(null, "default", false));
                            info.setSupport3rdAuth(xmlParser.getAttributeBooleanValue(null, "support3rdAuth", true));
                            info.setDefaultCountryCode(xmlParser.getAttributeValue(null, "defaultCountryCode"));
                            info.setDeviceHttpServer(xmlParser.getAttributeValue(null, "deviceHttpServer"));
                            info.setDeviceTcpServer(xmlParser.getAttributeValue(null, "deviceTcpServer"));
                            info.setLicense(xmlParser.getAttributeValue(null, "license"));
                            info.setLid(xmlParser.getAttributeValue(null, "lid"));
                            info.setAccountWays(xmlParser.getAttributeValue(null, "accountWays"));
                            info.setAccountSingle(xmlParser.getAttributeBooleanValue(null, "accountSingle", true));
                            info.loginPriorityStr(xmlParser.getAttributeValue(null, "loginPriority"));
                            info.setBroadlinkWebSiteUrl(xmlParser.getAttributeValue(null, "broadlinkWebSite"));
                            info.setSupportFaceBookFae(xmlParser.getAttributeBooleanValue(null, "supportFaceBookFae", false));
                            mServerInfoList.add(info);
                        }
                    }
                    // next() runs on every event, matching or not; without it the loop would never
                    // reach END_DOCUMENT.
                    xmlParser.next();
                }
            } catch (Exception e) {
                // A parse error is only logged; entries added before it stay in the list and are
                // returned.
                e.printStackTrace();
            } finally {
                // In finally, so the parser is closed whether parsing ends normally or with an
                // error.
                xmlParser.close();
            }
        }

        return mServerInfoList;
    }

    /**
     * Returns the server whose id equals serverId, or the first server when none matches; serverId
     * must not be null because equals is called on it.
     */
    public APPServerInfo serverInfoById(Context context, String serverId) {
        List<APPServerInfo> list = serverList(context);
        for (APPServerInfo info : list) {
            if (serverId.equals(info.getServerId())) {
                return info;
            }
        }
        return list.get(0);
    }

    /**
     * Matches each entry's host against the host held in APPSettingConfig and falls back to the
     * first server.
     */
    public APPServerInfo serverInfo(Context context) {
        List<APPServerInfo> list = serverList(context);
        for (APPServerInfo info : list) {
            if (info.getHost().equals(APPSettingConfig.info().getHost())) {
                return info;
            }
        }
        return list.get(0);
    }

    /**
     * Returns the first entry flagged default="true" in the XML, or the first entry when none is
     * flagged.
     */
    public APPServerInfo defaultServer(Context context) {
        List<APPServerInfo> list = serverList(context);
        for (APPServerInfo info : list) {
            if (info.isDefaultServer()) {
                return info;
            }
        }
        return list.get(0);
    }

    /**
     * Maps a device TCP server string back to its server entry, or to the first entry when none
     * matches.
     */
    public APPServerInfo deviceServiceInfo(Context context, String tcpServer) {
        List<APPServerInfo> list = serverList(context);
        for (APPServerInfo info : list) {
            if (info.getDeviceTcpServer().equals(tcpServer)) {
                return info;
            }
        }
        return list.get(0);
    }

    /**
     * True when the accountWays value of the server picked by serverInfo contains the third-party
     * type of any bind record. An empty bind list returns false before the servers are loaded.
     */
    public boolean isAccountWaysContainsBindInfos(Context context, List<BLBindInfoResult.BindInfo> bindInfoList) {
        if (bindInfoList.size() == 0) {
            return false;
        }

        APPServerInfo serverInfo = serverInfo(context);
        for (BLBindInfoResult.BindInfo bindInfo : bindInfoList) {
            if (serverInfo.getAccountWays().contains(bindInfo.getThirdtype())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Uses the application context from BLAppUtils. Each server whose host equals the account's
     * host (or the default host when that is empty) is inserted at index 0, and the others are
     * appended in file order. With servers A, B, C and B matching, the result is B, A, C.
     */
    public List<APPServerInfo> getOrderServerList(String email) {
        List<APPServerInfo> serverList = serverList(BLAppUtils.getApp());
        List<APPServerInfo> orderList = new ArrayList<APPServerInfo>();
        String accountHost = APPSettingConfig.info().getAccountHost(email);
        if (TextUtils.isEmpty(accountHost)) {
            accountHost = APPSettingConfig.info().getDefaultHost();
        }
        if (!TextUtils.isEmpty(accountHost)) {
            for (APPServerInfo info : serverList) {
                if (info.getHost().equals(accountHost)) {
                    orderList.add(0, info);
                } else {
                    orderList.add(info);
                }
            }
        } else {
            // With no host at all, the servers are returned in file order.
            orderList.addAll(serverList);
        }

        return orderList;
    }
}
