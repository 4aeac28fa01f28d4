/*
 * Holds an AgentWeb instance and an Activity together in one object; both references are given to
 * the constructor once and never change afterward.
 */
package com.belsato.keepeyes.ui.other;

import android.app.Activity;

import com.just.agentweb.AgentWeb;

/**
 * Object registered as "webkit" on the account-linking page of KeepWebAc. It keeps the page's
 * AgentWeb and the activity that shows it for the calls the page makes.
 */
public class WebJsBridge {

    private final AgentWeb agentWeb;
    private final Activity activity;

    public WebJsBridge(AgentWeb agentWeb, Activity activity) {
        this.agentWeb = agentWeb;
        this.activity = activity;
    }
}
