/*
 * Handles download-button clicks per download state. GameDownloadView calls
 * mInfo.onClick(mClickHelper), and the base class routes that to the handler for the current
 * state. A "new" click either proceeds straight to down() or posts an EventBus event asking for a
 * dialog, depending on files on disk, install state and which button was tapped. "Downloaded" and
 * "failed" clicks call down(); most other states defer to the base class. setGameInfo must be
 * called before any click, since gameInfo is read without a null check.
 */
package com.zalrezo.elfin.download;

import com.zalrezo.elfin.AppContext;
import com.zalrezo.elfin.customview.GameDownloadView;
import com.zalrezo.elfin.entity.AbNormalGameEvent;
import com.zalrezo.elfin.entity.GameInfo;
import com.zalrezo.elfin.util.AppDeviceUtils;
import com.zalrezo.elfin.util.FileUtils;
import com.zalrezo.elfin.util.MD5Util;
import com.zalrezo.elfin.util.NetworkUtils;
import com.zalrezo.elfin.util.ToastUtils;
import com.kaopu.download.BaseDownloadClickHelper;
import com.kaopu.download.BaseDownloadOperate;
import com.kaopu.download.BaseDownloadStateFactory;
import com.kaopu.download.intf.IDownloadView;
import com.kaopu.download.kernel.BaseDownloadInfo;

import java.io.File;

import org.greenrobot.eventbus.EventBus;

/**
 * 实现点击事件
 */
public class GameDownloadHelper extends BaseDownloadClickHelper<BaseDownloadInfo> {

    private GameInfo gameInfo; // 游戏信息类
    private GameDownloadView gameDownloadView; // 下载控件
    /**
     * Set through GameDownloadView.setTextStyle; picks the details-page event in
     * onDownloadNewClick and skips the list dialog there.
     */
    private boolean isDetailsDownloadButton = false; // 是否为详情页下载按钮

    public GameDownloadHelper(IDownloadView<BaseDownloadInfo> downloadView) {
        super(downloadView);
    }


    /**
     * 下载完成后的点击事件
     */
    @Override
    public void onDownloadedClick() {
        // down either opens the installed app or installs the saved file.
        down();
    }

    @Override
    public void onDownloadNewClick() {

        // These names repeat the naming in GameDownloadView.createRootDownloadInfo, so for records
        // built there apkName equals getSaveName.
        String name = MD5Util.MD5(mDownloadInfo.getUrl()) + ".apk" + ".temp";
        String apkName = MD5Util.MD5(mDownloadInfo.getUrl()) + ".apk";
        boolean isTempFileExits = FileUtils.isFileExits(mDownloadInfo.getSaveDir(), name);
        boolean isApkFileExits = FileUtils.isFileExits(mDownloadInfo.getSaveDir(), apkName);
        boolean isInstalled = AppDeviceUtils.isPackageInstalled(mContext, gameInfo.PackageName);
        // 存在apk或临时文件,或已安装应用时直接处理,否则弹出对话框
        if (isTempFileExits || isApkFileExits || isInstalled) {
            // On a list button the dialog event is still posted, with a null URL, while down()
            // proceeds.
            if (!isDetailsDownloadButton) {
                EventBus.getDefault().post(new AbNormalGameEvent.PopDownloadDialogEvent(gameDownloadView, gameInfo, null));
            }
            down();
        } else {
            // With nothing on disk and no install, no download starts here; only an event carrying
            // the URL is posted, the details variant or the list variant with this view and game.
            if (isDetailsDownloadButton) {
                EventBus.getDefault().post(new AbNormalGameEvent.DetailsPopDialogEvent(mDownloadInfo.getUrl()));
            } else {
                EventBus.getDefault().post(new AbNormalGameEvent.PopDownloadDialogEvent(gameDownloadView, gameInfo, mDownloadInfo.getUrl()));
            }
        }
    }

    @Override
    public void onDownloadConnectingClick() {
        // This and the following pass-through overrides keep the base-class behaviour for the
        // other states.
        super.onDownloadConnectingClick();
    }

    @Override
    public void onDownloadWaitClick() {
        super.onDownloadWaitClick();
    }

    @Override
    public void onDownloadingClick() {
        super.onDownloadingClick();
    }

    @Override
    public void onDownloadPausingClick() {
        super.onDownloadPausingClick();

    }

    @Override
    public void onDownloadPausedClick() {
        super.onDownloadPausedClick();
    }

    @Override
    public void onDownloadCancelingClick() {
        super.onDownloadCancelingClick();
    }

    @Override
    public void onDownloadFailedClick() {
        down();
    }

    @Override
    public void onDownloadNoneClick() {

    }

    /**
     * 添加任务
     */
    private void addNewDownloadTask() {
        // Without a network only a long toast is shown and no task is queued.
        if (NetworkUtils.isAvailable(mContext)) {
            BaseDownloadOperate.addNewDownloadTask(mContext, mDownloadInfo);
        } else {
            ToastUtils.showToastLong(mContext, "无网络连接");
        }

    }

    /**
     * 下载
     */
    public void down() {
        // Installed apps are opened first. Otherwise a click during DOWNLOADING does nothing; a
        // missing finished file queues a task, and an existing one is installed using the
        // application context. Example: paused with only a .temp file means isDownload is true, so
        // a new task is added.
        if (AppDeviceUtils.isPackageInstalled(mContext, gameInfo.PackageName)) {
            AppDeviceUtils.openApp(mContext, gameInfo.PackageName);
        } else {
            if (!(mDownloadInfo.getState().getState().getIntValue() == BaseDownloadStateFactory.State.DOWNLOADING.getIntValue())) {
                if (isDownload(this.mDownloadInfo)) {
                    addNewDownloadTask();
                } else {
                    AppDeviceUtils.installApplicationNormal(AppContext.getInstance(), new File(mDownloadInfo.getSaveDir() + File.separator
                            + mDownloadInfo.getSaveName()));
                }
            }
        }

    }

    /**
     * 根据文件是否存在来决定点击后的操作
     *
     * @param downloadInfo
     * @return
     */
    private boolean isDownload(BaseDownloadInfo downloadInfo) {
        // True when the final file at saveDir/saveName is absent, meaning a download is still
        // needed.
        return !FileUtils.isFileExits(downloadInfo.getSaveDir(), downloadInfo.getSaveName());
    }

    public void setGameInfo(GameInfo gameInfo) {
        this.gameInfo = gameInfo;
    }

    public void setGameDownloadView(GameDownloadView gameDownloadView) {
        this.gameDownloadView = gameDownloadView;
    }

    public void setDetailsDownloadButton(boolean detailsDownloadButton) {
        isDetailsDownloadButton = detailsDownloadButton;
    }
}
