package ucux.entity.relation;

/**
 * A contact as the contact search result list shows it.
 */
public interface IContactSearchDisplay {

    String getContactSearchHead();

    String getContactSearchTitle();

    String getContactSearchDesc();

    String getContactSearchTypeText();

    String getContactSearchKey();
}
