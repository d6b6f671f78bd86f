/*
 * Fills touch coordinates into an ad's click report URLs and reports the click when the finger
 * lifts. The URL list is parsed once at construction and then rewritten in place by each DOWN and
 * UP event. The UP event passes the rewritten list to ADResponseManager.tryResponseClick.
 */
package ucux.mdl.common.ad

import android.view.MotionEvent

import ucux.entity.common.AD
import ucux.lib.convert.toObjectList

//广告touch事件捕获处理类
class ADTouchHandler(var ad: AD) {

    var urlArrays:List<String>? =null
    init {
        // A null clickUrl leaves urlArrays null. A parse failure sets it to an empty list, and
        // then no report URLs are called.
        try{
            urlArrays=ad.clickUrl?.toObjectList<String>(String::class.java)
        }catch (ex:Exception){
            ex.printStackTrace()
            urlArrays= emptyList()
        }
    }

    fun handleTouch(event: MotionEvent){
        //按下与抬起时把点击坐标填入上报地址，抬起时上报点击
        if(event.action == MotionEvent.ACTION_DOWN){
            // getX/getY are relative to the touched view, while getRawX/getRawY are screen
            // coordinates. A float such as 12.5 is written as "12.5".
            val down_ad_clk_pt_x = event.getX()
            val down_ad_clk_pt_y = event.getY()
            val down_scrn_clk_pt_x = event.getRawX()
            val down_scrn_clk_pt_y = event.getRawY()

            // The rewritten list replaces the old one, so after the first DOWN the down
            // placeholders are gone and later DOWN events change nothing.
            this.urlArrays = this.urlArrays?.map {
                   it.replace(ADResponseManager.downXPH,down_ad_clk_pt_x.toString(),false)
                   .replace(ADResponseManager.downYPH,down_ad_clk_pt_y.toString(),false)
                   .replace(ADResponseManager.downRawXPH,down_scrn_clk_pt_x.toString(),false)
                   .replace(ADResponseManager.downRawYPH,down_scrn_clk_pt_y.toString(),false)
            }

        }else if(event.action == MotionEvent.ACTION_UP){
            val up_ad_clk_pt_x = event.getX()
            val up_ad_clk_pt_y = event.getY()
            val up_scrn_clk_pt_x = event.getRawX()
            val up_scrn_clk_pt_y = event.getRawY()
            this.urlArrays = this.urlArrays?.map {
                it.replace(ADResponseManager.upXPH,up_ad_clk_pt_x.toString(),false)
                    .replace(ADResponseManager.upYPH,up_ad_clk_pt_y.toString(),false)
                    .replace(ADResponseManager.upRawXPH,up_scrn_clk_pt_x.toString(),false)
                    .replace(ADResponseManager.upRawYPH,up_scrn_clk_pt_y.toString(),false)
            }
            // This runs on every UP event, so each lift records a click and calls the report URLs
            // again.
            ADResponseManager.tryResponseClick(ad, urlArrays)
        }
    }
}
