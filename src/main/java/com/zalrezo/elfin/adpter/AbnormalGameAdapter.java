/*
 * Binds a list of GameInfo entries to rows showing icon, name, intro, up to four labels and a
 * download button. getView follows the view-holder pattern: new rows are inflated and their child
 * views cached in a holder stored as the tag, while recycled rows reuse that holder. All fields
 * are rebound on every call, so no state from the previous item stays on a reused row. The label
 * string is split on hyphens and spread over the four label slots.
 */
package com.zalrezo.elfin.adpter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalrezo.elfin.R;
import com.zalrezo.elfin.customview.GameDownloadView;
import com.zalrezo.elfin.download.DownloadCountOpera;
import com.zalrezo.elfin.entity.GameInfo;
import com.squareup.picasso.Picasso;

import java.util.List;

public class AbnormalGameAdapter extends CYJHAdapter<GameInfo> {
    public AbnormalGameAdapter(Context mContext, List<GameInfo> mData) {
        super(mContext, mData);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        AbnormalGameHolder mHolder;
        if (convertView == null) {
            mHolder = new AbnormalGameHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_abnormal_game, parent, false);
            mHolder.mImgIcon = (ImageView) convertView.findViewById(R.id.iv_item_abgame_icon);
            mHolder.mTvName = (TextView) convertView.findViewById(R.id.tv_item_abgame_name);
            mHolder.mTvDes = (TextView) convertView.findViewById(R.id.tv_item_abgame_desc);
            mHolder.mTvLabelOne = (TextView) convertView.findViewById(R.id.tv_item_abgame_labelone);
            mHolder.mTvLabelTwo = (TextView) convertView.findViewById(R.id.tv_item_abgame_labeltwo);
            mHolder.mTvLabelThree = (TextView) convertView.findViewById(R.id.tv_item_abgame_labelthree);
            mHolder.mTvLabelFour = (TextView) convertView.findViewById(R.id.tv_item_abgame_labelfour);
            mHolder.mBtnGameDownload = (GameDownloadView) convertView.findViewById(R.id.btn_item_abgame_download);
            convertView.setTag(mHolder);
        } else {
            mHolder = (AbnormalGameHolder) convertView.getTag();
        }
        GameInfo gameInfo = mData.get(position);
        mHolder.mTvDes.setText(gameInfo.Intro);
        mHolder.mTvName.setText(gameInfo.Name);
        // The default game icon serves as both placeholder and error image, so a recycled row
        // shows it until the new icon loads.
        Picasso.with(mContext).load(gameInfo.Icon).error(R.drawable.icon_normal_game).placeholder(R.drawable.icon_normal_game).into(mHolder.mImgIcon);
        // Label must be non-null; for example "RPG-Online" yields two labels, while "A--C" yields
        // "A", "" and "C", and the empty middle entry hides slot two.
        String[] labelStrArray = gameInfo.Label.split("-");
        setLabelVisibility(mHolder, labelStrArray);
        mHolder.mBtnGameDownload.setInfo(gameInfo);
        // A fresh listener is set on each bind, so a click always reports the id of the item
        // currently shown in this row.
        mHolder.mBtnGameDownload.setmClickerDownloadListener(new GameDownloadView.OnClickerDownloadListener() {
            @Override
            public void onClicker(String id) {
                DownloadCountOpera.requestClickerDownloadCount(id, mContext);
            }
        });
        return convertView;
    }

    /**
     * 显示标签
     */
    private void setLabelVisibility(AbnormalGameHolder mHolder, String[] arrLabel) {
        if (arrLabel.length > 0 && !TextUtils.isEmpty(arrLabel[0])) {
            mHolder.mTvLabelOne.setText(arrLabel[0]);
            mHolder.mTvLabelOne.setVisibility(View.VISIBLE);
        } else {
            mHolder.mTvLabelOne.setVisibility(View.INVISIBLE);
        }
        if (arrLabel.length > 1 && !TextUtils.isEmpty(arrLabel[1])) {
            mHolder.mTvLabelTwo.setText(arrLabel[1]);
            mHolder.mTvLabelTwo.setVisibility(View.VISIBLE);
        } else {
            mHolder.mTvLabelTwo.setVisibility(View.INVISIBLE);
        }
        if (arrLabel.length > 2 && !TextUtils.isEmpty(arrLabel[2])) {
            mHolder.mTvLabelThree.setText(arrLabel[2]);
            mHolder.mTvLabelThree.setVisibility(View.VISIBLE);
        } else {
            mHolder.mTvLabelThree.setVisibility(View.INVISIBLE);
        }
        if (arrLabel.length > 3 && !TextUtils.isEmpty(arrLabel[3])) {
            mHolder.mTvLabelFour.setText(arrLabel[3]);
            mHolder.mTvLabelFour.setVisibility(View.VISIBLE);
        } else {
            mHolder.mTvLabelFour.setVisibility(View.GONE);
        }
    }

    class AbnormalGameHolder {
        ImageView mImgIcon;
        GameDownloadView mBtnGameDownload;
        TextView mTvName;
        TextView mTvDes;
        TextView mTvLabelOne;
        TextView mTvLabelTwo;
        TextView mTvLabelThree;
        TextView mTvLabelFour;
    }
}
