package com.velnevia.mine.activity

import android.annotation.SuppressLint
import android.os.Bundle
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.webkit.WebViewClient
import com.blankj.utilcode.util.SPUtils
import com.velnevia.frame.common.BaseActivity
import com.velnevia.frame.common.InstallViewModel
import com.velnevia.mine.R
import com.velnevia.mine.viewmodel.WebViewModel
import kotlinx.android.synthetic.main.mi_activity_web.*
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.HttpUrl.Companion.toHttpUrlOrNull

/**
 * Shows an H5 page: the String extra WEB_ACTIVITY_URL is a path under the H5 site (e.g. "/feedlist").
 */
@InstallViewModel(viewModelclass = WebViewModel::class)
class WebActivity : BaseActivity<WebViewModel>() {

    override fun LayoutId() = R.layout.mi_activity_web

    @SuppressLint("SetJavaScriptEnabled")
    override fun initData(savedInstanceState: Bundle?) {
        wv_web.settings.javaScriptEnabled = true
        wv_web.settings.domStorageEnabled = true
        initListener()
        wv_web.loadUrl(h5Url(intent.getStringExtra(WEB_ACTIVITY_URL) ?: ""))
    }

    override fun initListener() {
        // Links open inside this page, and the page's own title becomes the screen's title.
        wv_web.webViewClient = WebViewClient()
        wv_web.webChromeClient = object : WebChromeClient() {
            override fun onReceivedTitle(view: WebView?, title: String?) {
                setTitle(title)
            }
        }
    }

    override fun onBackPressed() {
        if (wv_web.canGoBack()) wv_web.goBack() else super.onBackPressed()
    }

    override fun onDestroy() {
        wv_web.destroy()
        super.onDestroy()
    }

    companion object {
        const val WEB_ACTIVITY_URL = "WEB_ACTIVITY_URL"
        private const val H5_BASE_URL = "https://h5.example/h5"

        /** The page's URL, on the host of the "baseUrl" setting when set, as the APIs are. */
        fun h5Url(path: String): String {
            val url = "$H5_BASE_URL$path".toHttpUrl()
            val base = SPUtils.getInstance().getString("baseUrl").toHttpUrlOrNull() ?: return url.toString()
            return url.newBuilder().scheme(base.scheme).host(base.host).port(base.port).build().toString()
        }
    }
}
