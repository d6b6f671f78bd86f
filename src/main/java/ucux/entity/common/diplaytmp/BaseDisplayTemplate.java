package ucux.entity.common.diplaytmp;

/**
 * The base of the display templates that a contact's extra details come in.
 */
public class BaseDisplayTemplate {


}
