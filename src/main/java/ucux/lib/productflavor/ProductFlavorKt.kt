/*
 * JvmName fixes the Java class name for these cloud ID constants.
 */
@file:JvmName("ProductFlavorKt")

package ucux.lib.productflavor

const val CLOUD_ID_YGXY = "18";
const val CLOUD_ID_GSXY = "20";
