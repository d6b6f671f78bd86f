package ucux.biz;

import ucux.entity.relation.contact.Groups;

/**
 * Kinds of group: an organisation (company or school) is a level-1 group, its departments and
 * classes are level-2 groups under it, a class has group type 112, and a social group stands alone
 * (no parent) outside an organisation.
 */
public class GroupsBeanBiz {

    public static final long GROUP_TYPE_CLASS = 112L;

    public static boolean isCompanyOrSchool(Groups groups) {
        return groups.getLevel() == 1;
    }

    public static boolean isClass(Groups groups) {
        return groups.getGTypeID() == GROUP_TYPE_CLASS;
    }

    public static boolean isSocialGroups(Groups groups) {
        return groups.getLevel() != 1 && groups.getPGID() == 0;
    }
}
