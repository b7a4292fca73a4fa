/*
 * Shows an ad screen. onCreate sets the app context's verify state, reads an AdPassData parcel
 * from the intent, and hosts an AdFragment built from it when the network is available. Offline,
 * it opens ElfinFreeActivity and finishes instead. onResume and onPause report page start and end
 * to Umeng analytics.
 */
package com.zalrezo.elfin.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;

import com.zalrezo.elfin.R;
import com.zalrezo.elfin.entity.AdPassData;
import com.zalrezo.elfin.fragment.AdFragment;
import com.zalrezo.elfin.util.NetworkUtils;
import com.orhanobut.logger.Logger;
import com.umeng.analytics.MobclickAgent;

public class AdActivity extends BaseActivity
{

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_ad);
		
		// The shared appContext's isVerifyPass is set to 2 on every creation, before the network
		// check, so it changes whether or not the ad is shown.
		appContext.isVerifyPass = 2;

        AdPassData passData=getIntent().getParcelableExtra(AdActivity.class.getCanonicalName());
        Logger.e("广告传递的数据："+passData.toString());
        
        if (NetworkUtils.isAvailable(this))
        {
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            ft.replace(R.id.id_fl_splash, AdFragment.newInstance(passData)).commit();
        }
        else
        {
            ElfinFreeActivity.toCallActivity(this);
            finish();
        }
	}
	
    @Override
    public void onResume()
    {
        super.onResume();
        MobclickAgent.onPageStart(AdActivity.class.getCanonicalName());
    }

    @Override
    public void onPause()
    {
        super.onPause();
        MobclickAgent.onPageEnd(AdActivity.class.getCanonicalName());
    }
}
