/*
 * Holds an access token, a refresh token and an expires_in integer on top of the base result
 * fields, and round-trips them through a parcel.
 */
package cn.com.broadlink.account.result;

import android.os.Parcel;
import android.os.Parcelable;

import cn.com.broadlink.base.BLBaseResult;

public class BLOauthResult extends BLBaseResult {

	public String accessToken;
	
	public int expires_in;
	
	public String refreshToken;
	
	public BLOauthResult() {
	}

	public String getAccessToken() {
		return accessToken;
	}

	public int getExpires_in() {
		return expires_in;
	}

	public String getRefreshToken() {
		return refreshToken;
	}

	public void setAccessToken(String accessToken) {
		this.accessToken = accessToken;
	}

	public void setExpires_in(int expires_in) {
		this.expires_in = expires_in;
	}

	public void setRefreshToken(String refreshToken) {
		this.refreshToken = refreshToken;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		super.writeToParcel(dest, flags);
		// Parcel order is accessToken, refreshToken, then expires_in, unlike the field declaration
		// order; the Parcel constructor follows this write order, so edit both together.
		dest.writeString(accessToken);
		dest.writeString(refreshToken);
		dest.writeInt(expires_in);
	}

	public BLOauthResult(Parcel in) {
		super(in);
		accessToken  = in.readString();
		refreshToken = in.readString();
		// readInt comes last to match writeInt last; without super(in) first, all three reads
		// would start inside the base fields.
		expires_in = in.readInt();
	}

	@Override
	public int describeContents() {
		return 0;
	}
	
	public static final Parcelable.Creator<BLOauthResult> CREATOR = new Parcelable.Creator<BLOauthResult>() {
		
		@Override
		public BLOauthResult[] newArray(int size) {
			return new BLOauthResult[size];
		}
		
		@Override
		public BLOauthResult createFromParcel(Parcel source) {
			return new BLOauthResult(source);
		}
	};

}
