package com.velnevia.frame.net

import com.blankj.utilcode.util.Utils
import com.velnevia.frame.R
import com.velnevia.frame.common.UKCall

/** Loading shown as a modal dialog with message. */
fun <T> UKCall<T>.sendDialog(message: String = Utils.getApp().getString(R.string.default_loading_text)): UKCall<T> =
    apply {
        loadType = UKCall.LOAD_DIALOG
        this.message = message
    }

/** Loading shown by the page's loading layout (the default). */
fun <T> UKCall<T>.sendAnimation(): UKCall<T> = apply { loadType = UKCall.LOAD_ANIMATION }

/** No loading UI. */
fun <T> UKCall<T>.sendNormal(): UKCall<T> = apply { loadType = UKCall.LOAD_NORMAL }

@JvmName("sendDialogOf")
fun <T> sendDialog(call: UKCall<T>, message: String = Utils.getApp().getString(R.string.default_loading_text)): UKCall<T> =
    call.sendDialog(message)

@JvmName("sendAnimationOf")
fun <T> sendAnimation(call: UKCall<T>): UKCall<T> = call.sendAnimation()

@JvmName("sendNormalOf")
fun <T> sendNormal(call: UKCall<T>): UKCall<T> = call.sendNormal()
