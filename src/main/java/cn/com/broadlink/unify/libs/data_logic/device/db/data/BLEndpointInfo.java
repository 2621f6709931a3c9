/*
 * Represents one endpoint both as an ORMLite row in the EndPointInfo table and as an Android
 * Parcelable. Most columns are plain strings with accessors. The extend column holds
 * BLEndpointExtendInfo as JSON, decoded by getExtendInfo and encoded by setExtendInfo. Two fields
 * are not table columns: device, an SDK device object that getType builds lazily, and groupdevice,
 * which goes into the parcel but is not stored. The parcel constructor and writeToParcel must
 * handle the same fields in the same order.
 */
package cn.com.broadlink.unify.libs.data_logic.device.db.data;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import cn.com.broadlink.sdk.data.controller.BLDNADevice;
import cn.com.broadlink.tool.libs.common.tools.BLLogUtils;
import cn.com.broadlink.unify.libs.data_logic.device.db.dao.EndpointInfoDao;
import cn.com.broadlink.unify.libs.data_logic.device.utils.EndpointUtils;

import com.alibaba.fastjson.JSON;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.util.ArrayList;
import java.util.List;

@DatabaseTable(tableName = "EndPointInfo", daoClass = EndpointInfoDao.class)
public class BLEndpointInfo implements Parcelable {


	/**
	 * Primary key of the table, so each endpointId identifies one row.
	 */
	@DatabaseField(id = true)
	public String 	endpointId;
	@DatabaseField
	public String 	friendlyName;
	@DatabaseField
	public String 	gatewayId;
	@DatabaseField
	public String 	mac;
	@DatabaseField
	public String   productId;
	@DatabaseField
	public String 	icon;
	@DatabaseField
	public String   roomId;
	@DatabaseField
	public String   familyId;
	@DatabaseField
	public int      order;
	@DatabaseField
	public String vGroup; 		//虚拟组信息
	@DatabaseField
	public String   irdata;
	@DatabaseField
	public String   extend;    //额外信息
	@DatabaseField
	public String   cookie;
	@DatabaseField
	public String   createTime; //创建时间
	@DatabaseField
	public int      devicetypeFlag;
    /**
     * Neither a column nor parcelled, so it is null after loading from the database or
     * unparcelling until getType builds it.
     */
    public BLDNADevice device;
    /**
     * Not a column, so rows loaded from the database start with an empty list; it is parcelled
     * last, after every other field.
     */
    public List<BLGroupItemInfo> groupdevice = new ArrayList<>();

	public String getCookie() {
		return cookie;
	}

	public String getCreateTime() {
		return createTime;
	}

	public int getDevicetypeFlag() {
		return devicetypeFlag;
	}

	public String getEndpointId() {
		return endpointId;
	}

	public String getExtend() {
		return extend;
	}


	/**
	 * Never returns null. An empty extend gives a new default instance with lock true, order 0 and
	 * createTime 0; so does JSON that fastjson cannot parse, after logging. The result is a
	 * separate object, so edits to it reach extend only through setExtendInfo.
	 */
	public BLEndpointExtendInfo getExtendInfo(){
		try {
			if (!TextUtils.isEmpty(getExtend())){
				return JSON.parseObject(getExtend(),BLEndpointExtendInfo.class);
			}
		}catch (Exception e){
			BLLogUtils.e("BLEndpointInfo", e.getMessage(), e);
		}
		return new BLEndpointExtendInfo();
	}

	/**
	 * A null argument leaves extend unchanged; otherwise the whole stored string is replaced by
	 * the serialized bean.
	 */
	public void setExtendInfo(BLEndpointExtendInfo info) {
		if (info == null) {
			return;
		}
		setExtend(JSON.toJSONString(info));
	}

	public String getFamilyId() {
		return familyId;
	}

	public String getFriendlyName() {
		return friendlyName;
	}

	public String getGatewayId() {
		return gatewayId;
	}

	public List<BLGroupItemInfo> getGroupdevice() {
		return groupdevice;
	}

	/**
	 * Two fixed icon keys map to fixed server file paths. Any other value, including null or
	 * empty, is returned as stored.
	 */
	public String getIcon() {
		if (!TextUtils.isEmpty(icon)) {
			if (icon.equals("type_Adaptor")){
				return "/staticfilesys/openlimit/queryfile?mtag=appmanage&mkey=06aef9646cb4864b1dfff64488c7236a";
			} else if (icon.equals("type_Socket")){
				return "/staticfilesys/openlimit/queryfile?mtag=appmanage&mkey=9e020f4a50bfd1e9dd057d22d7fafc86";
			}
		}
		return icon;
	}

	public String getIrdata() {
		return irdata;
	}

	public String getMac() {
		return mac;
	}

	public int getOrder() {
		return order;
	}

	public String getProductId() {
		return productId;
	}

	public String getRoomId() {
		return roomId;
	}

	/**
	 * Builds device from this record on the first call and reuses it afterwards, so later field
	 * changes do not alter the type returned.
	 */
	public int getType(){
		if (device == null) {
			device = EndpointUtils.endpointInfo2Device(this);
		}
		return device.getType();
	}

	public void setCookie(String cookie) {
		this.cookie = cookie;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}

	public void setDevicetypeFlag(int devicetypeFlag) {
		this.devicetypeFlag = devicetypeFlag;
	}

	public void setEndpointId(String endpointId) {
		this.endpointId = endpointId;
	}

	public void setExtend(String extend) {
		this.extend = extend;
	}

	public void setFamilyId(String familyId) {
		this.familyId = familyId;
	}

	public void setFriendlyName(String friendlyName) {
		this.friendlyName = friendlyName;
	}

	public void setGatewayId(String gatewayId) {
		this.gatewayId = gatewayId;
	}

	public void setGroupdevice(List<BLGroupItemInfo> groupdevice) {
		this.groupdevice = groupdevice;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}

	public void setIrdata(String irdata) {
		this.irdata = irdata;
	}

	public void setMac(String mac) {
		this.mac = mac;
	}

	public void setOrder(int order) {
		this.order = order;
	}

	public void setProductId(String productId) {
		this.productId = productId;
	}

	public void setRoomId(String roomId) {
		this.roomId = roomId;
	}

	public String getVGroup() {
		return vGroup;
	}

	public void setVGroup(String vGroup) {
		this.vGroup = vGroup;
	}

	/**
	 * Reads fields in exactly the order writeToParcel writes them; adding a field means adding it
	 * at the same position in both methods.
	 */
	public BLEndpointInfo(Parcel in) {
		endpointId = in.readString();
		friendlyName = in.readString();
		gatewayId = in.readString();
		mac = in.readString();
		productId = in.readString();
		icon = in.readString();
		roomId = in.readString();
		familyId = in.readString();
		order = in.readInt();
		vGroup = in.readString();
		irdata = in.readString();
		extend = in.readString();
		cookie = in.readString();
		createTime = in.readString();
		devicetypeFlag = in.readInt();
		// Rebuilds the list with BLGroupItemInfo's creator, which matches the writeTypedList call
		// on the writing side.
		groupdevice = in.createTypedArrayList(BLGroupItemInfo.CREATOR);
	}

	public static final Creator<BLEndpointInfo> CREATOR = new Creator<BLEndpointInfo>() {
		@Override
		public BLEndpointInfo createFromParcel(Parcel in) {
			return new BLEndpointInfo(in);
		}

		@Override
		public BLEndpointInfo[] newArray(int size) {
			return new BLEndpointInfo[size];
		}
	};

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(endpointId);
		dest.writeString(friendlyName);
		dest.writeString(gatewayId);
		dest.writeString(mac);
		dest.writeString(productId);
		dest.writeString(icon);
		dest.writeString(roomId);
		dest.writeString(familyId);
		dest.writeInt(order);
		dest.writeString(vGroup);
		dest.writeString(irdata);
		dest.writeString(extend);
		dest.writeString(cookie);
		dest.writeString(createTime);
		dest.writeInt(devicetypeFlag);
		dest.writeTypedList(groupdevice);
	}

	/**
	 * ORMLite needs a no-argument constructor to create objects from rows.
	 */
	public BLEndpointInfo() {
	}

}
