package ucux.impl;

/**
 * A category tab with its name.
 */
public interface ICategoryMenuView {

    String getMenuName();
}
