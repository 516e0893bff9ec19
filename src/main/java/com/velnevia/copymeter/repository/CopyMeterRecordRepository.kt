/*
 * Fetches one page of meter-reading records through sendNormal, the wrapper used here for list
 * loading.
 */
package com.velnevia.copymeter.repository

import com.velnevia.copymeter.bean.CopymeterRecords
import com.velnevia.copymeter.bean.RecordQueryBody
import com.velnevia.copymeter.network.getApi
import com.velnevia.frame.common.UKBaseResponse
import com.velnevia.frame.common.UKCall
import com.velnevia.frame.net.sendNormal
import com.velnevia.frame.repository.BaseRepository

class CopyMeterRecordRepository : BaseRepository() {

    /**
     * Paging and filter values travel inside the RecordQueryBody, which is passed to the server as
     * is.
     */
    fun getRecords(body: RecordQueryBody): UKCall<UKBaseResponse<CopymeterRecords>> {
        return getApi().copymeterRecord(body).sendNormal()
    }

}
