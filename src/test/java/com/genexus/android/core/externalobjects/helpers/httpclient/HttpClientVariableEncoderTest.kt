/*
 * Checks that the encoder reads a whole file through the content resolver from its URI text and
 * returns base64 on a single line, equal to java.util.Base64 output for 5000 bytes. A URI whose
 * file does not exist makes it throw IOException instead of returning text.
 */
package com.genexus.android.core.externalobjects.helpers.httpclient

import android.net.Uri
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.io.File
import java.io.IOException
import java.util.Base64

@RunWith(RobolectricTestRunner::class)
class HttpClientVariableEncoderTest {

    @Test
    fun encodesWholeFileOnOneLineAndFailsOnUnopenableUri() {
        val context = RuntimeEnvironment.getApplication()
        val bytes = ByteArray(5000) { (it * 7).toByte() }
        val file = File(context.filesDir, "upload.bin").apply { writeBytes(bytes) }
        val encoder = HttpClientVariableEncoder(context.contentResolver)

        assertEquals(Base64.getEncoder().encodeToString(bytes), encoder.getBase64String(Uri.fromFile(file).toString()))
        assertThrows(IOException::class.java) {
            encoder.getBase64String(Uri.fromFile(File(context.filesDir, "missing.bin")).toString())
        }
    }
}
