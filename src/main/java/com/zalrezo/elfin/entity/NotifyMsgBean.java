/*
 * Parcelable push message with id, title, time, content, description and description-type strings,
 * plus a sent flag. It is the element type of the "msg_data" extra that the message list reads.
 */
package com.zalrezo.elfin.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 推送消息
 */
public class NotifyMsgBean implements Parcelable {

    public String ID;
    public String NoticeTitle;
    public String NoticeTime;
    public String NoticeContent;
    public String NoticeDescription;
    public String DescriptionType;
    public boolean IsSendMessage;

    public NotifyMsgBean() {
    }

    protected NotifyMsgBean(Parcel in) {
        ID = in.readString();
        NoticeTitle = in.readString();
        NoticeTime = in.readString();
        NoticeContent = in.readString();
        NoticeDescription = in.readString();
        DescriptionType = in.readString();
        // The flag is stored as one byte, 1 for true and 0 for false; any non-zero byte reads back
        // as true.
        IsSendMessage = in.readByte() != 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes must stay in the same order as the parcel constructor reads: six strings, then
        // the flag byte.
        dest.writeString(ID);
        dest.writeString(NoticeTitle);
        dest.writeString(NoticeTime);
        dest.writeString(NoticeContent);
        dest.writeString(NoticeDescription);
        dest.writeString(DescriptionType);
        dest.writeByte((byte) (IsSendMessage ? 1 : 0));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<NotifyMsgBean> CREATOR = new Creator<NotifyMsgBean>() {
        @Override
        public NotifyMsgBean createFromParcel(Parcel in) {
            return new NotifyMsgBean(in);
        }

        @Override
        public NotifyMsgBean[] newArray(int size) {
            return new NotifyMsgBean[size];
        }
    };
}
