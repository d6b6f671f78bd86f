package ucux.app.v4.content

import ucux.impl.IMSessionAdapter

/**
 * Sessions with the larger SNO come first (custom sessions, whose SNO is the largest, on top),
 * then the newer one.
 */
@JvmField
val MSESSION_ADAPTER_COMPARATOR: Comparator<IMSessionAdapter> = Comparator { a, b ->
    val bySno = b.sessionSNO.compareTo(a.sessionSNO)
    if (bySno != 0) bySno else b.date.compareTo(a.date)
}
