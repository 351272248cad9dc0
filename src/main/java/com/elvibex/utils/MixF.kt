package com.elvibex.utils

/**
 * toPercent(1, 3) is 33 because the division truncates. A done above total gives more than 100.
 */
object MixF {

    /** done as a whole percentage of total; 0 when total is 0 or less. */
    fun toPercent(done: Long, total: Long): Int =
        if (total <= 0) 0 else (done * 100 / total).toInt()
}
