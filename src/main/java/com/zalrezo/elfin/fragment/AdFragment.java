/*
 * Runs a splash advert screen that counts down five seconds and then moves on to either a web
 * games screen or ElfinFreeActivity, finishing the activity; tapping the countdown moves on at
 * once. The advert image is decoded from a local cache file, while SavePicService is started with
 * the new image url. SharedPreferences keys rotate the current and previous ad ids and jump links
 * on each launch. Tapping the image reports a click through AdImagePresenter and opens the
 * previous launch's link in a browser, and returning to the fragment then skips the rest of the
 * countdown. RecommendGamesPresenter supplies the game switch that chooses the next screen.
 */
package com.zalrezo.elfin.fragment;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalrezo.elfin.R;
import com.zalrezo.elfin.activity.ElfinFreeActivity;
import com.zalrezo.elfin.constant.Constants;
import com.zalrezo.elfin.counttimer.SecondTimer;
import com.zalrezo.elfin.entity.Ad;
import com.zalrezo.elfin.entity.AdPassData;
import com.zalrezo.elfin.entity.GameSwitchBean;
import com.zalrezo.elfin.mvp.presenters.AdImagePresenter;
import com.zalrezo.elfin.mvp.presenters.RecommendGamesPresenter;
import com.zalrezo.elfin.mvp.views.AdImageView;
import com.zalrezo.elfin.mvp.views.RecommendGamesView;
import com.zalrezo.elfin.net.volley.VolleyManager;
import com.zalrezo.elfin.services.SavePicService;
import com.zalrezo.elfin.util.IntentUtils;
import com.orhanobut.logger.Logger;
import com.umeng.analytics.MobclickAgent;

public class AdFragment extends BaseFragement implements View.OnClickListener, AdImageView, RecommendGamesView {

    private static final int TOTAL_TIME = 5;
    private TextView mTvCountTime;
    private SubmitCountTimer submitCountTimer;
    private ImageView mImgAd;
    private RelativeLayout mRelativeSplash;
    //首次进入为true,第二次的时候为false
    private boolean isFirst;
    private  AdImagePresenter adImagePresenter;
    /**
     * Set once the ad link is opened in a browser; onResume then goes straight to the next screen.
     */
    private boolean flag = false;
    private  AdPassData adPassData;
    public static final int  VALUE_SITE=1;
    private RecommendGamesPresenter recommendGamesPresenter;
    private GameSwitchBean gameSwitchBean;
    /**
     * Read in onCreate; a switch whose Path equals this link is never opened as a web game.
     */
    private String  recommendGamesLink;

    @Override
    public int getFragmentLayoutId() {
        return R.layout.fragment_ad;
    }

    public static AdFragment newInstance(AdPassData adPassData) {
        AdFragment adFragment = new AdFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable(AdFragment.class.getCanonicalName(), adPassData);
        adFragment.setArguments(bundle);
        return adFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        recommendGamesLink=appContext.mSharePre.getString("recommend_games_link","");
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        recommendGamesPresenter=new RecommendGamesPresenter(this);
        recommendGamesPresenter.gameJumpSwitch(getActivity());
        adImagePresenter=new AdImagePresenter(this);
        adPassData=getArguments().getParcelable(AdFragment.class.getCanonicalName());
        // The views and the timer used here come from initView, which runs in onViewCreated
        // earlier in the fragment lifecycle.
        mRelativeSplash.setVisibility(View.VISIBLE);
        //isFirst为true的时候 首次进入没有缓存图片 为false的时候第二次进入 肯定有图片缓存
        isFirst=appContext.mSharePre.getBoolean("ad_is_first",true);
        if (!isFirst){
            // decodeFile returns null when the file cannot be decoded, which leaves the image
            // empty.
            Bitmap bitmap=BitmapFactory.decodeFile(Constants.getCacheImg(getActivity()).getAbsolutePath());
            mImgAd.setImageBitmap(bitmap);
        }

        //不管是那种情况 都会有倒计时的  5s
        submitCountTimer.start();
        // Without pass data the countdown still runs, but no image is saved and no preference is
        // rotated.
        if (adPassData!=null){
            Intent intent = new Intent(getActivity(), SavePicService.class);
            intent.putExtra(SavePicService.class.getCanonicalName(), adPassData.adImgUrl);
            getActivity().startService(intent);

            String oldId=appContext.mSharePre.getString("ad_old_id","");
            String newId=appContext.mSharePre.getString("ad_new_id","");
            // "new_jump_link" is read before it is overwritten, so the previous launch's link
            // moves into "old_jump_link".
            String oldJumpLink=appContext.mSharePre.getString("new_jump_link","");
            boolean isOnClicker=appContext.mSharePre.getBoolean("is_touch_clicker",false);
            SharedPreferences.Editor edit=appContext.mSharePre.edit();
            //前一次的跳转链接
            edit.putString("old_jump_link",oldJumpLink);
            //当前的跳转链接
            edit.putString("new_jump_link",adPassData.adJumpLink);
            // The existing flag is written back first; the branch below may override it with true.
            edit.putBoolean("is_touch_clicker",isOnClicker);
            //说明返回的广告数据是新的 得上传之前的id
            if (!oldId.equals(adPassData.adDataId)){
                //之前的id 必须在这个时候赋值
                edit.putBoolean("is_touch_clicker",true);
                // With stored ids "A" (old) and "B" (new) and an incoming id "C", the ids differ,
                // so the flag becomes true, "ad_old_id" becomes "B" and "ad_new_id" becomes "C".
                // An incoming id equal to "ad_old_id" leaves both the flag and the old id
                // unchanged.
                edit.putString("ad_old_id",newId);
            }
            edit.putString("ad_new_id",adPassData.adDataId);
            // apply updates the in-memory values at once, so onClick reads them even before the
            // disk write finishes.
            edit.apply();
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView(view);
    }


    private void initView(View view) {
        mTvCountTime= (TextView) view.findViewById(R.id.id_countdown_time);
        mImgAd= (ImageView) view.findViewById(R.id.id_img_splash_ad);
        mRelativeSplash=(RelativeLayout)view.findViewById(R.id.id_rl_splash_ad);
        mTvCountTime.setOnClickListener(this);
        mImgAd.setOnClickListener(this);
        // Created here, before onActivityCreated starts it.
        submitCountTimer = new SubmitCountTimer(TOTAL_TIME);
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(getClass().getSimpleName());
        //点击过广告后返回时直接进入下一页面
        if (flag){
            toCallGamesOrFreeActivity();
        }
    }

    /**
     * A web games screen opens only when switch data exists, its Type is "2" and its Path differs
     * from the stored recommend link; that case also stores "default_entry_games" as true. Every
     * other case opens ElfinFreeActivity, and the activity is finished either way.
     */
    private void toCallGamesOrFreeActivity() {
        if(gameSwitchBean!=null&&gameSwitchBean.Data!=null){
            if(!gameSwitchBean.Data.Path.equals(recommendGamesLink)&&"2".equals(gameSwitchBean.Data.Type)){
                IntentUtils.toCallWebGamesActivity(getActivity(),gameSwitchBean.Data.Name,gameSwitchBean.Data.Path);
                appContext.mSharePre.edit().putBoolean("default_entry_games",true).apply();
            }else{
                Logger.e("广告图片：recommendGamesLink相同");
                ElfinFreeActivity.toCallActivity(getActivity());
            }
        }else{
            Logger.e("广告图片：recommendGames == null");
            ElfinFreeActivity.toCallActivity(getActivity());
        }

        getActivity().finish();
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(getClass().getSimpleName());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (submitCountTimer!=null){
            submitCountTimer.cancel();
            submitCountTimer=null;
        }
        VolleyManager.cancelAllReq();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.id_img_splash_ad://广告页面点击跳转

                //判断图片是否相同 只有该值改变的时候 才会为true  必须要在onActivityCreate 中初始化显示数据之前 拿到对象
                String oldId=appContext.mSharePre.getString("ad_old_id","");
                // The flag is set only by the id rotation and cleared right after a report, so
                // each rotation triggers at most one click report.
                boolean isStatistics=appContext.mSharePre.getBoolean("is_touch_clicker",false);
                Logger.e("初始化之前的："+"adOldId"+"="+oldId+"目前的是："+(adPassData!=null?adPassData.adDataId:null)+isStatistics);
                // Taps do nothing on a first launch, when no cached image is shown.
                if (!isFirst){
                    //点击不同上报
                    if (isStatistics){
                        adImagePresenter.adClicker(oldId,AdFragment.class.getSimpleName(),getActivity());
                        appContext.mSharePre.edit().putBoolean("is_touch_clicker",false).apply();
                    }
                    String linkUrl=appContext.mSharePre.getString("old_jump_link","");
                    // Only links starting with "http" are opened; an empty or other link skips the
                    // browser and leaves the countdown running.
                    if (!TextUtils.isEmpty(linkUrl)&&linkUrl.startsWith("http")){
                        Uri uri=Uri.parse(linkUrl);
                        Intent intent=new Intent(Intent.ACTION_VIEW,uri);
                        intent.addFlags( Intent.FLAG_ACTIVITY_NEW_TASK);
                        getActivity().startActivity(intent);
                        // The timer is stopped so the screen does not move on while the browser is
                        // open; onResume does that on return.
                        flag=true;
                        if (submitCountTimer!=null){
                            submitCountTimer.cancel();
                            submitCountTimer=null;
                        }
                    }
                }
                break;
            case R.id.id_countdown_time:
                // Tapping the countdown skips the rest of the wait.
                toCallGamesOrFreeActivity();
                break;
            default:
                break;
        }
    }



    @Override
    public void imgAdResult(Ad ad) {

    }

    @Override
    public void gamesSwitch(GameSwitchBean gameSwitchBean) {
        // A null result is ignored, so an earlier switch is kept; until one arrives, the next
        // screen is ElfinFreeActivity.
        if(gameSwitchBean!=null){
            this.gameSwitchBean=gameSwitchBean;
        }
    }

    class SubmitCountTimer extends SecondTimer {

        public SubmitCountTimer(int secondsInFuture) {
            super(secondsInFuture);
        }

        @Override
        protected void onTick(int second) {
            // getString needs the fragment to be attached, so a tick after detaching only skips
            // the label update.
            if (isAdded()){
                mTvCountTime.setText(getString(R.string.countdown_time,second));
            }
        }

        @Override
        public void onFinish() {
            // After the last tick the screen moves on just as a tap on the countdown would.
            toCallGamesOrFreeActivity();
        }
    }

}
