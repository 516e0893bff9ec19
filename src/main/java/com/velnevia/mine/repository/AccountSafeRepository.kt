/*
 * Adds no members to BaseRepository; AccountSafeViewModel names it as its repository type.
 */
package com.velnevia.mine.repository

import com.velnevia.frame.repository.BaseRepository

class AccountSafeRepository : BaseRepository()
