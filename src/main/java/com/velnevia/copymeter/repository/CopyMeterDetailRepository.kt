/*
 * Loads a single meter record by id, showing the animation-style loading indicator from
 * sendAnimation.
 */
package com.velnevia.copymeter.repository

import com.velnevia.copymeter.bean.RecordDetail
import com.velnevia.copymeter.network.getApi
import com.velnevia.frame.common.UKBaseResponse
import com.velnevia.frame.common.UKCall
import com.velnevia.frame.net.sendAnimation
import com.velnevia.frame.repository.BaseRepository

class CopyMeterDetailRepository : BaseRepository() {

    /**
     * The id becomes the {id} path segment of the queryInfoById request.
     */
    fun getMeterRecordDetail(id: String): UKCall<UKBaseResponse<RecordDetail>> {
        return getApi().getRecordDetail(id).sendAnimation()
    }

}
