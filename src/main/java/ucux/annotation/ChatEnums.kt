/*
 * Pairs each chat join-type code, 0 to 3, with a Chinese label; each _TEXT constant goes with the
 * code declared above it.
 */
package ucux.annotation

/**
 * Chat加入类型默认为0
 */
const val CHAT_JOIN_TYPE_ADMIN: Int =0
const val CHAT_JOIN_TYPE_ADMIN_TEXT: String ="管理员审核"
/**
 * Chat成员只能由管理员手动添加
 */
const val CHAT_JOIN_TYPE_NEVER: Int =1
const val CHAT_JOIN_TYPE_NEVER_TEXT: String ="管理员手动添加"
/**
 * Chat通过邀请码加入
 */
const val CHAT_JOIN_TYPE_INVCODE: Int =2
const val CHAT_JOIN_TYPE_INVCODE_TEXT: String ="邀请码加入"
/**
 * Chat无需审核即可加入
 */
const val CHAT_JOIN_TYPE_AUTO: Int =3
const val CHAT_JOIN_TYPE_AUTO_TEXT: String ="无需审核"
