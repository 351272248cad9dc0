package com.ralnevex.rar;

import android.os.ParcelFileDescriptor;

import java.io.File;
import java.io.FileNotFoundException;

/** A file the native library reaches through Java: opened here, used by descriptor there. */
public class ExFile extends File {

    public ExFile(String pathname) {
        super(pathname);
    }

    /** Creates or empties the file; returns a descriptor open for writing, or -1. */
    public static int createExFile(String name) {
        // Read-write rather than write-only, so the descriptor also allows reads.
        return open(name, ParcelFileDescriptor.MODE_CREATE | ParcelFileDescriptor.MODE_TRUNCATE
                | ParcelFileDescriptor.MODE_READ_WRITE);
    }

    /** Returns a descriptor of the existing file, or -1. */
    public static int openExFile(String name, boolean write) {
        return open(name, write ? ParcelFileDescriptor.MODE_READ_WRITE
                : ParcelFileDescriptor.MODE_READ_ONLY);
    }

    /** Names in the folder, or null when it is not one. */
    public static String[] readDir(String name) {
        // File.list also returns null on an I/O error, not only for a non-folder.
        return new File(name).list();
    }

    // The descriptor is detached: the native side owns and closes it.
    private static int open(String name, int mode) {
        // Only FileNotFoundException maps to -1. Runtime failures such as SecurityException
        // propagate to the caller.
        try {
            return ParcelFileDescriptor.open(new File(name), mode).detachFd();
        } catch (FileNotFoundException e) {
            return -1;
        }
    }
}
