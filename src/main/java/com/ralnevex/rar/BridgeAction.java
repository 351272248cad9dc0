package com.ralnevex.rar;

/**
 * What the archive library asks of the screen running it. RarJni.LibCmdData forwards the native
 * callbacks here, on the thread that runs the command.
 */
public interface BridgeAction {

    /** Ids from Messages.UIEVENT_FIRST up. */
    void eventMessage(int eventCode, String message);

    /** Ids from Messages.UIWAIT_FIRST up, such as a wrong password. */
    void waitMessage(String msg);

    /** Progress of operation (RarJni.JNI_PROGRESS_*): complete of total bytes. */
    void totalProgress(int currentCommand, long complete, long total);

    /** Errors and messages; isError when it should be logged as an error. */
    void addMessage(int code, String message, boolean isError);

    /**
     * Fills password (up to its length, 0-terminated when shorter) for archiveName. False when
     * the user cancels.
     */
    boolean getPassword(Contants.PasswordType passwordType, String archiveName, char[] password);

    /**
     * Runs on the command thread like the other callbacks, so a cancel flag set from the UI thread
     * must be visible across threads.
     */
    boolean isCancelled();

    /** command is the command letter, such as 'X' for extract. */
    void startArchiveTitle(int command, String templateString);

    /** fileSize carries the title string id for the file. False stops the operation. */
    boolean startFileProcess(String fileName, int fileSize);

    /**
     * Called on the command thread; oemCharset must be decoded here the same way wideToChar
     * encodes it.
     */
    String convertToWide(byte[] data, boolean oemCharset);

    byte[] wideToChar(String data, boolean oemCharset);

    /** The next volume's name, or null to stop. */
    String askNextVolume(String textMessage);

    /** The answer to an existing file, or null. */
    String askReplace(String fileName, long fileSize, long fileSizeAlready, boolean allowRename);

    String askCreateVolume(String nameFirstVolume, long fullSize);

    void benchmarkProgress(long curSize, long compSize, long curTime, boolean cmdRow);

    void cancel();
}
