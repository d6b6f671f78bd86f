package ucux.entity.common.diplaytmp;

/**
 * The base of the display templates that a contact's extra details come in.
 */
public class BaseDisplayTemplate {

    /**
     * The template type this object was parsed as (see UserExtraDetail.parseToTemplate): 0 normal,
     * 1 image group, 2 message, 3 tags; -1 for the base itself.
     */
    public int getTemplateType() {
        if (this instanceof NormalDisplayTemplate) return 0;
        if (this instanceof ImgGrpDisplayTemplate) return 1;
        if (this instanceof MsgDisplayTemplate) return 2;
        if (this instanceof TagDisplayTemplate) return 3;
        return -1;
    }
}
