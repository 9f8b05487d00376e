/*
 * Holds the outcome of one screenshot check: a success flag plus either the image path, a flag
 * saying the path was already reported, or a failure message. Each constructor sets only its own
 * fields, so the rest keep their defaults.
 */
package com.dratetor.react.component.screenshot.kt.core

class Result {
    var success = false
    var msg = ""
    var needCallback = false
    var imagePath = ""
    var hasCallback = false

    constructor(success: Boolean, imagePath: String) {
        this.success = success
        this.imagePath = imagePath
    }

    /**
     * 判断是否已执行过该imagePath的监听回调
     */
    constructor(success: Boolean, hasCallback: Boolean) {
        this.success = success
        this.hasCallback = hasCallback
    }

    /**
     * Failure form; ScheduleTask passes msg to onReceiveScreenShotFailure after its fifth failed
     * run.
     */
    constructor(success: Boolean, msg: String, needCallback: Boolean) {
        this.success = success
        this.msg = msg
        this.needCallback = needCallback
    }

    override fun toString(): String {
        return "Result{" +
                "success=" + success +
                ", msg='" + msg + '\''.toString() +
                ", needCallback=" + needCallback +
                ", imagePath='" + imagePath + '\''.toString() +
                ", hasCallback=" + hasCallback + '}'.toString()
    }
}
