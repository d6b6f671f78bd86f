package ucux.impl;

import ucux.entity.relation.contact.GroupPermission;

/**
 * A contact that can be sent to as a receiver of a notice.
 */
public interface IContactToGroupPermission {

    GroupPermission toGroupPermissionModel();
}
