/*
 * Reads the content behind a URI through a ContentResolver and returns it as one Base64 string
 * with no line breaks, copying the bytes into a Base64 encoder in 2048-byte chunks.
 */
package com.genexus.android.core.externalobjects.helpers.httpclient

import android.content.ContentResolver
import android.net.Uri
import android.util.Base64
import android.util.Base64OutputStream
import java.io.ByteArrayOutputStream
import java.io.IOException
import java.io.OutputStream
import java.nio.charset.StandardCharsets

class HttpClientVariableEncoder(private val contentResolver: ContentResolver) {

    @Throws(IOException::class)
    fun getBase64String(fileUri: String): String {
        val uri = Uri.parse(fileUri)
        val outputStream = ByteArrayOutputStream()
        // When the resolver returns no stream, an IOException is thrown instead of returning an
        // empty string.
        contentResolver.openInputStream(uri)?.use { inputStream ->
            val base64EncoderOS: OutputStream = Base64OutputStream(
                outputStream,
                Base64.NO_WRAP
            )
            // Closing the encoder writes its last padded block, so the output is complete only
            // after this use block ends.
            base64EncoderOS.use { encoderStream ->
                val byteArray = ByteArray(2048)
                var byteCount: Int
                while ((inputStream.read(byteArray).also { byteCount = it }) != -1) {
                    encoderStream.write(byteArray, 0, byteCount)
                }
            }
        } ?: throw IOException("Unable to open input stream for Uri: $fileUri")
        return outputStream.toString(StandardCharsets.UTF_8.name())
    }
}
