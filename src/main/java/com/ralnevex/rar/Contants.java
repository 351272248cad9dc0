package com.ralnevex.rar;

public class Contants {

    /** What a password is asked for, in the order of the native type numbers. */
    public enum PasswordType {
        /**
         * Ordinals must match the native type numbers, so never reorder or insert values.
         */
        PasswordType_UIPASSWORD_GLOBAL,
        PasswordType_UIPASSWORD_FILE,
        PasswordType_UIPASSWORD_ARCHIVE
    }
}
