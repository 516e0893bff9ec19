/*
 * Checks that ImagePreviewAdapter.startPreview opens DragImageActivity at the tapped picture when
 * an earlier item has no URL. The data is null, "a.png", "b.png", and position 1 is tapped.
 * Because the preview shows picture 1 of 2, the null entry is left out of both the count and the
 * index.
 */
package com.velnevia.mylib

import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseViewHolder
import com.velnevia.mylib.activity.DragImageActivity
import com.velnevia.mylib.adapter.ImagePreviewAdapter
import com.velnevia.testing.AppTest
import org.junit.Assert.assertTrue
import org.junit.Test

/** The picture lists' tap-to-preview. */
class ImagePreviewAdapterTest : AppTest() {

    @Test
    fun previewOpensAtTheTappedPictureWhenAnEarlierOneHasNone() {
        val activity = launch(AppCompatActivity::class.java)
        val pictures = object : ImagePreviewAdapter<String?, BaseViewHolder>(activity, mutableListOf(null, "a.png", "b.png")) {
            override fun getImageUrl(position: Int) = data[position]
            override fun convert(helper: BaseViewHolder, item: String?) {}
        }
        // The adapter needs a RecyclerView to start from, even though it is never laid out.
        val list = RecyclerView(activity).apply { adapter = pictures }
        pictures.startPreview(list, 1)
        val preview = follow<DragImageActivity>(awaitStarted())
        assertTrue(texts(preview.window.decorView).toString(), "查看大图 1/2" in texts(preview.window.decorView))
    }
}
