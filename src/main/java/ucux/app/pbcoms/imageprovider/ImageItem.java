/*
 * An image picked from device storage, identified by its file Path. Equality compares only Path,
 * and the same path serves as the thumbnail URL. There is no separate large URL. Both URL getters
 * are left out of fastjson serialization.
 */
package ucux.app.pbcoms.imageprovider;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.Date;

import ms.frame.imagescan.ImageItemNoDetail;

public class ImageItem extends ImageItemNoDetail implements Cloneable {
    public String Path;
    public String Name;
    public Date AddedDate;

    @Override
    public boolean equals(Object o) {
        if (o == null) return false;
        if (!(o instanceof ImageItem)) return false;

        ImageItem item = (ImageItem) o;
        // Two items with null paths count as equal. Otherwise the paths must match as strings, so
        // Name and AddedDate are ignored.
        return item.Path == Path || (item.Path != null && item.Path.equals(Path));
    }

    /**
     * Kept out of JSON because the value is just Path, which is already serialized as its own
     * field.
     */
    @JSONField(serialize = false)
    @Override
    public String getThumbImageUrl() {
        return Path;
    }

    @Override
    public Object clone() {
        ImageItem item = null;
        try {
            item = (ImageItem) super.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        return item;
    }

    @Override
    @JSONField(serialize = false)
    public String getLargeImageUrl() {
        return null;
    }

}
