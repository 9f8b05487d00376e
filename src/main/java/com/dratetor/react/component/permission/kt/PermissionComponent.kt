/*
 * Bridges permission requests and queries from the game side to the Android runtime permission API
 * and reports each outcome as JSON events. doRequestPermissions splits the requested list and
 * rewrites storage permissions for Android 13 targets. It then hands the list to checkPermission,
 * which stores the listener and starts a system request under OTHER_PERMISSION_CODE. The activity
 * later feeds the answer into onRequestPermissionsResult, which records every permission in
 * SharedPreferences, uploads collection events and builds the status array for the stored
 * listener. Only one listener is held at a time, so it must be set before the system result
 * arrives.
 */
package com.dratetor.react.component.permission.kt

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.SharedPreferences
import android.content.pm.PackageManager
import androidx.core.app.ActivityCompat
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONArray
import com.alibaba.fastjson.JSONObject
import com.dratetor.router.component.ExtendServiceComponent
import com.dratetor.router.helper.CollectionHelper
import com.dratetor.router.internal.Debugger
import com.dratetor.router.listener.PermissionListener
import com.dratetor.router.model.CollectInfo
import com.dratetor.router.pool.ComponentPool
import com.dratetor.router.protocol.function.CollectionProtocol
import com.dratetor.router.protocol.function.NewPermissionProtocol
import com.dratetor.router.utils.Params

class PermissionComponent : ExtendServiceComponent(), NewPermissionProtocol {
    /**
     * Set by every checkPermission call, so only the most recent caller receives the next
     * OTHER_PERMISSION_CODE result.
     */
    private var permissionListener: PermissionListener? = null

    companion object {
        /**
         * Status strings sent to the game: "0" granted, "1" denied but still askable (or never
         * asked before), "2" denied after a prior request with the rationale flag off.
         */
        private const val PERMISSION_GRANTED = "0"
        private const val PERMISSION_REJECTED = "1"
        private const val PERMISSION_REJECTED_NOT_SHOW = "2"
        private const val READ_PHONE_STATE_CODE = 1001
        private const val OTHER_PERMISSION_CODE = 1002
        /**
         * SharedPreferences key of READ_PHONE_STATE_CODE results; it differs from the manifest
         * READ_PHONE_STATE name.
         */
        private const val READ_PHONE_STATE_KEY = "read_phone_state"

        private const val TAG = "Permission"
    }

    override fun onCreate(activity: Activity, params: Params) {

    }

    /** True when every permission is granted */
    override fun hasSelfPermissions(permissions: Array<String>): Boolean =
        permissions.all { checkPermission(it) == PackageManager.PERMISSION_GRANTED }

    override fun checkPermission(permissions: Array<String>, listener: PermissionListener) {
        permissionListener = listener
        requestPermissions(OTHER_PERMISSION_CODE, *permissions)
    }

    /**
     * Input is one backtick-separated string; an empty or blank value sends a fail event and
     * requests nothing.
     */
    fun doRequestPermissions(params: Params) {
        val permission = params.getString("permission")
        if (permission.trim().isEmpty()) {
            gameProxyTool()?.let {
                val event = it.createEventWithFail("doRequestPermissions", "")
                it.callUnity(event.toString())
            }
            return
        }
        val permissionList: MutableList<String> = permission.split("`").toMutableList()
        var hasWritePermission = false
        // On Android 13 targets, WRITE_EXTERNAL_STORAGE is dropped and later reported as granted,
        // and READ_EXTERNAL_STORAGE becomes READ_MEDIA_IMAGES; e.g. "CAMERA`READ_EXTERNAL_STORAGE"
        // becomes [CAMERA, READ_MEDIA_IMAGES].
        if (inAndroid33OrHigher(context)) {
            hasWritePermission = permissionList.remove(Manifest.permission.WRITE_EXTERNAL_STORAGE)
            if (permissionList.remove(Manifest.permission.READ_EXTERNAL_STORAGE)) {
                permissionList.add(Manifest.permission.READ_MEDIA_IMAGES)
            }
        }
        // When nothing is left to ask (e.g. only WRITE_EXTERNAL_STORAGE was requested), no system
        // dialog is shown and the success path runs at once with an empty array, so the game still
        // gets an event.
        if (permissionList.isEmpty()) {
            object : PermissionListener {
                override fun requestSuccess(msg: String) {
                    Debugger.info("doRequestPermissions requestSuccess msg = $msg")
                    gameProxyTool()?.let {
                        val jsonArray = JSON.parseArray(msg)
                        // The synthetic WRITE entry goes only into the success event;
                        // onProxyToGame receives the raw msg without it.
                        if (hasWritePermission) {
                            jsonArray.add(JSONObject().apply {
                                put("permissionName", Manifest.permission.WRITE_EXTERNAL_STORAGE)
                                put("status", PERMISSION_GRANTED)
                            })
                        }
                        val event = it.createEventWithSuccess("doRequestPermissions", jsonArray, "")
                        it.callUnity(event.toString())
                        it.onProxyToGame("event_request_permission", msg)
                    }

                }

                override fun requestError(msg: String) {

                }
            }.requestSuccess(JSONArray().toJSONString())
            return
        }
        // The answer arrives asynchronously through onRequestPermissionsResult, which calls this
        // listener with the JSON status array.
        checkPermission(permissionList.toTypedArray(), object : PermissionListener {
            override fun requestSuccess(msg: String) {
                Debugger.info("doRequestPermissions requestSuccess msg = $msg")
                gameProxyTool()?.let {
                    val jsonArray = JSON.parseArray(msg)
                    if (hasWritePermission) {
                        jsonArray.add(JSONObject().apply {
                            put("permissionName", Manifest.permission.WRITE_EXTERNAL_STORAGE)
                            put("status", PERMISSION_GRANTED)
                        })
                    }
                    val event = it.createEventWithSuccess("doRequestPermissions", jsonArray, "")
                    it.callUnity(event.toString())
                    it.onProxyToGame("event_request_permission", msg)
                }
            }

            override fun requestError(msg: String) {

            }

        })
    }

    /**
     * Returns PackageManager.PERMISSION_GRANTED or PERMISSION_DENIED for the current context,
     * without prompting.
     */
    override fun checkPermission(permission: String): Int {
        return ActivityCompat.checkSelfPermission(context, permission)
    }

    /**
     * Answers synchronously through requestSuccess with one status string; requestError is never
     * called here.
     */
    override fun doHasSelfPermissions(permission: String, listener: PermissionListener) {
        Debugger.info("doHasSelfPermissions permission: $permission", TAG)
        val inPermission = if (Manifest.permission.READ_EXTERNAL_STORAGE == permission && inAndroid33OrHigher(context)) {
            Debugger.info("special handle READ_EXTERNAL_STORAGE to READ_MEDIA_IMAGES", TAG)
            Manifest.permission.READ_MEDIA_IMAGES
        } else {
            permission
        }
        Debugger.info("doHasSelfPermissions permission: $inPermission", TAG)
        // On Android 13 targets, WRITE_EXTERNAL_STORAGE is always reported as granted.
        if (Manifest.permission.WRITE_EXTERNAL_STORAGE == inPermission && inAndroid33OrHigher(context)) {
            listener.requestSuccess(PERMISSION_GRANTED)
            return
        }
        listener.requestSuccess(
            getStatus(inPermission, checkPermission(inPermission))
        )
    }

    /**
     * The event reports the permission name exactly as the game passed it, even when the check
     * used READ_MEDIA_IMAGES.
     */
    fun doHasSelfPermissions(params: Params) {
        val permission = params.getString("permission")
        doHasSelfPermissions(permission, object : PermissionListener {
            override fun requestSuccess(msg: String) {
                Debugger.info("doHasSelfPermissions requestSuccess msg = $msg")
                gameProxyTool()?.let {
                    val json = JSONObject().apply {
                        put("permissionName", permission)
                        put("status", msg)
                    }
                    val event = it.createEventWithSuccess("doHasSelfPermissions", json, "")
                    it.callUnity(event.toString())
                    it.onProxyToGame("event_has_self_permission", json)
                }
            }

            override fun requestError(msg: String) {

            }

        })
    }

    /**
     * Does nothing when no activity is attached.
     */
    override fun doOpenPermissionSetting() {
        activity?.let {
            projectTool()?.openPermissionSettingActivity(it)
        }
    }

    /* 请求权限授权结果 */
    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray,
    ) {
        // Every permission is recorded before statuses are computed, so getStatus below always
        // sees it as already requested, and a denial maps to "1" or "2" by the rationale flag
        // alone.
        permissions.forEach {
            isPermissionRequested(it)
            savePermissionRequestRecord(it)
        }
        if (requestCode == READ_PHONE_STATE_CODE || requestCode == OTHER_PERMISSION_CODE) {
            // The collection component is looked up by its protocol's canonical class name; if it
            // is absent or of another type, forwarding is skipped.
            val collection = ComponentPool.getInstance()
                .getComponent(CollectionProtocol::class.java.canonicalName ?: "") as? CollectionProtocol
            collection?.onRequestPermissionsResult(
                permissions,
                grantResults
            )
            // permissions and grantResults are parallel arrays, matched by index.
            for (index in permissions.indices) {
                if (grantResults[index] != PackageManager.PERMISSION_GRANTED) {//拒绝权限
                    // 权限请求积分上传
                    uploadPermissionEvent(permissions[index])
                }
                // READ_PHONE_STATE权限单独上传
                if (Manifest.permission.READ_PHONE_STATE == permissions[index]) {
                    uploadPermissionEventOfReadPhoneState(grantResults[index])
                }
            }
        }


        // READ_PHONE_STATE_CODE results only store a record and notify no listener.
        if (requestCode == READ_PHONE_STATE_CODE) {
            savePermissionRequestRecord(READ_PHONE_STATE_KEY)
        } else if (requestCode == OTHER_PERMISSION_CODE) {
            // Builds [{"permissionName": name, "status": code}, ...]; READ_MEDIA_IMAGES is
            // reported as READ_EXTERNAL_STORAGE so the game sees the name it asked for.
            val jsonArray = JSONArray()
            for (i in permissions.indices) {
                val permissionName = if (Manifest.permission.READ_MEDIA_IMAGES == permissions[i]) {
                    Manifest.permission.READ_EXTERNAL_STORAGE
                } else {
                    permissions[i]
                }

                val jsonObject = JSONObject().apply {
                    put("permissionName", permissionName)
                    put("status", getStatus(permissions[i], grantResults[i]))
                }
                jsonArray.add(jsonObject)
            }
            this.permissionListener?.requestSuccess(jsonArray.toJSONString())
        }
    }

    /* 获取权限状态 */
    private fun getStatus(permission: String, grantResult: Int): String {
        // Example: denied with rationale false and a stored record gives "2"; denied with
        // rationale true gives "1"; a grant or a missing activity gives "0".
        Debugger.info("permission = $permission, grantResult = $grantResult", TAG)
        activity.let { activity ->
            if (PackageManager.PERMISSION_GRANTED == grantResult || null == activity) return PERMISSION_GRANTED
            val shouldShowRequestPermissionRationale = ActivityCompat.shouldShowRequestPermissionRationale(
                activity, permission
            )
            Debugger.info("shouldShowRequestPermissionRationale $shouldShowRequestPermissionRationale", TAG)
            return if (shouldShowRequestPermissionRationale || !isPermissionRequested(permission)) {
                PERMISSION_REJECTED
            } else {
                PERMISSION_REJECTED_NOT_SHOW
            }
        }
    }

    /**
     * Without an activity no request starts, so no result callback follows.
     */
    private fun requestPermissions(requestCode: Int, vararg per: String) {
        activity?.let {
            ActivityCompat.requestPermissions(it, per, requestCode)
        }
    }

    /** 判断权限是否请求过 */
    private fun isPermissionRequested(permissionKey: String): Boolean {
        // Any non-empty stored value counts as requested; savePermissionRequestRecord writes "1".
        val sharedPreferences = getSharedPreferences()
        return sharedPreferences.getString(permissionKey, "")?.isNotEmpty() ?: false
    }

    /** SharedPreferences中记录权限请求状态 */
    private fun savePermissionRequestRecord(permissionKey: String) {
        val sharedPreferences = getSharedPreferences()
        val editor = sharedPreferences.edit()
        editor.putString(permissionKey, "1")
        editor.apply()
    }

    private fun getSharedPreferences(): SharedPreferences {
        // Records live in a private preferences file named after the app package.
        return context.getSharedPreferences(context.packageName, Context.MODE_PRIVATE)
    }

    /** 判断是否有权限配置 */
    private fun isHasPermissionInManifest(permission: String): Boolean {
        // Checks the manifest's requested permissions; any exception during lookup yields false.
        try {
            val packageInfo = context.packageManager.getPackageInfo(
                context.packageName, PackageManager.GET_PERMISSIONS
            )
            val requestedPermissions = packageInfo.requestedPermissions
            return requestedPermissions.contains(permission)
        } catch (e: Exception) {
            e.printStackTrace()
            return false
        }
    }

    /**
     * 权限请求积分上传
     * @param permission
     */
    private fun uploadPermissionEvent(permission: String) {
        // em names the module, ep the event, and eb the permission id from getPermissionId.
        CollectInfo().apply {
            em = "sdk"          // 组件模块
            ep = "permission"   // 具体事件
            eb = getPermissionId(permission)
            CollectionHelper.collectEvent(this)
        }
    }

    private fun getPermissionId(permission: String): String {
        // Both storage permissions share one id, and anything not listed falls to "p_999".
        return when (permission) {
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            -> "p_101"
            Manifest.permission.READ_PHONE_STATE,
            -> "p_100"
            Manifest.permission.ACCESS_FINE_LOCATION,
            -> "p_102"
            Manifest.permission.RECORD_AUDIO,
            -> "p_103"
            Manifest.permission.CAMERA,
            -> "p_104"
            else -> "p_999"
        }
    }

    /**
     *  READ_PHONE_STATE权限请求积分上传
     * @param grantResult
     */
    private fun uploadPermissionEventOfReadPhoneState(grantResult: Int) {
        // Sends eb "yes" when granted and "no" otherwise.
        Debugger.debug("uploadPermissionEventOfReadPhoneState")
        val params = CollectInfo().apply {
            em = "sdk"  // 组件模块
            ep = "read_phonestate_permission"  // 具体事件
            eb = if (PackageManager.PERMISSION_GRANTED == grantResult) "yes" else "no"
        }
        CollectionHelper.collectEvent(params)
    }

    /**
     * Sends the same event name as the phone-state upload but sets no eb value.
     */
    private fun uploadRequestPermissionEvent() {
        Debugger.debug("uploadRequestPermissionEvent")
        val params = CollectInfo().apply {
            em = "sdk"  // 组件模块
            ep = "read_phonestate_permission"  // 具体事件
        }
        CollectionHelper.collectEvent(params)
    }
}
