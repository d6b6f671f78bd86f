package ucux.app.info.send

import java.io.File

import kotlin.jvm.internal.FunctionReferenceImpl

// Function reference to InfoSendBaseActivity.onPhotographResult
class InfoSendBaseActivityPhotographResultRef(activity: InfoSendBaseActivity) : FunctionReferenceImpl(1, activity, InfoSendBaseActivity::class.java, "onPhotographResult", "onPhotographResult(Ljava/io/File;)V", 0), Function1<File, Any?> {
    /**
     * Passes the photographed file to the wrapped activity's onPhotographResult and returns Unit.
     */
    public override fun invoke(p: File) {
        (receiver as InfoSendBaseActivity).onPhotographResult(p)
    }
}
