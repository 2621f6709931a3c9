/*
 * Carries the endpoints a scanned share code names, each an EndpointInfo holding ids, display
 * fields and the sharer's user id. EndpointInfo is written to a Parcel by writeToParcel and
 * rebuilt by CREATOR, which handle the same seven strings in the same order, so an instance can
 * travel in a Bundle or Intent.
 */
package cn.com.broadlink.unify.libs.data_logic.device.service.data;

import android.os.Parcel;
import android.os.Parcelable;

import cn.com.broadlink.tool.libs.common.http.data.BaseResult;
import java.util.List;

/**
 * Reply of the scan-share-code call: the endpoints the code shares.
 */
public class ResultGetEndpointInfoListByQrCode extends BaseResult {
    /**
     * Null until set; a reply with no endpoints may leave it null rather than empty.
     */
    public List<EndpointInfo> data;

    public List<EndpointInfo> getData() {
        return data;
    }

    public void setData(List<EndpointInfo> data) {
        this.data = data;
    }

    /**
     * A shared endpoint named by the code, with the id of the user who shares it. It travels to
     * the share screen as a parcel.
     */
    public static class EndpointInfo implements Parcelable {
        public String endpointId;
        public String gatewayId;
        public String productId;
        public String friendlyName;
        public String name;
        public String icon;
        public String userId;

        /**
         * Reads the strings in exactly the order writeToParcel writes them, endpointId first and
         * userId last; adding or moving a field means changing both sides together, or values land
         * in the wrong fields.
         */
        public static final Creator<EndpointInfo> CREATOR = new Creator<EndpointInfo>() {
            @Override
            public EndpointInfo createFromParcel(Parcel in) {
                // Built through the implicit no-arg constructor, then filled field by field.
                EndpointInfo info = new EndpointInfo();
                info.endpointId = in.readString();
                info.gatewayId = in.readString();
                info.productId = in.readString();
                info.friendlyName = in.readString();
                info.name = in.readString();
                info.icon = in.readString();
                info.userId = in.readString();
                return info;
            }

            @Override
            public EndpointInfo[] newArray(int size) {
                return new EndpointInfo[size];
            }
        };

        @Override
        public int describeContents() {
            // Returns 0 because no file descriptors are written.
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Null fields are fine here, since writeString records a null and readString gives it
            // back as null.
            dest.writeString(endpointId);
            dest.writeString(gatewayId);
            dest.writeString(productId);
            dest.writeString(friendlyName);
            dest.writeString(name);
            dest.writeString(icon);
            dest.writeString(userId);
        }

        /** The endpoint's name as the sharer sees it. */
        public String getName() {
            return name;
        }

        /** The id of the user who shares the endpoint. */
        public String getUserId() {
            return userId;
        }

        public String getEndpointId() {
            return endpointId;
        }

        public void setEndpointId(String endpointId) {
            this.endpointId = endpointId;
        }

        public String getGatewayId() {
            return gatewayId;
        }

        public void setGatewayId(String gatewayId) {
            this.gatewayId = gatewayId;
        }

        public String getProductId() {
            return productId;
        }

        public void setProductId(String productId) {
            this.productId = productId;
        }

        public String getFriendlyName() {
            return friendlyName;
        }

        public void setFriendlyName(String friendlyName) {
            this.friendlyName = friendlyName;
        }

        public String getIcon() {
            return icon;
        }

        public void setIcon(String icon) {
            this.icon = icon;
        }

    }

}
