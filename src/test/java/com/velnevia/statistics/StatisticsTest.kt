package com.velnevia.statistics

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.velnevia.mylib.wdiget.UKLRView
import com.velnevia.testing.AppTest
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import org.junit.Before
import org.robolectric.Shadows.shadowOf

/** Signed in as 13800000001 (company qinghe), with helpers to work the statistics screens. */
abstract class StatisticsTest : AppTest() {

    @Before
    fun signedIn() {
        signIn()
    }

    /** The month [offset] months from this one, as the screens show it ("2026年12月"). */
    fun month(offset: Int): String = SimpleDateFormat("yyyy年M月", Locale.SIMPLIFIED_CHINESE)
        .format(Calendar.getInstance().apply { set(Calendar.DAY_OF_MONTH, 1); add(Calendar.MONTH, offset) }.time)

    /** Taps the row or button that shows [text]: the nearest view with a click listener around it. */
    fun tap(root: View, text: String) {
        var v: View? = find(root) { it is TextView && it.text.toString() == text && it.isShown }
            ?: throw AssertionError("no view shows $text")
        while (v != null && !v.hasOnClickListeners()) v = v.parent as? View
        v!!.performClick()
    }

    fun find(v: View, test: (View) -> Boolean): View? {
        if (test(v)) return v
        if (v is ViewGroup) for (i in 0 until v.childCount) find(v.getChildAt(i), test)?.let { return it }
        return null
    }

    /** The value a UKLRView shows. */
    fun View.lr(id: Int): String = findViewById<UKLRView>(id).text.toString()

    /** Row [position] of a list, scrolled into view. */
    fun RecyclerView.row(position: Int): View {
        scrollToPosition(position)
        var holder: RecyclerView.ViewHolder? = null
        waitUntil(what = "row $position") { holder = findViewHolderForAdapterPosition(position); holder != null }
        return holder!!.itemView
    }

    /** Chooses a project and, if given, one of its buildings in the filter popup that the hint row opens. */
    fun pickProjectBuilding(activity: Activity, hint: Int, project: String, building: String?) {
        activity.findViewById<View>(hint).performClick()
        var popup: View? = null
        waitUntil(what = "the project list") {
            popup = shadowOf(app).latestPopupWindow?.takeIf { it.isShowing }?.contentView
            popup != null && find(popup!!) { it is TextView && it.text == project && it.isShown } != null
        }
        tap(popup!!, project)
        if (building != null) {
            waitUntil(what = "the building list") { find(popup!!) { it is TextView && it.text == building && it.isShown } != null }
            tap(popup!!, building)
        }
        tap(popup!!, "确定")
    }
}
