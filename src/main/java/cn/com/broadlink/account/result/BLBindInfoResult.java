/*
 * Carries a list of bind entries, each with a type, id and nickname, on top of the base result
 * fields, and lets the whole result cross a parcel. writeToParcel writes the base fields first and
 * then the typed list. The Parcel constructor reads them back in that same order, rebuilding each
 * entry through BindInfo.CREATOR.
 */
package cn.com.broadlink.account.result;

import android.os.Parcel;
import android.os.Parcelable;

import cn.com.broadlink.base.BLBaseResult;

import java.util.List;

public class BLBindInfoResult extends BLBaseResult implements Parcelable {

	public List<BindInfo> bindInfos;
	
	public BLBindInfoResult() {
	}

	public List<BindInfo> getBindInfos() {
		return bindInfos;
	}

	public void setBindInfos(List<BindInfo> bindInfos) {
		this.bindInfos = bindInfos;
	}

	public static class BindInfo implements Parcelable{
		public String nickname;

		public String thirdid;

		public String thirdtype;

		public BindInfo() {

		}


		public String getNickname() {
			return nickname;
		}

		public String getThirdid() {
			return thirdid;
		}

		public String getThirdtype() {
			return thirdtype;
		}

		public void setNickname(String nickname) {
			this.nickname = nickname;
		}

		public void setThirdid(String thirdid) {
			this.thirdid = thirdid;
		}

		public void setThirdtype(String thirdtype) {
			this.thirdtype = thirdtype;
		}

		@Override
		public int describeContents() {
			return 0;
		}

		@Override
		public void writeToParcel(Parcel dest, int flags) {
			// Write order is thirdtype, thirdid, nickname, and the Parcel constructor below reads
			// in that order, so both must change together.
			dest.writeString(this.thirdtype);
			dest.writeString(this.thirdid);
			dest.writeString(this.nickname);
		}
		
		public BindInfo(Parcel in) {
			this.thirdtype = in.readString();
			this.thirdid = in.readString();
			this.nickname = in.readString();
		}
		
		public static final Creator<BindInfo> CREATOR = new Creator<BLBindInfoResult.BindInfo>() {
			
			@Override
			public BindInfo[] newArray(int size) {
				return new BindInfo[size];
			}
			
			@Override
			public BindInfo createFromParcel(Parcel source) {
				return new BindInfo(source);
			}
		};
		
		
	}
	
	/**
	 * Reads the base-class fields through super(in), then the list, as writeToParcel writes them.
	 */
	public BLBindInfoResult(Parcel in) {
		super(in);
		// createTypedArrayList returns null when writeTypedList was given a null list, so
		// bindInfos can come back null rather than empty.
		this.bindInfos = in.createTypedArrayList(BindInfo.CREATOR);
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		super.writeToParcel(dest, flags);
		// Must stay after super.writeToParcel to match the read order in the Parcel constructor.
		dest.writeTypedList(bindInfos);

	}
	
	public static final Creator<BLBindInfoResult> CREATOR = new Creator<BLBindInfoResult>() {
		
		@Override
		public BLBindInfoResult[] newArray(int size) {
			return new BLBindInfoResult[size];
		}
		
		@Override
		public BLBindInfoResult createFromParcel(Parcel source) {
			return new BLBindInfoResult(source);
		}
	};
}
