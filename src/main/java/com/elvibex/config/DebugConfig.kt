package com.elvibex.config

/**
 * Global switches. ENABLE_LOG decides whether ALog writes any output.
 */
object DebugConfig {
    val ENABLE_LOG = true
    val ENABLE_DEBUG = false
}
