package com.ralvirex.premiumapp3.utils

import com.ralvirex.premiumapp3.ApplicationInstance
import java.io.File
import java.io.IOException
import java.io.InputStream
import java.util.zip.ZipEntry
import java.util.zip.ZipInputStream

/**
 * Calls action for each entry; while it runs, reading the stream reads that entry's bytes.
 */
inline fun ZipInputStream.forEach(action: (ZipEntry) -> Unit) {
    while (true) {
        action(nextEntry ?: break)
    }
}

/**
 * Copies the stream into a new file in the cache directory and closes it. Null if that fails.
 */
fun InputStream.toFile(): File? = try {
    File.createTempFile("stream", null, ApplicationInstance.context.cacheDir).also { file ->
        use { input -> file.outputStream().use { input.copyTo(it) } }
    }
} catch (e: IOException) {
    null
}
