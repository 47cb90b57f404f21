package com.miretec.moregames;

public final class R
{
  public static final class drawable
  {
    public static final int audioplan_icon = 2130837505;
    public static final int birdrect_icon = 2130837507;
    public static final int boomrick_icon = 2130837508;
    public static final int btn_moregames_down = 2130837509;
    public static final int btn_moregames_normal = 2130837510;
    public static final int bubblewar_icon = 2130837511;
    public static final int catchbird_icon = 2130837512;
    public static final int cleverdice_icon = 2130837514;
    public static final int doudizhu_icon = 2130837516;
    public static final int drops_icon = 2130837517;
    public static final int finddif_icon = 2130837520;
    public static final int fishlivewallpaper_icon = 2130837521;
    public static final int fivetenk_icon = 2130837522;
    public static final int forestparkour_icon = 2130837523;
    public static final int fourtouch_icon = 2130837524;
    public static final int glcubewallpaper_icon = 2130837525;
    public static final int goldminers_icon = 2130837526;
    public static final int hitgril_icon = 2130837527;
    public static final int huntbird_icon = 2130837528;
    public static final int huntfish_icon = 2130837529;
    public static final int icon = 2130837530;
    public static final int llk_icon = 2130837577;
    public static final int magiclight_icon = 2130837578;
    public static final int millionaire_icon = 2130837579;
    public static final int rm_icon = 2130837580;
    public static final int rrn_icon = 2130837581;
    public static final int runningpanda_icon = 2130837582;
    public static final int shakeboobs_icon = 2130837583;
    public static final int speedtest_icon = 2130837584;
    public static final int superman_icon = 2130837592;
    public static final int supermario_icon = 2130837593;
    public static final int textpoker_icon = 2130837594;
    public static final int touchbeauty_icon = 2130837595;
    public static final int turntable_icon = 2130837596;
    public static final int woniu_icon = 2130837597;
    public static final int yyphone_icon = 2130837598;
    public static final int zhajinhua_icon = 2130837599;
    public static final int zjhmuti_icon = 2130837600;
  }

  public static final class id
  {
    public static final int game_icon = 2131165194;
    public static final int game_info = 2131165196;
    public static final int game_name = 2131165195;
    public static final int imageView = 2131165184;
    public static final int info = 2131165185;
  }

  public static final class layout
  {
    public static final int exit_view = 2130903040;
    public static final int list_row = 2130903044;
  }

  public static final class string
  {
    public static final int exit_advise = 2131034112;
    public static final int no_market = 2131034113;
  }
}
