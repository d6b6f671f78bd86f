/*
 * Hosts a post editor: a four-tab grid opens pickers for photos, camera shots, audio with picture
 * and video, and onActivityResult turns each result into a content object and inserts it into a
 * reorderable list held by EditContentAdapter. Publishing runs through EditorPresenter, which is
 * built and attached in onCreate from the fragment arguments and detached in onDestroy. The
 * presenter reaches back through the EditorView methods to open the group or visibility pages,
 * show or hide loading, report errors and report success. A result from either group page stores
 * targets and visibility on the presenter and immediately calls uploadContents.
 */
package ucux.app.dns.editor

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import java.io.File

import andme.core.support.ui.toast

import ms.view.alert.ActionSheet

import self.lucio.component.sweetdialog.SweetAlertDialog

import halo.android.content.PigStorage
import halo.android.permission.request.PermissionListener
import halo.android.pig.content.media.PigPhotograph

import ucux.app.R
import ucux.app.adapters.base.BaseRecyclerAdapter
import ucux.app.activitys.VideoGridActivity
import ucux.app.utils.PBIntentUtl
import ucux.biz.FileShareBiz
import ucux.core.app.permission.CorePerm
import ucux.core.ui.base.BaseFragment
import ucux.entity.content.BaseContent
import ucux.entity.content.ContentSupport
import ucux.entity.content.ImageContent
import ucux.entity.content.ImgVoiceContent
import ucux.entity.content.PuzzleContent
import ucux.entity.content.TextContent
import ucux.entity.content.VideoContent
import ucux.entity.dns.UserGroup
import ucux.frame.bean.ImageItem
import ucux.frame.util.AppUtil
import ucux.frame.util.DialogUtil

class EditorFragment : BaseFragment(), EditorView {

    private lateinit var tabRecycler: RecyclerView
    /**
     * Internal rather than private, so other code in the same module can reach the content list.
     */
    internal lateinit var contentRecycler: RecyclerView

    private lateinit var contentAdapter: EditContentAdapter

    /**
     * Set when the camera is launched from selectPic and read back in onActivityResult for both
     * take-photo request codes; it lives only in memory, so a null value there makes those
     * branches return without inserting anything.
     */
    internal var takePhotoUri: Uri? = null

    private lateinit var presenter: EditorPresenter

    /**
     * Holds the dialog returned by showLoading; uploadSuccess animates it into a success state
     * only while it is non-null and showing, and hideLoading clears it.
     */
    private var loadingDialog: SweetAlertDialog? = null

    /**
     * Becomes true when the presenter reports success and is never reset, so uploadContents
     * refuses a second publish and canFinishPageDirectly returns true.
     */
    private var uploadSuccess: Boolean = false

    override fun onCreateContentView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fragment_dns_editor, container, false)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Missing arguments fall back to 0, the same as passing 0 to newInstance.
        val scene = arguments?.getInt(ARG_SCENE) ?: 0
        val gid = arguments?.getLong(ARG_GID) ?: 0L
        val taskId = arguments?.getLong(ARG_TASK_ID) ?: 0L
        // Scene, group and task id are handed to the presenter before the view is attached; the
        // matching detachView is in onDestroy.
        presenter = EditorPresenter(scene)
        presenter.setTargetGroup(gid)
        presenter.setTaskId(taskId)
        presenter.attachView(this@EditorFragment)
    }

    override fun initViews(view: View, savedInstanceState: Bundle?) {
        tabRecycler = view.findViewById(R.id.recyclerTab)
        contentRecycler = view.findViewById(R.id.recyclerContent)

        //Tab
        tabRecycler.layoutManager = GridLayoutManager(context, 4)
        val tabAdapter = TabAdapter(context!!)
        tabRecycler.adapter = tabAdapter

        // A tab's type alone decides which picker the click handler opens; its icon and label are
        // only displayed.
        val tabList = arrayOf(
            Tab(Tab.PIC, R.drawable.ic_sns_editor_tab_puzzle, "拼图"),
            Tab(Tab.PUZZLE, R.drawable.ic_sns_editor_tab_image, "照片"),
            Tab(Tab.AUDIO, R.drawable.ic_sns_editor_tab_image_voice, "语音"),
            Tab(Tab.VIDEO, R.drawable.ic_sns_editor_tab_video, "视频"))
        tabAdapter.refreshList(tabList.toMutableList())

        tabAdapter.onItemClickListener = object : BaseRecyclerAdapter.OnItemClickListener {
            override fun onItemClick(itemView: View, position: Int, itemViewType: Int) {
                val tab = tabAdapter.data[position]
                val type = tab.type
                // PIC allows up to 4 images and routes them to the puzzle page; PUZZLE allows up
                // to 9 and inserts them straight into the list, as selectPic's puzzle flag
                // decides.
                if (type == Tab.PIC) {
                    //拼图
                    selectPic(4, false)
                } else if (type == Tab.PUZZLE) {
                    //照片
                    selectPic(9, true)
                } else if (type == Tab.VIDEO) {
                    //视频
                    startActivityForResult(VideoGridActivity.newIntent(context, 60000, true), REQUEST_CODE_SELECT_VIDEO)
                } else if (type == Tab.AUDIO) {
                    //语音
                    CorePerm.requestAudio(this@EditorFragment, object : PermissionListener {
                        // The audio page opens only after CorePerm reports the permission granted;
                        // a denial leaves the editor unchanged.
                        override fun onPermissionGrand(permissions: MutableList<String>) {
                            startActivityForResult(AudioPicActivity.newIntent(context!!), REQUEST_CODE_ADD_AUDIO_PIC)
                        }

                        override fun onPermissionDenied(permissions: MutableList<String>) {
                        }
                    })
                }
            }
        }

        //内容列表
        contentRecycler.layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
        contentAdapter = EditContentAdapter(context!!, contentRecycler)
        contentRecycler.adapter = contentAdapter

        //  默认添加一个文本框
        contentAdapter.refreshList(arrayListOf(TextContent()))

        //添加item 点击监听：用于判断当列表末尾空白区域 添加input 点击事件
        contentRecycler.addOnItemTouchListener(object : OnItemSelectedListener(context) {
            // Called for taps on the list that hit no item; the adapter picks the text field to
            // focus, while item taps below are ignored.
            override fun onRecyclerViewClick(rv: RecyclerView?) {
                contentAdapter.focusLastEditText(rv!!)
            }

            override fun onItemClick(holder: RecyclerView.ViewHolder?, position: Int) {}
        })

        //拖动
        val simpleCallback = contentAdapter.getItemTouchHelperCallback()
        // Attaching to the content list lets rows be dragged using the callback the adapter
        // supplies.
        ItemTouchHelper(simpleCallback).attachToRecyclerView(contentRecycler)
    }

    /**
     * 选择照片
     *
     * @param maxCount 最多可选择的图片数量
     * @param puzzle   是否直接插入到列表中（否则进入拼图页面）
     */
    fun selectPic(maxCount: Int, puzzle: Boolean) {

        // maxCount limits only the album picker, since the camera yields one photo. The puzzle
        // flag picks the request code, and onActivityResult uses it to open PuzzleActivity (false)
        // or insert directly (true); for example, selectPic(9, true) from the album gives
        // REQUEST_CODE_SELECT_PIC_PUZZLE and up to 9 inserted images.
        ActionSheet.createBuilder(activity, childFragmentManager)
            .setCancelButtonTitle("取消")
            .setOtherButtonTitles("拍照", "从手机相册选择")
            .setCancelableOnTouchOutside(true)
            .setListener(object : ActionSheet.ActionSheetListener {
                override fun onDismiss(actionSheet: ActionSheet, isCancel: Boolean) {}

                // index counts only the other buttons, in the order given to setOtherButtonTitles:
                // 0 is the camera, 1 the album.
                override fun onOtherButtonClick(actionSheet: ActionSheet, index: Int) {
                    if (index == 0) {
                        //0: 拍照
                        CorePerm.requestCamera(this@EditorFragment, object : PermissionListener {
                            override fun onPermissionGrand(permissions: MutableList<String>) {
                                // The temp file's Uri is kept in takePhotoUri so the shot can be
                                // found when the camera returns.
                                val file = PigStorage.createTempImageFile()
                                takePhotoUri = PigPhotograph.startCapture(this@EditorFragment, file, if (puzzle) REQUEST_CODE_TAKE_PHOTO_PUZZLE else REQUEST_CODE_TAKE_PHOTO)
                            }

                            override fun onPermissionDenied(permissions: MutableList<String>) {

                            }
                        })
                    } else if (index == 1) {
                        //1：从手机相册选择
                        PBIntentUtl.runSelectMultImg(this@EditorFragment, if (puzzle) REQUEST_CODE_SELECT_PIC_PUZZLE else REQUEST_CODE_SELECT_PIC, maxCount, null)
                    }
                }
            }).show()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Cancelled or failed results are dropped here for every request code.
        if (Activity.RESULT_OK != resultCode) {
            return
        }

        // Each ImageItem's local path becomes an ImageContent and the list goes to PuzzleActivity,
        // whose result returns under REQUEST_CODE_PUZZLE_EDIT; with no extra data the puzzle page
        // still opens with an empty list.
        if (requestCode == REQUEST_CODE_SELECT_PIC) {
            //  选择图片
            //  进入拼图页面
            val contentList = ArrayList<ImageContent>()
            data?.getParcelableArrayListExtra<ImageItem>("extra_data")?.run {
                for (imageItem in this) {
                    val ic = ImageContent()
                    ic.localPath = imageItem.localPath
                    contentList.add(ic)
                }
            }
            startActivityForResult(PuzzleActivity.newIntent(context!!, contentList), REQUEST_CODE_PUZZLE_EDIT)
        } else if (requestCode == REQUEST_CODE_SELECT_PIC_PUZZLE) {
            //  选择图片
            //  插入到列表中
            val contentList = ArrayList<ImageContent>()
            data?.getParcelableArrayListExtra<ImageItem>("extra_data")?.run {
                for (imageItem in this) {
                    val ic = ImageContent()
                    ic.localPath = imageItem.localPath
                    contentList.add(ic)
                }
            }

            // insertImages returns the row to scroll to; the scroll is posted to run 500 ms later
            // rather than at once.
            val insertedPos = contentAdapter.insertImages(contentList)
            contentRecycler.postDelayed(Runnable { contentRecycler.scrollToPosition(insertedPos) }, 500)

        } else if (requestCode == REQUEST_CODE_TAKE_PHOTO) {
            //  拍照片
            //  进入拼图页面
            if (takePhotoUri == null) {
                return
            }

            // The single shot is wrapped in a one-item list for the puzzle page.
            val c = ContentSupport.newImageContent(context!!, takePhotoUri!!)
            startActivityForResult(PuzzleActivity.newIntent(context!!, arrayListOf(c)), REQUEST_CODE_PUZZLE_EDIT)

        } else if (requestCode == REQUEST_CODE_TAKE_PHOTO_PUZZLE) {
            //  拍照片
            //  插入到列表中
            if (takePhotoUri == null) {
                return
            }
            val c = ContentSupport.newImageContent(context!!, takePhotoUri!!)

            // Same insertion as the album branch, with exactly one image.
            val insertedPos = contentAdapter.insertImages(arrayListOf(c))
            contentRecycler.postDelayed(Runnable { contentRecycler.scrollToPosition(insertedPos) }, 500)

        } else if (requestCode == REQUEST_CODE_PUZZLE_EDIT) {
            //  编辑拼图
            val puzzleContent = data?.getSerializableExtra("extra_result_data") as PuzzleContent?
            if (puzzleContent != null) {
                // Only a non-null PuzzleContent is inserted; a missing extra leaves the list
                // unchanged.
                val puzzlePos = contentAdapter.insertPuzzle(puzzleContent)
                contentRecycler.postDelayed(Runnable { contentRecycler.scrollToPosition(puzzlePos) }, 500)
            }

        } else if (requestCode == REQUEST_CODE_ADD_AUDIO_PIC) {
            // The audio page returns an ImgVoiceContent under the same extra key the puzzle page
            // uses.
            val audioContent = data?.getSerializableExtra("extra_result_data") as ImgVoiceContent?
            if (audioContent != null) {
                val audioPos = contentAdapter.insertAudioPic(audioContent)
                contentRecycler.postDelayed(Runnable { contentRecycler.scrollToPosition(audioPos) }, 500)
            }

        } else if (requestCode == REQUEST_CODE_SELECT_VIDEO) {
            // A video result without extras is ignored.
            if (data != null && data.extras != null) {

                val duration = data.getIntExtra("result_video_duration", 0)
                val videoPath = data.getStringExtra("result_video_path")
                val videoUrl = data.getStringExtra("result_video_oss_url")
                val thumbPath = data.getStringExtra("result_video_thumbnail_path")

                val videoContent = VideoContent()
                    videoContent.localThumbUrl = thumbPath
                    videoContent.localDataUrl = videoPath
                    videoContent.dataUrl = videoUrl
                // The duration extra is divided by 1000f, so 15500 is stored as 15.5f.
                videoContent.duration = duration / 1000f

                // fid is filled only when FileShareBiz finds a record for this local path;
                // otherwise it keeps whatever VideoContent starts with.
                val file = FileShareBiz.queryFileByLocalUrl(videoPath)
                if(file != null) {
                    videoContent.fid = file.fid
                }

                // Title and size come from the local file; java.io.File.length() reports 0 when
                // the file does not exist.
                val fileInfo = File(videoPath)
                videoContent.title = fileInfo.name
                videoContent.length = fileInfo.length()
                val videoPos = contentAdapter.insertVideo(videoContent)
                contentRecycler.postDelayed(Runnable { contentRecycler.scrollToPosition(videoPos) }, 500)
            }

        } else if (requestCode == REQUEST_CODE_SELECT_GROUPS || requestCode == REQUEST_CODE_SELECT_GROUPS_VISIBLE) {
            // The group picker and the settings page both return here with the same keys.
            if (data != null && data.extras != null) {
                val targetList = data.getParcelableArrayListExtra<UserGroup>("extra_result_data") ?: arrayListOf()

                // Only group ids are kept, so groups with gid 5 and 8 give [5, 8]; an absent list
                // gives an empty one.
                val targetGids = targetList.map {
                    it.gid
                }.toMutableList()

                // Visibility defaults to 0 when the page sends none.
                val visible = data.getIntExtra("extra_result_data2", 0)
                presenter.setVisible(visible)

                presenter.setTargetGroups(targetGids)
                // Choosing targets publishes straight away, so this result is what actually starts
                // the upload.
                uploadContents()
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Releases the presenter attached in onCreate.
        presenter.detachView()
    }

    /**
     * EditorView callback; the picker's result returns under REQUEST_CODE_SELECT_GROUPS, and multi
     * is forwarded as its multi-choice flag.
     */
    override fun jumpToSelectGroupsPage(contentList: List<BaseContent>, multi: Boolean) {
        val id = REQUEST_CODE_SELECT_GROUPS
        startActivityForResult(GroupsActivity.newIntent(context!!, isMultiChoice = multi), id)
    }

    /**
     * The settings page's result shares the group branch of onActivityResult, so it supplies
     * targets and visibility and then triggers the upload.
     */
    override fun jumpToEditSettingPage(contentList: List<BaseContent>) {
        startActivityForResult(EditSettingActivity.newIntent(context!!), REQUEST_CODE_SELECT_GROUPS_VISIBLE)
    }

    /**
     * 提交内容
     */
    fun uploadContents() {
        // After a successful publish, further calls only show a toast.
        if (uploadSuccess) {
            context?.toast("已发布成功")
            return
        }

        // The adapter decides what counts as empty; with nothing to send the presenter is never
        // called.
        if (contentAdapter.isEmptyContent()) {
            AppUtil.showExceptionMsg(context, "请先编辑内容")
            return
        }

        // The adapter turns its rows into the content list handed to the presenter.
        presenter.upload(contentAdapter.getUploadContents())
    }

    /**
     * The flag is set before any UI work so later uploadContents or canFinishPageDirectly calls
     * see it.
     */
    override fun uploadSuccess() {
        uploadSuccess = true
        val dialog = loadingDialog
        // The dialog path needs showLoading to have run and hideLoading not yet; hideLoading nulls
        // loadingDialog, so if it runs first only a toast appears and the page stays open.
        if (dialog != null && dialog.isShowing) {
            AppUtil.toSuccess(dialog, "发布成功", object : SweetAlertDialog.OnSweetClickListener {
                override fun onClick(sweetAlertDialog: SweetAlertDialog) {
                    // Confirming the success dialog returns RESULT_OK with the activity's own
                    // intent and closes the activity.
                    activity?.setResult(Activity.RESULT_OK, activity?.intent)
                    activity?.finish()
                }
            })
        } else {
            context?.toast("发布成功")
        }
    }

    override fun showLoading(message: String?) {
        // Replaces the earlier reference, so only the latest dialog is tracked.
        loadingDialog = AppUtil.showLoading(context, message)
    }

    override fun hideLoading() {
        DialogUtil.hideDialog(loadingDialog)
        loadingDialog = null
    }

    override fun showError(message: String?) {
        AppUtil.showExceptionMsg(context, message)
    }

    override fun context(): Context {
        // Throws when the fragment is not attached, because context is unwrapped with !!.
        return context!!
    }

    /**
     * True when nothing would be lost: the list is empty or its content was already published.
     */
    fun canFinishPageDirectly(): Boolean {
        return contentAdapter.isEmptyContent() || uploadSuccess
    }

    /**
     * Display model for one tab; type holds one of the companion constants and drives the click
     * handler in initViews.
     */
    class Tab(var type: Int, var drawableId: Int, var name: String) {
        companion object {
            val PIC = 0
            val PUZZLE = 1
            val VIDEO = 2
            val AUDIO = 3
        }
    }

    /**
     * Binds each Tab's icon and label; super.onBindViewHolder runs first, and clicks reach the
     * onItemClickListener set in initViews.
     */
    class TabAdapter(var context: Context) : BaseRecyclerAdapter<Tab, TabAdapter.Holder>() {
        private val inflater: LayoutInflater = LayoutInflater.from(context)

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder {
            val view = inflater.inflate(R.layout.adapter_dns_editor_tab, parent, false)
            return Holder(view)
        }

        override fun onBindViewHolder(holder: Holder, position: Int) {
            super.onBindViewHolder(holder, position)
            holder.bindValue(data[position])
        }

        inner class Holder(itemView: View) : RecyclerView.ViewHolder(itemView) {

            private val ivImg: ImageView = itemView.findViewById(R.id.ivImg)
            private val tvName: TextView = itemView.findViewById(R.id.tvName)

            fun bindValue(tab: Tab) {
                ivImg.setImageResource(tab.drawableId)
                tvName.text = tab.name
            }
        }
    }

    companion object {

        /**
         * Distinct codes 10 to 18 let onActivityResult tell each picker's result apart; 17 and 18
         * share one branch.
         */
        val REQUEST_CODE_SELECT_PIC = 10
        val REQUEST_CODE_SELECT_PIC_PUZZLE = 11
        val REQUEST_CODE_TAKE_PHOTO = 12
        val REQUEST_CODE_TAKE_PHOTO_PUZZLE = 13
        val REQUEST_CODE_PUZZLE_EDIT = 14
        val REQUEST_CODE_ADD_AUDIO_PIC = 15
        val REQUEST_CODE_SELECT_VIDEO = 16
        val REQUEST_CODE_SELECT_GROUPS = 17
        val REQUEST_CODE_SELECT_GROUPS_VISIBLE = 18

        /**
         * Bundle keys written by newInstance and read back in onCreate.
         */
        private val ARG_SCENE = "scene"
        private val ARG_GID = "gid"
        private val ARG_TASK_ID = "taskid"

        /**
         * @param scene  场景
         * @param gid    群id
         * @param taskid 任务id
         */
        fun newInstance(scene: Int, gid: Long, taskid: Long): EditorFragment {
            // Values go into the arguments Bundle so onCreate can read them, including after the
            // system recreates the fragment.
            val editorFragment = EditorFragment()
            val bundle = Bundle()
            bundle.putInt(ARG_SCENE, scene)
            bundle.putLong(ARG_GID, gid)
            bundle.putLong(ARG_TASK_ID, taskid)
            editorFragment.arguments = bundle
            return editorFragment
        }
    }


}
