/*
 * Marker annotation with no members; default CLASS retention hides it from runtime reflection.
 */
package ucux.core;

public @interface ModuleComp {
}
