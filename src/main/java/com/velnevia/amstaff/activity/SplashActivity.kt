package com.velnevia.amstaff.activity

import android.Manifest
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import com.alibaba.android.arouter.launcher.ARouter
import com.blankj.utilcode.util.SPUtils
import com.velnevia.amstaff.R
import com.velnevia.amstaff.viewmodel.SplashViewModel
import com.velnevia.frame.common.BaseActivity
import com.velnevia.frame.common.InstallViewModel
import com.velnevia.mylib.dialog.DialogFactory
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.async
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

@InstallViewModel(SplashViewModel::class)
class SplashActivity : BaseActivity<SplashViewModel>(){

    override fun LayoutId(): Int {
        return R.layout.activity_splash
    }

    override fun showToolbar(): Boolean = false
    override fun initData(savedInstanceState: Bundle?) {

        SPUtils.getInstance().getString("baseUrl")

        // Runtime permission requests exist only from API 23; older versions grant at install, so
        // navigation starts at once.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
            requestPermission()
        }else navToNextPage()
    }

    // Cancelled when the splash is destroyed, so a left or recreated splash neither navigates nor is kept.
    private val scope = MainScope()

    // Shows the splash for two seconds, then opens home or login depending on the stored token
    private fun navToNextPage() = scope.launch(Dispatchers.Main) {
            async { delay(2000) }.await()
            if (viewModel.token() != null) {
                ARouter.getInstance().build("/main/Home").navigation()
            } else {
                ARouter.getInstance().build("/auth/login").navigation()
            }
            // Removes the splash so pressing back from home or login does not return here.
            finish()
    }
    override fun initListener() {

    }

    override fun onDestroy() {
        scope.cancel()
        super.onDestroy()
    }

    private fun requestPermission(){
        requestPermissions(
            arrayOf(
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE
            ),
            10258
        )
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // 10258 matches the request code used in requestPermission. Empty results mean the request was
        // interrupted (e.g. by recreation while the dialog shows); the pending request answers later.
        if(requestCode == 10258 && grantResults.isNotEmpty()) {
            // Only the first permission's result is checked.
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                navToNextPage()
            } else if (!shouldShowRequestPermissionRationale(permissions[0])) {
                DialogFactory.getAlertDialog(this, "权限提示", "sd卡读写为必要权限，请同意！").show(supportFragmentManager)
            } else {
                // Denied once: ask again until granted or permanently refused.
                requestPermission()
            }
        }
    }

}
