/*
 * Reports how many processors the Java runtime says are available.
 */
package com.ralnevex.rar;

public class AndroidUtilities {

    public static int getCpuNumber() {
        return Runtime.getRuntime().availableProcessors();
    }
}
