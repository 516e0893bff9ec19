/*
 * Submits a rating for a work order. The text and star count are packed into
 * WorkOrderAppriseRemarkDTO and passed with the order id to the repository's appraise call, and
 * the reply is published in appriseData.
 */
package com.velnevia.workorder.viewmodel

import com.velnevia.frame.common.BaseUokoViewModel
import com.velnevia.frame.common.InstallRepository
import com.velnevia.frame.common.UKLiveData
import com.velnevia.workorder.repository.OrderEvaluationRepository

@InstallRepository(modelRepository = OrderEvaluationRepository::class)
class OrderEvaluationViewModel : BaseUokoViewModel<OrderEvaluationRepository>() {

    val appriseData = UKLiveData<Any>()

    /**
     * This method has the same name as the appriseData property.
     */
    fun appriseData(orderId: String, conent: String, starts: Int) {
        subcribe2(appriseData, repository.appraise(orderId,
            WorkOrderAppriseRemarkDTO(
                appraiseContent = conent,
                appraiseStar = starts
            )
        ))
    }


    data class WorkOrderAppriseRemarkDTO //评价数据
    (
        val appraiseContent: String,
        val appraiseStar: Int = 0
    )

}
