// Stand-in for the pull-to-refresh library's handler (com.chanven.lib.cptr.PtrDefaultHandler):
// onRefreshBegin(frame) is called when a refresh starts.
package com.chanven.lib.cptr;

/**
 * No checkCanDoRefresh here, unlike the library's handler.
 */
public abstract class PtrDefaultHandler {
    public abstract void onRefreshBegin(PtrFrameLayout frame);
}
