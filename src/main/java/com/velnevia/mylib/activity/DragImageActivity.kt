/*
 * Full-screen image viewer. previewImage packs the URLs, title and start index into the intent and
 * scales the page up from the tapped view. onCreate builds the UI in code: a black frame holding a
 * pager of image views, with a title line over it that is updated on each page change. The
 * drag-to-close check sits in dispatchTouchEvent, so it sees each touch before the pager does.
 */
package com.velnevia.mylib.activity

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.Gravity
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityOptionsCompat
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import com.velnevia.mylib.utils.dp2px
import com.velnevia.mylib.utils.loadImage
import com.velnevia.mylib.wdiget.HackyProblematicViewPager

/**
 * Full-screen pager of pictures, opened at one of them. The top line shows the page title and the
 * position, e.g. "查看大图 2/5". A tap on a picture, or dragging it down by a quarter of the screen,
 * closes the page.
 */
class DragImageActivity : AppCompatActivity() {

    companion object {
        private const val EXTRA_URLS = "com.velnevia.mylib.drag_image_urls"
        private const val EXTRA_TITLE = "com.velnevia.mylib.drag_image_title"
        private const val EXTRA_POSITION = "com.velnevia.mylib.drag_image_position"

        /**
         * view is the tapped thumbnail; the page grows out of it.
         */
        @JvmStatic
        fun previewImage(activity: Activity, view: View, urls: ArrayList<String>, title: String, position: Int) {
            val intent = Intent(activity, DragImageActivity::class.java)
                .putStringArrayListExtra(EXTRA_URLS, urls)
                .putExtra(EXTRA_TITLE, title)
                .putExtra(EXTRA_POSITION, position)
            // The scale-up starts from the view's own bounds: offset 0,0 plus its width and
            // height.
            val options = ActivityOptionsCompat.makeScaleUpAnimation(view, 0, 0, view.width, view.height)
            activity.startActivity(intent, options.toBundle())
        }
    }

    private var downY = 0f

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Missing extras give an empty list and an empty title, so the pager simply has no pages.
        val urls = intent.getStringArrayListExtra(EXTRA_URLS) ?: arrayListOf()
        val title = intent.getStringExtra(EXTRA_TITLE).orEmpty()
        setTitle(title)
        val titleView = TextView(this).apply {
            setTextColor(Color.WHITE)
            gravity = Gravity.CENTER
            setPadding(0, dp2px(12f), 0, dp2px(12f))
        }
        val pager = HackyProblematicViewPager(this)
        pager.adapter = object : PagerAdapter() {
            override fun getCount() = urls.size

            override fun isViewFromObject(view: View, obj: Any) = view === obj

            // Each page is a new ImageView added to the container and returned as the page's key
            // object. That is why isViewFromObject compares by identity and destroyItem removes
            // the key itself.
            override fun instantiateItem(container: ViewGroup, position: Int): Any = ImageView(this@DragImageActivity).apply {
                scaleType = ImageView.ScaleType.FIT_CENTER
                loadImage(urls[position])
                setOnClickListener { finish() }
                container.addView(this)
            }

            override fun destroyItem(container: ViewGroup, position: Int, obj: Any) = container.removeView(obj as View)
        }
        pager.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            override fun onPageSelected(position: Int) {
                titleView.text = "$title ${position + 1}/${urls.size}"
            }
        })
        setContentView(FrameLayout(this).apply {
            setBackgroundColor(Color.BLACK)
            addView(pager)
            addView(titleView, FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
        })
        // The start index is clamped into range: with 5 URLs, 9 becomes 4; with no URLs the range
        // is 0..0.
        val start = intent.getIntExtra(EXTRA_POSITION, 0).coerceIn(0, maxOf(urls.size - 1, 0))
        pager.currentItem = start
        // The counter is set here for the first page as well. With no URLs only the title shows,
        // never "1/0".
        titleView.text = if (urls.isEmpty()) title else "$title ${start + 1}/${urls.size}"
    }

    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        when (ev.actionMasked) {
            MotionEvent.ACTION_DOWN -> downY = ev.rawY
            // Only the net vertical distance from down to up counts. On a 2000px decor view, a
            // release more than 500px below the press closes the page and consumes the up event.
            MotionEvent.ACTION_UP -> if (ev.rawY - downY > window.decorView.height / 4f) {
                finish()
                return true
            }
        }
        return super.dispatchTouchEvent(ev)
    }
}
