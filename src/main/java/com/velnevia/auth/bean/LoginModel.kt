/*
 * Login credentials, with userType defaulting to 1 when not given.
 */
package com.velnevia.auth.bean

data class LoginModel(val username:String,val password:String,val userType:Int=1)
