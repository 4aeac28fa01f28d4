/*
 * Each Builder.init call runs the PPCS and TUTK initializations and then IpCamManager.init, in
 * that order. The builder only carries the debug flag, which decides whether the two return codes
 * are logged.
 */
package com.belsato.keepeyes.sdk.core.setup;

import android.util.Log;

import com.ixrelor.ipcam.lib.control.IpCamManager;
import com.ixrelor.ipcam.lib.control.TutkApi;
import com.p2p.pppp_api.PPCS_APIs;

/**
 * 初始化 P2P 库（PPCS、TUTK）并创建 IpCamManager
 */
public class SdkInitializer {
    private final boolean debug;

    private SdkInitializer(Builder builder) {
        this.debug = builder.debug;
    }

    public static Builder builder() {
        return new Builder();
    }

    private void start() {
        // The return codes are only logged; IpCamManager.init runs whatever they are.
        int ppcs = PPCS_APIs.PPCS_Initialize();
        int tutk = TutkApi.initialize();
        if (debug) {
            Log.i("SdkInitializer", "ppcs:" + ppcs + "--tutk:" + tutk);
        }
        IpCamManager.init();
    }

    public static class Builder {
        private boolean debug = false;

        public Builder setDebug(boolean debug) {
            this.debug = debug;
            return this;
        }

        public SdkInitializer init() {
            SdkInitializer initializer = new SdkInitializer(this);
            initializer.start();
            return initializer;
        }
    }
}
