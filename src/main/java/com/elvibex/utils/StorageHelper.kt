package com.elvibex.utils

import android.content.Context
import android.os.Build
import android.os.Environment
import android.os.storage.StorageManager
import com.elvibex.App
import java.io.File

/** The mounted storage volumes of the device. */
object StorageHelper {

    class Storage(val file: File)

    /**
     * The root of each mounted volume: the primary external storage first (when
     * includePrimaryExternalStorage), then the other volumes (SD cards, USB) StorageManager lists.
     */
    fun getStorages(includePrimaryExternalStorage: Boolean): List<Storage> {
        /**
         * Insertion order keeps the primary volume first, and the set drops a root listed twice.
         */
        val roots = LinkedHashSet<File>()
        if (includePrimaryExternalStorage && Environment.getExternalStorageState() == Environment.MEDIA_MOUNTED) {
            roots.add(Environment.getExternalStorageDirectory())
        }
        /**
         * StorageVolume.directory needs API 30. Below that, only the primary volume is returned.
         */
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            val storageManager = App.getContext().getSystemService(Context.STORAGE_SERVICE) as StorageManager
            for (volume in storageManager.storageVolumes) {
                val dir = volume.directory ?: continue
                // The primary volume is skipped here, since it is added above only when asked for.
                if (volume.isPrimary || volume.state != Environment.MEDIA_MOUNTED) continue
                roots.add(dir)
            }
        }
        return roots.map { Storage(it) }
    }
}
