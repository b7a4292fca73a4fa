// Stand-in for the kaopu download library (the real one is not available), written from the app's calls.
package com.kaopu.download;

public class BaseDownloadStateFactory {

    public enum State {
        NEW(0), WAIT(1), CONNECTING(2), DOWNLOADING(3), PAUSING(4), PAUSED(5),
        CANCELING(6), DOWNLOADED(7), FAILED(8), NONE(9);

        private final int mValue;

        State(int value) {
            mValue = value;
        }

        public int getIntValue() {
            return mValue;
        }
    }

    /** Immutable state holder returned by BaseDownloadInfo.getState(). */
    public static final class DownloadState {
        private final State mState;

        private DownloadState(State state) {
            mState = state;
        }

        public State getState() {
            return mState;
        }
    }

    public static DownloadState getDownloadState(State state) {
        return new DownloadState(state);
    }
}
