/*
 * Carries either a numeric failure code or a wrapped cause for a download, and turns it into a
 * user-facing message. The file-creation and already-exists codes get fixed texts. Anything else
 * gets a text chosen by the type of the wrapped OSS client or service exception.
 */
package ucux.mdl.common.downloader;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.ServiceException;

/**
 * 下载异常
 */

class DownException extends RuntimeException{

    static final int ERROR_CREATE_FILE_FAIL = 1;
    static final int ERROR_FILE_HAS_EXISTED = 2;
    static final int ERROR_SERVER_404 = 4;
    static final int ERROR_CLIENT_NETWORLD = 5;

    private static final long serialVersionUID = 6614831378835199808L;

    /**
     * Stays -1 when built from a Throwable, so getMessage falls to the cause-based branch.
     */
    public int code = -1;

    DownException(int code){
        this.code = code;
    }

    DownException(Throwable e){
        super(e);
    }

    @Override
    public String getMessage() {
        switch (code){
            case ERROR_CREATE_FILE_FAIL:
                return "创建文件失败";
            case ERROR_FILE_HAS_EXISTED:
                return "文件已经存在";
            default:
                return processMessage(this);
        }
    }

    private String processMessage(Throwable t){
        Throwable cause = t.getCause();
        if(cause instanceof ClientException) return "请检查网络环境";
        else if(cause instanceof ServiceException){
            ServiceException serviceException = (ServiceException) cause;
            // A 404 status gets its own text. Other statuses are shown with their number, so 500
            // gives the server-error text followed by 500.
            if(serviceException.getStatusCode()== 404) return "下载文件不存在";
            return "服务器异常:"+serviceException.getStatusCode();
        }else return super.getMessage();
    }
}
