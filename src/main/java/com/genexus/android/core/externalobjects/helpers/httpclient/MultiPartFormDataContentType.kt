/*
 * Maps each multipart form-data part kind to the MIME type string it sends.
 */
package com.genexus.android.core.externalobjects.helpers.httpclient

enum class MultiPartFormDataContentType(val contentTypeValue: String) {
    BINARY("application/octet-stream"),
    TEXT("text/plain")
}
