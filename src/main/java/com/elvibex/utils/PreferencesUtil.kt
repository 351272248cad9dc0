/*
 * Stores simple values in one private SharedPreferences file and keeps a list of FileItemInfo
 * records as a single Gson JSON string. The typed put and get helpers reach the file through the
 * preferences property and return false or the caller's default when it is null. The FileItemInfo
 * helpers read the list under Constants.PREF_KEY_FILE_INFO_HAVE_FAVOURITE_OR_ACCESS_TIME and match
 * records by equal name and createdTime. They either pass matches to updateFromCache or insert or
 * replace a record and write the whole list back.
 */
package com.elvibex.utils

import android.content.Context
import android.content.SharedPreferences
import android.text.TextUtils
import com.elvibex.App
import com.elvibex.config.ALog
import com.elvibex.model.Constants
import com.elvibex.model.FileItemInfo
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import java.io.IOException
import java.security.GeneralSecurityException
import java.util.ArrayList

class PreferencesUtil {
    companion object {

        /**
         * Name of the single preferences file used by every helper here.
         */
        private const val PREFS_FILE_NAME = "shared_prefs"

        /**
         * Replaces whatever was stored under key with the whole list as one JSON string; the
         * boolean result of the write is discarded.
         */
        fun putFileItemInfoListToPref(key: String, data: List<FileItemInfo>) {
            val gson = Gson()
            val json = gson.toJson(data)
            putPreference(key, json)
        }

        fun getFileItemInfoListFromPref(key: String): List<FileItemInfo> {
            val gson = Gson()
            val json = getString(key, "")
            // Missing or empty stored JSON yields this empty list rather than null.
            var list: List<FileItemInfo> = ArrayList()
            if (!TextUtils.isEmpty(json)) {
                val type = object : TypeToken<ArrayList<FileItemInfo?>?>() {}.type
                list = gson.fromJson(json, type)
            }
            return list
        }

        fun updateAllFileInfoFromPref(fileInfoList: List<FileItemInfo>?) {
            // Null or empty input, or no stored JSON, leaves every item untouched.
            if (fileInfoList != null && fileInfoList.size > 0) {
                val gson = Gson()
                val json = getString(Constants.PREF_KEY_FILE_INFO_HAVE_FAVOURITE_OR_ACCESS_TIME, "")
                if (TextUtils.isEmpty(json)) {
                    return
                }
                val type = object : TypeToken<ArrayList<FileItemInfo?>?>() {}.type
                val list: ArrayList<FileItemInfo>? = gson.fromJson(json, type)
                if (list != null && list.size > 0) {
                    // Every cached record is compared with every passed item, so the cost is the
                    // product of both sizes; if two cached records match one item, the later one
                    // is applied last.
                    for (cacheItemInfo in list) {
                        for (itemInfo in fileInfoList) {
                            if (itemInfo.name == cacheItemInfo.name && itemInfo.createdTime == cacheItemInfo.createdTime) {
                                itemInfo.updateFromCache(cacheItemInfo)
                            }
                        }
                    }
                }
            }
        }

        fun updateFileInfoFromPref(fileInfo: FileItemInfo?) {
            // path is only checked for being non-empty; matching uses name and createdTime, not
            // path.
            if (fileInfo == null || TextUtils.isEmpty(fileInfo.path)) {
                return
            }
            val gson = Gson()
            val json = getString(Constants.PREF_KEY_FILE_INFO_HAVE_FAVOURITE_OR_ACCESS_TIME, "")
            if (TextUtils.isEmpty(json)) {
                return
            }
            val type = object : TypeToken<ArrayList<FileItemInfo?>?>() {}.type
            val list: ArrayList<FileItemInfo>? = gson.fromJson(json, type)
            if (list != null && list.size > 0) {
                for (cacheItemInfo in list) {
                    if (fileInfo.name == cacheItemInfo.name && fileInfo.createdTime == cacheItemInfo.createdTime) {
                        fileInfo.updateFromCache(cacheItemInfo)
                    }
                }
            }
        }

        fun saveFileInfoToPref(fileInfo: FileItemInfo) {
            if (TextUtils.isEmpty(fileInfo.path)) {
                return
            }
            val gson = Gson()
            val json = getString(Constants.PREF_KEY_FILE_INFO_HAVE_FAVOURITE_OR_ACCESS_TIME, "")
            // With no stored list yet, a new one holding just this record is written.
            if (TextUtils.isEmpty(json)) {
                val list: ArrayList<FileItemInfo> = ArrayList()
                list.add(fileInfo)
                putPreference(Constants.PREF_KEY_FILE_INFO_HAVE_FAVOURITE_OR_ACCESS_TIME, gson.toJson(list))
            } else {
                val type = object : TypeToken<ArrayList<FileItemInfo?>?>() {}.type
                val list: ArrayList<FileItemInfo>? = gson.fromJson(json, type)
                if (list != null) {
                    var isNew = true
                    // The first record with the same name and createdTime is replaced, otherwise
                    // fileInfo is appended, so saving the same record twice leaves one copy.
                    for (i in list.indices) {
                        if (list[i].name == fileInfo.name && list[i].createdTime == fileInfo.createdTime) {
                            list[i] = fileInfo
                            isNew = false
                            break
                        }
                    }
                    if (isNew) {
                        list.add(fileInfo)
                    }
                    // apply updates the in-memory values at once, so a following getString already
                    // sees this rewritten list.
                    putPreference(Constants.PREF_KEY_FILE_INFO_HAVE_FAVOURITE_OR_ACCESS_TIME, gson.toJson(list))
                }
            }
        }

        /**
         * Fetched again on every access, so one helper call may open the file twice; a
         * GeneralSecurityException or IOException is printed and yields null.
         */
        private val preferences: SharedPreferences?
            private get() {
                try {
                    return App.appContext.getSharedPreferences(PREFS_FILE_NAME, Context.MODE_PRIVATE)
                } catch (e: GeneralSecurityException) {
                    e.printStackTrace()
                } catch (e: IOException) {
                    e.printStackTrace()
                }
                return null
            }

        fun putPreference(key: String?, value: Any?): Boolean {
            // A null value returns false and leaves any existing entry for key in place.
            if (preferences == null || value == null) {
                return false
            }
            val editor = preferences!!.edit()
            // Only String, Int, Boolean, Long and Float are stored; any other type, such as a
            // Double, is logged and rejected with false.
            if (value is String) {
                editor.putString(key, value)
            } else if (value is Int) {
                editor.putInt(key, value)
            } else if (value is Boolean) {
                editor.putBoolean(key, value)
            } else if (value is Long) {
                editor.putLong(key, value)
            } else if (value is Float) {
                editor.putFloat(key, value)
            } else {
                ALog.e(PreferencesUtil::class.java.simpleName, "error put Preference format")
                return false
            }
            // apply writes to disk in the background, so true means the change was accepted in
            // memory, not that it reached storage.
            editor.apply()
            return true
        }

        /**
         * Each getter returns defaultValue when the preferences cannot be opened.
         */
        fun getInt(key: String?, defaultValue: Int): Int {
            return if (preferences != null) {
                preferences!!.getInt(key, defaultValue)
            } else defaultValue
        }

        /**
         * The default arrives as an Int and is widened, so 3 becomes 3.0f.
         */
        fun getFloat(key: String?, defaultValue: Int): Float {
            return if (preferences != null) {
                preferences!!.getFloat(key, defaultValue.toFloat())
            } else defaultValue.toFloat()
        }

        fun getLong(key: String?, defaultValue: Long): Long {
            return if (preferences != null) {
                preferences!!.getLong(key, defaultValue)
            } else defaultValue
        }

        /**
         * Returns null when the key is absent and defaultValue is null.
         */
        fun getString(key: String?, defaultValue: String?): String? {
            return if (preferences != null) {
                preferences!!.getString(key, defaultValue)
            } else defaultValue
        }

        fun getBoolean(key: String?, defaultValue: Boolean): Boolean {
            return if (preferences != null) {
                preferences!!.getBoolean(key, defaultValue)
            } else defaultValue
        }
    }
}
