package ucux.core;

/**
 * 各module的入口
 */
public @interface ModuleEntrance {
}
