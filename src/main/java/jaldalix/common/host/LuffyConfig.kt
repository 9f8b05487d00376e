package jaldalix.common.host

/**
 * How the remote-config store starts: in the app's main process, or in another of its processes.
 */
class LuffyConfig(val mainProcess: Boolean)
