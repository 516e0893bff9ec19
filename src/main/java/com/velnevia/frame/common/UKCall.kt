package com.velnevia.frame.common

import retrofit2.Call

/**
 * What every API method returns: the retrofit call, plus how its loading is shown (set by
 * sendDialog / sendAnimation / sendNormal in frame.net).
 */
class UKCall<T>(val call: Call<T>) {
    var loadType: Int = LOAD_ANIMATION
    /** The loading dialog's text. */
    var message: String? = null

    /**
     * A loading state for BaseActivity / BaseFragment: status 602 (loading) or 800 (done) with the
     * call's loadType; a status of 0 means loadType holds the 602/800 code itself.
     */
    class StatusInfo(val status: Int = 0, val loadType: Int = 0, val message: String? = null) {
        val code: Int get() = if (status != 0) status else loadType
        val mode: Int get() = if (status != 0) loadType else LOAD_ANIMATION
    }

    companion object {
        const val LOADING = 602
        const val LOAD_COMPLETE = 800
        /** The page's loading layout (installLoadingLayout) shows the loading. */
        const val LOAD_ANIMATION = 0
        /** A modal loading dialog with the message. */
        const val LOAD_DIALOG = 1
        /** No loading UI. */
        const val LOAD_NORMAL = 2
    }
}
