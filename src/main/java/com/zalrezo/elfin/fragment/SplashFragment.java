/*
 * Runs the splash screen: while six dots animate, it checks the network, asks for server time and
 * uses it to decide whether to validate the template again (message 10) or go straight to the ad
 * switch check. Template validation runs in two rounds through templatePresenter, first message 10
 * and then message 11, and isSecondRequestFlag tells them apart; the server status then shows a
 * dialog, exits the app or moves on to the ad switch check. The switch result arrives through
 * EventBus and picks either the native SDK ad, which has a ten-second fallback timer, or the
 * backend ad from adImagePresenter. The backend ad result opens AdActivity or asks
 * recommendGamesPresenter where to go, and gamesSwitch opens a web game page or ElfinFreeActivity
 * and finishes. Each step is a message on mHandler, and onDestroy removes all pending callbacks
 * and messages.
 */
package com.zalrezo.elfin.fragment;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalrezo.elfin.R;
import com.zalrezo.elfin.activity.AdActivity;
import com.zalrezo.elfin.activity.ElfinFreeActivity;
import com.zalrezo.elfin.dialog.DialogManager;
import com.zalrezo.elfin.entity.Ad;
import com.zalrezo.elfin.entity.AdPassData;
import com.zalrezo.elfin.entity.GameSwitchBean;
import com.zalrezo.elfin.entity.MsgItem;
import com.zalrezo.elfin.entity.TemplateStatus;
import com.zalrezo.elfin.listener.IFLYADListener;
import com.zalrezo.elfin.mvp.managers.GetServerTimeManager;
import com.zalrezo.elfin.mvp.managers.IFLYAdCountStatistics;
import com.zalrezo.elfin.mvp.managers.IFLYAdSwitchManager;
import com.zalrezo.elfin.mvp.presenters.AdImagePresenter;
import com.zalrezo.elfin.mvp.presenters.BlackListPresenter;
import com.zalrezo.elfin.mvp.presenters.RecommendGamesPresenter;
import com.zalrezo.elfin.mvp.presenters.TemplatePresenter;
import com.zalrezo.elfin.mvp.views.AdImageView;
import com.zalrezo.elfin.mvp.views.BlackListView;
import com.zalrezo.elfin.mvp.views.RecommendGamesView;
import com.zalrezo.elfin.mvp.views.TemplateView;
import com.zalrezo.elfin.net.volley.VolleyManager;
import com.zalrezo.elfin.services.PhoneStateService;
import com.zalrezo.elfin.services.SavePicService;
import com.zalrezo.elfin.util.AppDeviceUtils;
import com.zalrezo.elfin.util.IntentUtils;
import com.zalrezo.elfin.util.NetworkUtils;
import com.zalrezo.elfin.util.ToastUtils;
import com.zalrezo.mobileanjian.ipc.IpcService;
import com.iflytek.voiceads.AdError;
import com.iflytek.voiceads.IFLYNativeAd;
import com.iflytek.voiceads.IFLYNativeListener;
import com.iflytek.voiceads.NativeADDataRef;
import com.orhanobut.logger.Logger;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the view for four presenters, so their results come back through apkCheckedResult,
 * imgAdResult, gamesSwitch, setBlackListResult and onErrorMsg.
 */
public class SplashFragment extends BaseFragement implements TemplateView, AdImageView, RecommendGamesView, BlackListView {
    private TemplatePresenter templatePresenter;
    private RecommendGamesPresenter recommendGamesPresenter;
    private BlackListPresenter blackListPresenter;
    private AdImagePresenter adImagePresenter;

    /**
     * False means the next apkCheckedResult answers the first round (message 10); true means it
     * answers the second round (message 11).
     */
    private boolean isSecondRequestFlag = false;
    private String remarkText; //请求返回码为2，第一个string缓存起来
    /**
     * What codes mHandler handles; 10 and 11 are also used as bare literals for the two validation
     * rounds.
     */
    public static final int CHECKED_XUNFEI_REQ_MESSAGE = 14;
    public static final int BACK_AD_REQ_MESSAGE = 12;
    public static final int OTHERS_AD_REQ_MESSAGE = 13;
    /**
     * Milliseconds the loaded native ad image stays on screen before the backend ad is requested,
     * unless the image was clicked.
     */
    public static final int AD_SHOW_TIME = 2000;
    /**
     * Number of leading characters cut from a failure message in onErrorMsg, which drops the
     * two-character prefix that chose the retry.
     */
    public static final int STR_START_INTERCEPT = 2;
    /**
     * Values of TemplateStatus.status after Integer.parseInt; apkCheckedResult handles only these
     * three.
     */
    private static final int APP_CLOSED = 1;
    private static final int APP_USE_TIPS = 2;
    private static final int APP_PASS = 3;
    public static final int IFLY_REQ_COUNT_MESSAGE = 15;

    public static SplashFragment newInstance() {
        return new SplashFragment();
    }

    @Override
    public int getFragmentLayoutId() {
        return R.layout.fragment_splash;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // The presenters must exist before isHasNetwork runs, because its online branch calls
        // blackListPresenter and the later handler messages use the other three.
        super.onActivityCreated(savedInstanceState);

        //检测网络
        boolean netFlag = NetworkUtils.isAvailable(getActivity());

        templatePresenter = new TemplatePresenter(this);
        adImagePresenter = new AdImagePresenter(this);
        recommendGamesPresenter = new RecommendGamesPresenter(this);
        blackListPresenter = new BlackListPresenter(this);

        isHasNetwork(netFlag);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // Registering here and unregistering in onDestroy means the @Subscribe methods below
        // receive events only within that span.
        super.onCreate(savedInstanceState);
        //注册订阅
        EventBus.getDefault().register(this);
    }

    /**
     * Counts every failure reported to onErrorMsg except the game-recommendation one; it is never
     * reset, so at most REQ_TOTAL_COUNT retries are made per fragment.
     */
    private int countReq = 0;//网络异常的次数
    /**
     * Server time in milliseconds once parsed; it stays 0 until the time reply arrives and is the
     * base of the stored two-hour window.
     */
    private long saveServerTime = 0;//服务器校验的时间

    /**
     * Offline, it shows a dialog that can't be cancelled; Reset calls this method again with a
     * fresh check. Online, it creates the native ad object, requests server time (the answer comes
     * back as a GetServerTime event) and starts the blacklist check.
     */
    private void isHasNetwork(boolean netFlag) {
        if (!netFlag) {
            AlertDialog mAlertDialog = DialogManager.getInstance().showMessageDialog(getActivity(), R.layout.dialog_network_inspection, R.style.Theme_Dialog);
            mAlertDialog.setCancelable(false);
            mAlertDialog.show();
            TextView mTvReset = (TextView) mAlertDialog.findViewById(R.id.id_tv_reset);
            TextView mTvSetting = (TextView) mAlertDialog.findViewById(R.id.id_tv_setting);
            mTvReset.setOnClickListener(new ResetNetworkListener(mAlertDialog));
            mTvSetting.setOnClickListener(new SettingNetworkListener());

        } else {
            // The native ad object is built here, before server time is requested, so it exists by
            // the time any switch event can send OTHERS_AD_REQ_MESSAGE.
            nativeAd = new IFLYNativeAd(getActivity(), "YOUR_IFLY_AD_UNIT_ID", mNativeListener);
            initGetServerTime();
            blackListPresenter.isSetBlackList(getActivity());

        }
    }

    /**
     * The reply comes back as a MsgItem.GetServerTime event, handled by the third
     * onMessageMainThread below.
     */
    private void initGetServerTime() {
        GetServerTimeManager serverTimeManager = new GetServerTimeManager();
        serverTimeManager.getServerTime(getActivity());
    }

    //*****************************************************业务处理*****************************************************************************************
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageMainThread(MsgItem msgItem) {
        // 1006 leaves the splash for the free screen at once, 1007 restarts template validation
        // and 1009 loads the backend ad; other types are ignored.
        switch (msgItem.getMsgType()) {
            case 1006://开启免费闪屏页
                ElfinFreeActivity.toCallActivity(getActivity());
                getActivity().finish();
                break;
            case 1007://验证模板
                mHandler.obtainMessage(10).sendToTarget();
                break;
            case 1009://加载后台的广告
                mHandler.obtainMessage(BACK_AD_REQ_MESSAGE).sendToTarget();
                break;
        }

    }

    /**
     * 校验结果
     *
     * @param event
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageMainThread(MsgItem.CheckedSwitchAdEvent event) {
        // Only status "1" together with isShow loads the native SDK ad; any other combination
        // falls back to the backend ad.
        if (event.status.equals("1") && event.isShow) {
            mHandler.obtainMessage(OTHERS_AD_REQ_MESSAGE).sendToTarget();
        } else {
            mHandler.obtainMessage(BACK_AD_REQ_MESSAGE).sendToTarget();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageMainThread(MsgItem.GetServerTime serverTime) {
        // Only Code "0" with a parsable Data can skip validation; a different code, a JSON error
        // or a date parse error all send message 10, so a bad time reply never skips the template
        // check.
        try {
            JSONObject jsonObject = new JSONObject(serverTime.data);
            if (jsonObject.getString("Code").equals("0")) {
                String dataTime = jsonObject.getString("Data");
                // Data must match this pattern, read in the device's default time zone; anything
                // else throws ParseException and falls through to message 10.
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                Date date = sdf.parse(dataTime);
                saveServerTime = date.getTime();
                // The stored value marks the end of the validity window (server time plus two
                // hours). It is 0 on first run or after the closed dialog, so saveServerTime >= 0
                // holds and validation runs.
                long SaveTime = appContext.mSharePre.getLong("server_time", 0);
                commonLog.e("saverServerTime=" + saveServerTime + ",SaveTime=" + SaveTime);

                /**
                 * 超过保存的有效时间，或者为第一次，重新验证模板，否则检查讯飞广告开关
                 */
                if (saveServerTime >= SaveTime) {//或者初始化赋值成0时，第一次使用通过

                    mHandler.obtainMessage(10).sendToTarget();
                } else {
                    commonLog.e("验证在两小时之内，开始加载讯飞");
                    mHandler.obtainMessage(CHECKED_XUNFEI_REQ_MESSAGE).sendToTarget();
                }
            } else {
                mHandler.obtainMessage(10).sendToTarget();
            }

        } catch (JSONException e) {
            e.printStackTrace();
            mHandler.obtainMessage(10).sendToTarget();
        } catch (ParseException e) {
            e.printStackTrace();
            mHandler.obtainMessage(10).sendToTarget();
        }
    }

    /**
     * Shows the server's notice in a dialog that can't be cancelled; its button goes through
     * VersionKnownListener, which exits for APP_CLOSED and otherwise continues to the ad switch
     * check.
     */
    private void getDialogMessageByServer(int resultCode, String remark) {
        AlertDialog mAlertDialog = DialogManager.getInstance().showMessageDialog(getActivity(), R.layout.dialog_version_inspection, R.style.Theme_Dialog);
        mAlertDialog.setCancelable(false);
        mAlertDialog.show();
        TextView mTvMessage = (TextView) mAlertDialog.findViewById(R.id.id_tv_message);
        // Only CR LF pairs are removed, so "a\r\nb" becomes "ab" while a lone newline stays.
        String text = remark.replace("\r\n", "");
        // An empty APP_CLOSED notice falls back to the built-in disabled text; other codes show
        // the text as given.
        if (resultCode == APP_CLOSED && TextUtils.isEmpty(text)) {
            mTvMessage.setText(getString(R.string.version_disable));
        } else {
            mTvMessage.setText(text);
        }
        TextView mTvIKnown = (TextView) mAlertDialog.findViewById(R.id.id_tv_known);
        mTvIKnown.setOnClickListener(new VersionKnownListener(mAlertDialog, resultCode));
    }

    /**
     * Holds the dialog and the status code so the button knows whether to end the app or go on.
     */
    private class VersionKnownListener implements View.OnClickListener {
        private AlertDialog mAlertDialog;
        private int returnCode;

        public VersionKnownListener(AlertDialog alertDialog, int returnCode) {
            this.mAlertDialog = alertDialog;
            this.returnCode = returnCode;
        }

        @Override
        public void onClick(View v) {
            if (returnCode == APP_CLOSED) {//如果是1 就退出
                mAlertDialog.dismiss();
                // Resetting server_time to 0 forces template validation on the next launch. The
                // two services are then stopped, the activity finishes and the process exits.
                appContext.mSharePre.edit().putLong("server_time", 0).commit();
                getActivity().stopService(new Intent(getActivity(), PhoneStateService.class));
                getActivity().stopService(new Intent(getActivity(), IpcService.class));
                getActivity().finish();
                System.exit(0);
            } else {
                // Any code other than APP_CLOSED continues the flow with the ad switch check
                // before the dialog closes.
                mHandler.obtainMessage(CHECKED_XUNFEI_REQ_MESSAGE).sendToTarget();//检查讯飞广告开关
                mAlertDialog.dismiss();
            }

        }
    }

    /**
     * 网络未连接时的，当用户点击设置网络，处理事件
     */
    private class SettingNetworkListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            // Opens the system data roaming settings screen; the network dialog is not dismissed,
            // so Reset is still there on return.
            startActivity(new Intent("android.settings.DATA_ROAMING_SETTINGS"));
        }
    }

    /**
     * 网络未连接时的，当用户点击重置，处理事件
     */
    private class ResetNetworkListener implements View.OnClickListener {
        private AlertDialog mAlertDialog;

        public ResetNetworkListener(AlertDialog alertDialog) {
            this.mAlertDialog = alertDialog;
        }

        @Override
        public void onClick(View v) {
            // The dialog is dismissed before the new check because isHasNetwork may open a fresh
            // one if still offline.
            mAlertDialog.dismiss();
            boolean netFlag = NetworkUtils.isAvailable(getActivity());
            isHasNetwork(netFlag);
        }
    }


    //*****************************************************handler********************************************************************************************************
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            commonLog.e("handler发送消息：" + msg.what);
            // The Handler was built with no Looper argument, so it belongs to the thread that
            // created the fragment, and every case runs there in the order messages were sent.
            switch (msg.what) {
                case 10://处理主流程和模版
                    // The first validation round; apkCheckedResult answers it and, for
                    // APP_USE_TIPS or APP_PASS, sends message 11 for the second round.
                    templatePresenter.singleApkOrTemplateChecked(SplashFragment.class.getCanonicalName(), getActivity(), "GetTemplateManager");
                    break;
                case 11://处理主流程和单插件
                    templatePresenter.singleApkOrTemplateChecked(SplashFragment.class.getCanonicalName(), getActivity(), "GetMonomerInstallationPackage");
                    break;
                case BACK_AD_REQ_MESSAGE:
                    // The answer arrives in imgAdResult, whose checkedResultReq guard lets only
                    // the first result through even when this message is sent more than once.
                    adImagePresenter.adShow(getActivity(), AdFragment.VALUE_SITE, AdFragment.class.getCanonicalName());//加载后台广告
                    break;
                case OTHERS_AD_REQ_MESSAGE://加载讯飞广告
                    // Loading starts together with the ten-second fallback timer; if the image
                    // does not load and cancel the timer first, CountTimeRunnable sends
                    // BACK_AD_REQ_MESSAGE after TOTAL_TIME ticks.
                    nativeAd.loadAd(1);
                    if (null == mCountRunnable) {
                        mCountRunnable = new CountTimeRunnable();
                    }
                    mCountRunnable.onStart();
                    commonLog.e("开始加载讯飞插件广告handleMessage");
                    break;
                case CHECKED_XUNFEI_REQ_MESSAGE://判断是否加載讯飞广告
                    IFLYAdSwitchManager iflySwitchManager = new IFLYAdSwitchManager();
                    // The switch result comes back as a CheckedSwitchAdEvent, handled by the
                    // second onMessageMainThread above.
                    iflySwitchManager.checkedSwitchAd(getActivity(), 1);
                    break;
                case IFLY_REQ_COUNT_MESSAGE://统计讯飞广告展示的次数
                    IFLYAdCountStatistics.requestCountStatistics(getActivity(), 2);
                    break;
            }
        }
    };

    /**
     * Set to what onClicked returned for the first tap; it stops the delayed backend-ad request
     * and makes onResume send one instead.
     */
    private boolean adImgClicker;//广告点击事件
    private NativeADDataRef adItem;  //讯飞插件广告数据

    private IFLYNativeAd nativeAd;  //创建一个原生广告对象


    private ImageView mImgAdFullScreen;
    private TextView mTvAdMark;
    private ImageView mImgBgLogo;
    private RelativeLayout mRlBottomLayout;

    private GradientDrawable mBlueGradientDrawable;
    private GradientDrawable mGrayGradientDrawable;
    /**
     * Grows by one each animation tick; taken modulo the dot count, it picks the dot drawn blue.
     */
    private int currentDotCounts;
    /**
     * TOTAL_TIME ticks of TIME_INTERVAL_MILLIS give the ten-second wait before the native ad is
     * given up.
     */
    public static final int TOTAL_TIME = 10;
    /**
     * Together with AN_HOUR this bounds appContext.runTime in setBlackListResult to 30 through 89.
     */
    public static final int HALF_AN_HOUR = 30;
    public static final int AN_HOUR = 60;
    private RunnableTask mRunnableTask;
    private CountTimeRunnable mCountRunnable;
    /**
     * Failures beyond this count are still shown as toasts but no longer retried.
     */
    public static final int REQ_TOTAL_COUNT = 5;
    private LinearLayout mLinearCircleDot;
    private static final float CIRCLE_SIZE_VALUE = 8;
    private static final String COLOR_GRAY = "#bababa";
    private static final String COLOR_BLUE = "#3c7ac5";
    private List<ImageView> imageViewLists = new ArrayList<>();
    /**
     * Six dots, each switched every CYCLE_TIME_DOT milliseconds by RunnableTask.
     */
    private static final int CIRCLE_TOTAL_COUNT = 6;
    private static final int CYCLE_TIME_DOT = 100;
    private static final int TIME_INTERVAL_MILLIS = 1000;
    private static final int DEFAULT_VALUE = 0;


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView(view);
    }

    /**
     * The null check keeps a single animation task even if the view is created again.
     */
    private void initView(View view) {
        mImgAdFullScreen = (ImageView) view.findViewById(R.id.iv_splash_ad_fullscreen);
        mTvAdMark = (TextView) view.findViewById(R.id.tv_splash_ad_mark);
        mImgBgLogo = (ImageView) view.findViewById(R.id.iv_splash_bg_logo);
        mRlBottomLayout = (RelativeLayout) view.findViewById(R.id.rl_splash_bottom_layout);

        mLinearCircleDot = (LinearLayout) view.findViewById(R.id.id_ll_dot);
        initDot();
        if (null == mRunnableTask) {
            mRunnableTask = new RunnableTask();
            mRunnableTask.start();
        }

    }

    /**
     * 动画里面的dot
     */
    private void initDot() {
        // Clearing both the layout and the list keeps old dots from piling up when the view is
        // built again.
        mLinearCircleDot.removeAllViews();
        imageViewLists.clear();
        for (int i = 0; i < CIRCLE_TOTAL_COUNT; i++) {
            ImageView imageView = new ImageView(getActivity());
            GradientDrawable dotDrawable = new GradientDrawable();
            dotDrawable.setShape(GradientDrawable.OVAL);
            dotDrawable.setCornerRadius(AppDeviceUtils.getDipToPx(getActivity(), CIRCLE_SIZE_VALUE));
            dotDrawable.setSize(AppDeviceUtils.getDipToPx(getActivity(), CIRCLE_SIZE_VALUE), AppDeviceUtils.getDipToPx(getActivity(), CIRCLE_SIZE_VALUE));
            // Only two drawables are kept: the first dot's blue one and the sixth dot's gray one.
            // RunnableTask reuses these two for every dot, so the other gray drawables matter only
            // until the first tick.
            if (i == 0) {
                dotDrawable.setColor(Color.parseColor(COLOR_BLUE));
                mBlueGradientDrawable = dotDrawable;
            } else {
                dotDrawable.setColor(Color.parseColor(COLOR_GRAY));
                if (i == 5) {
                    mGrayGradientDrawable = dotDrawable;
                }
            }
            imageView.setImageDrawable(dotDrawable);
            LinearLayout.LayoutParams mParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // Only the right margin is set, which spaces the dots horizontally by one dot size.
            mParams.setMargins(DEFAULT_VALUE, DEFAULT_VALUE, AppDeviceUtils.getDipToPx(getActivity(), CIRCLE_SIZE_VALUE), DEFAULT_VALUE);
            mLinearCircleDot.addView(imageView, mParams);
            imageViewLists.add(imageView);
        }
    }

    @Override
    public void onDestroy() {
        // The statistics request, both timers, the event subscription and pending Volley requests
        // are stopped, and then the final removeCallbacksAndMessages(null) drops any message still
        // queued.
        super.onDestroy();
        IFLYAdCountStatistics.cancelReqCountStatistics();
        if (null != mRunnableTask) {
            mHandler.removeCallbacks(mRunnableTask);
            mRunnableTask = null;
        }
        EventBus.getDefault().unregister(this);

        if (null != mCountRunnable) {
            mHandler.removeCallbacks(mCountRunnable);
            mCountRunnable = null;
        }
        VolleyManager.cancelAllReq();
        mHandler.removeCallbacksAndMessages(null);
    }

    /**
     * onStart removes a pending copy before posting, so only one tick is ever queued. countTimeAdd
     * is a shared field that onStart does not reset, so after a click sets it to 9 the first tick
     * reaches 10 and requests the backend ad about one second later.
     */
    class CountTimeRunnable implements Runnable {
        public void onStart() {
            mHandler.removeCallbacks(this);
            mHandler.postDelayed(this, TIME_INTERVAL_MILLIS);
        }

        @Override
        public void run() {
            countTimeAdd++;
            commonLog.e("countTimeAdd=" + countTimeAdd);
            if (countTimeAdd >= TOTAL_TIME) {
                mHandler.removeCallbacks(this);
                commonLog.e("countTimeAdd=时间到了：" + countTimeAdd);
                mHandler.obtainMessage(BACK_AD_REQ_MESSAGE).sendToTarget();//加载自己后台的广告
            } else {
                mHandler.removeCallbacks(this);
                mHandler.postDelayed(this, TIME_INTERVAL_MILLIS);
            }

        }
    }


    /**
     * Every CYCLE_TIME_DOT ms one dot turns blue and the rest gray; for example currentDotCounts 7
     * gives 7 % 6 = 1, so the second dot is lit.
     */
    private class RunnableTask implements Runnable {
        public void start() {
            mHandler.removeCallbacks(this);
            mHandler.postDelayed(this, CYCLE_TIME_DOT);
        }

        @Override
        public void run() {
            currentDotCounts++;
            for (int i = 0; i < imageViewLists.size(); i++) {
                if (i == currentDotCounts % imageViewLists.size()) {
                    imageViewLists.get(i).setImageDrawable(mBlueGradientDrawable);
                } else {
                    imageViewLists.get(i).setImageDrawable(mGrayGradientDrawable);
                }
            }
            mHandler.removeCallbacks(this);
            mHandler.postDelayed(this, CYCLE_TIME_DOT);
        }
    }


    /*****************************************************业务************************************************************************************************************************************************/

    @Override
    public void apkCheckedResult(TemplateStatus templateStatus) {
        // A null result is ignored and leaves the flag unchanged. Otherwise the flag decides the
        // round, and each round flips it.
        if (null != templateStatus) {
            if (!isSecondRequestFlag) {
                isSecondRequestFlag = true;
                String status = templateStatus.status;
                if (!TextUtils.isEmpty(status)) {
                    // A status outside 1 to 3 sends nothing further, and the flag is already set
                    // to true.
                    switch (Integer.parseInt(status)) {
                        case APP_CLOSED:
                            commonLog.e("文本提示：" + templateStatus.remark);
                            // A closed app ends the flow at the dialog with no second round; its
                            // button exits the process.
                            getDialogMessageByServer(APP_CLOSED, templateStatus.remark);//提示下线
                            break;
                        case APP_USE_TIPS:
                            // A reminder from the first round is held here so that it can be shown
                            // after the second round; there it takes priority over any
                            // second-round text.
                            remarkText = templateStatus.remark;//暂存提醒文字
                            mHandler.obtainMessage(11).sendToTarget();
                            break;
                        case APP_PASS:
                            // A pass in the first round goes straight to the second round with
                            // nothing saved.
                            mHandler.obtainMessage(11).sendToTarget();
                            break;
                    }
                }
            } else {
                // Resetting the flag lets a later message 10 (for example a retry from onErrorMsg)
                // be treated as a first round again.
                isSecondRequestFlag = false;//置为false
                String status = templateStatus.status;
                if (!TextUtils.isEmpty(status)) {
                    // Storing server time plus 7200000 ms (two hours) makes the server-time check skip
                    // template validation for the next two hours: e.g. server time 1000000 gives a
                    // stored value of 8200000, and any later server time below that goes straight
                    // to the ad switch check.
                    appContext.mSharePre.edit().putLong("server_time", saveServerTime + 7200000L).commit();//两小时内不再验证
                    commonLog.e("serverSaveTime=" + saveServerTime);
                    // Any non-empty status renews the two-hour window before the switch, including
                    // APP_CLOSED. The stored value is reset to 0 only when the user dismisses the
                    // closed dialog.
                    switch (Integer.parseInt(status)) {
                        case APP_CLOSED:
                            getDialogMessageByServer(APP_CLOSED, templateStatus.remark);//提示下线
                            break;
                        case APP_USE_TIPS:
                            String secondRemark = templateStatus.remark;
                            if (!TextUtils.isEmpty(remarkText)) {//优先显示第一个文本提示
                                getDialogMessageByServer(APP_USE_TIPS, remarkText);
                            } else {
                                if (!TextUtils.isEmpty(secondRemark)) {
                                    getDialogMessageByServer(APP_USE_TIPS, secondRemark);
                                } else {
                                    // Neither round gave any text, so the flow moves on to the ad
                                    // switch check with no dialog.
                                    mHandler.obtainMessage(CHECKED_XUNFEI_REQ_MESSAGE).sendToTarget();
                                }
                            }
                            break;
                        case APP_PASS:
                            if (!TextUtils.isEmpty(remarkText)) {
                                // A pass in the second round still shows a reminder kept from the
                                // first round. It uses APP_USE_TIPS, so its button leads on to the
                                // ad switch check.
                                getDialogMessageByServer(APP_USE_TIPS, remarkText);
                            } else {
                                commonLog.e("验证界面加载完");
                                mHandler.obtainMessage(CHECKED_XUNFEI_REQ_MESSAGE).sendToTarget();
                            }
                            break;
                    }
                }
            }
        }
    }

    @Override
    public void onErrorMsg(String message, String authority) {
        // A failed recommendation request skips the game choice and opens the free screen
        // directly.
        if ("GetFreeElfGameRecommended_New".equals(authority)) {
            ElfinFreeActivity.toCallActivity(getActivity());
            getActivity().finish();
        } else {
            countReq++;
            commonLog.e("请求失败" + countReq + ",message" + message);
            if (isAdded()) {
                // The prefix picks the round to retry. For example, with countReq 2 and message
                // "10abc", message 10 is sent again and the toast shows the formatted count
                // template for 2 followed by "abc". After REQ_TOTAL_COUNT failures the raw message
                // is shown and nothing is retried.
                if (message.startsWith("10") && countReq <= REQ_TOTAL_COUNT) {
                    mHandler.obtainMessage(10).sendToTarget();//重新请求模板验证
                    message = String.format(getString(R.string.req_count_template), countReq) + message.substring(STR_START_INTERCEPT);//去掉前两位错误码，加上请求次数提示
                    commonLog.e("network onErrorMsg,吐司信息：" + message);
                } else if (message.startsWith("11") && countReq <= REQ_TOTAL_COUNT) {
                    mHandler.obtainMessage(11).sendToTarget();
                    message = String.format(getString(R.string.req_count_template), countReq) + message.substring(STR_START_INTERCEPT);
                }
            }
            ToastUtils.showToastLong(getActivity(), message);
        }
    }

    //*****************************************************显示后台的广告************************************************************************************************************************************************/
    private boolean checkedResultReq = false;//判断是否请求返回成功

    @Override
    public void imgAdResult(Ad ad) {
        commonLog.e("imgAdResult,ad=" + ad);
        if (!checkedResultReq) {//尚未处理过结果
            // A non-null ad with at least one item counts as success, and only its first item is
            // used.
            if (null != ad && ad.Data.size() > 0) {
                checkedResultReq = true; //第一次成功就返回true
                Ad.DataBean dataBean = ad.Data.get(0); // 取到新的data
                AdPassData adPassData = new AdPassData();
                adPassData.adImgUrl = dataBean.Url;
                adPassData.adDataId = dataBean.Id;
                adPassData.adJumpLink = dataBean.Link;

                // ad_is_first defaults to true. In that case the image is downloaded in the
                // background, the link and ids are stored and the flow moves on to the games
                // switch. Otherwise AdActivity shows the ad at once.
                boolean isFirst = appContext.mSharePre.getBoolean("ad_is_first", true);//是否进入广告
                commonLog.e("isFirst:是否进入广告页面" + isFirst);
                if (!isFirst) {
                    Intent intent = new Intent(getActivity(), AdActivity.class);
                    intent.putExtra(AdActivity.class.getCanonicalName(), adPassData);
                    // Starting with NEW_TASK lets AdActivity open in its own task even as this
                    // activity finishes right after.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    getActivity().startActivity(intent);
                    if (null != getActivity()) {
                        getActivity().finish();
                    }
                } else {
                    commonLog.e("广告图片的加载url：" + dataBean.Url);
                    Intent intent = new Intent(appContext, SavePicService.class);
                    intent.putExtra(SavePicService.class.getCanonicalName(), dataBean.Url);
                    appContext.startService(intent);
                    SharedPreferences.Editor editor = appContext.mSharePre.edit();
                    editor.putString("new_jump_link", adPassData.adJumpLink);
                    editor.putString("ad_new_id", adPassData.adDataId);
                    // Both the old and the new id get the same value, so a later comparison of the
                    // two finds no change.
                    editor.putString("ad_old_id", adPassData.adDataId);//旧的图片id跟新的一致
                    editor.putBoolean("is_touch_clicker", true);
                    editor.apply();
                    recommendGamesPresenter.gameJumpSwitch(getActivity());
                }
            } else {//不成功
                // This inner check always holds, because the outer check already required
                // it.
                if (!checkedResultReq) {
                    checkedResultReq = true;
                    recommendGamesPresenter.gameJumpSwitch(getActivity());//请求推荐游戏跳转网址
                }
            }
        }
    }

    @Override
    public void gamesSwitch(GameSwitchBean gameSwitchBean) {
        if (null != gameSwitchBean && null != gameSwitchBean.Data) {
            // An empty default means any Path differs from it when nothing is stored yet.
            String recommendGamesLink = appContext.mSharePre.getString("recommend_games_link", "");
            commonLog.e("recommendGamesLink:" + recommendGamesLink);
            // A web game opens only when Type is "2" and Path differs from the stored link; an
            // equal Path or any other type opens the free screen.
            if (!gameSwitchBean.Data.Path.equals(recommendGamesLink) && "2".equals(gameSwitchBean.Data.Type)) {//是网页
                IntentUtils.toCallWebGamesActivity(appContext, gameSwitchBean.Data.Name, gameSwitchBean.Data.Path);
                appContext.mSharePre.edit().putBoolean("default_entry_games", true).apply();
            } else {//否则进入本地
                ElfinFreeActivity.toCallActivity(getContext());
            }
        } else {//数据为空，进入本地
            ElfinFreeActivity.toCallActivity(getContext());
        }
        // Each branch above starts a new screen, so the splash activity is finished in every case.
        if (null != getActivity()) {
            getActivity().finish();
        }


    }
    /*****************************************************讯飞插件开始广告************************************************************************************************************************************************/

    private int countTimeAdd = 0;


    /**
     * Both callbacks end in a backend-ad request: at once on failure, or after AD_SHOW_TIME once
     * the image has been shown.
     */
    private IFLYNativeListener mNativeListener = new IFLYADListener() {
        @Override
        public void onADLoaded(List<NativeADDataRef> list) {
            // Only the first entry is used; an empty list does nothing here and leaves the
            // fallback timer to request the backend ad.
            if (list.size() > 0) {
                adItem = list.get(0);//返回的列表中只包含一个对象
                commonLog.e("aditem:" + String.valueOf(adItem));
                // On success the image replaces the logo and bottom bar, the dot animation and the
                // fallback timer are cancelled, and the backend ad is scheduled for AD_SHOW_TIME
                // later.
                Picasso.with(appContext).load(adItem.getImage()).into(mImgAdFullScreen, new Callback() {
                    @Override
                    public void onSuccess() {
                        mHandler.obtainMessage(IFLY_REQ_COUNT_MESSAGE).sendToTarget();
                        mImgBgLogo.setVisibility(View.GONE);
                        mRlBottomLayout.setVisibility(View.GONE);
                        mImgAdFullScreen.setOnClickListener(OnImageClick);
                        mTvAdMark.setVisibility(View.VISIBLE);
                        if (isAdded()) {
                            // isAdded guards getString, which needs the fragment to be attached
                            // when the image callback comes back late.
                            mTvAdMark.setText(String.format(getString(R.string.ad_source_mark), adItem.getAdSourceMark()));
                        }

                        if (null != mRunnableTask) {
                            mHandler.removeCallbacks(mRunnableTask);
                            mRunnableTask = null;
                        }
                        if (null != mCountRunnable) {
                            mHandler.removeCallbacks(mCountRunnable);
                            mCountRunnable = null;
                        }
                        mHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                // If the image was clicked, onResume and the one-second click
                                // timer request the backend ad instead.
                                if (!adImgClicker) {//没有点击耗光时间
                                    commonLog.e("讯飞广告显示，开始加载后台配置的广告");
                                    mHandler.obtainMessage(BACK_AD_REQ_MESSAGE).sendToTarget();
                                }
                            }
                        }, AD_SHOW_TIME);//2秒钟之后，
                    }

                    @Override
                    public void onError() {
                        commonLog.e("Picasso onError，开始加载后台配置的广告");
                        mHandler.obtainMessage(BACK_AD_REQ_MESSAGE).sendToTarget();
                    }
                });
                // Exposure is reported right after the load starts, before Picasso has shown the
                // image.
                adItem.onExposured(mImgAdFullScreen);
            }
        }

        @Override
        public void onAdFailed(AdError adError) {
            commonLog.e("onAdFailed讯飞加载失败，开始加载后台配置的广告");
            mHandler.obtainMessage(BACK_AD_REQ_MESSAGE).sendToTarget();//加载自己的广告
        }
    };
    /**
     * Only the first tap reports a click and starts the timer; later taps are ignored.
     */
    private boolean isClickerFirst = false;
    private View.OnClickListener OnImageClick = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (!isClickerFirst) {
                isClickerFirst = true;
                adImgClicker = adItem.onClicked(view);//上报点击
                // With countTimeAdd at 9, the next tick reaches TOTAL_TIME. A new runner is needed
                // because onSuccess set mCountRunnable to null.
                countTimeAdd = 9;// 倒计时只剩最后一秒
                if (null == mCountRunnable) {
                    mCountRunnable = new CountTimeRunnable();
                }
                mCountRunnable.onStart();//启动倒计时
            }
        }
    };

    @Override
    public void onResume() {
        super.onResume();
        //点击广告跳转回来后，加载自己的广告
        if (adImgClicker) {//true就是点击过广告
            mHandler.obtainMessage(BACK_AD_REQ_MESSAGE).sendToTarget();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        commonLog.e("onStop=");
        // Leaving the screen cancels the fallback or click timer, so a backend-ad request while in
        // the background can only come from other paths; onResume sends one on return if the ad
        // was clicked.
        if (null != mCountRunnable) {
            mHandler.removeCallbacks(mCountRunnable);
            mCountRunnable = null;
        }

    }
/*****************************************************讯飞插件开始广告************************************************************************************************************************************************/

    /******************************************************黑名单***********************************************************************************************************************************************/
    @Override
    public void setBlackListResult(String result) {
        // A non-empty result sets runTime to a random whole number from 30 to 89; for example
        // Math.random() of 0.5 gives 0.5 * 60 + 30 = 60.
        if (!TextUtils.isEmpty(result)) {
            appContext.runTime = (int) (Math.random() * AN_HOUR + HALF_AN_HOUR);
            Logger.e("运行时间：" + appContext.runTime);
        }
    }
    /******************************************************黑名单***********************************************************************************************************************************************/
}
