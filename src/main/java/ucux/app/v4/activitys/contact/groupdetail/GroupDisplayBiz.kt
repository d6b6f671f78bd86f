/*
 * Filters and fills group detail rows by key. completeGroupDisplay edits the caller's list in
 * place: it drops rows that don't apply to the group type, the viewer's admin status or a group
 * missing from the local dao. For the rows it keeps, it sets subtitles from local member counts
 * and sets enableClick. getGroupDisplayValue recomputes only the member and admin counts and
 * returns the stored subtitle for every other key.
 */
package ucux.app.v4.activitys.contact.groupdetail

import ucux.app.biz.MemberBiz
import ucux.biz.GroupsBeanBiz
import ucux.entity.relation.contact.GroupDisplay
import ucux.entity.relation.contact.Groups
import ucux.frame.db.DaoMaster

object GroupDisplayBiz{
    const val DGK_NAME = "NAME"
    const val DGK_PIC = "PIC"
    const val DGK_SENDINFO = "SENDINFO"
    const val DGK_AREA = "AREA"
    const val DGK_MEMBERS = "MEMBERS"
    const val DGK_ADMINS = "ADMINS"
    const val DGK_INVITEREGISTER = "INVITEREGISTER"
    const val DGK_DESC = "DESC"
    const val DGK_QRCODE = "QRCODE"
    const val DGK_H5QRCODE = "H5QRCODE"
    const val DGK_JMODE = "JMODE"
    const val DGK_RECOMMEND = "RECOMMEND"

    fun getGroupDisplayValue(groups: Groups, groupDisplay: GroupDisplay):String{
        // The key is matched as stored, not upper-cased, so a lower-case "members" returns
        // subTitle instead of a count.
        when(groupDisplay.key){
            //计算成员的数量
            DGK_MEMBERS -> return MemberBiz.getGroupMembersCnt(groups.gid).toString()
            DGK_ADMINS -> return MemberBiz.getGroupAdminMembersCnt(groups.gid).toString()
            else -> return groupDisplay.subTitle
        }
    }

    /**
     * param：isAdmin 是否是群的管理员
     * **/
    fun completeGroupDisplay(isAdmin:Boolean, groups: Groups, groupDisplays: MutableList<GroupDisplay>){
        // An explicit iterator lets rows be removed during the walk without breaking iteration.
        val iterator = groupDisplays.iterator()
        while(iterator.hasNext()){
            var groupDisplay = iterator.next()
            // A null key becomes an empty string and takes the else branch.
            when (groupDisplay.key?.toUpperCase() ?: "") {
                // QR code rows stay only for groups that are not a company or school.
                DGK_QRCODE, DGK_H5QRCODE ->{
                    if(!GroupsBeanBiz.isCompanyOrSchool(groups)){
                        groupDisplay.enableClick = true
                    }else {
                        iterator.remove()
                    }
                }
                DGK_RECOMMEND->{
                    // All three must hold: the group is not a company or school, the viewer is in
                    // the group, and the viewer is an admin. The subtitle becomes the Boolean's
                    // text, "true" or "false".
                    if(!GroupsBeanBiz.isCompanyOrSchool(groups) && groups.inGroup && isAdmin){
                        groupDisplay.subTitle = groups.recommend.toString()
                        groupDisplay.enableClick = true
                    }else {
                        iterator.remove()
                    }
                }

                // Name, area and description rows are never removed; only admins can tap them.
                DGK_AREA -> groupDisplay.enableClick = isAdmin
                DGK_DESC -> groupDisplay.enableClick = isAdmin
                DGK_NAME -> groupDisplay.enableClick = isAdmin
                DGK_JMODE ->
                    if(!GroupsBeanBiz.isCompanyOrSchool(groups) && groups.inGroup && isAdmin){
                        groupDisplay.subTitle = getLocalGroupsJModeDesc(groups)
                        // The branch already requires isAdmin, so this always sets true.
                        groupDisplay.enableClick = isAdmin
                    }else{
                        iterator.remove()
                    }
                DGK_INVITEREGISTER ->{
                    // Besides the company or school check, the row needs the group to exist in the
                    // local group dao.
                    if(!GroupsBeanBiz.isCompanyOrSchool(groups) && DaoMaster.groupDao.isExist(groups.gid)){
                        groupDisplay.subTitle = MemberBiz.getGroupUnrelateMemebersCnt(groups.gid).toString()
                        groupDisplay.enableClick = true
                    }else {
                        iterator.remove()
                    }
                }
                DGK_MEMBERS -> {
                    if(!GroupsBeanBiz.isCompanyOrSchool(groups) && DaoMaster.groupDao.isExist(groups.gid)) {
                        //班级群且成员类型多于一种时不显示成员项
                        if((GroupsBeanBiz.isClass(groups) && DaoMaster.relationExtDao.getMemberTypeCount(groups.gTypeID) > 1)){
                            iterator.remove()
                        }else{
                            groupDisplay.subTitle = MemberBiz.getGroupMembersCnt(groups.gid).toString()
                            groupDisplay.enableClick = true
                        }
                    }else {
                        iterator.remove()
                    }
                }
                DGK_ADMINS -> {
                    // The admins row has no company or school check; it needs only the group to be
                    // stored locally.
                    if(DaoMaster.groupDao.isExist(groups.gid)) {
                        groupDisplay.subTitle = MemberBiz.getGroupAdminMembersCnt(groups.gid).toString()
                        groupDisplay.enableClick = true
                    }else {
                        iterator.remove()
                    }
                }
                DGK_SENDINFO -> {
                    // The send-info row is kept only for admins of groups that are not a company
                    // or school.
                    if(!GroupsBeanBiz.isCompanyOrSchool(groups) && isAdmin){
                        groupDisplay.subTitle = MemberBiz.getGroupCanSendInfoMemebersCnt(groups.gid).toString()
                        groupDisplay.enableClick = isAdmin
                    }else {
                        iterator.remove()
                    }
                }
                else ->{
                    //没有指定action的默认不可点击
                    groupDisplay.enableClick = !groupDisplay.Action.isNullOrEmpty()
                }
            }
        }
    }

    /**
     * Maps jMode 0 to 4 to fixed descriptions, and any other value to "". For mode 2, inCode fills
     * the %s, so inCode 1234 produces text containing 1234.
     */
    fun getLocalGroupsJModeDesc(groups: Groups):String{
        return when(groups.jMode) {
            0 -> "管理员手动添加"
            1 -> "管理员审核加入"
            2 -> "通过邀请码:%s加入".format(groups.inCode)
            3 -> "付费加入"
            4 -> "免验证加入"
            else -> ""
        }
    }
}
