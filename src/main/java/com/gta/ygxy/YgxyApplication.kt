package com.gta.ygxy

import android.app.Application
import android.content.Context
import android.net.Uri
import ucux.core.app.MdlLifeCycle
import ucux.mdl.ygxy.GtaSchema

/**
 * The learning module (courses, growth, forum) as MdlLifeCycleManager loads it by name: it opens
 * the module's info-flow and forum links.
 */
class YgxyApplication : MdlLifeCycle {

    override fun onApplicationOnCreate(app: Application) {}

    override fun onUserLogout() {}

    override fun shouldInterceptSchema(schema: Uri, ctx: Context): Boolean =
            GtaSchema.resolveInfoFlowSchema(ctx, schema) || GtaSchema.resolveForumSchema(ctx, schema)
}
