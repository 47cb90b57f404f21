/*
 * Catalogue for the more-games dialog, held as four arrays aligned by index. Icons and names are
 * written out, while infos and packages are derived from names in the static block. Adding or
 * removing a game means editing both literal arrays at the same position.
 */
package com.miretec.moregames.untils;

import com.miretec.moregames.R;

/**
 * 更多游戏列表：图标、名称、介绍和包名，四个数组按下标一一对应
 */
public class MoreGameConstant
{
  /**
   * 35 entries, one per name below, in the same order.
   */
  public static final int[] game_icon = {
    R.drawable.audioplan_icon,
    R.drawable.birdrect_icon,
    R.drawable.boomrick_icon,
    R.drawable.bubblewar_icon,
    R.drawable.catchbird_icon,
    R.drawable.cleverdice_icon,
    R.drawable.doudizhu_icon,
    R.drawable.drops_icon,
    R.drawable.finddif_icon,
    R.drawable.fishlivewallpaper_icon,
    R.drawable.fivetenk_icon,
    R.drawable.forestparkour_icon,
    R.drawable.fourtouch_icon,
    R.drawable.glcubewallpaper_icon,
    R.drawable.goldminers_icon,
    R.drawable.hitgril_icon,
    R.drawable.huntbird_icon,
    R.drawable.huntfish_icon,
    R.drawable.llk_icon,
    R.drawable.magiclight_icon,
    R.drawable.millionaire_icon,
    R.drawable.rm_icon,
    R.drawable.rrn_icon,
    R.drawable.runningpanda_icon,
    R.drawable.shakeboobs_icon,
    R.drawable.speedtest_icon,
    R.drawable.superman_icon,
    R.drawable.supermario_icon,
    R.drawable.textpoker_icon,
    R.drawable.touchbeauty_icon,
    R.drawable.turntable_icon,
    R.drawable.woniu_icon,
    R.drawable.yyphone_icon,
    R.drawable.zhajinhua_icon,
    R.drawable.zjhmuti_icon
  };

  public static final String[] game_name = {
    "audioplan",
    "birdrect",
    "boomrick",
    "bubblewar",
    "catchbird",
    "cleverdice",
    "doudizhu",
    "drops",
    "finddif",
    "fishlivewallpaper",
    "fivetenk",
    "forestparkour",
    "fourtouch",
    "glcubewallpaper",
    "goldminers",
    "hitgril",
    "huntbird",
    "huntfish",
    "llk",
    "magiclight",
    "millionaire",
    "rm",
    "rrn",
    "runningpanda",
    "shakeboobs",
    "speedtest",
    "superman",
    "supermario",
    "textpoker",
    "touchbeauty",
    "turntable",
    "woniu",
    "yyphone",
    "zhajinhua",
    "zjhmuti"
  };

  /**
   * Sized from game_name, so the lengths always agree. Static fields are initialised in textual
   * order, so these arrays exist before the block fills them.
   */
  public static final String[] game_info = new String[game_name.length];

  public static final String[] game_package = new String[game_name.length];

  static
  {
    for (int i = 0; i < game_name.length; i++)
    {
      // Every game gets the same description text.
      game_info[i] = "点击前往电子市场下载";
      // The name birdrect becomes com.miretec.birdrect.
      game_package[i] = "com.miretec." + game_name[i];
    }
  }
}
