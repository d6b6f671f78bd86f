package ucux.entity.common.fileshare;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * 群文件实体
 */
public class GroupFile extends FileEntity {

    /**
     * 群文件ID
     */
    @JSONField(name = "GFID")
    public long gFid;

    /**
     * GID
     */
    @JSONField(name = "GID")
    public long gid;

    /**
     * 比较条件仅为各个ID
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        GroupFile groupFile = (GroupFile) o;
        if (gFid != groupFile.gFid) {
            return false;
        } else {
            return fid == groupFile.fid;
        }
    }

    @Override
    public int hashCode() {
        int result = (int) (gFid ^ (gFid >>> 32));
        result = 31 * result + (int) (fid ^ (fid >>> 32));
        return result;
    }
}
