package com.dormeto;

public final class R
{
	public static final class attr
	{
	}

	public static final class drawable
	{
		public static final int ic_action_search = 2130837504;
		public static final int ic_launcher = 2130837505;
		public static final int suck_ad = 2130837506;
	}

	public static final class id
	{
		public static final int closebanner = 2131165191;
		public static final int gamedefault = 2131165187;
		public static final int gameexit = 2131165186;
		public static final int gamegift = 2131165188;
		public static final int gamepause = 2131165189;
		public static final int gamestart = 2131165185;
		public static final int havesupportad = 2131165192;
		public static final int menu_settings = 2131165193;
		public static final int showbanner = 2131165190;
		public static final int textView1 = 2131165184;
	}

	public static final class layout
	{
		public static final int activity_main = 2130903040;
	}

	public static final class menu
	{
		public static final int activity_main = 2131099648;
	}

	public static final class string
	{
		public static final int app_name = 2130968576;
		public static final int hello_world = 2130968577;
		public static final int menu_settings = 2130968578;
		public static final int title_activity_main = 2130968579;
	}

	public static final class style
	{
		public static final int AppTheme = 2131034112;
	}
}
