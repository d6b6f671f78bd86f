@file:JvmName("Util_dimenFn")

package halo.common.android

import android.content.Context

// The callers that name the context as the first argument: dip(ctx, 8).

//dp to px
fun dip(ctx: Context, value: Int): Int = ctx.dip(value)

//dp to px
fun dip(ctx: Context, value: Float): Int = ctx.dip(value)
