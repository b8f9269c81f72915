package com.iflytek.elpmobile.log.collection.utils

import java.io.File

/**
 * Lists the files of a log folder.
 */
object FileScanner {

    /**
     * The entries of the folder, or null when the path is null or not a readable folder.
     */
    fun listFiles(dirPath: String?): Array<File>? {
        if (dirPath == null) return null
        return File(dirPath).listFiles()
    }
}
