package ucux.entity.common.fileshare;

/**
 * The object-store settings of a file scene as the server hands them out (BaseApi.getOSSFileConfig,
 * getOSSVideoAccessToken): where the store is, its bucket, and the temporary keys that sign the requests.
 */
public class OSSConfig {

    private String Endpoint;
    private String BucketName;
    private String AccessKeyId;
    private String AccessKeySecret;
    private String SecurityToken;

    public OSSConfig() {
    }

    public String getEndpoint() {
        return Endpoint;
    }

    public void setEndpoint(String Endpoint) {
        this.Endpoint = Endpoint;
    }

    public String getBucketName() {
        return BucketName;
    }

    public void setBucketName(String BucketName) {
        this.BucketName = BucketName;
    }

    public String getAccessKeyId() {
        return AccessKeyId;
    }

    public void setAccessKeyId(String AccessKeyId) {
        this.AccessKeyId = AccessKeyId;
    }

    public String getAccessKeySecret() {
        return AccessKeySecret;
    }

    public void setAccessKeySecret(String AccessKeySecret) {
        this.AccessKeySecret = AccessKeySecret;
    }

    public String getSecurityToken() {
        return SecurityToken;
    }

    public void setSecurityToken(String SecurityToken) {
        this.SecurityToken = SecurityToken;
    }
}
