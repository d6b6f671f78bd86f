/*
 * Fetches a file from Alibaba Cloud OSS for the base remote requester. getFileSize sends a HEAD
 * request to learn the object's size, and getBlockResult issues ranged GET requests for each
 * block. The bucket comes from the processor selected by the FileEntity's scene, and the object
 * key is parsed from the URL. Both are cached in fields so later block requests reuse them.
 */
package ucux.mdl.common.downloader;

import android.text.TextUtils;

import com.alibaba.sdk.android.oss.model.GetObjectRequest;
import com.alibaba.sdk.android.oss.model.GetObjectResult;
import com.alibaba.sdk.android.oss.model.HeadObjectRequest;
import com.alibaba.sdk.android.oss.model.HeadObjectResult;
import com.alibaba.sdk.android.oss.model.ObjectMetadata;
import com.alibaba.sdk.android.oss.model.Range;

import ucux.entity.common.fileshare.FileEntity;
import ucux.mdl.common.alioss.AliOssUtil;
import ucux.mdl.common.alioss.processor.AliOssFactory;

/**
 * 远程Oss文件请求器
 */
class RemoteOssRequester extends AbsRemoteRequester {

    private FileEntity mFileEntity;
    private String mBucketName;
    private String mObjectKey;

    RemoteOssRequester(FileEntity fileEntity){
        super(fileEntity.remoteUrl);
        mFileEntity = fileEntity;
    }

    @Override
    long getFileSize(String url) throws Exception {
        // The key is parsed from getUrl(), the URL given at construction, not from the url
        // argument.
        mBucketName = AliOssFactory.getAliOssProcessor(mFileEntity.scene).getBucketName();
        mObjectKey = AliOssUtil.parseToObjectKey(getUrl());
        HeadObjectRequest headObjectRequest = new HeadObjectRequest(mBucketName, mObjectKey);

        HeadObjectResult result = AliOssFactory.getAliOssProcessor(mFileEntity.scene).getOssClient().headObject(headObjectRequest);
        long remoteFileSize = 0;
        // A non-200 response yields size 0. If the header reports length 0 but the entity has a
        // size, the entity's size wins; e.g. header 0 and entity 2048 gives 2048.
        if (result.getStatusCode() == 200) {
            ObjectMetadata metadata = result.getMetadata();
            remoteFileSize = metadata.getContentLength() == 0 && mFileEntity.size != 0 ? mFileEntity.size : metadata.getContentLength(); // 文件大小
        }
        return remoteFileSize;
    }

    @Override
    BlockResult getBlockResult(String url, long rangeFrom, long rangeTo) throws Exception {
        // The fields are filled only when both are empty, which covers block requests made without
        // an earlier getFileSize call.
        if(TextUtils.isEmpty(mBucketName) && TextUtils.isEmpty(mObjectKey)) {
            mBucketName = AliOssFactory.getAliOssProcessor(mFileEntity.scene).getBucketName();
            mObjectKey = AliOssUtil.parseToObjectKey(url);
        }
        GetObjectRequest getObjectRequest = new GetObjectRequest(mBucketName, mObjectKey);
        getObjectRequest.setRange(new Range(rangeFrom, rangeTo));
        GetObjectResult result = AliOssFactory.getAliOssProcessor(mFileEntity.scene).getOssClient().getObject(getObjectRequest);

        // The raw status code is passed along with the content stream so the caller can judge the
        // block's response.
        return new BlockResult(result.getStatusCode(), result.getObjectContent());
    }
}
