/*
 * Carries the public profiles a user-info query returns, as a list that starts empty and that
 * setInfo replaces whole. Each UserInfo is Parcelable, so profiles can pass between Android
 * components: writeToParcel writes userid, nickname and icon, and the Parcel constructor, reached
 * through CREATOR, reads them back in that order.
 */
package cn.com.broadlink.account.result;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

import cn.com.broadlink.base.BLBaseResult;

/**
 * Public profiles of the asked users ("info": userid, nickname, icon).
 */
public class BLGetUserInfoResult extends BLBaseResult {

    /**
     * Starts empty, so getInfo gives a list rather than null until setInfo stores something else.
     */
    private List<UserInfo> info = new ArrayList<>();

    public List<UserInfo> getInfo() {
        return info;
    }

    public void setInfo(List<UserInfo> info) {
        this.info = info;
    }

    /** One user's public profile. */
    public static class UserInfo implements Parcelable {
        private String userid;
        private String nickname;
        private String icon;

        public String getUserid() {
            return userid;
        }

        public void setUserid(String userid) {
            this.userid = userid;
        }

        public String getNickname() {
            return nickname;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public String getIcon() {
            return icon;
        }

        public void setIcon(String icon) {
            this.icon = icon;
        }

        public UserInfo() {
        }

        /**
         * Must read the three strings in the order writeToParcel writes them; reordering either
         * side would swap fields, for example nickname into userid.
         */
        protected UserInfo(Parcel in) {
            userid = in.readString();
            nickname = in.readString();
            icon = in.readString();
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(userid);
            dest.writeString(nickname);
            dest.writeString(icon);
        }

        /**
         * Lets a Parcel rebuild single profiles and typed arrays of them.
         */
        public static final Creator<UserInfo> CREATOR = new Creator<UserInfo>() {
            @Override
            public UserInfo createFromParcel(Parcel source) {
                return new UserInfo(source);
            }

            @Override
            public UserInfo[] newArray(int size) {
                return new UserInfo[size];
            }
        };
    }
}
