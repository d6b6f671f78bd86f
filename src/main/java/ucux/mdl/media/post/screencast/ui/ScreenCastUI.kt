/*
 * Contracts between the screen-cast presenter and the screen hosting it. Host supplies the
 * context, the fragment manager, the URL to cast, a way to pause local playback and the control
 * view. ControlView is the on-screen bar whose button clicks reach OnControlListener.
 */
package ucux.mdl.media.post.screencast.ui

import android.content.Context
import android.view.View

import androidx.fragment.app.FragmentManager

/**
 * 类名称：ScreenCastUI
 * 完成通讯投射的用户界面呈现及交互对象
 */
interface ScreenCastUI {

    /**
     * 为了方便通讯投射的用户界面控制层与Presenter层的通信
     * 需要一个界面承载类的对象，将其传递到ScreenCastPresenter
     *
     */
    interface Host {
        fun getContext(): Context

        fun getFragmentManager(): FragmentManager

        fun pauseCurrentPlayer()

        fun getScreenCastDataUrl(): String?

        fun getScreenCastControlView(): ScreenCastUI.ControlView
    }

    /**
     * 视频在线播放投射控制视图
     *
     */
    interface ControlView {
        fun show()

        fun hide()

        /**
         * The title may be null, but the state text is always required.
         */
        fun setTitleAndStateText(title: String?, state: String)

        fun setStateText(state: String)

        /**
         * 设置控制器互动接口
         */
        fun setOnControlListener(listener: ControlView.OnControlListener?)

        /**
         * 控制器互动接口
         */
        interface OnControlListener {
            fun onExitClick(parent: ScreenCastUI.ControlView, view: View)

            fun onSwitchDeviceClick(parent: ScreenCastUI.ControlView, view: View)

            fun onBackClick(parent: ScreenCastUI.ControlView, view: View)
        }
    }

}
