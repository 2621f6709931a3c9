/*
 * Adds one icon string to the base result fields; writeToParcel appends it after the base fields,
 * and the Parcel constructor reads it back from that position.
 */
package cn.com.broadlink.account.result;

import android.os.Parcel;
import android.os.Parcelable;

import cn.com.broadlink.base.BLBaseResult;

public class BLModifyUserIconResult extends BLBaseResult {

	public String icon;
	
	public BLModifyUserIconResult() {
	}

	public String getIcon() {
		return icon;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}
	
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		super.writeToParcel(dest, flags);
		dest.writeString(icon);
	}
	
	public BLModifyUserIconResult(Parcel in) {
		// super(in) must run first so the base fields are consumed before the icon string is read.
		super(in);
		icon = in.readString();
	}

	@Override
	public int describeContents() {
		return 0;
	}
	
	
	public static final Parcelable.Creator<BLModifyUserIconResult> CREATOR = new Parcelable.Creator<BLModifyUserIconResult>() {
		
		@Override
		public BLModifyUserIconResult[] newArray(int size) {
			return new BLModifyUserIconResult[size];
		}
		
		@Override
		public BLModifyUserIconResult createFromParcel(Parcel source) {
			return new BLModifyUserIconResult(source);
		}
	};
}
