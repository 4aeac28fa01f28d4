/*
 * Immutable country entry passed between Android components as a Parcelable; its values are set by
 * the constructor or read back from a Parcel.
 */
package com.belsato.own.md.old;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 国家/地区：电话区号（countrycode，如 "86"）、地区码（servercode，如 "CN"，随验证码请求发给服务器）
 * 与名称（countryname，列表按它排序分组）。
 */
public class Friends implements Parcelable {
    private String countrycode;
    private String servercode;
    private String countryname;

    public Friends(String countrycode, String servercode, String countryname) {
        this.countrycode = countrycode;
        this.servercode = servercode;
        this.countryname = countryname;
    }

    /**
     * Reads the three strings in the order writeToParcel writes them; changing one order without
     * the other swaps the fields.
     */
    protected Friends(Parcel in) {
        countrycode = in.readString();
        servercode = in.readString();
        countryname = in.readString();
    }

    public String getCountrycode() {
        return countrycode;
    }

    public String getServercode() {
        return servercode;
    }

    public String getCountryname() {
        return countryname;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(countrycode);
        dest.writeString(servercode);
        dest.writeString(countryname);
    }

    @Override
    public int describeContents() {
        // 0 because the parcel holds only strings and no file descriptors.
        return 0;
    }

    /**
     * Android uses CREATOR to rebuild instances and arrays from a Parcel.
     */
    public static final Creator<Friends> CREATOR = new Creator<Friends>() {
        @Override
        public Friends createFromParcel(Parcel in) {
            return new Friends(in);
        }

        @Override
        public Friends[] newArray(int size) {
            return new Friends[size];
        }
    };
}
