/*
 * Builds and starts the explicit intents for the abnormal games list, a web games page and a
 * game's details screen. Each extra is keyed by a class name, and the receiving activity must read
 * it back with that same key.
 */
package com.zalrezo.elfin.util;

import android.content.Context;
import android.content.Intent;

import com.zalrezo.elfin.activity.AbGamesDetailsActivity;
import com.zalrezo.elfin.activity.AbnormalGamesActivity;
import com.zalrezo.elfin.activity.RecommendGamesActivity;
import com.zalrezo.elfin.entity.GameInfo;

public class IntentUtils {

    public static void toCallAbGames(Context context, String title) {
        Intent intent = new Intent(context, AbnormalGamesActivity.class);
        intent.putExtra(AbnormalGamesActivity.class.getCanonicalName(), title);
        context.startActivity(intent);
    }

    /**
     * 网页游戏，标题用完整类名，链接用简单类名
     */
    public static void toCallWebGamesActivity(Context context, String name, String url) {
        Intent intent = new Intent(context, RecommendGamesActivity.class);
        intent.putExtra(RecommendGamesActivity.class.getCanonicalName(), name);
        // The name goes under the canonical class name and the URL under the simple class name, so
        // the two extras keep distinct keys.
        intent.putExtra(RecommendGamesActivity.class.getSimpleName(), url);
        // Only this method adds NEW_TASK, so it can be started from the application context, as
        // GamePagesTest does.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public static void toAbGamesDetailsActivity(Context context, GameInfo gameInfo) {
        Intent intent = new Intent(context, AbGamesDetailsActivity.class);
        intent.putExtra(GameInfo.class.getCanonicalName(), gameInfo);
        context.startActivity(intent);
    }
}
