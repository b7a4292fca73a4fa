/*
 * Groups EventBus-style payload classes. Each sets its private fields once in its constructor and
 * exposes them only through getters. The install and removal events carry a package string, the
 * download-dialog event carries a download view, game info and URL, and the details event carries
 * only a URL.
 */
package com.zalrezo.elfin.entity;

import com.zalrezo.elfin.customview.GameDownloadView;

/**
 * 异形游戏相关事件
 */
public class AbNormalGameEvent {

    /**
     * The string is stored as given; nothing adds or strips a prefix, so subscribers get exactly
     * what the poster passed.
     */
    public static class InstallAppSuccessEvent {
        private String packageName;

        public InstallAppSuccessEvent(String packageName) {
            this.packageName = packageName;
        }

        // "package:包名"
        public String getPackageName() {
            return packageName;
        }
    }

    public static class RemoveAppSuccessEvent {
        private String packageName;

        public RemoveAppSuccessEvent(String packageName) {
            this.packageName = packageName;
        }

        public String getPackageName() {
            return packageName;
        }
    }

    public static class PopDownloadDialogEvent {
        private GameDownloadView gameDownloadView;
        private GameInfo gameInfo;
        private String downloadUrl;

        public PopDownloadDialogEvent(GameDownloadView gameDownloadView, GameInfo gameInfo, String downloadUrl) {
            this.gameDownloadView = gameDownloadView;
            this.gameInfo = gameInfo;
            this.downloadUrl = downloadUrl;
        }

        public GameDownloadView getGameDownloadView() {
            return gameDownloadView;
        }

        public GameInfo getGameInfo() {
            return gameInfo;
        }

        public String getDownloadUrl() {
            return downloadUrl;
        }
    }

    /**
     * 详情页下载确认
     */
    public static class DetailsPopDialogEvent {
        private String downloadUrl;

        public DetailsPopDialogEvent(String downloadUrl) {
            this.downloadUrl = downloadUrl;
        }

        public String getDownloadUrl() {
            return downloadUrl;
        }
    }
}
