/*
 * Binds the join, exit and dissolution buttons of an activity's bottom bar to the group's button
 * list and forwards their clicks to a GroupDetailBottomActionListener. The views are looked up
 * once at construction, so the activity's layout must already be set. bindData decides which
 * buttons show, and onClick routes each click. Join calls the listener directly. Exit and
 * dissolution first open a confirmation alert and only call the listener once it is confirmed,
 * passing that alert along. Any throwable raised on these paths goes to the shared UI exception
 * handler.
 */
package ucux.app.v4.activitys.contact.groupdetail

import andme.core.AMCore
import android.app.Activity
import android.content.Context
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import self.lucio.component.sweetdialog.SweetAlertDialog
import ucux.app.R
import ucux.arch.content.AlertBuilder
import ucux.entity.relation.contact.GroupButton

class GroupDetailBottomActionProcessor(val ctx: Activity,val listener: GroupDetailBottomActionListener): View.OnClickListener {
    lateinit var buttonContainer:LinearLayout
    lateinit var btnJoin:Button
    lateinit var btnExit:Button
    lateinit var btnDissolution:Button

    /**
     * All four views must exist in the activity's current layout, or the casts fail here.
     */
    init {
        buttonContainer = ctx.findViewById(R.id.btn_container) as LinearLayout
        btnJoin = ctx.findViewById(R.id.btn_join) as Button
        btnExit = ctx.findViewById(R.id.btn_exit) as Button
        btnDissolution = ctx.findViewById(R.id.btn_dissolution) as Button

        btnJoin.setOnClickListener(this)
        btnExit.setOnClickListener(this)
        btnDissolution.setOnClickListener(this)
    }

    /**
     * A null or empty list hides the whole bar. Otherwise each button is matched by its Operate
     * code, and for duplicate codes firstOrNull keeps the first entry.
     */
    fun bindData(datas: List<GroupButton>?) {
        if(datas == null || datas.isEmpty()) {
            buttonContainer.visibility = View.GONE
            return
        }

        // Code 2 drives join, 3 drives exit and 1 drives dissolution. For example, [{Operate=3}]
        // shows only the exit button.
        renderButton(btnJoin,datas.firstOrNull{it.Operate == 2})
        renderButton(btnExit,datas.firstOrNull{it.Operate == 3})
        renderButton(btnDissolution,datas.firstOrNull{it.Operate == 1})
    }

    /**
     * The container is made visible only when some button gets data. If a non-empty list matches
     * none of the codes, the container keeps whatever visibility it had before.
     */
    private fun renderButton(button:Button, data:GroupButton?) {
        if (data == null) {
            button.visibility = View.GONE
        } else {
            if (buttonContainer.visibility != View.VISIBLE) {
                buttonContainer.visibility = View.VISIBLE
            }

            button.visibility = View.VISIBLE
            button.text = data.Name
            // Storing the GroupButton in the tag keeps the bound entry reachable from the view.
            button.tag = data
        }
    }

    override fun onClick(v: View?) {
        val ctx: Context = ctx
        try {
            when (v?.id) {
                R.id.btn_join -> listener.processJoinAction()
                // Confirming runs processExitAction with the alert itself, so the listener can
                // reuse that dialog for progress or result.
                R.id.btn_exit -> AlertBuilder.buildAlert(ctx,"确定退出?",null,"确定" to { it: SweetAlertDialog ->
                    val ctx: Context = ctx
                    try {
                        listener.processExitAction(it)
                    } catch (e: Throwable) {
                        AMCore.getExceptionHandlerAM().handleUIException(ctx, e)
                    }
                }, null, false, false, true)
                R.id.btn_dissolution -> AlertBuilder.buildAlert(ctx,"该操作会自动解散所有成员，是否确认?",null, "确定" to { it: SweetAlertDialog ->
                    val ctx: Context = ctx
                    try {
                        listener.processDissolutionAction(it)
                    } catch (e: Throwable) {
                        AMCore.getExceptionHandlerAM().handleUIException(ctx, e)
                    }
                }, null, false, false, true)
            }
        }catch(e:Throwable){
            AMCore.getExceptionHandlerAM().handleUIException(ctx, e);
        }
    }

}
