/*
 * Holds a user id, email and phone alongside the base result fields and can cross a parcel.
 * writeToParcel writes the base fields first, then the three strings, and the Parcel constructor
 * reads them back in the same sequence.
 */
package cn.com.broadlink.account.result;

import android.os.Parcel;
import android.os.Parcelable;

import cn.com.broadlink.base.BLBaseResult;

public class BLGetUserPhoneAndEmailResult extends BLBaseResult {

	public String userid;
	
	public String email;
	
	public String phone;
	
	public BLGetUserPhoneAndEmailResult() {
	}
	
	public String getEmail() {
		return email;
	}
	
	public String getPhone() {
		return phone;
	}
	
	public String getUserid() {
		return userid;
	}
	
	public void setEmail(String email) {
		this.email = email;
	}
	
	public void setPhone(String phone) {
		this.phone = phone;
	}
	
	public void setUserid(String userid) {
		this.userid = userid;
	}
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		super.writeToParcel(dest, flags);
		// The order userid, email, phone must match the reads in the Parcel constructor; swapping
		// two would silently put values in the wrong fields.
		dest.writeString(userid);
		dest.writeString(email);
		dest.writeString(phone);
	}
	
	public BLGetUserPhoneAndEmailResult(Parcel in) {
		super(in);
		userid = in.readString();
		email = in.readString();
		phone = in.readString();
	}

	@Override
	public int describeContents() {
		return 0;
	}
	
	/**
	 * Lets Parcel rebuild instances through the Parcel constructor.
	 */
	public static final Parcelable.Creator<BLGetUserPhoneAndEmailResult> CREATOR = new Parcelable.Creator<BLGetUserPhoneAndEmailResult>() {
		
		@Override
		public BLGetUserPhoneAndEmailResult[] newArray(int size) {
			return new BLGetUserPhoneAndEmailResult[size];
		}
		
		@Override
		public BLGetUserPhoneAndEmailResult createFromParcel(Parcel source) {
			return new BLGetUserPhoneAndEmailResult(source);
		}
	};
	
}
