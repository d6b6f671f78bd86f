package ucux.mdl.common.downloader.expose;

import java.io.Serializable;

/**
 * One download handed to DownloadService: where from, where to, which downloader (type 1 is OSS,
 * any other the plain HTTP one) and what to do around it.
 */
public class TaskParams implements Serializable {

    private static final long serialVersionUID = 1L;

    public String remoteUrl;
    public String localUrl;
    public int type;
    public boolean isShowNotify;
    public boolean isAutoOpen;
    public String fileDisplayName;

    public static class Builder {
        private final TaskParams params = new TaskParams();

        public Builder remoteUrl(String remoteUrl) {
            params.remoteUrl = remoteUrl;
            return this;
        }

        public Builder localUrl(String localUrl) {
            params.localUrl = localUrl;
            return this;
        }

        public Builder type(int type) {
            params.type = type;
            return this;
        }

        public Builder showNotify(boolean showNotify) {
            params.isShowNotify = showNotify;
            return this;
        }

        public Builder autoOpen(boolean autoOpen) {
            params.isAutoOpen = autoOpen;
            return this;
        }

        public Builder fileDisplayName(String name) {
            params.fileDisplayName = name;
            return this;
        }

        public TaskParams build() {
            return params;
        }
    }
}
