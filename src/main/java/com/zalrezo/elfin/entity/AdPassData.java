/*
 * Parcelable holder for an advert's image URL, data id and jump link, carried between screens in
 * an Intent or Bundle.
 */
package com.zalrezo.elfin.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 传给广告页的数据
 */
public class AdPassData implements Parcelable {

    public String adImgUrl;
    public String adDataId;
    public String adJumpLink;

    public AdPassData() {
    }

    protected AdPassData(Parcel in) {
        // Reads in the same order writeToParcel writes: image URL, id, link. Changing one order
        // without the other mixes up the fields.
        adImgUrl = in.readString();
        adDataId = in.readString();
        adJumpLink = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(adImgUrl);
        dest.writeString(adDataId);
        dest.writeString(adJumpLink);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<AdPassData> CREATOR = new Creator<AdPassData>() {
        @Override
        public AdPassData createFromParcel(Parcel in) {
            return new AdPassData(in);
        }

        @Override
        public AdPassData[] newArray(int size) {
            return new AdPassData[size];
        }
    };

    @Override
    public String toString() {
        // For logging only; prints the three fields, with nulls shown as "null".
        return "AdPassData{adImgUrl='" + adImgUrl + "', adDataId='" + adDataId + "', adJumpLink='" + adJumpLink + "'}";
    }
}
