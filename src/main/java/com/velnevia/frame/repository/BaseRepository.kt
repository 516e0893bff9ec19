/*
 * Empty open base class that the message repository extends.
 */
package com.velnevia.frame.repository

open class BaseRepository {


}
