// Stand-in for Anko's obfuscated internals class (org.jetbrains.anko.j.a_2 = AnkoInternals):
// c(...) starts an activity with the given extras.
package org.jetbrains.anko.j

import android.app.Activity
import android.content.Context
import org.jetbrains.anko.intentOf

object a_2 {
    @JvmStatic
    fun c(ctx: Context, activity: Class<out Activity>, params: Array<Pair<String, Any?>>) {
        ctx.startActivity(intentOf(ctx, activity, params))
    }
}
