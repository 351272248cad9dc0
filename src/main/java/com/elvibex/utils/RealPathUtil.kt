package com.elvibex.utils

import android.content.ContentResolver
import android.content.Context
import android.net.Uri
import android.os.Environment
import android.provider.DocumentsContract
import androidx.core.content.FileProvider
import java.io.File

/**
 * The file path behind a URI that another app (or this one) hands over, where the URI gives one;
 * null otherwise, and callers then fall back to the URI text.
 */
object RealPathUtil {

    /** The authority FileUtil.getUriFromFile builds this app's own URIs with. */
    private const val OWN_PROVIDER_AUTHORITY = "com.prilaria.viewer.doc.pdf.provider"

    fun getRealPath(context: Context, uri: Uri): String? {
        return when (uri.scheme) {
            // A URI with no scheme is taken as a bare path.
            null, ContentResolver.SCHEME_FILE -> uri.path
            ContentResolver.SCHEME_CONTENT -> {
                // This app's own URIs are matched against its storage roots instead of querying
                // the provider.
                if (uri.authority == OWN_PROVIDER_AUTHORITY) return getPathFromOwnProvider(context, uri)
                val documentId = try {
                    // A URI that is not a document URI throws here. It is then treated as having
                    // no id and falls through to the "_data" query.
                    DocumentsContract.getDocumentId(uri)
                } catch (e: IllegalArgumentException) {
                    null
                }
                when {
                    // Downloads provider: "raw:/storage/emulated/0/Download/a.pdf"
                    documentId != null && documentId.startsWith("raw:") -> documentId.substring(4)
                    // External storage provider: "primary:Documents/a.pdf" or "1234-ABCD:a.pdf"
                    documentId != null && uri.authority == "com.android.externalstorage.documents" -> {
                        val volume = documentId.substringBefore(':')
                        // "1234-ABCD:a.pdf" gives "/storage/1234-ABCD/a.pdf". An id without ':'
                        // gives "" here, i.e. the volume root.
                        val relative = documentId.substringAfter(':', "")
                        // The "primary" volume is matched ignoring case.
                        val root = if (volume.equals("primary", true))
                            Environment.getExternalStorageDirectory() else File("/storage", volume)
                        File(root, relative).path
                    }
                    else -> queryDataColumn(context, uri)
                }
            }
            else -> null
        }
    }

    /**
     * A URI of this app's FileProvider is "content://authority/<root name>/<relative path>": the
     * file is the one under a storage root for which the provider builds that same URI.
     */
    private fun getPathFromOwnProvider(context: Context, uri: Uri): String? {
        // The first segment is the provider's root name: "/external/Documents/a.pdf" leaves
        // "Documents/a.pdf".
        val relative = uri.pathSegments.drop(1).joinToString("/")
        val roots = listOf(
            Environment.getExternalStorageDirectory(), context.filesDir, context.cacheDir,
            context.getExternalFilesDir(null), context.externalCacheDir
        )
        for (root in roots.filterNotNull()) {
            val file = File(root, relative)
            try {
                // Roots are tried in list order, and the first whose built URI matches wins.
                if (FileProvider.getUriForFile(context, OWN_PROVIDER_AUTHORITY, file).path == uri.path) return file.path
            } catch (e: IllegalArgumentException) {
                // root is not shared by the provider
            }
        }
        // No shared root produced the same URI.
        return null
    }

    /** MediaStore and older providers publish the file path in the "_data" column. */
    private fun queryDataColumn(context: Context, uri: Uri): String? {
        return try {
            // A null cursor or any exception, such as a denied permission or a missing column,
            // gives null.
            context.contentResolver.query(uri, arrayOf("_data"), null, null, null)?.use { cursor ->
                val index = cursor.getColumnIndex("_data")
                // A missing column gives -1, and an empty cursor gives null.
                if (index >= 0 && cursor.moveToFirst()) cursor.getString(index) else null
            }
        } catch (e: Exception) {
            null
        }
    }
}
