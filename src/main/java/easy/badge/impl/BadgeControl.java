/*
 * Badge operations for views, plus access to their badge configuration.
 */
package easy.badge.impl;

public interface BadgeControl extends BadgeOperations {

    BadgeConfig getBadgeConfigHelper();
}
