/*
 * Main screen of the free build: it wires a two-tab pager, a title bar with settings and message
 * icons, and a recommended-game tab. On creation it loads stored notices from the local Message
 * table on a background thread, then fetches new notices over the network, checks for an app
 * update, and posts network results to the main-thread handler. The handler stores each new batch
 * in the database, shows the red dot and may post a system notification. The three message lists
 * are shared between the loader thread, the network callback, the handler and the message screen,
 * and quitting stops the app's services and kills the process.
 */
package com.zalrezo.elfin.activity;

import android.app.ActivityManager;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.NotificationCompat;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalrezo.elfin.AppContext;
import com.zalrezo.elfin.R;
import com.zalrezo.elfin.adpter.TabAdapter;
import com.zalrezo.elfin.constant.Constants;
import com.zalrezo.elfin.constant.MyBuildConfig;
import com.zalrezo.elfin.constant.URLConstant;
import com.zalrezo.elfin.customview.RTDViewPager;
import com.zalrezo.elfin.database.MsgDatabaseHelper;
import com.zalrezo.elfin.dialog.NoRootDialog;
import com.zalrezo.elfin.dialog.UpdateDialog;
import com.zalrezo.elfin.entity.GameSwitchBean;
import com.zalrezo.elfin.entity.GameSwitchInfo;
import com.zalrezo.elfin.entity.MsgItem;
import com.zalrezo.elfin.entity.NotifyMsgBean;
import com.zalrezo.elfin.entity.UpdateInfo;
import com.zalrezo.elfin.fragment.DescriptionFragment;
import com.zalrezo.elfin.fragment.OptionFragment;
import com.zalrezo.elfin.log.CommonLog;
import com.zalrezo.elfin.mvp.presenters.RecommendGamesPresenter;
import com.zalrezo.elfin.mvp.views.RecommendGamesView;
import com.zalrezo.elfin.net.volley.VolleyManager;
import com.zalrezo.elfin.net.volley.VolleyRequestManager;
import com.zalrezo.elfin.net.xutils.XUtilsHttpClient;
import com.zalrezo.elfin.services.DownloadApkService;
import com.zalrezo.elfin.services.PhoneStateService;
import com.zalrezo.elfin.services.SavePicService;
import com.zalrezo.elfin.util.AppDeviceUtils;
import com.zalrezo.elfin.util.IntentUtils;
import com.zalrezo.elfin.util.RootUtil;
import com.zalrezo.elfin.util.ToastUtils;
import com.zalrezo.mobileanjian.ipc.IpcService;
import com.zalrezo.mobileanjian.ipc.MqRunner;
import com.zalrezo.mobileanjian.ipc.stuff.Script4Run;
import com.zalrezo.mobileanjian.ipc.uip.UipHelper;
import com.google.gson.Gson;
import com.kaopu.download.kernel.DownloadService;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.orhanobut.logger.Logger;
import com.umeng.analytics.MobclickAgent;
import com.viewpagerindicator.TabPageIndicator;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ElfinFreeActivity extends BaseActivity implements View.OnClickListener ,RecommendGamesView{

    /**
     * Application object cast from getApplicationContext(); it also starts the activity that opens
     * banner links and holds the shared UipHelper.
     */
    private AppContext appContext;

    // 设置图片
    private ImageView mImgSetting;
    // 消息图片
    private ImageView mImgMsg;

    /**
     * Unread marker on the message icon; shown when new notices arrive or the persisted flag is
     * set, hidden when the message screen is opened.
     */
    private ImageView mImgRedDot;
    /**
     * Preferences file "small_red_dot"; assigned in isRedVisibility during initView, before the
     * network request starts, so the handler can write "red_dot_flag" through it.
     */
    private SharedPreferences mSharedPres;



    // 适配器
    private TabAdapter mTabAdapter;
    // 指示器
    private TabPageIndicator mTabPageIndicator;


    // 配置Fragment
    private OptionFragment optionFragment;
    private DescriptionFragment descriptionFragment;

    // ViewPager
    private RTDViewPager mViewPager;

    /**
     * Logger used for the debug traces in this class.
     */
    private CommonLog commonLog = new CommonLog();

    // 打开Banner链接
    private static final int MESSAGE_WHAT_OPEN_BANNERURL = 12;

    // 通知栏
    private NotificationCompat.Builder mBuilder;

    /**
     * Fetched in initNotify, so it is only usable after initNotify has run.
     */
    private NotificationManager mNotifyManager;

    // 通知ID
    private static final int NOTIFY_TYPE = 1001;
    // 新消息提示
    private static final int NOTIFY_MESSAGE_PROMPT = 1002;
    // 数据库
    private MsgDatabaseHelper dbHelper;
    /**
     * Schema version passed to MsgDatabaseHelper when opening "MESSAGE.db".
     */
    private static final int DB_DEFAULT_VERSION = 1;

    /**
     * Tag attached to the Volley notice request.
     */
    private static final String REQUEST_TAG = "requestTag";

    /**
     * Every notice known to the screen: rows read from the database plus new batches inserted at
     * the front; passed to MessagePushActivity as "msg_data".
     */
    private ArrayList<NotifyMsgBean> msgDataList = new ArrayList<NotifyMsgBean>();
    /**
     * Latest batch returned by the server; cleared before each request and written to the database
     * by the handler.
     */
    private ArrayList<NotifyMsgBean> msgPartDataList = new ArrayList<>();
    /**
     * Ids of the notices read from the database, used to decide whether the first item of a
     * fetched batch is new.
     */
    private List<String> msgIdList = new ArrayList<String>();

    private boolean updateFlag = false;

    /**
     * Set by the first back press and reset 2000 ms later, so only a second press inside that
     * window quits.
     */
    private boolean doubleBackToExitPressedOnce = false;


    /**
     * Left and top inset, in dp, applied to the hot badge drawable in gamesSwitch.
     */
    public static final int PIC_BOUNDS_SIZE = 2;
    private TextView tvResolutionUnSupport;

    private RecommendGamesPresenter recommendGamesPresenter;
    /**
     * Sent as the "isfree" query parameter of the notice request.
     */
    private static final String IS_FREE = "1";
    private TextView mTvRecommendGames;
    /**
     * Last game entry accepted by gamesSwitch; null until the presenter reports a valid one, and
     * the recommend tab does nothing while it is null.
     */
    private GameSwitchInfo gameSwitchInfo;

    // Handler
    private Handler handler = new Handler() {
        // Runs on the main thread; what 1 records ROOT_TYPE 2 and runs the root check,
        // NOTIFY_MESSAGE_PROMPT handles a new batch, and MESSAGE_WHAT_OPEN_BANNERURL opens the URL
        // in msg.obj.
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    commonLog.e("获取ROOT URL成功");
                    // The type is set before UnRootMessage runs, so it is in place when the toast
                    // or dialog appears.
                    Constants.ROOT_TYPE = 2;
                    UnRootMessage();
                    break;

                case NOTIFY_MESSAGE_PROMPT:
                    if (msgPartDataList != null && msgPartDataList.size() > 0) {
                        // Only the first notice of the batch decides whether a system notification
                        // is posted.
                        mImgRedDot.setVisibility(View.VISIBLE);

                        NotifyMsgBean notifyMsg = msgPartDataList.get(0);
                        if(notifyMsg.IsSendMessage){//是否需要发送通知栏消息
                            // initNotify rebuilds the builder so its PendingIntent carries the
                            // current msgDataList, which already holds the new batch.
                            initNotify();
                            mBuilder.setContentTitle(notifyMsg.NoticeTitle)
                                    .setTicker(notifyMsg.NoticeTitle).setContentText(notifyMsg.NoticeTitle);
                            mNotifyManager.notify(NOTIFY_TYPE, mBuilder.build());
                        }


                        // Persisting the flag lets isRedVisibility show the dot again on the next
                        // launch even if the user has not opened the messages yet.
                        mSharedPres.edit().putBoolean("red_dot_flag", true)
                                .apply();
                    }
                    // 数据库存储
                    SQLiteDatabase sqLiteDatabase = dbHelper.getWritableDatabase();
                    ContentValues values = new ContentValues();
                    Logger.e("长度:" + msgPartDataList.size());
                    // Inserting from the last item down stores the batch in reverse order; for a
                    // batch [A, B, C] the rows go in as C, B, A, and initDatabase reads rows back
                    // ordered by "id desc".
                    for (int i = msgPartDataList.size() - 1; i >= 0; i--) {
                        NotifyMsgBean notifyMsg = msgPartDataList.get(i);
                        // One ContentValues object is reused, so it must be cleared before each
                        // row.
                        values.clear();
                        values.put("number", notifyMsg.ID);
                        values.put("title", notifyMsg.NoticeTitle);
                        values.put("time", notifyMsg.NoticeTime);
                        values.put("content", notifyMsg.NoticeContent);
                        values.put("description", notifyMsg.NoticeDescription);
                        values.put("type", notifyMsg.DescriptionType);
                        sqLiteDatabase.insert("Message", null, values);
                    }
                    sqLiteDatabase.close();
                    break;
                case MESSAGE_WHAT_OPEN_BANNERURL:
                    commonLog.e("url>>>>" + msg.obj.toString());
                    Uri uri = Uri.parse(msg.obj.toString());
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    // The activity is started from the application context rather than an
                    // Activity, and Android requires FLAG_ACTIVITY_NEW_TASK in that case.
                    appContext.startActivity(intent);
                    break;

                default:
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The order below matters: the database loader starts before the network request so stored
        // ids can fill msgIdList, and initView sets mSharedPres and the red dot view that the
        // handler later uses.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        appContext = (AppContext) getApplicationContext();

        MqRunner.getInstance().setScript(new Script4Run());
        AppContext.getInstance().initParams();
        // Marks verification as done for this free build before any other setup reads it.
        appContext.isVerifyPass=2;
        recommendGamesPresenter=new RecommendGamesPresenter(this);

        // The helper is created only once per process and kept on the application object, so
        // recreating this activity reuses it.
        if (appContext.mUipHelper == null) {
            appContext.mUipHelper = new UipHelper(ElfinFreeActivity.this);
        }
        initDatabase();
        initView();
        requestDataByNet();
        checkUpdate();
    }

    /**
     * Opens "MESSAGE.db" and reads every stored notice on a plain worker thread, newest id first,
     * appending each to msgDataList and its number to msgIdList.
     */
    private void initDatabase() {
        dbHelper = new MsgDatabaseHelper(this, "MESSAGE.db", null,
                DB_DEFAULT_VERSION);

        new Thread() {
            @Override
            public void run() {
                SQLiteDatabase sqLiteDatabase = dbHelper.getWritableDatabase();
                // All columns, no selection, ordered by id descending, so the newest stored notice
                // comes first in msgDataList.
                Cursor cursor = sqLiteDatabase.query("Message", null, null,
                        null, null, null, "id desc");
                // An empty table leaves both lists empty; moveToFirst then returns false and the
                // loop is skipped.
                if (cursor.moveToFirst()) {
                    do {
                        NotifyMsgBean notifyMsg = new NotifyMsgBean();
                        String id = cursor.getString(cursor.getColumnIndex("number"));
                        String title = cursor.getString(cursor.getColumnIndex("title"));
                        String time = cursor.getString(cursor.getColumnIndex("time"));
                        String content = cursor.getString(cursor.getColumnIndex("content"));
                        String description = cursor.getString(cursor.getColumnIndex("description"));
                        String type = cursor.getString(cursor.getColumnIndex("type"));
                        notifyMsg.NoticeContent = content;
                        notifyMsg.DescriptionType = type;
                        notifyMsg.NoticeDescription = description;
                        notifyMsg.ID = id;
                        notifyMsg.NoticeTitle = title;
                        notifyMsg.NoticeTime = time;
                        msgDataList.add(notifyMsg);
                        msgIdList.add(id);
                    } while (cursor.moveToNext());
                }
                cursor.close();
                sqLiteDatabase.close();
                Logger.e("数据库查询:" + msgDataList.size());
            }
        }.start();
    }

    /**
     * 获取最新的消息通知
     */
    private void requestDataByNet() {
        // Builds a GetMessage URL with the device identifier, platform, free flag and app id, then
        // fetches the latest notices with Volley.
        final String imie = appContext.getMobileIMIE();
        final String guid = getString(R.string.pay_appid);
        Uri.Builder builder = MyBuildConfig.getBuilder("api.backend.example",
                "GetMessage");
        String url = builder.appendQueryParameter("platforms", "android")
                .appendQueryParameter("imie", imie)
                .appendQueryParameter("isfree", IS_FREE)
                .appendQueryParameter("guid", guid)
                .build().toString();
        Logger.e("imie+url" + url);
        // Cleared before sending so the callback appends only this response's notices.
        msgPartDataList.clear();
        VolleyManager.requestStringGet(url, REQUEST_TAG, new VolleyRequestManager(this) {
            @Override
            public void onRequestSuccessRes(String s) {
                // Expected shape is {"Data":{"rdata":[...]}}; a missing key or an empty array ends
                // the callback without posting anything.
                if (!TextUtils.isEmpty(s)) {
                    try {
                        JSONObject jsonObject = new JSONObject(s);
                        if (jsonObject.has("Data")) {
                            JSONObject subObject = jsonObject
                                    .getJSONObject("Data");
                            if (subObject.has("rdata")) {
                                JSONArray jsonArray = subObject
                                        .getJSONArray("rdata");
                                if (jsonArray.length() == 0) {
                                    return;
                                }
                                Gson gson = new Gson();
                                NotifyMsgBean[] msgBeen = gson.fromJson(
                                        jsonArray.toString(),
                                        NotifyMsgBean[].class);
                                // A freshly obtained message has what 0, which the handler treats
                                // as the default case and ignores.
                                Message message = handler.obtainMessage();
                                if (msgBeen.length > 0) {
                                    msgPartDataList.addAll(Arrays.asList(msgBeen));
                                    // 如果数据不一致,则通知
                                    if (!msgIdList.contains(msgPartDataList.get(0).ID)) {
                                        msgDataList.addAll(0, msgPartDataList);
                                        message.what = NOTIFY_MESSAGE_PROMPT;
                                    }
                                }
                                handler.sendMessage(message);

                            }
                        }
                    } catch (JSONException e) {
                        // Malformed JSON is only printed; the screen keeps whatever stored notices
                        // it already has.
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onRequestErrorRes(String msg) {
                Logger.e(msg + "请求失败");
            }
        });
    }


    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        // Asks the presenter again on each resume; its answer comes back through gamesSwitch.
        recommendGamesPresenter.gameJumpSwitch(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    /**
     * The first press shows a toast and arms the flag; a second press within 2000 ms calls
     * exitAll(true), which saves options and kills the process.
     */
    @Override
    public void onBackPressed() {
        if (doubleBackToExitPressedOnce) {
            exitAll(true);
        }
        this.doubleBackToExitPressedOnce = true;
        ToastUtils.showToastShort(this, R.string.main_toast_exit);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                doubleBackToExitPressedOnce = false;
            }
        }, 2000L);
    }

    /***
     * 检查更新
     */
    private void checkUpdate() {
        // Sends app id, package name and version as query parameters to the update URL; a
        // non-empty response other than the text "null" is parsed as an array and its first entry
        // opens an UpdateDialog.
        String appid = getString(R.string.pay_appid);
        String packageName = getPackageName();
        String version = getString(R.string.pay_vsersion);
        commonLog.e("appid>>>" + appid);
        commonLog.e("packageName>>>" + packageName);
        commonLog.e("version>>>" + version);

        Logger.e("appid:" + appid + ",packageName=" + packageName + ",version:"
                + version);
        RequestParams params = new RequestParams();
        params.addQueryStringParameter("AppId", appid);
        params.addQueryStringParameter("PackageName", packageName);
        params.addQueryStringParameter("Version", version);
        XUtilsHttpClient.getInstence(this).send(HttpRequest.HttpMethod.GET,
                URLConstant.UPDATE_URL, params, new RequestCallBack<String>() {
                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        commonLog.e("responseInfo.result>>>"
                                + responseInfo.result);
                        if (!TextUtils.isEmpty(responseInfo.result)
                                && !"null".equals(responseInfo.result)) {
                            Gson gson = new Gson();
                            UpdateInfo[] updateInfo = gson.fromJson(
                                    responseInfo.result, UpdateInfo[].class);
                            // The third argument is passed as false.
                            UpdateDialog updateDialog = new UpdateDialog(
                                    ElfinFreeActivity.this, updateInfo[0],
                                    false);
                            updateDialog.show();
                        }
                    }

                    // Network failures are ignored, so the screen starts normally without an
                    // update prompt.
                    @Override
                    public void onFailure(HttpException e, String s) {

                    }
                });
    }

    /**
     * 使用物理按键
     */
    private void showMenuButton() {
        // The constant is looked up by reflection; where the field does not exist, the exception
        // is printed and no flag is added.
        try {
            getWindow()
                    .addFlags(
                            WindowManager.LayoutParams.class.getField(
                                    "FLAG_NEEDS_MENU_KEY").getInt(null));
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        }
    }

    /**
     * 初始化View
     */
    private void initView() {
        // Title bar first, then the resolution warning and pager, then the persisted red dot, then
        // EventBus registration so onMessageMainThread can receive events.
        initTitle();
        checkResolution();
        initPager();
        isRedVisibility();

        EventBus.getDefault().register(this);
    }

    /**
     * 初始化标题栏
     */
    private void initTitle() {
        mImgSetting = (ImageView) findViewById(R.id.id_img_setting);
        mImgRedDot = (ImageView) findViewById(R.id.id_img_dot);
        mImgMsg = (ImageView) findViewById(R.id.id_img_msg);
        mImgSetting.setOnClickListener(this);
        mImgMsg.setOnClickListener(this);
    }

    /**
     * 检查当前分辨率是否适配
     */
    private void checkResolution() {
        // Builds both width*height and height*width strings so the check works in either
        // orientation; for a 1080x1920 screen these are "1080*1920" and "1920*1080".
        tvResolutionUnSupport = (TextView) findViewById(R.id.tv_resolution_unsupport);
        String resolution1 = AppDeviceUtils.getResolution(this).x + "*"
                + AppDeviceUtils.getResolution(this).y;
        String resolution2 = AppDeviceUtils.getResolution(this).y + "*"
                + AppDeviceUtils.getResolution(this).x;
        String resolution = getString(R.string.app_resolution);
        commonLog.e("resolution1>>>" + resolution1);
        commonLog.e("resolution2>>>" + resolution2);
        commonLog.e("resolution>>>" + resolution);
        // The warning appears only when the supported-resolution resource is non-empty and
        // contains neither string; an empty resource hides the warning.
        if (!resolution.contains(resolution1)
                && !resolution.contains(resolution2)
                && !TextUtils.isEmpty(resolution)) {
            tvResolutionUnSupport.setVisibility(View.VISIBLE);
        } else {
            tvResolutionUnSupport.setVisibility(View.GONE);
        }
    }

    /**
     * 初始化TabPager
     */
    private void initPager() {
        // Tab order is options first and description second, matching the order the fragments are
        // added to the adapter.
        ArrayList<Fragment> fragments = new ArrayList<Fragment>();
        optionFragment = new OptionFragment();
        descriptionFragment = new DescriptionFragment();
        fragments.add(optionFragment);
        fragments.add(descriptionFragment);

        mTabAdapter = new TabAdapter(this, getSupportFragmentManager(),
                fragments);
        mViewPager = (RTDViewPager) findViewById(R.id.viewpager);
        mViewPager.setAdapter(mTabAdapter);

        mTabPageIndicator = (TabPageIndicator) findViewById(R.id.indicator);
        mTabPageIndicator.setViewPager(mViewPager);

        mTvRecommendGames = (TextView) findViewById(R.id.tab_recommend_games);
        mTvRecommendGames.setOnClickListener(this);

    }

    /**
     * 检测Root总弹窗
     */
    private void UnRootMessage() {
        // A rooted device only gets a toast; otherwise a NoRootDialog is shown.
        if( RootUtil.isRoot()){
            appContext.showToast(R.string.app_getroot);
        }else{
            NoRootDialog noRootDialog=new NoRootDialog(this);
            noRootDialog.show();
        }
    }

    /**
     * 退出 kill 是否杀死
     *
     */
    private void exit(boolean isKill) {
        // These four services are always stopped; with isKill the download service and its
        // ":download_server" process are stopped too, and finally this process is killed.
        stopService(new Intent(this, SavePicService.class));
        stopService(new Intent(this, PhoneStateService.class));
        stopService(new Intent(this, IpcService.class));
        stopService(new Intent(this, DownloadApkService.class));
        if (isKill) {
            AppContext.getInstance().onKillProcess();
            ActivityManager activityManager = (ActivityManager) this.getSystemService(ACTIVITY_SERVICE);
            stopService(new Intent(this, DownloadService.class));
            activityManager.killBackgroundProcesses("com.zalrezo.elfin:download_server");
            android.os.Process.killProcess(android.os.Process.myPid());
        }
    }

    @Override
    protected void onDestroy() {
        // Unregistering EventBus and cancelling requests happen before exit(true) kills the
        // process.
        super.onDestroy();
        // 注销Event
        EventBus.getDefault().unregister(this);
        // 注销请求
        VolleyManager.cancelAllReq();
        exit(true);
    }

    /**
     * 退出APP
     */
    private void exitAll(boolean kill) {
        // Saves the options first; any exception is printed so the app still exits.
        try {
            // 生成配置Json
            optionFragment.generateOptionJson();
        } catch (Exception e) {
            e.printStackTrace();
        }
        exit(kill);
    }

    /**
     * 初始化通知栏
     */
    private void initNotify() {
        // Builds a notification whose tap opens MessagePushActivity with the msgDataList as it is
        // at this moment.
        mBuilder = new NotificationCompat.Builder(this);
        mNotifyManager = (NotificationManager) this
                .getSystemService(Context.NOTIFICATION_SERVICE);
        // 创建一个Intent和一个PendingIntent对象
        Intent resultIntent = new Intent(this, MessagePushActivity.class);
        resultIntent.putParcelableArrayListExtra("msg_data", msgDataList);
        // Request code 0 with FLAG_UPDATE_CURRENT reuses a matching pending intent and replaces
        // its extras with the newer list.
        PendingIntent resultPendingIntent = PendingIntent.getActivity(this, 0,
                resultIntent, PendingIntent.FLAG_UPDATE_CURRENT);

        mBuilder.setSmallIcon(R.drawable.ic_launcher)
                .setLargeIcon(
                        BitmapFactory.decodeResource(this.getResources(),
                                R.drawable.ic_launcher)).setOngoing(false)
                .setAutoCancel(true).setPriority(NotificationCompat.PRIORITY_DEFAULT)
                .setDefaults(NotificationCompat.DEFAULT_VIBRATE)// 设置震动提醒
                .setContentIntent(resultPendingIntent);
    }

    /**
     * Reads "red_dot_flag" from "small_red_dot" and shows the dot when it is true; a false flag
     * leaves the view at its layout visibility.
     */
    public void isRedVisibility() {
        mSharedPres = getSharedPreferences("small_red_dot", MODE_PRIVATE);
        boolean flag = mSharedPres.getBoolean("red_dot_flag", false);
        if (flag) {
            mImgRedDot.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        // The settings icon opens SettingActivity; the message icon hides the dot and opens
        // MessagePushActivity; the recommend tab opens a game page.
        Intent intent = null;
        switch (v.getId()) {
            case R.id.id_img_setting:
                intent = new Intent(this, SettingActivity.class);
                startActivity(intent);
                break;
            case R.id.id_img_msg:
                mImgRedDot.setVisibility(View.INVISIBLE);
                intent = new Intent(this, MessagePushActivity.class);
                // An empty list is not attached, so the message screen receives no "msg_data"
                // extra in that case.
                if (msgDataList != null && msgDataList.size() > 0) {
                    intent.putParcelableArrayListExtra("msg_data",
                            msgDataList);
                }
                startActivity(intent);
                break;

            case R.id.tab_recommend_games:
                // Type "1" opens the game by name, "2" opens a web page with name and path; any
                // other type does nothing.
                if(gameSwitchInfo!=null){
                    if("1".equals(gameSwitchInfo.Type)){
                        IntentUtils.toCallAbGames(this,gameSwitchInfo.Name);
                    }else if("2".equals(gameSwitchInfo.Type)){
                        IntentUtils.toCallWebGamesActivity(this,gameSwitchInfo.Name,gameSwitchInfo.Path);
                    }
                }

                break;
        }
    }

    /**
     * 使用EventBus的Event事件
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageMainThread(MsgItem msgItem) {
        // Type 1001 means messages were viewed and hides the dot; 1003 clears the in-memory list
        // and deletes every row of the Message table; other types are ignored.
        switch (msgItem.getMsgType()) {
            // 查看消息
            case 1001:
                mImgRedDot.setVisibility(View.INVISIBLE);
                break;
            // 清空消息
            case 1003:
                msgDataList.clear();
                dbHelper.getWritableDatabase().delete("Message", null, null);
                break;
        }
    }

    /**
     * FLAG_ACTIVITY_NEW_TASK lets callers start this screen from a context that is not an
     * Activity.
     */
    public static void toCallActivity(Context context){
        Intent intent=new Intent(context,ElfinFreeActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    public void gamesSwitch(GameSwitchBean gameSwitchBean) {
        // Accepts the entry only when the bean and its Data exist and Code is "1"; anything else
        // hides the recommend tab.
        if(gameSwitchBean!=null && gameSwitchBean.Data!=null && "1".equals(gameSwitchBean.Code)){
            gameSwitchInfo=gameSwitchBean.Data;
            Drawable drawable = getResources().getDrawable(R.drawable.hot);
            //这一步必须要做,否则不会显示.
            drawable.setBounds(AppDeviceUtils.getDipToPx(this,PIC_BOUNDS_SIZE), AppDeviceUtils.getDipToPx(this,PIC_BOUNDS_SIZE),
                    drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            ImageSpan span = new ImageSpan(drawable, ImageSpan.ALIGN_BASELINE);  // 用图片替换名称后的文字

            // The placeholder string after the name is replaced by the image: for Name "Abc" and a
            // 2-character placeholder, the span covers indices 3 to 5.
            SpannableString spannableString=new SpannableString(gameSwitchInfo.Name+getString(R.string.replace_hot_by_img));
            spannableString.setSpan(span, gameSwitchInfo.Name.length(), spannableString.length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            mTvRecommendGames.setText(spannableString);

            mTvRecommendGames.setVisibility(View.VISIBLE);
        }else{
            mTvRecommendGames.setVisibility(View.GONE);
        }
    }
}
