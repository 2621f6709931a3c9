/*
 * Keeps a JSON array of ignored identifiers in a cache file and removes matching items from device
 * lists. addIgnoreDid appends an identifier to the file, getIgnoreDidList reads the array back,
 * and filterDeviceList drops each item whose identifier appears in it. The path both methods use
 * is set in the constructor.
 */
package cn.com.broadlink.unify.app.product.utils;

import android.net.wifi.ScanResult;
import android.os.Parcelable;

import cn.com.broadlink.libs.ble.data.BLEDeviceInfo;
import cn.com.broadlink.sdk.data.controller.BLDNADevice;
import cn.com.broadlink.tool.libs.common.tools.BLFileIOUtils;
import cn.com.broadlink.unify.libs.data_logic.device.data.FastconEndpointInfo;
import cn.com.broadlink.unify.libs.data_privacy.LocalFileManager;
import cn.com.broadlink.unify.libs.ircode.db.data.IRDeviceInfo;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;

import java.util.ArrayList;
import java.util.List;

public class IgnoreDeviceHelper {

	public static volatile IgnoreDeviceHelper mInstance;

	public static String IGNORE_LIST_FILE_PATH;

	public IgnoreDeviceHelper() {
		// The static path is set in the constructor, so it stays null until an instance has been
		// created.
		IGNORE_LIST_FILE_PATH = LocalFileManager.CACHE_PATH+"/homepage_ignore_did_list";
	}

	/**
	 * Double-checked locking, where the volatile field makes other threads see a fully built
	 * instance.
	 */
	public static IgnoreDeviceHelper getInstance() {
		if (mInstance == null) {
			synchronized (IgnoreDeviceHelper.class) {
				if (mInstance == null) {
					mInstance = new IgnoreDeviceHelper();
				}
			}
		}
		return mInstance;
	}

	public void addIgnoreDid(String did) {
		String json = BLFileIOUtils.readFile2String(IGNORE_LIST_FILE_PATH);
		JSONArray jsonArray = null;
		if(json != null && json.length()>0){
			jsonArray = JSON.parseArray(json);
		} else{
			jsonArray = new JSONArray();
		}
		// Identifiers are appended without checking, so adding the same did twice stores it twice.
		jsonArray.add(did);
		BLFileIOUtils.writeFileFromString(IGNORE_LIST_FILE_PATH, jsonArray.toJSONString());
	}


	/**
	 * Filters the given list in place and returns that same list. Items are matched by did for
	 * BLDNADevice and FastconEndpointInfo, by BSSID for ScanResult, by id for IRDeviceInfo and by
	 * address for BLEDeviceInfo. Items of any other type are always kept.
	 */
	public ArrayList<Parcelable> filterDeviceList(ArrayList<Parcelable> list) {
		List<String> ignoreDidList = IgnoreDeviceHelper.getInstance().getIgnoreDidList();
		if(ignoreDidList != null && ignoreDidList.size()>0){
			ArrayList<Parcelable> ignoreList = new ArrayList<>();
			for(Parcelable info : list){
				if(info instanceof BLDNADevice){
					if (ignoreDidList.contains(((BLDNADevice) info).getDid())) {
						ignoreList.add(info);
					}
				} else if(info instanceof FastconEndpointInfo){
					if (ignoreDidList.contains(((FastconEndpointInfo) info).getDid())) {
						ignoreList.add(info);
					}
				} else if(info instanceof ScanResult){
					if (ignoreDidList.contains(((ScanResult) info).BSSID)) {
						ignoreList.add(info);
					}
				} else if(info instanceof IRDeviceInfo){
					if (ignoreDidList.contains(((IRDeviceInfo) info).getId())) {
						ignoreList.add(info);
					}
				}else if(info instanceof BLEDeviceInfo){
					if (ignoreDidList.contains(((BLEDeviceInfo) info).getAddress())) {
						ignoreList.add(info);
					}
				}
			}
			list.removeAll(ignoreList);
		}
		return list;
	}

	public List<String> getIgnoreDidList() {
		String json = BLFileIOUtils.readFile2String(IGNORE_LIST_FILE_PATH);
		if(json != null && json.length()>0){
			return JSON.parseArray(json, String.class);
		} else{
			// Returns null rather than an empty list when the file is missing or empty, which
			// filterDeviceList checks before filtering.
			return null;
		}
	}
}
