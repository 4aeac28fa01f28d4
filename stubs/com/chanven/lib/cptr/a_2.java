// Stand-in for the pull-to-refresh library's handler (com.chanven.lib.cptr, obfuscated a_2 =
// PtrDefaultHandler): a(frame) = onRefreshBegin, called when a refresh starts.
package com.chanven.lib.cptr;

public abstract class a_2 {
    public abstract void a(PtrFrameLayout frame);
}
