package ucux.app.browser;

/**
 * Sets which "more" menu the browser shows: "0" none, other values the menu.
 */
public interface BrowserMoreMenuListener {

    void setMoreMenuType(String menuType);
}
