// Stand-in for the kaopu download library (the real one is not available), written from the app's calls.
package com.kaopu.download.kernel;

import com.kaopu.download.BaseDownloadClickHelper;
import com.kaopu.download.BaseDownloadStateFactory;
import com.kaopu.download.BaseDownloadStateFactory.State;
import com.kaopu.download.abst.ADownloadDisplayHelper;
import com.kaopu.download.intf.IDownloadCallBack;

public class BaseDownloadInfo {
    private String mIdentification;
    private String mUrl;
    private String mSaveDir;
    private String mSaveName;
    private IDownloadCallBack mCallBack;
    private volatile long mdSize;
    private volatile long mfSize;
    private volatile BaseDownloadStateFactory.DownloadState mState =
            BaseDownloadStateFactory.getDownloadState(State.NEW);

    public String getIdentification() { return mIdentification; }

    public void setIdentification(String identification) { mIdentification = identification; }

    public String getUrl() { return mUrl; }

    public void setUrl(String url) { mUrl = url; }

    public String getSaveDir() { return mSaveDir; }

    public void setSaveDir(String saveDir) { mSaveDir = saveDir; }

    public String getSaveName() { return mSaveName; }

    public void setSaveName(String saveName) { mSaveName = saveName; }

    public IDownloadCallBack getCallBack() { return mCallBack; }

    public void setCallBack(IDownloadCallBack callBack) { mCallBack = callBack; }

    /** Downloaded bytes. */
    public long getdSize() { return mdSize; }

    public void setdSize(long dSize) { mdSize = dSize; }

    /** Full size in bytes, 0 when unknown. */
    public long getfSize() { return mfSize; }

    public void setfSize(long fSize) { mfSize = fSize; }

    public BaseDownloadStateFactory.DownloadState getState() { return mState; }

    public void setState(State state) { mState = BaseDownloadStateFactory.getDownloadState(state); }

    public void display(ADownloadDisplayHelper<?> helper) {
        switch (mState.getState()) {
            case NEW: helper.onDownloadNewDisplay(); break;
            case WAIT: helper.onDownloadWaitDisplay(); break;
            case CONNECTING: helper.onDownloadConnectDisplay(); break;
            case DOWNLOADING: helper.onDownloadingDisplay(); break;
            case PAUSING: helper.onDownloadPausingDisplay(); break;
            case PAUSED: helper.onDownloadPausedDisplay(); break;
            case CANCELING: helper.onDownloadCancelingDisplay(); break;
            case DOWNLOADED: helper.onDownloadedDisplay(); break;
            case FAILED: helper.onDownloadFailedDisplay(); break;
            default: helper.onDownloadNoneDisplay(); break;
        }
    }

    public void onClick(BaseDownloadClickHelper<?> helper) {
        switch (mState.getState()) {
            case NEW: helper.onDownloadNewClick(); break;
            case WAIT: helper.onDownloadWaitClick(); break;
            case CONNECTING: helper.onDownloadConnectingClick(); break;
            case DOWNLOADING: helper.onDownloadingClick(); break;
            case PAUSING: helper.onDownloadPausingClick(); break;
            case PAUSED: helper.onDownloadPausedClick(); break;
            case CANCELING: helper.onDownloadCancelingClick(); break;
            case DOWNLOADED: helper.onDownloadedClick(); break;
            case FAILED: helper.onDownloadFailedClick(); break;
            default: helper.onDownloadNoneClick(); break;
        }
    }
}
