/*
 * Parcelable game record: strings for id, name, package, download URL, show flag, intro, icon,
 * label and size, plus a list of picture URLs. The parcel constructor reads fields in exactly the
 * order writeToParcel writes them, so a new field must be added to both at the same position.
 */
package com.zalrezo.elfin.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/**
 * 游戏信息
 */
public class GameInfo implements Parcelable {

    public String Id;
    public String Name;
    public String PackageName;
    public String DownLoadUrl;
    public String IsShow;
    public String Intro;
    public String Icon;
    public String Label;
    // 详情页：大小和截图
    public String Size;
    public ArrayList<String> Pics;

    public GameInfo() {
    }

    protected GameInfo(Parcel in) {
        Id = in.readString();
        Name = in.readString();
        PackageName = in.readString();
        DownLoadUrl = in.readString();
        IsShow = in.readString();
        Intro = in.readString();
        Icon = in.readString();
        Label = in.readString();
        Size = in.readString();
        // Written with writeStringList and read with createStringArrayList, which returns null for
        // a null list and otherwise builds a new ArrayList.
        Pics = in.createStringArrayList();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(Id);
        dest.writeString(Name);
        dest.writeString(PackageName);
        dest.writeString(DownLoadUrl);
        dest.writeString(IsShow);
        dest.writeString(Intro);
        dest.writeString(Icon);
        dest.writeString(Label);
        dest.writeString(Size);
        dest.writeStringList(Pics);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<GameInfo> CREATOR = new Creator<GameInfo>() {
        @Override
        public GameInfo createFromParcel(Parcel in) {
            return new GameInfo(in);
        }

        @Override
        public GameInfo[] newArray(int size) {
            return new GameInfo[size];
        }
    };
}
