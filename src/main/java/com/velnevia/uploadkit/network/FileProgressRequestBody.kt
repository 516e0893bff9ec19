/*
 * Wraps a File or a ByteArray as an OkHttp request body that streams the data in fixed-size pieces
 * and reports percent progress. writeTo picks the source, copies it through writeStream and
 * flushes the sink even on failure. contentLength reports the byte count of the same source.
 * Progress values go to the optional handler on the main dispatcher.
 */
package com.velnevia.uploadkit.network

import java.io.BufferedInputStream
import java.io.ByteArrayInputStream
import java.io.File
import java.io.FileInputStream

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking

import okhttp3.MediaType
import okhttp3.RequestBody

import okio.Buffer
import okio.BufferedSink

class FileProgressRequestBody(
    val byteArray: ByteArray? = null,
    val file: File? = null,
    progressHandler: ((percent: Double) -> Unit)? = null,
    mediaType: MediaType,
    pieceByteSizeKB: Int = 200
) : RequestBody() {
    val listener = progressHandler
    val contentType = mediaType
    val pieceSizeK = pieceByteSizeKB

    override fun contentType(): MediaType = contentType

    override fun contentLength(): Long = countBytes()

    /**
     * A file wins when both sources are set; with neither, nothing is written.
     */
    override fun writeTo(sink: BufferedSink) {
        try {
            when {
                file != null -> {
                    writeProgressFile(sink, file)
                }
                byteArray != null -> {
                    writeProgressByteArray(sink, byteArray)
                }
            }
        } finally {
            sink.flush()
        }
    }

    /**
     * The freshly created Buffer is empty, so the length is just the file length or the array
     * size, or 0 with no source.
     */
    private fun countBytes(): Long {
        val buffer = Buffer()
        val length = when {
            file != null -> {
                buffer.size + file.length()
            }
            byteArray != null -> {
                buffer.size + byteArray.size
            }
            else -> {
                buffer.size
            }
        }
        buffer.clear()
        return length
    }

    private fun writeProgressFile(sink: BufferedSink, file: File) {
        val fileLength = file.length()
        val inputStream = FileInputStream(file)
        val bufferedInputStream = BufferedInputStream(inputStream)
        // use closes the file stream once writeStream returns or throws.
        bufferedInputStream.use { writeStream(sink, it, fileLength) }
    }

    private fun writeProgressByteArray(sink: BufferedSink, byteArray: ByteArray) {
        val fileLength = byteArray.size.toLong()
        val inputStream = ByteArrayInputStream(byteArray)
        val bufferedInputStream = BufferedInputStream(inputStream)
        writeStream(sink, bufferedInputStream, fileLength)
    }

    private fun writeStream(
        sink: BufferedSink,
        bufferedInputStream: BufferedInputStream,
        total: Long
    ) {
        // runBlocking holds the calling thread until the copy ends and every launched progress
        // callback has run.
        runBlocking(Dispatchers.IO) {
            // With the default 200 KB pieces the buffer holds 204800 bytes.
            val buffer = ByteArray(pieceSizeK * 1024)
            // progress callbacks are posted to the main thread without waiting for them
            launch(Dispatchers.Main) {
                listener?.invoke(0.0)
            }
            var written = 0L
            var read = bufferedInputStream.read(buffer)
            // For a 512000-byte file, reads of 204800, 204800 and 102400 bytes report 40, 80 and
            // 100 percent; an empty source reports only 0.
            while (read > 0) {
                sink.write(buffer, 0, read)
                written += read.toLong()
                // Copies the running total into a val so each posted callback gets the value from
                // its own step.
                val finalCurrent = written
                launch(Dispatchers.Main) {
                    listener?.invoke(finalCurrent.toDouble() * 100 / total)
                }
                read = bufferedInputStream.read(buffer)
            }
            bufferedInputStream.close()
            sink.flush()
        }
    }
}
