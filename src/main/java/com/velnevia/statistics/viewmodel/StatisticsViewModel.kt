package com.velnevia.statistics.viewmodel

import com.velnevia.frame.common.BaseUokoViewModel
import com.velnevia.frame.common.InstallRepository
import com.velnevia.statistics.repository.StatisticsRepository

/**
 * 统计首页 viewmodel; the pages load their own lists.
 */
@InstallRepository(modelRepository = StatisticsRepository::class)
class StatisticsViewModel : BaseUokoViewModel<StatisticsRepository>()
