// Stand-in for the obfuscated names of Anko that some files call: h = the view property setters,
// g = dimensions, f = the colour-resource setters. Each delegates to the readable helper in Anko.kt.
package org.jetbrains.anko

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView

object h {
    /** backgroundColor = [color] */
    @JvmStatic fun a(view: View, color: Int) { view.backgroundColor = color }

    /** imageResource = [res] */
    @JvmStatic fun c(view: ImageView, res: Int) { view.imageResource = res }

    /** textResource = [res] */
    @JvmStatic fun e(view: TextView, res: Int) { view.textResource = res }

    /** textResource = [res] (the name other builds use) */
    @JvmStatic fun f(view: TextView, res: Int) = e(view, res)
}

object g {
    /** ctx.dimen([res]) */
    @JvmStatic fun a(ctx: Context, res: Int): Int = ctx.dimen(res)
}

object f {
    /** backgroundColorResource = [res] */
    @JvmStatic fun a(view: View, res: Int) { view.backgroundColorResource = res }

    /** textColorResource = [res] */
    @JvmStatic fun b(view: TextView, res: Int) { view.textColorResource = res }
}
