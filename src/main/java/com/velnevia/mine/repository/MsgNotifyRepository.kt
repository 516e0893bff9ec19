/*
 * Adds nothing to BaseRepository; MsgNotifyViewModel names it as its repository type.
 */
package com.velnevia.mine.repository

import com.velnevia.frame.repository.BaseRepository

class MsgNotifyRepository : BaseRepository()
