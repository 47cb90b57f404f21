/*
 * Orders File objects so a sorted listing shows folders before plain files, each group in
 * alphabetical order ignoring case.
 */
package com.lansano.miretec.cubewallpaper;

import java.io.File;
import java.util.Comparator;

// Directories first, then case-insensitive by name.
public class FileComparator
implements Comparator<File>
{
  public int compare(File file1, File file2)
  {
    // Only the sign of each result matters to a sort, not its size.
    if ((file1.isDirectory()) && (!file2.isDirectory()))
      return -1000;
    if ((!file1.isDirectory()) && (file2.isDirectory()))
      return 1000;
    return file1.getName().toLowerCase().compareTo(file2.getName().toLowerCase());
  }
}
