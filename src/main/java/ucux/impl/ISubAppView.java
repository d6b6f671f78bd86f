package ucux.impl;

/**
 * An app entry of an app list: icon, fallback icon and name.
 */
public interface ISubAppView {

    String getIcon();

    int getDefaultIcon();

    String getName();
}
