/*
 * Shows a list dialog of games built from four arrays read by the same index, and opens the picked
 * game's market page by its package name. The row count comes from names, so icons, infos and
 * packages need at least as many entries. If no installed app handles market links, a toast is
 * shown instead of the page.
 */
package com.miretec.moregames;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

/**
 * 更多游戏：列出游戏，点击一项打开它在电子市场的页面
 */
public class MiretecMoreGames
{
  /**
   * Used both to build the dialog and to start the market activity.
   */
  private Context context;
  private int[] icons;
  private String[] names;
  private String[] infos;
  private String[] packages;

  public MiretecMoreGames(Context context, int[] icons, String[] names, String[] infos, String[] packages)
  {
    this.context = context;
    this.icons = icons;
    this.names = names;
    this.infos = infos;
    this.packages = packages;
  }

  public void showMoreGames()
  {
    BaseAdapter adapter = new BaseAdapter()
    {
      public int getCount()
      {
        return MiretecMoreGames.this.names.length;
      }

      public Object getItem(int position)
      {
        // The click listener reads packages itself rather than calling this.
        return MiretecMoreGames.this.packages[position];
      }

      public long getItemId(int position)
      {
        return position;
      }

      public View getView(int position, View convertView, ViewGroup parent)
      {
        View row = convertView;
        if (row == null)
          row = LayoutInflater.from(MiretecMoreGames.this.context).inflate(R.layout.list_row, parent, false);
        ((ImageView)row.findViewById(R.id.game_icon)).setImageResource(MiretecMoreGames.this.icons[position]);
        ((TextView)row.findViewById(R.id.game_name)).setText(MiretecMoreGames.this.names[position]);
        ((TextView)row.findViewById(R.id.game_info)).setText(MiretecMoreGames.this.infos[position]);
        return row;
      }
    };
    // With setAdapter, picking a row closes the dialog and passes the row's position as which.
    new AlertDialog.Builder(this.context).setAdapter(adapter, new DialogInterface.OnClickListener()
    {
      public void onClick(DialogInterface dialog, int which)
      {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + MiretecMoreGames.this.packages[which]));
        try
        {
          // This throws ActivityNotFoundException when nothing resolves the market URI; the catch
          // shows no_market instead of crashing.
          MiretecMoreGames.this.context.startActivity(intent);
        }
        catch (ActivityNotFoundException e)
        {
          Toast.makeText(MiretecMoreGames.this.context, R.string.no_market, Toast.LENGTH_SHORT).show();
        }
      }
    }).show();
  }
}
