/*
 * Download listener bound to one game. On success it reports a completed download for the game's
 * Id, then starts installing the saved file, whose path joins the save directory and the save
 * name.
 */
package com.zalrezo.elfin.download;

import com.kaopu.download.intf.IDownloadCallBack;
import com.kaopu.download.kernel.BaseDownloadInfo;
import com.zalrezo.elfin.AppContext;
import com.zalrezo.elfin.entity.GameInfo;
import com.zalrezo.elfin.util.AppDeviceUtils;

import java.io.File;

/**
 * 下载完成：上报下载完成次数并安装
 */
public class GameDownloadCallBackImpl implements IDownloadCallBack {

    private GameInfo mGameInfo;

    public GameDownloadCallBackImpl(GameInfo gameInfo) {
        mGameInfo = gameInfo;
    }

    @Override
    public void onDownloadSuccess(BaseDownloadInfo info) {
        DownloadCountOpera.requestDownloadCompleteCount(mGameInfo.Id, AppContext.getInstance());
        // Uses the application object from AppContext.getInstance rather than a held Context, so
        // the callback keeps no activity reference.
        AppDeviceUtils.installApplicationNormal(AppContext.getInstance(), new File(info.getSaveDir(), info.getSaveName()));
    }
}
