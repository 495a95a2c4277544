/*
 * Pairs a variable's string value with an optional multipart part content type.
 */
package com.genexus.android.core.externalobjects.helpers.httpclient

data class HttpClientVariableValue @JvmOverloads constructor(val value: String, val contentType: MultiPartFormDataContentType? = null)
