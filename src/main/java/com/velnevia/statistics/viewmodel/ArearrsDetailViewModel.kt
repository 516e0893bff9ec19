package com.velnevia.statistics.viewmodel

import com.velnevia.frame.common.BaseUokoViewModel
import com.velnevia.frame.common.InstallRepository
import com.velnevia.statistics.repository.ArearrsDetailRepository

/**
 * 欠租明细 viewmodel
 */
@InstallRepository(modelRepository = ArearrsDetailRepository::class)
public class ArearrsDetailViewModel : BaseUokoViewModel<ArearrsDetailRepository>() {


}
