/*
 * Static helpers that gate ad and reward-video display by page name. initad must run first: it
 * stores the activity that the preference reads and writes need, and it creates a random id kept
 * across launches. of_write_config counts plays per day and page in a named preference file, and
 * of_can_show_video checks that count, the time since the last play, the player's level and the
 * video-load flag against a per-page JSON rule kept in "video_config". Video display itself is
 * handed to the SDK agent.
 */
package org.cocos2dx.help.plugin;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import com.appgo.lib.SDKAgent;

import java.text.SimpleDateFormat;
import java.util.UUID;

import org.json.JSONObject;

public class AvidlyInterface {
	
	public static final  String AD_PAGE_GLOBAL = "global";//全局广告
	public static final  String AD_PAGE_PURCHASE_CANCEL = "purchaseCancel";//购买取消广告
	public static final  String AD_PAGE_WAKE_UP = "wakeUp";//从后台返回自动弹出广告
	public static final  String AD_PAGE_BACK_TO_MAP = "backToMap";//回到主页自动弹出
	public static final  String AD_PAGE_LEVEL_PASS = "levelPass";//过关插屏

	public static final  String PAGE_APPOUT = "appout";
	public static final  String PAGE_EXIT = "exit";
	public static final  String PAGE_FAIL = "failed";
	public static final  String PAGE_GIFT = "gift";
	public static final  String PAGE_HOME = "home";
	public static final  String PAGE_LOADING = "loading";
	public static final  String PAGE_MAIN = "main";
	public static final  String PAGE_PAUSE = "pause";
	public static final  String PAGE_SEVENDAY = "sevenday";
	public static final  String PAGE_SUCCESS = "success";
	public static final  String PAGE_SWITCHIN = "switchin";

	public static final  String VIDEO_PAGE_LIFE_REWARD = "lifeReward";//免费生命
	public static final  String VIDEO_PAGE_PACKAGE_REWARD = "packageReward";//免费大礼包
	public static final  String VIDEO_PAGE_DAILY_BONUS = "dailyBonus";//每日奖励
	public static final  String VIDEO_PAGE_ADD_STEP = "addStep";//增加步数
	public static final  String VIDEO_PAGE_SPIN_REWARD = "spinReward";//大转盘
	public static final  String VIDEO_PAGE_FREE_COINS = "freeCoins";//免费金币
	public static final  String VIDEO_PAGE_SPECIAL_LEVEL = "specialLevel";//特殊关卡
	public static final  String VIDEO_PAGE_PROPS_LEVEL_FAIL = "propsLevelFail";//关卡失败道具
	public static final  String VIDEO_PAGE_PROPS_GAME_BEGIN = "propsGameBegin";//游戏开始道具

	public static Activity _activity;



	public static String current_page = "";//当前页面
	public static String ls_guid_current;//持久保存的随机GUID
	public static Boolean b_reward = false;//是否可以发奖
	public static Boolean b_video_load_succ = false;//是否视频加载成功
	public static void initad(Activity activity)
	{
		current_page = "";

		_activity = activity;
		// A stored id shorter than 10 characters, including the empty default, is replaced; a UUID
		// string has 36, so the id is made once and then reused.
		SharedPreferences prefs = activity.getSharedPreferences("pub_config_2", Context.MODE_PRIVATE);
		ls_guid_current = prefs.getString("guid_current" , "");

		if (ls_guid_current.length() < 10)
		{
			ls_guid_current = UUID.randomUUID().toString();
			SharedPreferences.Editor dataWrite = prefs.edit();
			dataWrite.putString("guid_current" , ls_guid_current);
			// commit writes synchronously, so the id is on disk before initad returns.
			dataWrite.commit();
		}



	}

	//加载广告配置
	public static void of_load_ad_config()
	{
		// Returns early when initad has not yet stored an activity.
		if (_activity == null)return;

	}




	public static void show_video(String ls_page)
	{

		current_page = "";


	}


	//是否可以展示广告
	public static Boolean can_show_ad(String page)
	{

		return false;
	}




	//是否可以展示视频
	public static  Boolean can_show_video()
	{

		return false;
	}


	//写广告或者视频的次数
	public static void of_write_config(String prefile_name , String page)
	{
		long timestamp  = System.currentTimeMillis();
		// The date string is part of every key, so counts and last-play times start afresh each
		// calendar day in the default time zone.
		String str = new SimpleDateFormat("yyyy-MM-dd").format(new java.util.Date(timestamp));


		// Requires initad to have set _activity first.
		SharedPreferences prefs = _activity.getSharedPreferences(prefile_name, Context.MODE_PRIVATE);
		// A missing count reads as 0, so the first play of the day stores 1.
		int li_play_count = prefs.getInt(str+"_" + page + "_play_count" ,  0) + 1;

		SharedPreferences.Editor dataWrite = prefs.edit();
		dataWrite.putInt(str+"_" + page + "_play_count" ,  li_play_count);
		dataWrite.putLong(str+"_" + page + "_last_play_time" , timestamp);

		dataWrite.commit();
	}



	//是否有插屏广告
	public static Boolean of_can_show_intervalad(String type)
	{
		return false;
	}



	public static Boolean of_finish_init_intervalad(String page)
	{
		return true;
	}

	public static void of_reload_special_level_info()
	{


	}

	public static void of_show_video(String type) {
		// Passes the type straight to the SDK agent.
		SDKAgent.showVideo(type);
	}

	/**
	 * 是否可以展示奖励界面
	 */
	public static Boolean of_can_show_reward_ui(){
		return true;
	}

	public static Boolean of_can_show_video(String page)
	{
		long timestamp  = System.currentTimeMillis();
		String str = new SimpleDateFormat("yyyy-MM-dd").format(new java.util.Date(timestamp));


		// Matches of_write_config's data only when that method was called with "video_config" as
		// the file name.
		SharedPreferences prefs = _activity.getSharedPreferences("video_config", Context.MODE_PRIVATE);
		int li_play_count = prefs.getInt(str+"_" + page + "_play_count" ,  0);
		long last_time = prefs.getLong(str+"_" + page + "_last_play_time" , 0);
		// Seconds since the last play today; with no record the default 0 makes this the whole
		// epoch in seconds, so the cooldown passes.
		last_time = (timestamp - last_time) /1000;
		try
		{
			// No rule stored for the page means the video is not allowed.
			String js = prefs.getString(page + "_json" , "");
			if (js.equals(""))
			{
				return  false;
			}
			// Fields missing from the JSON stay 0, so a rule without maxTimes always fails,
			// because a count is never below 0.
			int ll_open = 0;
			int ll_last_time = 0;
			int ll_max_times = 0;
			int ll_min_level = 0;
			JSONObject jo = new JSONObject(js);
			if (jo.has("open"))
			{
				ll_open = jo.getInt("open");
			}

			if (jo.has("maxTimes"))
			{
				ll_max_times = jo.getInt("maxTimes");
			}

			if (jo.has("cdSeconds"))
			{
				ll_last_time = jo.getInt("cdSeconds");
			}
			if (jo.has("minLevel"))
			{
				ll_min_level = jo.getInt("minLevel");
			}
			// For example, open 1, maxTimes 3, cdSeconds 60, two plays today and 90 seconds since
			// the last one pass, provided DreamPub.il_max_level is at least minLevel and the video
			// flag is set.
			if ( ll_open == 1 && li_play_count < ll_max_times && last_time >= ll_last_time  && DreamPub.il_max_level >= ll_min_level  && of_finish_init_video())
			{
				return  true;
			}
		}
		catch (Exception e)
		{
			// Malformed JSON or a non-integer field is printed and the method returns false.
			e.printStackTrace();
		}



		return false;
	}



	public static Boolean of_finish_init_video()
	{
		// Reports the b_video_load_succ flag as it is set elsewhere.
		return b_video_load_succ;
	}

	public static  void of_show_intervalad(String page)
	{

	}

	public static   void show_ad(String page)
	{

	}
}
