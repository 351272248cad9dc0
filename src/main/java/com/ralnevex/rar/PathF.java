/*
 * Helpers for '/'-separated path strings: splitting directory from name, reading and replacing
 * extensions, testing direct parenthood and wildcards, and recognising archive names by extension.
 * Several return "" or false for a null path, while getNamePos, isFullPath, isParent, setExt and
 * isArcName expect non-null arguments.
 */
package com.ralnevex.rar;

import java.util.Locale;

public class PathF {

  public static final char CPATHSEPARATOR = '/';
  public static final String SPATHSEPARATOR = "/";

  private static String[] allArcExt = null;

  public static final String[] ARC_NAME_FILE_DEFAULT = new String[]{
      "rar",
      "r##",
      "zip",
      "zipx",
      "z##",
      "jar",
      "7z",
      "gz",
      "tgz",
      "bz2",
      "bz",
      "tbz",
      "tbz2",
      "xz",
      "txz",
      "lz",
      "tlz",
      "tar",
      "iso",
      "lzh",
      "lha",
      "arj",
      "a##",
      "z",
      "taz"
  };

  public static String addEndSlash(String path) {
    if (path == null) {
      return "";
    }
    // An empty path stays empty instead of becoming "/"; "a/b" becomes "a/b/".
    if (path.isEmpty() || path.endsWith(SPATHSEPARATOR)) {
      return path;
    }
    return path + SPATHSEPARATOR;
  }

  public static boolean cmpExt(String path, String extToCompare) {
    String ext = getExt(path);
    return ext.equalsIgnoreCase(extToCompare);
  }

  public static String getExt(String path) {
    if (path == null) {
      return "";
    }
    // Only the last name part is searched, so "x.d/file" has no extension and "a/b.tar.gz" gives
    // "gz".
    String fileName = pointToName(path);
    int extPos = fileName.lastIndexOf(".");
    if (extPos == -1) {
      return "";
    }
    return fileName.substring(extPos + 1);
  }

  public static int getNamePos(String path) {
    int pos = path.lastIndexOf(SPATHSEPARATOR);
    if (pos == -1) {
      return 0;
    }
    return pos + 1;
  }

  /**
   * The extension list is fetched once and cached. Any Throwable from the native call, including a
   * missing library, falls back to the built-in list. Extensions are matched as a ".ext" suffix,
   * in any case.
   */
  public static boolean isArcName(String name) {
    if (allArcExt == null) {
      try {
        // The native answer is one '|'-separated string, lowercased with Locale.US to match the
        // name lowered below.
        allArcExt = RarJni.getAllSupported().toLowerCase(Locale.US).split("\\|");
      }
      catch (Throwable e) {
        e.printStackTrace();
        allArcExt = ARC_NAME_FILE_DEFAULT;
      }
    }
    String lowerName = name.toLowerCase(Locale.US);
    for (String ext : allArcExt) {
      if (lowerName.endsWith("." + ext)) {
        return true;
      }
    }
    return false;
  }

  public static boolean isFullPath(String path) {
    return path.startsWith(SPATHSEPARATOR);
  }

  /**
   * Only direct children count: with parent "a", "a/b" is true but "a/b/c" and "ab" are false;
   * with parent "" or "a/", the rest of child must be non-empty and contain no '/'.
   */
  public static boolean isParent(String parent, String child) {
    if (!child.startsWith(parent)) {
      return false;
    }
    int parentLen = parent.length();
    if (parent.endsWith(SPATHSEPARATOR) || parent.isEmpty()) {
      return child.length() > parentLen && child.indexOf(SPATHSEPARATOR, parentLen) == -1;
    }
    return child.length() > parentLen + 1 && child.charAt(parentLen) == CPATHSEPARATOR
        && child.indexOf(SPATHSEPARATOR, parentLen + 1) == -1;
  }

  public static boolean isWildcard(String path) {
    if (path == null) {
      return false;
    }
    return path.contains("*") || path.contains("?");
  }

  public static String pointToName(String path) {
    if (path == null) {
      return "";
    }
    int pos = path.lastIndexOf(SPATHSEPARATOR);
    if (pos == -1) {
      return path;
    }
    return path.substring(pos + 1);
  }

  public static String removeNameFromPath(String path) {
    if (path == null) {
      return "";
    }
    int pos = path.lastIndexOf(SPATHSEPARATOR);
    if (pos < 0) {
      return "";
    }
    return path.substring(0, pos);
  }

  /**
   * Cuts at the first dot, so "a.tar.gz" gives "a", and a name without a dot gives "" rather than
   * itself.
   */
  public static String removeName(String fileName) {
    if (fileName == null) {
      return "";
    }
    int pos = fileName.indexOf(".");
    if (pos < 0) {
      return "";
    }
    return fileName.substring(0, pos);
  }

  public static String setExt(String name, String newExt) {
    int extPos = name.lastIndexOf(".");
    int namePos = getNamePos(name);
    // A dot at or before the name start is not an extension: "d.x/file" gets ".txt" appended, and
    // ".rc" becomes ".rc.txt".
    if (extPos <= namePos) {
      extPos = -1;
    }
    // A null newExt strips the extension, so "a.txt" becomes "a".
    if (newExt == null) {
      return extPos > 0 ? name.substring(0, extPos) : name;
    }
    if (extPos == -1) {
      return name + "." + newExt;
    }
    return name.substring(0, extPos + 1) + newExt;
  }
}
