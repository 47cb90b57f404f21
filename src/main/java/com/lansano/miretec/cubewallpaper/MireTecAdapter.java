/*
 * List adapter that renders File items into filerow rows, reusing a recycled row when the list
 * offers one.
 */
package com.lansano.miretec.cubewallpaper;

import android.content.Context;
import android.text.format.DateFormat;
import android.text.format.Formatter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.File;
import java.util.ArrayList;

/**
 * 文件列表的适配器：图标、文件名、大小（仅文件）和修改时间
 */
public class MireTecAdapter extends ArrayAdapter<File>
{
  public MireTecAdapter(Context context, ArrayList<File> files)
  {
    super(context, R.layout.filerow, files);
  }

  public View getView(int position, View convertView, ViewGroup parent)
  {
    View row = convertView;
    if (row == null)
      row = LayoutInflater.from(getContext()).inflate(R.layout.filerow, parent, false);
    // Every field is set on each call, so a reused row never keeps old text. Anything that is not
    // a regular file gets an empty size, and a missing file's lastModified of 0 shows as the epoch
    // in local time.
    File file = getItem(position);
    ((ImageView)row.findViewById(R.id.fileicon)).setImageResource(file.isDirectory() ? R.drawable.icon_folder : R.drawable.icon_file);
    ((TextView)row.findViewById(R.id.filename)).setText(file.getName());
    ((TextView)row.findViewById(R.id.filesize)).setText(file.isFile() ? Formatter.formatFileSize(getContext(), file.length()) : "");
    ((TextView)row.findViewById(R.id.filetime)).setText(DateFormat.format("yyyy-MM-dd HH:mm", file.lastModified()));
    return row;
  }
}
