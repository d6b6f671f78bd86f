package ucux.impl;

/**
 * A contact that can be picked: its key in the selection and the name shown for it.
 */
public interface IContactSelect {

    String getMapKey();

    String getSelectName();
}
