package andme.core.util

/** The device helpers, under the name andme code uses. */
typealias AMDevice = quateria.core.util.AMDevice
