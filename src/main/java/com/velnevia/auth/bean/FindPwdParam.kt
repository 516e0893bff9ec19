/*
 * Holds the verification code, phone number and password for a find-password request.
 */
package com.velnevia.auth.bean

data class FindPwdParam(val code: String, val phoneNum: String, val userPassword: String)
