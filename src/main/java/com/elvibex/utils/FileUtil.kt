/*
 * Static file helpers for counting and filtering files by extension, scanning storage into
 * FileItemInfo records, deleting, copying, saving bitmaps, reading text, finding storage roots and
 * formatting sizes. Scans go through commons-io FileUtils.listFiles, drop paths containing the
 * app's package name or a second fixed package string, then fill FileItemInfo with name, length,
 * path and a time from getCreatedTimeInMillis. Storage roots come from getStoragePaths, which
 * below API 30 delegates to getStoragePathsApiBelow30 and climbs each app cache dir with
 * getRootOfInnerSdCardFolder. No state is kept between calls, so the helpers can be called in any
 * order.
 */
package com.elvibex.utils

import android.content.Context
import android.graphics.Bitmap
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.text.TextUtils
import androidx.annotation.RequiresApi
import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider
import androidx.core.os.EnvironmentCompat
import com.elvibex.App
import com.elvibex.config.ALog
import com.elvibex.model.FileItemInfo
import java.io.BufferedReader
import java.io.File
import java.io.FileInputStream
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.FileReader
import java.io.IOException
import java.nio.file.Files
import java.nio.file.attribute.BasicFileAttributes
import org.apache.commons.io.FileUtils

class FileUtil {
    companion object {

        /**
         * Counts items whose name ends with "." plus any listed extension, ignoring case; e.g.
         * exts ["pdf","txt"] matches "A.PDF" but not "pdf". A null list throws
         * NullPointerException, and an empty exts array counts nothing.
         */
        fun getItemCountByExtensions(
            exts: Array<String>,
            fileList: List<FileItemInfo>?
        ): Int {
            var isValid = false
            val myFileList = ArrayList<FileItemInfo>()
            for (item in fileList!!) {
                for (extension in exts) {
                    val ext = ".${extension}"
                    // isValid is overwritten on every extension, so the break is what keeps a
                    // match from being lost to a later extension.
                    isValid = item.name.endsWith(ext, true)
                    if (isValid) break
                }
                if (isValid) myFileList.add(item)
            }
            return if (myFileList.isNotEmpty()) myFileList.size else 0
        }

        /**
         * Unlike getItemCountByExtensions, the suffix is compared exactly as passed:
         * case-sensitive and with no dot added.
         */
        fun getItemCountByExtension(
            ext: String,
            fileList: List<FileItemInfo>?
        ): Int {
            val myFileList = ArrayList<FileItemInfo>()
            for (item in fileList!!) {
                if (item.name.endsWith(ext)) {
                    myFileList.add(item)
                }
            }
            return if (myFileList.isNotEmpty()) myFileList.size else 0
        }

        /**
         * Same match rule as getItemCountByExtensions, applied to one name: "notes.TXT" with
         * ["txt"] gives true.
         */
        fun isExtensionFromArray(fileName: String, extensions: Array<String>): Boolean {
            for (item in extensions) {
                if (fileName.endsWith(".${item}", true))
                    return true
            }
            return false
        }

        /**
         * True for null, a missing file or a zero-length file.
         */
        fun isFileEmpty(file: File?): Boolean {
            return !(file != null && file.exists() && file.length() > 0)
        }

        /**
         * Below API 26 the last-modified time stands in for creation time; any exception yields 0
         * so a scan never fails on one unreadable file.
         */
        private fun getCreatedTimeInMillis(file: File): Long {
            return try {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    getCreatedTimeFromBasicFileAttrs(file)
                } else file.lastModified()
            } catch (e: Exception) {
                e.printStackTrace()
                0
            }
        }

        @Throws(IOException::class)
        @RequiresApi(Build.VERSION_CODES.O)
        private fun getCreatedTimeFromBasicFileAttrs(file: File): Long {
            val attribs: BasicFileAttributes = Files.readAttributes(
                file.toPath(), BasicFileAttributes::class.java
            )
            // On API 26+ this is the filesystem creation time, not the last-modified time; on
            // filesystems without creation time it may equal the modified time.
            return attribs.creationTime().toMillis()
        }

        /**
         * The result of delete is discarded, so callers cannot tell whether removal succeeded.
         */
        fun deleteFileFromPath(path: String) {
            val file = File(path)
            if (file.exists()) {
                file.delete()
            }
        }

        /**
         * Works on files and directories alike; a path that does not exist reports true, and false
         * means something could not be removed.
         */
        fun deleteDirFromPath(path: String): Boolean {
            return File(path).deleteRecursively()
        }

        fun deleteDirFromFileDir(dir: File): Boolean {
            return dir.deleteRecursively()
        }

        /**
         * The authority string must match a provider declared in the manifest, otherwise
         * FileProvider throws IllegalArgumentException.
         */
        fun getUriFromFile(context: Context, path: String): Uri =
            FileProvider.getUriForFile(
                context,
                "com.prilaria.viewer.doc.pdf.provider",
                File(path)
            )

        /**
         * Overwrites dst from the start; a null dst throws NullPointerException before anything is
         * written, and the input stream is still closed by the outer finally.
         */
        @Throws(IOException::class)
        fun copy(src: File?, dst: File?) {
            val inStream = FileInputStream(src)
            try {
                dst!!
                if (!dst.parentFile.exists())
                    dst.parentFile.mkdirs()
                if (!dst.exists()) {
                    dst.createNewFile()
                }
                // Copy file contents
                val outStream = FileOutputStream(dst)
                try {
                    val buf = ByteArray(1024)
                    var len: Int
                    // read returns -1 at end of stream, which ends the loop; chunks are at most
                    // 1024 bytes.
                    while ((inStream.read(buf).also { len = it }) > 0) {
                        outStream.write(buf, 0, len)
                    }
                } finally {
                    outStream.close()
                }
            } finally {
                inStream.close()
            }
        }

        /**
         * PNG is lossless, so the quality value 100 has no effect. Returns filePath only when a
         * non-empty file exists afterwards, otherwise an empty string, so callers can test success
         * by emptiness.
         */
        fun storeBitmap(bitmap: Bitmap, filePath: String?): String? {
            val file = File(filePath)

            file.parentFile.mkdirs()
            try {
                val out = FileOutputStream(file)
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out)
                out.flush()
                out.close()
            } catch (e: IOException) {
                e.printStackTrace()
            }
            return if (file.exists() && file.length() > 0) filePath else ""
        }

        fun getTextFromTxtFile(file: File): String {
            var text: StringBuilder? = null
            var reader: BufferedReader? = null
            try {
                // If the file is missing, FileReader throws here, text stays null and the method
                // returns an empty string.
                reader = BufferedReader(FileReader(file))
                text = StringBuilder()
                var line: String? = null
                val ls = System.getProperty("line.separator")
                while (reader.readLine().also { line = it } != null) {
                    text.append(line).append(ls)
                }

                // delete the last new line separator
                if (text.isNotEmpty()) {
                    // Drops only the last character, which removes the whole trailing separator
                    // only when it is one char long ("\n").
                    text.deleteCharAt(text.length - 1)
                }
            } catch (e: FileNotFoundException) {
                e.printStackTrace()
            } catch (e: IOException) {
                // A read error leaves no partial text: the result is empty, as for a missing file.
                text = null
                e.printStackTrace()
            } finally {
                reader?.close()
            }
            return text?.toString() ?: ""
        }

        /**
         * Returns 0 when external storage is not mounted or when list() returns null, as it does
         * for a non-directory or an I/O error; hidden entries and subdirectories are counted too.
         */
        fun countFilesFrom(fileDir: File): Int {
            val extStorageState = Environment.getExternalStorageState()
            return if (extStorageState == Environment.MEDIA_MOUNTED
                && fileDir.list() != null
            ) fileDir.list().size else 0
        }

        /**
         * A null extensions array makes listFiles return every file; extensions are given without
         * the dot and the walk is recursive. Nothing is listed unless external storage is mounted.
         */
        fun loadFilesFrom(fileDir: File, extensions: Array<String>?): List<FileItemInfo> {
            val fileList = ArrayList<File>()
            val result = ArrayList<FileItemInfo>()

            val extStorageState = Environment.getExternalStorageState()
            if (extStorageState == Environment.MEDIA_MOUNTED) {
                try {
                    val files = FileUtils.listFiles(fileDir, extensions, true);
                    fileList.addAll(files)

                    for (item in fileList) {
                        val path = item.path
                        if (path.contains(App.getContext().packageName, true)
                            || path.contains("com.github.axet.bookreader", true)
                        ) continue

                        val fileItem = FileItemInfo()
                        fileItem.name = item.name
                        fileItem.length = item.length()
                        fileItem.path = item.path
                        fileItem.createdTime = getCreatedTimeInMillis(item)
                        result.add(fileItem)

                    }
                } catch (e: Exception) {
                    ALog.e("loadFilesFrom", "File error: ${e.message}")
                }

            }
            return result
        }

        /**
         * Lists every storage root first and only then builds records, so an exception during
         * listing returns an empty list while one during record building returns a partial one.
         * Overlapping roots would add the same file twice.
         */
        fun loadFilesFromExternalStorageBy(
            context: Context, extensions: Array<String>
        ): MutableList<FileItemInfo> {
            val fileList = ArrayList<File>()
            val result = ArrayList<FileItemInfo>()
            val paths = App.getAllStoragePaths()
            if (!paths.isNullOrEmpty()) {
                try {
                    for (path in paths) {
                        ALog.e("itemDir", "= $path")
                        if (TextUtils.isEmpty(path)) continue
                        val files = FileUtils.listFiles(File(path), extensions, true);
                        fileList.addAll(files)
                    }

                    for (item in fileList) {
                        val path = item.path
                        if (path.contains(context.packageName, true)
                            || path.contains("com.github.axet.bookreader", true)
                        ) continue

                        val fileItem = FileItemInfo()
                        fileItem.name = item.name
                        fileItem.length = item.length()
                        fileItem.path = item.path
                        fileItem.createdTime = getCreatedTimeInMillis(item)
                        result.add(fileItem)
                    }
                } catch (e: Exception) {
                    ALog.e("loadFilesFromExternalStorageBy", "File error: ${e.message}")
                }
            }
            return result
        }

        /**
         * includePrimaryExternalStorage only affects the branch below API 30; on API 30 and above
         * every path from StorageHelper.getStorages(true) is returned.
         */
        fun getStoragePaths(includePrimaryExternalStorage: Boolean): List<String>? {
            val result: MutableList<String> = ArrayList()
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                for (e in StorageHelper.getStorages(true))
                    result.add(e.file.absolutePath)
            } else {
                // Below android 11
                return getStoragePathsApiBelow30(App.getContext(), includePrimaryExternalStorage)
            }
            return result
        }

        /**
         * Index 0 of the external cache dirs is the primary storage and later entries are
         * secondary volumes. Returns null rather than an empty list when nothing qualifies.
         */
        fun getStoragePathsApiBelow30(
            context: Context?,
            includePrimaryExternalStorage: Boolean
        ): List<String>? {
            if (context == null) {
                return null
            }
            val externalCacheDirs = ContextCompat.getExternalCacheDirs(context)
            if (externalCacheDirs.size == 0) {
                return null
            }
            // With a single volume, null is returned if it is missing, unmounted, or emulated
            // while the caller excluded primary storage.
            if (externalCacheDirs.size == 1) {
                if (externalCacheDirs[0] == null) {
                    return null
                }
                val state: String = EnvironmentCompat.getStorageState(externalCacheDirs[0]!!)
                if (Environment.MEDIA_MOUNTED != state) {
                    return null
                }
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                    if (Environment.isExternalStorageEmulated() && !includePrimaryExternalStorage) {
                        return null
                    }
                }
            }
            val external: MutableList<String> = ArrayList()
            // With two volumes and the flag false, only index 1 is added; e.g. [primary, card]
            // gives just the card's root.
            if (includePrimaryExternalStorage || externalCacheDirs.size == 1) {
                external.add(getRootOfInnerSdCardFolder(externalCacheDirs[0]))
            }
            for (i in 1 until externalCacheDirs.size) {
                // Entries can be null for volumes that are currently unavailable, so they are
                // skipped.
                val file = externalCacheDirs[i] ?: continue
                val state: String = EnvironmentCompat.getStorageState(file)
                if (Environment.MEDIA_MOUNTED == state) {
                    external.add(getRootOfInnerSdCardFolder(externalCacheDirs[i]))
                }
            }
            if (external.isEmpty()) {
                ALog.e("sdcardpath = ", "null")
                return null
            } else {

                for (temp in external) ALog.e("sdcardpath ", "=" + temp)

                return external
            }
        }

        /**
         * Climbs from an app-specific dir such as /storage/card/Android/data/pkg/cache while each
         * parent reports the same totalSpace and is readable; the first parent that differs marks
         * the mount point, so /storage/card is returned.
         */
        private fun getRootOfInnerSdCardFolder(file: File?): String {
            if (file == null) return ""
            val totalSpace = file.totalSpace
            var parentFile: File = file
            while (true) {
                val nextParent = parentFile.parentFile ?: return parentFile.absolutePath
                if (nextParent.totalSpace != totalSpace || !nextParent.canRead()) return parentFile.absolutePath
                parentFile = nextParent
            }
        }

        /**
         * Picks the largest unit under which the value is at least 1, dividing by 1024 each step:
         * 1536 bytes gives 1.5 KB, shown as "1.50 KB", and 500 bytes stays "500.00 B". Missing or
         * empty files give an empty string.
         */
        fun convertFileSizeToString(file: File): String {
            if (file.exists() && file.length() > 0) {
                val fileSizeInKB = file.length() / 1024.0
                val fileSizeInMB = fileSizeInKB / 1024.0
                val fileSizeInGB = fileSizeInMB / 1024.0
                val fileSizeInTB = fileSizeInGB / 1024.0
                return if (fileSizeInKB < 1) {
                    // format uses the default locale, so the decimal separator may be a comma.
                    val format = "%.2f".format(file.length().toDouble())
                    "$format B"
                } else if (fileSizeInMB < 1) {
                    val format = "%.2f".format(fileSizeInKB)
                    "$format KB"
                } else if (fileSizeInGB < 1) {
                    val format = "%.2f".format(fileSizeInMB)
                    "$format MB"
                } else if (fileSizeInTB < 1) {
                    val format = "%.2f".format(fileSizeInGB)
                    "$format GB"
                } else {
                    val format = "%.2f".format(fileSizeInTB)
                    "$format TB"
                }
            }
            return ""
        }

        /**
         * Same scaling as the File overload but from a raw length; zero or negative lengths give
         * an empty string, and 3 * 1024 * 1024 gives "3.00 MB".
         */
        fun convertFileSizeToString(fileLen: Long): String {
            if (fileLen > 0) {
                val fileSizeInKB = fileLen / 1024.0
                val fileSizeInMB = fileSizeInKB / 1024.0
                val fileSizeInGB = fileSizeInMB / 1024.0
                val fileSizeInTB = fileSizeInGB / 1024.0
                return if (fileSizeInKB < 1) {
                    val format = "%.2f".format(fileLen.toDouble())
                    "$format B"
                } else if (fileSizeInMB < 1) {
                    val format = "%.2f".format(fileSizeInKB)
                    "$format KB"
                } else if (fileSizeInGB < 1) {
                    val format = "%.2f".format(fileSizeInMB)
                    "$format MB"
                } else if (fileSizeInTB < 1) {
                    val format = "%.2f".format(fileSizeInGB)
                    "$format GB"
                } else {
                    val format = "%.2f".format(fileSizeInTB)
                    "$format TB"
                }
            }
            return ""
        }
    }

}
