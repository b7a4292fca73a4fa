// Plain stand-in for the script engine's runner (the maker's engine is not rebuilt here): it keeps the script.
package com.zalrezo.mobileanjian.ipc;

import com.zalrezo.mobileanjian.ipc.stuff.Script4Run;

public class MqRunner {

    private static final MqRunner INSTANCE = new MqRunner();
    private Script4Run mScript;

    public static MqRunner getInstance() {
        return INSTANCE;
    }

    public void setScript(Script4Run script) {
        mScript = script;
    }
}
