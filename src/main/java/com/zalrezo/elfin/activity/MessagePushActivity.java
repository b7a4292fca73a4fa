/*
 * Shows the push messages passed in the launching intent as a list. The title bar's left image
 * closes the screen and its right text clears the list. Opening the screen marks the messages as
 * seen: it sets a preferences flag to false and posts MsgItem 1001 over EventBus. Clearing
 * replaces the adapter data with an empty list and posts MsgItem 1003 so that subscribers can
 * react. An inner adapter binds each row from NotifyMsgBean fields.
 */
package com.zalrezo.elfin.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.zalrezo.elfin.R;
import com.zalrezo.elfin.adpter.CYJHAdapter;
import com.zalrezo.elfin.customview.TitleView;
import com.zalrezo.elfin.entity.MsgItem;
import com.zalrezo.elfin.entity.NotifyMsgBean;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

/**
 * 消息列表
 */
public class MessagePushActivity extends BaseActivity {

    private CYJHAdapter<NotifyMsgBean> mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message_push);

        TitleView titleView = (TitleView) findViewById(R.id.title_view);
        titleView.setleftImage(R.drawable.ic_back);
        titleView.setTitleText(getString(R.string.msg_title));
        titleView.setVisibilityRightImage(View.GONE);
        titleView.setRightTvText(getString(R.string.msg_clear));
        titleView.setVisibilityTvRight(View.VISIBLE);
        titleView.setOnLeftImageViewListener(new TitleView.OnLeftImageViewListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        titleView.setOnRightTextViewListener(new TitleView.OnRightTextViewListener() {
            @Override
            public void onClicker(View view) {
                // Swaps in a new empty list and leaves the intent's list untouched. With no rows,
                // the empty view registered below shows.
                mAdapter.notifyDataSetChanged(new ArrayList<NotifyMsgBean>());
                EventBus.getDefault().post(new MsgItem(1003));
            }
        });

        // A missing "msg_data" extra yields null, which CYJHAdapter turns into an empty list, so
        // the empty view is shown and no exception is thrown.
        ArrayList<NotifyMsgBean> msgList = getIntent().getParcelableArrayListExtra("msg_data");
        mAdapter = new MessageAdapter(msgList);
        ListView listView = (ListView) findViewById(R.id.lv_message);
        listView.setEmptyView(findViewById(R.id.tv_message_empty));
        listView.setAdapter(mAdapter);

        // 已查看，隐藏红点
        getSharedPreferences("small_red_dot", MODE_PRIVATE).edit().putBoolean("red_dot_flag", false).apply();
        // Posted after the red-dot flag is written, so a subscriber that reads red_dot_flag at
        // this point already sees false.
        EventBus.getDefault().post(new MsgItem(1001));
    }

    private class MessageAdapter extends CYJHAdapter<NotifyMsgBean> {

        MessageAdapter(ArrayList<NotifyMsgBean> data) {
            super(MessagePushActivity.this, data);
        }

        @Override
        public long getItemId(int position) {
            // Uses the row position as the id, so ids are not stable after the list is cleared.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Inflates item_message only when the ListView gives no recycled row. The three text
            // views are looked up again on every bind.
            if (convertView == null) {
                convertView = LayoutInflater.from(mContext).inflate(R.layout.item_message, parent, false);
            }
            NotifyMsgBean msg = getItem(position);
            ((TextView) convertView.findViewById(R.id.tv_msg_title)).setText(msg.NoticeTitle);
            ((TextView) convertView.findViewById(R.id.tv_msg_time)).setText(msg.NoticeTime);
            ((TextView) convertView.findViewById(R.id.tv_msg_content)).setText(msg.NoticeContent);
            return convertView;
        }
    }
}
