package com.zalrezo.elfin;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.zalrezo.elfin.activity.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    @Test
    public void launcherShowsSplashViewsAndNetworkDialogWhenOffline() {
        new Host().network(false);
        SplashActivity activity = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertNotNull(activity.findViewById(R.id.iv_splash_bg_logo));
        assertNotNull(activity.findViewById(R.id.id_ll_dot));
        assertTrue(Host.texts(Host.dialog().getWindow().getDecorView()).contains(activity.getString(R.string.network_reset)));
    }
}
