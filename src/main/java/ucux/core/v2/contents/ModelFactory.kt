/*
 * Builds ScanEntity objects that describe an image-browser session from ImageContent values. Both
 * content overloads wrap each image in a ScanItem carrying the placeholder. All paths end in
 * createImageBrowserEntity2, which copies its arguments onto a new entity.
 */
package ucux.core.v2.contents

import androidx.annotation.DrawableRes
import ucux.core.model.ScanEntity
import ucux.core.model.ScanItem
import ucux.core.v2.Core
import ucux.entity.content.ImageContent

object ModelFactory {

    /**
     * 构建扫描实体
     */
    @JvmStatic
    @JvmOverloads
    fun createImageBrowserEntity(
        imageContents: List<ImageContent>,
        firstPosition: Int = 0,
        isCanDel: Boolean = false,
        actions: List<String> = listOf("保存图片到本地"),
        @DrawableRes placeHolder: Int = Core.imageOptions.imagePlaceHolder
    ): ScanEntity {
        // map keeps the input order, so firstPosition indexes the same order as imageContents. An
        // empty list yields an entity with no items.
        return createImageBrowserEntity2(
            scanItems = imageContents.map { ScanItem.newInstance(it, placeHolder) },
            firstPosition = firstPosition,
            isCanDel = isCanDel,
            actions = actions
        )
    }

    /**
     * 构建扫描实体
     */
    @JvmStatic
    @JvmOverloads
    fun createImageBrowserEntity(
        content: ImageContent,
        isCanDel: Boolean = false,
        actions: List<String> = listOf("保存图片到本地"),
        @DrawableRes placeHolder: Int = Core.imageOptions.imagePlaceHolder
    ): ScanEntity {
        // firstPosition is not passed, so a single image always opens at position 0.
        return createImageBrowserEntity(
            imageContents = listOf(content), isCanDel = isCanDel,
            actions = actions,
            placeHolder = placeHolder
        )
    }

    /**
     * This has no defaults or JvmOverloads. Callers that already hold ScanItems must supply every
     * field.
     */
    @JvmStatic
    fun createImageBrowserEntity2(
        scanItems: List<ScanItem>,
        firstPosition: Int,
        isCanDel: Boolean,
        actions: List<String>
    ): ScanEntity {
        val scanEntity = ScanEntity()
        scanEntity.firstPosition = firstPosition
        scanEntity.canDel = isCanDel
        scanEntity.actions = actions
        scanEntity.items = scanItems
        return scanEntity
    }


}
