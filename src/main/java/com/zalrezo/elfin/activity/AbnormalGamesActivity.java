/*
 * Shows the list of abnormal games under a title bar. onCreate sets the layout, then initView
 * fills the title bar, and only then does replaceFragment put the list fragment into its
 * container. The back icon finishes the activity.
 */
package com.zalrezo.elfin.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.zalrezo.elfin.R;
import com.zalrezo.elfin.customview.TitleView;
import com.zalrezo.elfin.customview.TitleView.OnLeftImageViewListener;
import com.zalrezo.elfin.fragment.AbnormalGameListFragment;

/****************************************************
* 功    能:异常游戏界面
****************************************************/
public class AbnormalGamesActivity extends BaseActivity {
	
	private TitleView mTitleView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_abnormal_games);
		
		initView();
		replaceFragment();
	}
	
    private void initView() {
        mTitleView=(TitleView)findViewById(R.id.title_view);
        mTitleView.setleftImage(R.drawable.ic_back);
        // The title comes from a string extra keyed by this activity's canonical name; when that
        // extra is null or empty, the default string resource is shown instead.
        String strTitle = getIntent().getStringExtra(AbnormalGamesActivity.class.getCanonicalName());
        if(TextUtils.isEmpty(strTitle)){
        	strTitle = getString(R.string.str_abnormal_game);
        }
        mTitleView.setTitleText(strTitle);
        mTitleView.setOnLeftImageViewListener(mLeftListener);
        mTitleView.setVisibilityRightImage(View.GONE);
    }
    
    private void replaceFragment() {
        // The fragment returned by AbnormalGameListFragment.getInstance() replaces whatever is in
        // the container, and the transaction is committed at once.
        getSupportFragmentManager().beginTransaction().replace(R.id.fl_abnormal_game, AbnormalGameListFragment.getInstance()).commit();
    }
    
    private OnLeftImageViewListener mLeftListener=new OnLeftImageViewListener() {
        
        @Override
        public void onClick(View view) {
            AbnormalGamesActivity.this.finish();
        }
    };
}
