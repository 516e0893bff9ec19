package com.velnevia.mylib.utils

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.widget.ImageView
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory
import com.velnevia.mylib.R
import com.velnevia.uploadkit.network.OkHttpInstance
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import okhttp3.Request

/**
 * Loads a local file path or an http(s) URL off the main thread. A null source clears the view; a
 * source that cannot be read leaves it as it is. A recycled view only takes the picture of the last
 * source it was given.
 */
fun ImageView.loadImage(url: String?) = load(url) { setImageBitmap(it) }

fun String.loadImage(iv: ImageView) = iv.loadImage(this)

fun ImageView.loadImageCircle(url: String) = load(url) {
    setImageDrawable(RoundedBitmapDrawableFactory.create(resources, it).apply { isCircular = true })
}

/**
 * A URL loads as a round picture. Anything else, such as an operator's name, is drawn as a round
 * badge with its first character, e.g. "张三" shows "张".
 */
fun ImageView.loadImageCircleHeader(name: String) {
    if (name.startsWith("http")) return loadImageCircle(name)
    setTag(R.id.lib_image_source, name)
    val size = context.dp2px(40f)
    val bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888)
    val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = context.getCompatColor(R.color.mainBlue) }
    val canvas = Canvas(bitmap)
    canvas.drawCircle(size / 2f, size / 2f, size / 2f, paint)
    paint.color = Color.WHITE
    paint.textSize = size * 0.45f
    paint.textAlign = Paint.Align.CENTER
    canvas.drawText(name.take(1), size / 2f, size / 2f - (paint.descent() + paint.ascent()) / 2, paint)
    setImageBitmap(bitmap)
}

private fun ImageView.load(url: String?, show: ImageView.(Bitmap) -> Unit) {
    setTag(R.id.lib_image_source, url)
    if (url.isNullOrEmpty()) return setImageDrawable(null)
    GlobalScope.launch(Dispatchers.Main) {
        val bitmap = withContext(Dispatchers.IO) { runCatching { readBitmap(url) }.getOrNull() }
        if (bitmap != null && getTag(R.id.lib_image_source) == url) show(bitmap)
    }
}

private fun readBitmap(url: String): Bitmap? = if (url.startsWith("http")) {
    OkHttpInstance.okhttpClient.newCall(Request.Builder().url(url).build()).execute().use { response ->
        response.body?.byteStream()?.let { BitmapFactory.decodeStream(it) }
    }
} else {
    BitmapFactory.decodeFile(url)
}
