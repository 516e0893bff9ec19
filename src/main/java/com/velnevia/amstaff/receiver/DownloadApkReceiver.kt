/*
 * Handles download-complete broadcasts. When the id matches the download started by UpgradeUtils,
 * it clears the loading flag and hands the saved APK to the installer, but only if that file
 * parses as a package whose name equals this app's.
 */
package com.velnevia.amstaff.receiver

import android.app.DownloadManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.blankj.utilcode.util.AppUtils
import com.velnevia.amstaff.utils.UpgradeUtils
import java.io.File

class DownloadApkReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        val id = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1)
        // Completions for any other download id are ignored, and a broadcast without the extra
        // yields -1.
        if (id == UpgradeUtils.downloadId) {
            //下载成功
            UpgradeUtils.isLoading = false
            UpgradeUtils.loadingFile?.also {
                if (isUpdateOfThisApp(context, it)) {
                    AppUtils.installApp(it)
                }
            }
        }
    }

    //安装包必须与当前应用同包名,签名一致由系统安装器校验
    private fun isUpdateOfThisApp(context: Context, file: File): Boolean {
        if (!file.isFile) return false
        val archiveInfo = context.packageManager.getPackageArchiveInfo(file.absolutePath, 0)
            ?: return false
        return archiveInfo.packageName == context.packageName
    }
}
