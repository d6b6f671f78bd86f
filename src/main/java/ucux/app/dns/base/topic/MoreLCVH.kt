/*
 * A TextLCVH whose text view comes from ContentVHFactory.createMoreView instead of createTextView.
 */
package ucux.app.dns.base.topic

import android.content.Context

class MoreLCVH(ctx: Context):TextLCVH(ContentVHFactory.createMoreView(ctx))
