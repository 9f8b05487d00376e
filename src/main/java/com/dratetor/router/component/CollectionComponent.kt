/*
 * Turns each report handed in through the protocol into one JSON line appended to
 * collection/reports.txt in the app's files, tagged with its kind and the time in milliseconds.
 * Every entry point ends in record, which is synchronized so lines written from several threads do
 * not interleave within one instance. activate writes once while the flag saved by spTool remains.
 * start writes once per instance, guarded by a field.
 */
package com.dratetor.router.component

import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.dratetor.router.internal.Debugger
import com.dratetor.router.model.CollectInfo
import com.dratetor.router.protocol.function.CollectionProtocol
import java.io.File

/**
 * Collects the behaviour and error reports: each is recorded as one JSON line, with its kind and
 * time, in the app's files (collection/reports.txt). activate is recorded once per install, start
 * once per run.
 */
class CollectionComponent : ExtendServiceComponent(), CollectionProtocol {
    private var started = false

    val reportFile: File
        get() = File(application.filesDir, "collection/reports.txt")

    override fun activate() {
        // If spTool() is null, the null read counts as empty and setString is skipped, so activate
        // records on every call.
        if (spTool()?.getString(ACTIVATED_KEY, "").isNullOrEmpty()) {
            spTool()?.setString(ACTIVATED_KEY, "1")
            record("activate", CollectInfo())
        }
    }

    override fun start() {
        if (!started) {
            started = true
            record("start", CollectInfo())
        }
    }

    override fun reportEventToGam(info: CollectInfo) = record("gam", info)

    override fun networkError(info: CollectInfo) = record("networkError", info)

    override fun collectZhifuBehavior(info: CollectInfo) = record("zhifu", info)

    override fun collectEvent(info: CollectInfo) = record("event", info)

    override fun onRequestPermissionsResult(permissions: Array<String>, grantResults: IntArray) {
        permissions.forEachIndexed { i, permission ->
            record("permission", CollectInfo().apply {
                ep = permission
                // A permission with no matching result gets an empty status.
                status = grantResults.getOrNull(i)?.toString().orEmpty()
            })
        }
    }

    @Synchronized
    private fun record(kind: String, info: CollectInfo) {
        val report = JSONObject()
        report["kind"] = kind
        report["time"] = System.currentTimeMillis()
        // The info is turned into JSON and back so that each of its fields becomes a key of the
        // line; fields holding an empty string are left out.
        JSON.parseObject(JSON.toJSONString(info)).forEach { (k, v) -> if (v != "") report[k] = v }
        Debugger.info("report $report", TAG)
        reportFile.parentFile?.mkdirs()
        reportFile.appendText(report.toJSONString() + "\n")
    }

    companion object {
        private const val TAG = "CollectionComponent"
        private const val ACTIVATED_KEY = "collectionActivated"
    }
}
