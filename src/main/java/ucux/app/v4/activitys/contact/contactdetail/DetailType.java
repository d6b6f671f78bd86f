package ucux.app.v4.activitys.contact.contactdetail;

/**
 * Where a person's detail screen was opened from; it picks how the screen loads the person.
 */
public enum DetailType {
    USER,
    USERFRIEND,
    MEMEBER,
    FBlog,
    Info,
    PM,
    UserEntity
}
