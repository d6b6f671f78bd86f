package ucux.mdl.common.widget.refresh

import ucux.mdl.common.widget.MultiStateInteraction

/**
 * A list screen that shows loading, empty and error states over its list.
 */
interface ListStateFragmentView : MultiStateInteraction
