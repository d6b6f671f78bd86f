/*
 * Content type 21, holding a list of ImageContent items to lay out as a grid.
 */
package ucux.entity.content;

import java.util.List;

/**
 * 网格图片内容类型
 *
 */

public class GridImageContent extends BaseContent {
    public List<ImageContent> Images;
    public GridImageContent(){
        Type = 21;
    }
}
