package ucux.core.content.net.base

import ucux.entity.sws.common.SwsUserMember

/**
 * Error that carries the user's members along with its message.
 */
class UserMemberException(val members : List<SwsUserMember>, msg : String)
    : Exception(msg)
