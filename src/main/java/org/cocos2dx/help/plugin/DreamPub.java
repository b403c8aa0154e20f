package org.cocos2dx.help.plugin;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import com.umeng.analytics.game.UMGameAgent;

import java.text.SimpleDateFormat;
import java.util.Calendar;

/**
 * The statics that the plug-ins share: the game's current state, set by the game, and the
 * trackers that AppActivity creates.
 */
public class DreamPub {
	/**
	 * Null until AppActivity.onCreate sets them.
	 */
	public static PubAdjust _adjust;
	public static PubAdjustNew _adjust_new;

	// PubAdjust.of_track_moneypay parses is_current_level as a number.
	public static String is_current_level = "0";
	public static String is_current_model = "";
	public static String is_current_level_version = "";
	/**
	 * Compared with a video rule's minLevel: at 5, minLevel 5 allows the video and 6 refuses it.
	 */
	public static long il_max_level = 0;

	public static void of_toast(Context ctx, String as_message) {
		Toast.makeText(ctx, as_message, Toast.LENGTH_SHORT).show();
	}

	/**
	 * The local date as yyyymmdd, for example 20261212.
	 */
	public static long of_get_today_number() {
		return of_get_day_number(0);
	}

	public static long of_get_yesterday_number() {
		return of_get_day_number(-1);
	}

	/**
	 * Calendar rolls over months and years, so -1 on 20260101 gives 20251231. MM is the month; mm
	 * would be minutes.
	 */
	private static long of_get_day_number(int ai_days_from_today) {
		Calendar cal = Calendar.getInstance();
		cal.add(Calendar.DAY_OF_MONTH, ai_days_from_today);
		return Long.parseLong(new SimpleDateFormat("yyyyMMdd").format(cal.getTime()));
	}

	public static void of_static_track_new_all_event(int type, int level, int money_used, int money_left, int left_coin, int left_life, int used_coin, int get_coin, int get_amount, int left_beforelineline, int left_beforebombbomb, int left_beforesame, int left_hammer, int left_bomb, int left_same, String function) {
		// Arguments pass on in the same order. This throws a NullPointerException before
		// AppActivity.onCreate.
		_adjust_new.of_track(type, level, money_used, money_left, left_coin, left_life, used_coin, get_coin, get_amount, left_beforelineline, left_beforebombbomb, left_beforesame, left_hammer, left_bomb, left_same, function);
	}

	/**
	 * Reports a payment to Umeng: one item, paid through the app store (pay source 1).
	 */
	public static void of_umeng_pay_adjust(String as_orderid, String as_name, double ad_dollars) {
		// Umeng's pay takes money, item, number, price, source; the price per item is passed as 0.
		UMGameAgent.pay(ad_dollars, as_name, 1, 0, 1);
		Log.d("XXXXX", "XXXXX of_umeng_pay_adjust " + as_orderid + " " + as_name + " " + ad_dollars);
	}
}
