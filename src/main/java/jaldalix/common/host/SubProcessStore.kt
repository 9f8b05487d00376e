package jaldalix.common.host

import android.content.Context

/**
 * The store in another of the app's processes: the same repo files as the main process's store.
 */
class SubProcessStore(context: Context, config: LuffyConfig) : MainProcessStore(context, config)
