package com.velnevia.copymeter

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import backend.Backend
import com.google.gson.JsonObject
import com.jeremyliao.liveeventbus.LiveEventBus
import com.velnevia.copymeter.bean.House
import com.velnevia.mylib.wdiget.UKLRView
import com.velnevia.testing.AppTest
import org.robolectric.shadows.ShadowDialog

/** Helpers for the meter-reading screens: find and tap what a person sees, read the stand-in's store. */
abstract class MeterTest : AppTest() {

    /** The visible text view showing exactly this text, or null. */
    fun find(root: View, text: String): TextView? {
        if (root.visibility != View.VISIBLE) return null
        if (root is TextView && root.text.toString() == text) return root
        if (root is ViewGroup) for (i in 0 until root.childCount) find(root.getChildAt(i), text)?.let { return it }
        return null
    }

    fun find(activity: Activity, text: String): TextView =
        find(activity.window.decorView, text) ?: throw AssertionError("no \"$text\" on ${activity.javaClass.simpleName}")

    /** Taps the list row showing the text (within root). */
    fun tapRow(root: View, text: String) {
        var v: View = find(root, text) ?: throw AssertionError("no \"$text\" to tap")
        while (v.parent !is RecyclerView) v = v.parent as View
        v.performClick()
    }

    fun tapRow(activity: Activity, text: String) = tapRow(activity.window.decorView, text)

    /** Taps the text where it listens for taps: itself or the nearest parent that does (tabs, buttons). */
    fun tap(root: View, text: String) {
        var v: View = find(root, text) ?: throw AssertionError("no \"$text\" to tap")
        while (!v.hasOnClickListeners()) v = v.parent as View
        v.performClick()
    }

    /** Picks an item in the dialog shown last (bottom lists, confirmations). */
    fun pick(text: String) {
        waitUntil(what = "dialog item $text") { ShadowDialog.getLatestDialog()?.window?.decorView?.let { find(it, text) } != null }
        find(ShadowDialog.getLatestDialog().window!!.decorView, text)!!.performClick()
        waitUntil { true }
    }

    fun lr(activity: Activity, id: Int): String = activity.findViewById<UKLRView>(id).text.toString()

    /** What the house picker hands back to the reading form. */
    fun chooseHouse(rentId: String, name: String) =
        LiveEventBus.get("/copymeter/CopymeterSelectHouse2", House::class.java).post(House(rentId, name, null))

    fun readings(): List<JsonObject> = Backend.table("meter", "readings").map { it.asJsonObject }
}
