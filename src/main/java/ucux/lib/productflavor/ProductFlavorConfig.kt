/*
 * Joins shared and per-environment settings into one type for callers.
 */
package ucux.lib.productflavor

interface ProductFlavorConfig : ProductFlavorCommonConfig, ProductFlavorEnvConfig
