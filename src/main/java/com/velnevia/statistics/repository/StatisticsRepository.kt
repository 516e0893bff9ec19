/*
 * Repository that adds no members of its own to BaseRepository.
 */
package com.velnevia.statistics.repository

import com.velnevia.frame.repository.BaseRepository

class StatisticsRepository : BaseRepository() {
}
