/*
 * Reports in-app purchases to analytics. of_verify first logs an unverified purchase to SDKAgent,
 * then asks AdjustPurchase to verify the receipt; only a passed verification reaches
 * of_track_moneypay. That method maps the store product id to an internal event name and looks the
 * name up in list_events to get an Adjust token and a dollar price. It then sends revenue and
 * per-product events to Adjust, Umeng and SDKAgent. A lifetime purchase counter in the
 * "pub_adjust_count" preferences chooses which money_pay_N event is sent, and list_events is
 * filled once by the constructor and only read afterwards.
 */
package org.cocos2dx.help.plugin;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustEvent;
import com.adjust.sdk.purchase.ADJPVerificationInfo;
import com.adjust.sdk.purchase.ADJPVerificationState;
import com.adjust.sdk.purchase.AdjustPurchase;
import com.adjust.sdk.purchase.OnADJPVerificationFinished;
import com.appgo.lib.SDKAgent;
import com.umeng.analytics.MobclickAgent;
import com.umeng.analytics.game.UMGameAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class PubAdjust {
	/**
	 * Used to open the SharedPreferences that hold the purchase counter, and as the context for
	 * the Umeng value event.
	 */
	Activity _activity;

	public PubAdjust(Activity act) {
		_activity = act;
		// Field initializers run before this body, so list_events already exists when of_init_data
		// fills it, even though the field is declared near the end of the class.
		of_init_data();
	}

	/**
	 * The buy_without_verified event is sent whatever the outcome, and the verification callback
	 * arrives later, so this method returns before any verified tracking happens. as_orderid and
	 * as_goodid are final because the anonymous callback captures them.
	 */
	public void of_verify(final String as_orderid, final String as_goodid,
			String as_token, String as_preload) {

		// Level, model and resource version are read now, at purchase time; of_track_moneypay
		// reads them again when the verification result comes back.
		ConcurrentHashMap<String, String> map1 = new ConcurrentHashMap<String, String>();
		map1.put("u_event", "buy_without_verified");
		map1.put("u_level", DreamPub.is_current_level);
		map1.put("u_model", DreamPub.is_current_model);
		map1.put("u_resource_ver", DreamPub.is_current_level_version);
		map1.put("u_good_id", as_goodid);
		map1.put("u_google_order_id", as_orderid);
		Log.d("XXXXX", "XXXXX " + "buy_without_verified   " + "is_current_level="
				+ DreamPub.is_current_level + "  is_current_model ="
				+ DreamPub.is_current_model + " is_current_level_version = "
				+ DreamPub.is_current_level_version);
		// A failure to send this event is printed and swallowed, so verification still starts.
		try {
			SDKAgent.trackEvent("qx_game_level", map1);
			Log.d("XXXXX", "XXXXX " + " buy_without_verified succ  "
					+ "SDKAgent.trackEvent( qx_game_level" + " map1.length = "
					+ map1.size() + "    orderid = " + as_orderid
					+ "  goodid=" + as_goodid);
		} catch (Exception e1) {

			e1.printStackTrace();
			Log.d("XXXXX", "XXXXX " + "buy_without_verified error "
					+ "SDKAgent.trackEvent( qx_game_level" + " map1.length = "
					+ map1.size() + "    orderid = " + as_orderid
					+ "  goodid=" + as_goodid);
		}

		Log.d("ori_ad_facebook", " XXXXXX of_verify(" + "final String as_orderid = "
				+ as_orderid + ", final String as_goodid =" + as_goodid
				+ "  String as_token =" + as_token + " String as_preload ="
				+ as_preload);
		// as_goodid, as_token and as_preload go to the verifier; the order id stays local for the
		// logs and for of_track_moneypay.
		AdjustPurchase.verifyPurchase(as_goodid, as_token, as_preload,
				new OnADJPVerificationFinished() {

					@Override
					public void onVerificationFinished(
							ADJPVerificationInfo info) {

						// getMessage may return null; it is replaced by an empty string only for
						// the log line below.
						String ls_message = info.getMessage();
						if (ls_message == null) {
							ls_message = "";
						}

						Log.d("ori_ad_facebook", " XXXXXX ADJPVerificationInfo.getMessage() = "
								+ ls_message
								+ "   as_orderid = "
								+ as_orderid
								+ "  as_goodid = " + as_goodid);
						// Only a passed verification records the purchase; failed, unknown and any
						// other state are only logged, so those purchases never count toward
						// paymoney_count.
						if (info.getVerificationState() == ADJPVerificationState.ADJPVerificationStatePassed) {
							of_track_moneypay(as_orderid, as_goodid);
							Log.d("ori_ad_facebook",
									" XXXXXX "
											+ "info.getVerificationState() == ADJPVerificationState.ADJPVerificationStatePassed  "
											+ "as_orderid = " + as_orderid
											+ "  as_goodid = " + as_goodid);
						} else if (info.getVerificationState() == ADJPVerificationState.ADJPVerificationStateFailed) {
							Log.d("ori_ad_facebook",
									" XXXXXX "
											+ "info.getVerificationState() == ADJPVerificationState.ADJPVerificationStateFailed  "
											+ "as_orderid = " + as_orderid
											+ "  as_goodid = " + as_goodid);
						} else if (info.getVerificationState() == ADJPVerificationState.ADJPVerificationStateUnknown) {
							// unknown
							Log.d("ori_ad_facebook",
									" XXXXXX "
											+ "info.getVerificationState() == ADJPVerificationState.ADJPVerificationStateUnknown  "
											+ "as_orderid = " + as_orderid
											+ "  as_goodid = " + as_goodid);
						} else {
							Log.d("ori_ad_facebook",
									" XXXXXX "
											+ "info.getVerificationState() ==  otherelse state  "
											+ " as_orderid = " + as_orderid
											+ "  as_goodid = " + as_goodid);
						}
					}
				});

	}

	/**
	 * Example: a product id ending in coins.0499 maps to buy0499, whose list_events entry has
	 * price 4.99. That price becomes the revenue on the money_pay event, is passed to the Umeng
	 * pay call, and goes as 499 cents to the level-block stat.
	 */
	public void of_track_moneypay(String as_orderid, String as_goodid) {

		String ls_name;

		ls_name = of_get_buy_name_by_purchaseid(as_goodid);

		// Event 405 is sent before the name is checked, so it goes out even for product ids that
		// map to an empty name.
		DreamPub.of_static_track_new_all_event(405,
				PubAdjustNew.pub_level,
				0,
				0,
				PubAdjustNew.pub_left_coin,
				PubAdjustNew.pub_left_life,
				0,
				0,
				0,
				PubAdjustNew.pub_left_beforelineline,
				PubAdjustNew.pub_left_beforebombbomb,
				PubAdjustNew.pub_left_beforesame,
				PubAdjustNew.pub_left_hammer,
				PubAdjustNew.pub_left_bomb,
				PubAdjustNew.pub_left_same,
				ls_name);

		Log.d("ori_ad_facebook", " XXXXXX of_track_moneypay  ls_name = " + ls_name);
		// Unknown product ids give an empty name and stop here, so no Adjust event, counter update
		// or Umeng call happens for them.
		if (ls_name.length() < 1) {
			return;
		}

		PubAdjustEvent e1 = of_get_by_id(ls_name);

		// buydiscount1 to buydiscount3 are returned by the mapping but have no entry in
		// list_events, so those purchases stop here after the 405 event.
		if (e1 == null) {
			Log.d("ori_ad_facebook", " XXXXXX of_track_moneypay  e1 == null  ");
			return;
		}

		Log.d("ori_ad_facebook", " XXXXXX of_track_moneypay  e1.name  " + e1.name);

		SharedPreferences myprefs_score = _activity
				.getSharedPreferences("pub_adjust_count", Context.MODE_PRIVATE);
		// The count is read here but written only after both Adjust events and the Umeng pay call.
		// The stored value is therefore the number of purchases that reached this point, including
		// this one: the first gives 1.
		long newcount1 = myprefs_score.getLong("paymoney_count", 0) + 1;

		// money
		PubAdjustEvent e0 = of_get_by_id("money_pay");
		// The generic money_pay event carries the revenue and the order id; the per-product event
		// below carries neither, so revenue is counted once.
		AdjustEvent adevent0 = new AdjustEvent(e0.adjust_id);
		adevent0.setRevenue(e1.money_dollar, "USD");
		adevent0.setOrderId(as_orderid);
		Adjust.trackEvent(adevent0);
		Log.d("ori_ad_facebook", " XXXXXX of_track adjust " + e0.name + ":"
				+ e0.adjust_id);

		AdjustEvent adevent = new AdjustEvent(e1.adjust_id);
		Adjust.trackEvent(adevent);
		Log.d("ori_ad_facebook", " XXXXXX of_track adjust " + e1.name + ":"
				+ e1.adjust_id);

		/**
		 * 友盟
		 */
		DreamPub.of_umeng_pay_adjust(as_orderid, ls_name, e1.money_dollar);
		// commit writes synchronously, so the new count is stored before a following purchase
		// reads it.
		SharedPreferences.Editor editor = myprefs_score.edit();
		editor.putLong("paymoney_count", newcount1);
		editor.commit();

		// Purchases 1 to 14 send money_pay_1 to money_pay_14, and the 15th and every later one
		// send money_pay_15more.
		String as_name = "money_pay_" + newcount1;
		if (newcount1 >= 15L) {
			as_name = "money_pay_15more";
		}
		of_track(as_name);

		long xiaguan = Long.parseLong( DreamPub.is_current_level  );
		String stat = "PAY_UNKNOWN" ;
		// Level 7 gives 7 - (6 % 5) = 6, so stat is PAY_6. Level 5 gives 5 - 4 = 1, which is
		// PAY_1. A level of 0 or below keeps PAY_UNKNOWN.
		if(xiaguan >0) {
			// first level of the block of five the current level belongs to
			long xiaguan2 = xiaguan - ((xiaguan-1) % 5) ;
			stat = "PAY_" + xiaguan2;
		}

		Map<String, String> ggl_data = new HashMap<String, String>();
		ggl_data.put("goodid", as_goodid)	;
		// paytimes is the same count that chose the money_pay_N event, sent as a string.
		ggl_data.put("paytimes", "" + newcount1)	;
		// The value is sent in cents, rounded so that 19.99 becomes 1999 despite floating point.
		MobclickAgent.onEventValue(_activity, stat, ggl_data , (int) Math.round(100 * e1.money_dollar));
		// Umeng's game buy call gets the same stat name, a quantity of 1 and the price in cents.
		UMGameAgent.buy(stat, 1, (int) Math.round(100 * e1.money_dollar) );
		Log.d("XXXXXX", " XXXXXX " + "  of_track_moneypay " + "UMGameAgent.buy( " + stat );
		
		
		// Unlike the pre-verification event, this one adds the price and currency and is marked
		// buy_verified.
		ConcurrentHashMap<String, String> map = new ConcurrentHashMap<String, String>();
		map.put("u_event", "buy_verified");
		map.put("u_level", DreamPub.is_current_level);
		map.put("u_model", DreamPub.is_current_model);
		map.put("u_resource_ver", DreamPub.is_current_level_version);
		map.put("u_price", "" + e1.money_dollar);
		map.put("u_currency", "USD");
		map.put("u_good_id", as_goodid);
		map.put("u_google_order_id", as_orderid);

		Log.d("XXXXX", "XXXXX " + "of_track_moneypay   " + "is_current_level="
				+ DreamPub.is_current_level + "  is_current_model ="
				+ DreamPub.is_current_model + " is_current_level_version = "
				+ DreamPub.is_current_level_version);
		try {
			SDKAgent.trackEvent("qx_game_level", map);
			Log.d("XXXXX", "XXXXX " + "succ  " + "SDKAgent.trackEvent( qx_game_level"
					+ " map1.length = " + map.size() + "    orderid = "
					+ as_orderid + "  goodid=" + as_goodid);
		} catch (Exception e) {

			e.printStackTrace();
			Log.d("XXXXX", "XXXXX " + "error "
					+ "SDKAgent.trackEvent( qx_game_level" + " map1.length = "
					+ map.size() + "    orderid = " + as_orderid
					+ "  goodid=" + as_goodid);
		}

	}

	/**
	 * Sends a plain Adjust event with no revenue; names are matched ignoring case, and an unknown
	 * name is ignored without logging.
	 */
	public void of_track(String as_id) {
		PubAdjustEvent e1 = of_get_by_id(as_id);
		if (e1 == null) {
			return;
		}

		AdjustEvent adevent = new AdjustEvent(e1.adjust_id);
		Adjust.trackEvent(adevent);
		Log.d("ori_ad_facebook", " XXXXXX of_track adjust " + e1.name + ":"
				+ e1.adjust_id);

	}

	/**
	 * Linear scan returning the first entry whose name equals as_id ignoring case, or null when
	 * none matches; the names in list_events are all distinct, so at most one can match.
	 */
	public PubAdjustEvent of_get_by_id(String as_id) {
		int i;
		for (i = 0; i < list_events.size(); i++) {
			if (list_events.get(i).name.equalsIgnoreCase(as_id)) {
				return list_events.get(i);
			}
		}
		return null;
	}

	/**
	 * The money_pay and money_pay_N entries have price 0.00 because they only count purchases; the
	 * buy and buypackage entries hold the dollar price used for revenue.
	 */
	public void of_init_data() {

		// money
		list_events.add(new PubAdjustEvent("money_pay", "hgmi3a", 0.00));

		list_events.add(new PubAdjustEvent("money_pay_1", "2b8svz", 0.00));
		list_events.add(new PubAdjustEvent("money_pay_2", "k02mr0", 0.00));
		list_events.add(new PubAdjustEvent("money_pay_3", "degvh0", 0.00));
		list_events.add(new PubAdjustEvent("money_pay_4", "yv8218", 0.00));
		list_events.add(new PubAdjustEvent("money_pay_5", "vlzvfn", 0.00));
		list_events.add(new PubAdjustEvent("money_pay_6", "jrt751", 0.00));
		list_events.add(new PubAdjustEvent("money_pay_7", "q3x82t", 0.00));
		list_events.add(new PubAdjustEvent("money_pay_8", "6mjr3g", 0.00));
		list_events.add(new PubAdjustEvent("money_pay_9", "lqqnhv", 0.00));
		list_events.add(new PubAdjustEvent("money_pay_10", "n1ub92", 0.00));
		list_events.add(new PubAdjustEvent("money_pay_11", "ag06u2", 0.00));
		list_events.add(new PubAdjustEvent("money_pay_12", "p19ms0", 0.00));
		list_events.add(new PubAdjustEvent("money_pay_13", "6xdu65", 0.00));
		list_events.add(new PubAdjustEvent("money_pay_14", "6u5v5u", 0.00));
		list_events.add(new PubAdjustEvent("money_pay_15more", "3e63r4", 0.00));
		
		list_events.add(new PubAdjustEvent("buy0099", "3e1eta", 0.99));
		list_events.add(new PubAdjustEvent("buy0499", "7njb20", 4.99));
		list_events.add(new PubAdjustEvent("buy0999", "x8ws39", 9.99));
		list_events.add(new PubAdjustEvent("buy1999", "kb53rv", 19.99));
		list_events.add(new PubAdjustEvent("buy4999", "4hb60l", 49.99));
		list_events.add(new PubAdjustEvent("buy9999", "mn07bs", 99.99));
		
		list_events.add(new PubAdjustEvent("buypackage0", "4zq0ri", 1.99));
		list_events.add(new PubAdjustEvent("buypackage1", "43vrka", 3.99));
		list_events.add(new PubAdjustEvent("buypackage2", "shd8rb", 7.99));
		list_events.add(new PubAdjustEvent("buypackage3", "6psvfn", 14.99));
		list_events.add(new PubAdjustEvent("buypackage4", "sf4hed", 24.99));
		
	}

	/**
	 * Every test runs even after a match, but the ids are all different, so at most one sets the
	 * name. An id not listed returns the empty string, which of_track_moneypay treats as unknown.
	 */
	public String of_get_buy_name_by_purchaseid(String as_purchase_id) {
		String ls_name;
		ls_name = "";

		if (as_purchase_id
				.equalsIgnoreCase("g7_tfaa011909002.coins.0099")) {
			ls_name = "buy0099";
		}

		if (as_purchase_id
				.equalsIgnoreCase("g7_tfaa011909002.coins.0499")) {
			ls_name = "buy0499";
		}

		if (as_purchase_id
				.equalsIgnoreCase("g7_tfaa011909002.coins.0999")) {
			ls_name = "buy0999";
		}

		if (as_purchase_id
				.equalsIgnoreCase("g7_tfaa011909002.coins.1999")) {
			ls_name = "buy1999";
		}

		if (as_purchase_id
				.equalsIgnoreCase("g7_tfaa011909002.coins.4999")) {
			ls_name = "buy4999";
		}

		if (as_purchase_id
				.equalsIgnoreCase("g7_tfaa011909002.coins.9999")) {
			ls_name = "buy9999";
		}

		if (as_purchase_id
				.equalsIgnoreCase("g7_tfaa011909002.coinspack1.0199")) {
			ls_name = "buypackage0";
		}

		if (as_purchase_id
				.equalsIgnoreCase("g7_tfaa011909002.coinspack2.0399")) {
			ls_name = "buypackage1";
		}

		if (as_purchase_id
				.equalsIgnoreCase("g7_tfaa011909002.coinspack3.0799")) {
			ls_name = "buypackage2";
		}

		if (as_purchase_id
				.equalsIgnoreCase("g7_tfaa011909002.coinspack4.1499")) {
			ls_name = "buypackage3";
		}

		if (as_purchase_id
				.equalsIgnoreCase("g7_tfaa011909002.coinspack5.2499")) {
			ls_name = "buypackage4";
		}

		if (as_purchase_id
				.equalsIgnoreCase("g7_tfaa011909002.salespack1.0499")) {
			ls_name = "buydiscount1";
		}

		if (as_purchase_id
				.equalsIgnoreCase("g7_tfaa011909002.salespack2.1999")) {
			ls_name = "buydiscount2";
		}

		if (as_purchase_id
				.equalsIgnoreCase("g7_tfaa011909002.salespack3.4999")) {
			ls_name = "buydiscount3";
		}

		return ls_name;
	}

	/**
	 * Filled only by of_init_data from the constructor; every other method only reads it.
	 */
	ArrayList<PubAdjustEvent> list_events = new ArrayList<PubAdjustEvent>();

	/**
	 * Non-static inner class, so instances are created through a PubAdjust instance, as
	 * of_init_data does.
	 */
	public class PubAdjustEvent {

		public String name;
		public String adjust_id;
		public double money_dollar;

		public PubAdjustEvent(String a_name, String a_adjust_id, double a_money) {

			this.name = a_name;
			this.adjust_id = a_adjust_id;
			this.money_dollar = a_money;
		}
	}
}
