/*
 * An empty BaseRepository subclass; all of its behaviour comes from the base class.
 */
package com.velnevia.mine.repository

import com.velnevia.frame.repository.BaseRepository

class AboutUsRepository : BaseRepository()
