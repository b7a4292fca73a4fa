/*
 * Shows one game's download button and progress bar, and routes each tap to GameDownloadHelper.
 * setInfo reuses the stored download record for the game's URL, or builds a new one. It binds that
 * record to this view, the inner DownloadDisplayHelper and the click helper, then picks the first
 * label from whether the app is installed and which files are on disk. After that, the display
 * helper's per-state callbacks rewrite the label while the view is attached. setInfo must run
 * before any click or state query, because mInfo and mGameInfo start out null.
 */
package com.zalrezo.elfin.customview;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalrezo.elfin.R;
import com.zalrezo.elfin.constant.Constants;
import com.zalrezo.elfin.download.GameDownloadCallBackImpl;
import com.zalrezo.elfin.download.GameDownloadHelper;
import com.zalrezo.elfin.entity.GameInfo;
import com.zalrezo.elfin.util.AppDeviceUtils;
import com.zalrezo.elfin.util.FileUtils;
import com.zalrezo.elfin.util.MD5Util;
import com.kaopu.download.BaseDownloadOperate;
import com.kaopu.download.BaseDownloadStateFactory;
import com.kaopu.download.abst.ADownloadDisplayHelper;
import com.kaopu.download.intf.IDownloadView;
import com.kaopu.download.kernel.BaseDownloadInfo;

import java.io.File;

/**
 * 下载控件
 */
public class GameDownloadView extends RelativeLayout implements IDownloadView<BaseDownloadInfo>, OnClickListener {

    private TextView updateBtn; // 下载按钮
    private RelativeLayout updateRl; // 按钮容器
    private GameInfo mGameInfo;  // 游戏详情类
    private ProgressBar progressBar; // 进度条
    protected Context mContext;
    /**
     * Built during field initialisation, before init runs; as an inner class it reads and writes
     * this view's mInfo and label fields directly.
     */
    protected DownloadDisplayHelper mDisplayHelper = new DownloadDisplayHelper(this);
    protected GameDownloadHelper mClickHelper = new GameDownloadHelper(this);
    private BaseDownloadInfo mInfo;
    /**
     * Set by setTextStyle. When true, the "new", "canceling" and "failed" displays restore the
     * size label built from fileSize instead of the plain download text.
     */
    private boolean isDetailsDownload = false;
    private String fileSize;

    private OnClickerDownloadListener mClickerDownloadListener;

    /**
     * Returns the downloaded fraction from 0 to 1, for example 512 of 2048 gives 0.25, which
     * callers turn into 25 by multiplying by 100 and truncating. A zero total returns 0 so the
     * division never yields Infinity or NaN.
     */
    public static float getDownloadProgress(long dSize, long fSize) {
        if (fSize == 0) {
            return 0.0f;
        }
        return (float) (dSize * 1.0 / fSize * 1.0);
    }

    public GameDownloadView(Context context) {
        super(context);
        init(context);
    }

    public GameDownloadView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    @Override
    protected void onAttachedToWindow() {
        // Display callbacks are only wanted while the view is on screen, so registration here is
        // paired with unregistration in onDetachedFromWindow.
        mDisplayHelper.registerDownloadReceiver();
        super.onAttachedToWindow();
    }

    @Override
    protected void onDetachedFromWindow() {
        mDisplayHelper.unregisterDownloadReceiver();
        super.onDetachedFromWindow();
    }

    @Override
    public BaseDownloadInfo getDownloadInfo() {
        return mInfo;
    }

    @Override
    public void setDownloadInfo(BaseDownloadInfo mInfo) {
        // The display helper's setter writes this same field; the click helper keeps its own
        // reference. display then renders the record's current state at once, so the argument must
        // be non-null.
        this.mInfo = mInfo;
        mDisplayHelper.setDownloadInfo(mInfo);
        mClickHelper.setDownloadInfo(mInfo);
        mInfo.display(mDisplayHelper);
    }

    @Override
    public boolean checkDownloadState(BaseDownloadInfo downloadInfo) {
        // Matches on identification, which createRootDownloadInfo sets to the URL; with no bound
        // record the answer is false.
        return null == mInfo ? false : mInfo.getIdentification().equals(downloadInfo.getIdentification());
    }

    @Override
    public void cancel() {

    }

    @Override
    public void pause() {

    }

    @Override
    public BaseDownloadStateFactory.State getState() {
        // Needs a bound record; call setInfo or setDownloadInfo first.
        return mInfo.getState().getState();
    }

    @Override
    public void onClick(View v) {
        // The record's current state picks which GameDownloadHelper handler runs. The posted check
        // runs on a later UI-thread turn. It notifies the listener only when the app is not
        // installed and neither the .temp nor the finished .apk exists. A paused download with a
        // leftover .temp file gives no callback.
        mInfo.onClick(mClickHelper);
        this.post(new Runnable() {
            @Override
            public void run() {
                if (null != mClickerDownloadListener) { //执行需要回调的操作
                    if (!AppDeviceUtils.isPackageInstalled(mContext, mGameInfo.PackageName)) {
                        if (!FileUtils.isFileExits(mInfo.getSaveDir(), MD5Util.MD5(mInfo.getUrl()) + ".apk" + ".temp") && !FileUtils.isFileExits(mInfo.getSaveDir(), mInfo.getSaveName())) {
                            mClickerDownloadListener.onClicker(mGameInfo.Id);
                        }
                    }
                }

            }
        });

    }

    /**
     * 设置信息
     *
     * @param info GameInfo类
     */
    public void setInfo(GameInfo info) {
        mGameInfo = info;

        // The progress bar starts hidden; setInfo never makes it visible again.
        progressBarVisibility(GONE);

        //下载点击事件设置
        mClickHelper.setGameDownloadView(this);
        mClickHelper.setGameInfo(mGameInfo);
        // Reusing the stored record keeps the progress and state of a download already running
        // when the view is rebound, for example in a recycled list row.
        BaseDownloadInfo downloadinfo = BaseDownloadOperate.getDownloadInfo(mContext, mGameInfo.DownLoadUrl);
        if (null != downloadinfo) {
            mInfo = downloadinfo;
        } else {
            mInfo = createRootDownloadInfo(mGameInfo.DownLoadUrl);
        }
        setDownloadInfo(mInfo);

        // An installed app shows the open label, and none of the file checks below run; updateRl's
        // visibility is left as it was.
        if (AppDeviceUtils.isPackageInstalled(mContext, info.PackageName)) {
            showUnDownload(R.string.open_app);
        } else {
            String tempFileName = MD5Util.MD5(mInfo.getUrl()) + ".apk" + ".temp";
            // A leftover .temp file, named MD5(url) + ".apk.temp", offers to continue.
            if (FileUtils.isFileExits(mInfo.getSaveDir(), tempFileName)) {
                showUnDownload(R.string.download_go_on);
            }
            if (info.DownLoadUrl != null && !info.DownLoadUrl.equals("")) {
                updateRl.setVisibility(View.VISIBLE);

                // Checked after the .temp test, so a finished file overrides the continue label
                // and shows install.
                if (FileUtils.isFileExits(mInfo.getSaveDir(), mInfo.getSaveName())) {   //下载完
                    showUnDownload(R.string.app_install);
                }
            } else {
                // An empty or null URL hides the whole button container.
                updateRl.setVisibility(View.GONE);

            }

        }

    }

    /**
     * Uses the URL as both identification and URL, so checkDownloadState and the lookup in setInfo
     * match by the same key. It saves under an "APP" folder in the app's APK path, which mkdirs
     * creates, as MD5(url) + ".apk". It reads mGameInfo for the callback, so it must run after
     * setInfo assigns it.
     */
    private BaseDownloadInfo createRootDownloadInfo(String url) {
        BaseDownloadInfo info = new BaseDownloadInfo();
        info.setIdentification(url);
        info.setUrl(url);
        info.setSaveDir(FileUtils.mkdirs(FileUtils.makePath(Constants.getApkPath(mContext), "APP")));
        info.setSaveName(MD5Util.MD5(url) + ".apk");
        info.setCallBack(new GameDownloadCallBackImpl(mGameInfo));
        return info;
    }

    protected void init(Context context) {
        this.mContext = context;
        // Inflates straight into this layout as the root. Only the button gets the click listener,
        // not the whole view.
        LayoutInflater.from(getContext()).inflate(R.layout.view_game_download_layout, this);
        updateBtn = (TextView) findViewById(R.id.vgdl_update_btn);
        updateRl = (RelativeLayout) findViewById(R.id.vgdl_update_btn_rl);
        progressBar = (ProgressBar) findViewById(R.id.vgdl_progress_pb);

        updateBtn.setOnClickListener(this);

    }

    /**
     * 进度归零并显示指定文字
     */
    public void showUnDownload(int intRes) {

        // Used for every idle label so the bar never shows stale progress next to texts such as
        // install or continue.
        progressBar.setProgress(0);
        updateBtn.setText(mContext.getString(intRes));

    }

    /**
     * 本地相应包名安装之后移除更新界面
     *
     * @param pkgName
     */
    public void removeAppUpdateView(String pkgName) {
        // Only reacts when the package matches this view's game. It then shows install if the
        // finished file exists, otherwise the same reset label the display helper uses.
        if (mGameInfo.PackageName.equals(pkgName)) {
            if (FileUtils.isFileExits(mInfo.getSaveDir(), mInfo.getSaveName())) {   //下载完
                progressBar.setProgress(0);
                showUnDownload(R.string.app_install);
            } else {
                if (isDetailsDownload) {
                    updateBtn.setText(getContext().getString(R.string.abgame_down_size, fileSize));
                } else {
                    showUnDownload(R.string.download);
                }
            }
        }
    }

    /**
     * 开始下载
     */
    public void startDownload() {
        // down opens the installed app, installs a finished file, or queues a new task.
        mClickHelper.down();
    }

    protected void showDownload() {

        // Shows the pause label with bar progress; for example 300 of 1000 bytes sets the bar to
        // 30.
        updateBtn.setText(mContext.getString(R.string.pause));
        long dSize = mInfo.getdSize();
        long fSize = mInfo.getfSize();
        float progress = getDownloadProgress(dSize, fSize);
        int intProgress = (int) (progress * 100);
        progressBar.setProgress(intProgress);
    }

    /**
     * 是否改变进度条状态
     */
    public void progressBarVisibility(int status) {
        progressBar.setVisibility(status);
    }

    public interface OnClickerDownloadListener {
        void onClicker(String tag);
    }

    /**
     * Puts the percentage in the button text rather than on the bar; truncation makes 999 of 1000
     * show "99%".
     */
    public void showDownloadProgressRate() {

        long dSize = mInfo.getdSize();
        long fSize = mInfo.getfSize();
        float progress = getDownloadProgress(dSize, fSize);
        int intProgress = (int) (progress * 100);
        updateBtn.setText(intProgress + "%");
    }

    public void setmClickerDownloadListener(OnClickerDownloadListener mClickerDownloadListener) {
        this.mClickerDownloadListener = mClickerDownloadListener;
    }

    /**
     * Switches to the details-page style: no bar, no background, white 16-size text showing the
     * size. The flag goes both to this view, for reset labels, and to the click helper, for dialog
     * routing.
     */
    public void setTextStyle(String size, boolean isDetails) {
        progressBarVisibility(GONE);
        updateBtn.setBackground(null);
        isDetailsDownload = isDetails;
        fileSize = size;
        updateBtn.setTextColor(Color.parseColor("#ffffff"));
        updateBtn.setTextSize(16);
        updateBtn.setText(getContext().getString(R.string.abgame_down_size, size));
        mClickHelper.setDetailsDownloadButton(isDetails);
    }


    /**
     * Bridges download-state changes to this view's label and bar; it holds no state of its own.
     */
    public class DownloadDisplayHelper extends ADownloadDisplayHelper<BaseDownloadInfo> {


        public DownloadDisplayHelper(IDownloadView<BaseDownloadInfo> downloadView) {
            super(downloadView);
        }

        @Override
        public void setDownloadInfo(BaseDownloadInfo downloadInfo) {
            mInfo = downloadInfo;
        }

        @Override
        public BaseDownloadInfo getDownloadInfo() {
            return mInfo;
        }

        @Override
        public void onDownloadNewDisplay() {
            if (isDetailsDownload) {
                updateBtn.setText(GameDownloadView.this.getContext().getString(R.string.abgame_down_size, fileSize));
            } else {
                showUnDownload(R.string.download);
            }
        }

        @Override
        public void onDownloadWaitDisplay() {

        }

        @Override
        public void onDownloadingDisplay() {

            // Only the text percentage changes while downloading; the bar is not touched here.
            showDownloadProgressRate();
        }

        @Override
        public void onDownloadConnectDisplay() {

        }

        @Override
        public void onDownloadedDisplay() {

            showUnDownload(R.string.app_install);

            // Resets the bar again on a later message of this thread's looper; new Handler() needs
            // the calling thread to have a Looper.
            new Handler().post(new Runnable() {
                @Override
                public void run() {
                    progressBar.setProgress(0);
                }
            });

        }

        @Override
        public void onDownloadPausingDisplay() {
            // Pausing and paused both show the continue label.
            showUnDownload(R.string.download_go_on);

        }

        @Override
        public void onDownloadPausedDisplay() {
            showUnDownload(R.string.download_go_on);

        }

        @Override
        public void onDownloadCancelingDisplay() {

            if (isDetailsDownload) {
                updateBtn.setText(GameDownloadView.this.getContext().getString(R.string.abgame_down_size, fileSize));
            } else {
                showUnDownload(R.string.download);
            }
        }

        @Override
        public void onDownloadFailedDisplay() {
            if (isDetailsDownload) {
                updateBtn.setText(GameDownloadView.this.getContext().getString(R.string.abgame_down_size, fileSize));
            } else {
                showUnDownload(R.string.download);
            }

            // Deletes the finished-name file if one exists, so the next down() sees it missing and
            // queues a fresh task instead of installing it. The .temp file is left in place.
            File apk = new File(mInfo.getSaveDir() + File.separator + mInfo.getSaveName());
            if (apk.exists()) {
                apk.delete();
            }

        }

        @Override
        public void onDownloadNoneDisplay() {

        }

    }


}
