package com.dratetor.router.protocol.function

/**
 * The YYB cloud client: it may claim the game's events and values, and carries the SDK's
 * messages to a cloud game.
 */
interface YybMicroCloudProtocol {
    /** True when the cloud client took the data */
    fun sendDataToMicroClient(type: CloudEventType, data: String = ""): Boolean

    fun isMicroEnv(): Boolean

    fun isCloudEnv(): Boolean

    fun sendDataToCloudGame(type: MicroEventType, data: String)

    fun interruptGameCallback(msg: String)

    fun reportData(key: String, value: String)
}
