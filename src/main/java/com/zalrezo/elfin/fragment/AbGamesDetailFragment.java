/*
 * Shows one game's detail, loaded by the id stored in the fragment arguments. onViewCreated
 * requests the detail, parses the reply's Data object with Gson and passes it to showGame, which
 * fills the icon, name, intro, a row of clickable pictures and the download view. The parsed
 * GameInfo is kept in mGameInfo, which the EventBus handler and rightBtnOpera read later, so both
 * expect the detail to have loaded. The download dialog gets this fragment as its RightBtnOpera
 * callback, and rightBtnOpera starts the download when the action and URL match.
 */
package com.zalrezo.elfin.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.squareup.picasso.Picasso;
import com.zalrezo.elfin.R;
import com.zalrezo.elfin.activity.ImagePicZoomActivity;
import com.zalrezo.elfin.constant.MyBuildConfig;
import com.zalrezo.elfin.customview.DialogFactory;
import com.zalrezo.elfin.customview.GameDownloadView;
import com.zalrezo.elfin.entity.AbNormalGameEvent;
import com.zalrezo.elfin.entity.ActionBarOperaEnum;
import com.zalrezo.elfin.entity.FloatEditBean;
import com.zalrezo.elfin.entity.GameInfo;
import com.zalrezo.elfin.inf.RightBtnOpera;
import com.zalrezo.elfin.net.volley.VolleyManager;
import com.zalrezo.elfin.net.volley.VolleyRequestManager;
import com.zalrezo.elfin.util.ToastUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 异形游戏详情
 */
public class AbGamesDetailFragment extends BaseFragement implements RightBtnOpera {

    /**
     * Canonical class name, used both as the argument key for the game id and as the Volley tag
     * that onDestroy cancels.
     */
    private static final String TAG = AbGamesDetailFragment.class.getCanonicalName();
    private View mRootView;
    private GameDownloadView mDownloadView;
    private GameInfo mGameInfo;

    /**
     * Stores gameId under TAG; onViewCreated reads getArguments() without a null check, so the
     * fragment should be created here.
     */
    public static AbGamesDetailFragment newInstance(String gameId) {
        AbGamesDetailFragment fragment = new AbGamesDetailFragment();
        Bundle bundle = new Bundle();
        bundle.putString(TAG, gameId);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int getFragmentLayoutId() {
        return R.layout.fragment_abgame_detail;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered in onCreate and unregistered in onDestroy, so events are received for the
        // whole fragment lifetime, not just while the view exists.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mRootView = view;
        mDownloadView = (GameDownloadView) view.findViewById(R.id.gdv_detail_download);
        String url = MyBuildConfig.getBuilder(MyBuildConfig.AUTHORITY, "GetElfAbnormalGameDetail")
                .appendQueryParameter("id", getArguments().getString(TAG))
                .build().toString();
        VolleyManager.requestStringGet(url, TAG, new VolleyRequestManager(getActivity()) {
            @Override
            public void onRequestSuccessRes(String res) {
                try {
                    // optJSONObject yields null when Data is missing or not an object, and such a
                    // reply shows nothing; isAdded skips replies that arrive after the fragment
                    // left its activity.
                    JSONObject data = new JSONObject(res).optJSONObject("Data");
                    if (data != null && isAdded()) {
                        showGame(new Gson().fromJson(data.toString(), GameInfo.class));
                    }
                } catch (JSONException | JsonSyntaxException e) {
                    // Parse failures reuse the error path, so they show the same load-failed toast
                    // as a network error.
                    onRequestErrorRes(e.getMessage());
                }
            }

            @Override
            public void onRequestErrorRes(String err) {
                if (isAdded()) {
                    ToastUtils.showToastShort(getActivity(), R.string.load_failed);
                }
            }
        });
    }

    /**
     * Stores the game first because the picture click listeners, the dialog handler and
     * rightBtnOpera read mGameInfo, not this parameter.
     */
    private void showGame(GameInfo gameInfo) {
        mGameInfo = gameInfo;
        Picasso.with(getActivity()).load(gameInfo.Icon).placeholder(R.drawable.icon_normal_game)
                .into((ImageView) mRootView.findViewById(R.id.iv_detail_icon));
        ((TextView) mRootView.findViewById(R.id.tv_detail_name)).setText(gameInfo.Name);
        ((TextView) mRootView.findViewById(R.id.tv_detail_intro)).setText(gameInfo.Intro);
        LinearLayout pics = (LinearLayout) mRootView.findViewById(R.id.ll_detail_pics);
        // Without Pics the picture row stays empty, but the download view is still set up below.
        if (gameInfo.Pics != null) {
            for (int i = 0; i < gameInfo.Pics.size(); i++) {
                ImageView image = (ImageView) android.view.LayoutInflater.from(getActivity()).inflate(R.layout.item_detail_pic, pics, false);
                Picasso.with(getActivity()).load(gameInfo.Pics.get(i)).into(image);
                // The position passed to the zoom activity is 1-based: the picture at i = 0 sends
                // 1, the one at i = 2 sends 3.
                final int index = i + 1;
                image.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(getActivity(), ImagePicZoomActivity.class);
                        intent.putStringArrayListExtra(ImagePicZoomActivity.class.getCanonicalName(), mGameInfo.Pics);
                        intent.putExtra(ImagePicZoomActivity.class.getSimpleName(), index);
                        startActivity(intent);
                    }
                });
                pics.addView(image);
            }
        }
        // The download view is made visible only here, after it has received the size text and the
        // GameInfo.
        mDownloadView.setTextStyle(gameInfo.Size, true);
        mDownloadView.setInfo(gameInfo);
        mDownloadView.setVisibility(View.VISIBLE);
    }

    // 详情页下载确认弹窗
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageMainThread(AbNormalGameEvent.DetailsPopDialogEvent event) {
        // Expects the detail to be loaded, since the tip text uses mGameInfo.Name; the event's
        // download URL is handed to the dialog.
        DialogFactory.showStartDownloadDialog(getChildFragmentManager(), this, FloatEditBean
                .getStartDownloadFlloatBean(getActivity(), getString(R.string.down_apk_tips, mGameInfo.Name)), event.getDownloadUrl());
    }

    @Override
    public void rightBtnOpera(ActionBarOperaEnum type, Object param) {
        // Only START_DOWNLOAD carrying this game's DownLoadUrl starts the download; other actions
        // or URLs are ignored.
        if (type == ActionBarOperaEnum.START_DOWNLOAD && param.equals(mGameInfo.DownLoadUrl)) {
            mDownloadView.startDownload();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // Cancelling the TAG request keeps its callbacks from running after the fragment is
        // destroyed.
        VolleyManager.cancelReq(TAG);
    }
}
