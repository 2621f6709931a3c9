/*
 * Holds the payload of a push message that hands over a device for configuration. The payload has
 * a family ID, a master device ID and one nested ClientInfo record carrying the device's did, pid,
 * name and configType. Both classes implement Parcelable, so they can travel in Android Intents or
 * Bundles, and also Serializable. Parcel data is positional, so each writeToParcel and its
 * matching Parcel constructor must use the same field order. The outer class writes its ClientInfo
 * through writeParcelable, and reads it back with ClientInfo's class loader and CREATOR.
 */
package cn.com.broadlink.unify.libs.notification.model.message;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

/**
 * MSG_TYPE = 2 , 微光快速配置
 */
public class PushFastconDeviceInfo implements Parcelable, Serializable {

    public ClientInfo clientInfo;

    public String     familyID;

    public String     masterDid;

    public ClientInfo getClientInfo(){
        return clientInfo;
    }

    public String getFamilyID(){
        return familyID;
    }

    public String getMasterDid(){
        return masterDid;
    }

    public void setClientInfo(ClientInfo clientInfo){
        this.clientInfo = clientInfo;
    }

    public void setFamilyID(String familyID){
        this.familyID = familyID;
    }

    public void setMasterDid(String masterDid){
        this.masterDid = masterDid;
    }

    @Override
    public int describeContents(){
        return 0;
    }

    @Override
    public void writeToParcel(
            Parcel dest,
            int flags){
        // Parcel fields are positional. This order, familyID, masterDid then clientInfo, must match
        // the reads in the Parcel constructor.
        dest.writeString(this.familyID);
        dest.writeString(this.masterDid);
        // writeParcelable first records the ClientInfo class name and then calls
        // ClientInfo.writeToParcel. A null clientInfo is written as a null marker, and
        // readParcelable turns that back into null.
        dest.writeParcelable(this.clientInfo, flags);
    }

    public PushFastconDeviceInfo(){
    }

    public PushFastconDeviceInfo(Parcel in){
        this.familyID = in.readString();
        this.masterDid = in.readString();
        // The class loader lets the platform resolve ClientInfo and its CREATOR when the parcel is
        // unmarshalled. The string reads here must stay in the same order as the writes in
        // writeToParcel.
        this.clientInfo = in.readParcelable(ClientInfo.class.getClassLoader());
    }

    /**
     * The Parcelable contract requires this static CREATOR field, and the platform finds it by
     * reflection. The CREATOR rebuilds an instance through the Parcel constructor.
     */
    public static final Creator<PushFastconDeviceInfo> CREATOR = new Creator<PushFastconDeviceInfo>() {
        @Override
        public PushFastconDeviceInfo createFromParcel(Parcel source){
            return new PushFastconDeviceInfo(source);
        }

        @Override
        public PushFastconDeviceInfo[] newArray(int size){
            return new PushFastconDeviceInfo[size];
        }
    };

    public static class ClientInfo implements Parcelable, Serializable {
        /**
         * A fixed version ID keeps Java-serialized ClientInfo data readable after compatible
         * changes to the class.
         */
        public static final long serialVersionUID = 1L;
        public String            did;
        public String            pid;
        public String            name;
        public String            configType;

        public String getConfigType(){
            return configType;
        }

        public String getDid(){
            return did;
        }

        public String getName(){
            return name;
        }

        public String getPid(){
            return pid;
        }

        public void setConfigType(String configType){
            this.configType = configType;
        }

        public void setDid(String did){
            this.did = did;
        }

        public void setName(String name){
            this.name = name;
        }

        public void setPid(String pid){
            this.pid = pid;
        }

        @Override
        public int describeContents(){
            return 0;
        }

        @Override
        public void writeToParcel(
                Parcel dest,
                int flags){
            // The write order is did, pid, name, configType. It must match the read order in
            // ClientInfo(Parcel), or the fields will come back swapped.
            dest.writeString(this.did);
            dest.writeString(this.pid);
            dest.writeString(this.name);
            dest.writeString(this.configType);
        }

        public ClientInfo(){
        }

        public ClientInfo(Parcel in){
            this.did = in.readString();
            this.pid = in.readString();
            this.name = in.readString();
            this.configType = in.readString();
        }

        public static final Creator<ClientInfo> CREATOR = new Creator<ClientInfo>() {
            @Override
            public ClientInfo createFromParcel(Parcel source){
                return new ClientInfo(source);
            }

            @Override
            public ClientInfo[] newArray(int size){
                return new ClientInfo[size];
            }
        };
    }
}
