/*
 * Asks the server for the newest version and, if it is newer than the installed one, shows an
 * update dialog and downloads the APK through DownloadManager. The companion's shared fields are
 * written when downloadApk enqueues a download and are read by DownloadApkReceiver when it
 * completes, so an install can only follow a downloadApk call. A forced update shows a dialog the
 * user cannot dismiss, while an optional one offers cancel.
 */
package com.velnevia.amstaff.utils

import android.app.DownloadManager
import android.content.Context
import android.net.Uri
import android.os.Environment
import androidx.appcompat.app.AlertDialog
import com.blankj.utilcode.util.AppUtils
import com.blankj.utilcode.util.Utils.getApp
import com.velnevia.amstaff.R
import com.velnevia.amstaff.network.ApiInstance
import com.velnevia.frame.net.exeuctionRequest
import com.velnevia.mylib.utils.showShortToast
import kotlinx.coroutines.CoroutineScope
import java.io.File

class UpgradeUtils {
    companion object{
        /**
         * The receiver compares completion ids against this value, and it stays null until the
         * first enqueue.
         */
        var downloadId: Long? = null
        /**
         * Set on enqueue and cleared by the receiver on completion, so the forced dialog can
         * refuse to start a second download.
         */
        var isLoading = false
        /**
         * The path the installer is given once the download finishes.
         */
        var loadingFile: File? = null

        fun checkUpgrade(viewModelScope: CoroutineScope, activityContext: Context) {
            exeuctionRequest(viewModelScope, ApiInstance.api.getNewestVersion(), 0L) {
                onSuccess { res ->
                    val versionCode = AppUtils.getAppVersionCode()
                    // Any status other than 200, or a null data field, ends the check without any
                    // dialog.
                    if (res?.status == 200) {
                        res.data?.also {
                            // A missing or non-numeric code becomes 0. For example, a server value
                            // of "57" against installed 56 prompts, while "57" against 57 does
                            // not.
                            val newVersionCode = it.appVersionCode?.toIntOrNull() ?: 0
                            if (newVersionCode > versionCode) {
                                //需要更新
                                with(
                                    AlertDialog.Builder(activityContext)
                                        .setTitle("有新版本,是否升级？")
                                        .setMessage(res.data?.updateText)
                                ) {
                                    // Only the exact string "1" makes the update mandatory, and
                                    // any other value, null included, takes the optional branch.
                                    if (res.data?.forceUpdate == "1") {
                                        //强制更新
                                        setCancelable(false)
                                            .setPositiveButton(R.string.sure) { _, _ ->
                                                if (!isLoading) {
                                                    // This dialog stays open after a tap, so repeated
                                                    // taps reach here, and while isLoading is true they
                                                    // get a toast instead.
                                                    downloadApk(
                                                        res.data!!.downloadUrl,
                                                        res.data!!.appVersionName ?: "1.0"
                                                    )
                                                } else {
                                                    getApp().showShortToast("下载中,请在通知栏查看进度")
                                                }
                                            }.create().apply {
                                                // Together with setCancelable(false), this keeps the
                                                // dialog on screen until the user confirms.
                                                setCanceledOnTouchOutside(false)
                                                show()
                                            }
                                    } else {
                                        //非强制更新
                                        setCancelable(true)
                                            .setPositiveButton(R.string.sure) { dialog, _ ->
                                                dialog.dismiss()
                                                // A null appVersionName falls back to "1.0", which
                                                // only affects the file name.
                                                downloadApk(
                                                    res.data!!.downloadUrl,
                                                    res.data!!.appVersionName ?: "1.0"
                                                )
                                            }.setNegativeButton(R.string.cancel) { dialog, _ ->
                                                dialog.dismiss()
                                            }
                                            .show()
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }

        /**
         * Does nothing for a null url. The version only names the file, so "2.3" gives
         * upgrade_2.3.apk in the app's external Downloads directory.
         */
        fun downloadApk(url: String?, version: String) {
            if (url != null) {
                val fileName = "upgrade_${version}.apk"
                loadingFile =
                    File(
                        getApp().getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS),
                        fileName
                    )

                // Deletes any earlier file at this path before the new download is written there.
                loadingFile?.delete()
                (getApp().getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager)
                    .let { downloadManager ->
                        val request = DownloadManager.Request(Uri.parse(url))
                        // Uses the same directory and name as loadingFile, so the receiver
                        // installs from the path that this download fills.
                        request.setDestinationInExternalFilesDir(
                            getApp(),
                            Environment.DIRECTORY_DOWNLOADS,
                            fileName
                        )
                        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE)
                        downloadId = downloadManager.enqueue(request)
                        isLoading = true
                    }
            }
        }
    }
}
