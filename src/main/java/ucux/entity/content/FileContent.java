/*
 * File content with type code 9. Its fields are public and are also reachable through getters and
 * setters that store values as given.
 */
package ucux.entity.content;

/**
 * A shared file: its id in the file store, remote url, local copy and size in bytes.
 */
public class FileContent extends BaseContent {

    public long FID;
    public String FileUrl;
    public String LocalFileUrl;
    public long FileSize;
    /**
     * Carried like the other fields; its getter and setter add no handling of their own.
     */
    public String secret;

    public FileContent() {
        // Fixes the Type code inherited from BaseContent to 9, the file content kind.
        Type = 9;
    }

    public long getFID() {
        return FID;
    }

    public void setFID(long FID) {
        this.FID = FID;
    }

    public String getFileUrl() {
        return FileUrl;
    }

    public void setFileUrl(String fileUrl) {
        FileUrl = fileUrl;
    }

    public String getLocalFileUrl() {
        return LocalFileUrl;
    }

    public void setLocalFileUrl(String localFileUrl) {
        LocalFileUrl = localFileUrl;
    }

    public long getFileSize() {
        return FileSize;
    }

    public void setFileSize(long fileSize) {
        FileSize = fileSize;
    }

    public String getSecret() {
        return secret;
    }

    public void setSecret(String secret) {
        this.secret = secret;
    }
}
