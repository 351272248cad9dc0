package com.ralnevex.rar;

import java.io.File;

/** The extract command: every archive of a group into one folder, with the group's progress. */
public class CmdExtractFile {

    /** LibCmdData.overwriteMode: replace files that exist. */
    public static final int OVERWRITE_ALL = 1;

    /** The archive being extracted. */
    public static volatile String curArcName;
    /** Size of all the group's archives, and of those already extracted. */
    public static volatile long groupTotalArcSize;
    public static volatile long groupProcessedArcSize;

    /** Extracts each archive, with its folders, into destPath. Runs on the calling thread. */
    public static void doContextExtract(RarJni.LibCmdData data, String[] archives, String destPath) {
        // These totals are shared statics, so two group extracts at once would mix their sizes.
        groupProcessedArcSize = 0;
        long total = 0;
        for (String arc : archives) {
            // Null entries are skipped here and in the loop below, so they add no size.
            if (arc != null)
                total += new File(arc).length();
        }
        groupTotalArcSize = total;
        data.command = "X";
        data.destPath = destPath;
        data.overwriteMode = OVERWRITE_ALL;
        RarJni rarJni = new RarJni();
        for (String arc : archives) {
            if (arc == null)
                continue;
            // Checked only between archives; an archive already started runs to its end here.
            if (data.isAborted())
                break;
            curArcName = arc;
            data.arcName = arc;
            data.arcPath = PathF.removeNameFromPath(arc);
            // An archive's size counts only after it finishes. For example, with 30 MB and 70 MB
            // archives progress reads 0 of 100, then 30 of 100.
            rarJni.libExtract(data);
            groupProcessedArcSize += new File(arc).length();
        }
    }
}
