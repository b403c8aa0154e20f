/*
 * Reports game analytics to Facebook app events through AppEventsLogger and to Adjust through the
 * Adjust SDK. The constructor builds the table of Adjust events, loads saved counters from
 * SharedPreferences and then runs onCreate. onResume and onPause log lifecycle events, and
 * onResume also updates and saves the day-based login counters. of_track copies the latest player
 * state into static fields and always logs Facebook events through of_track_facebook_all. For some
 * type codes it also builds an Adjust event name, which of_track_adjust looks up in list_events,
 * filters by repeat rule and sends. Counters, first and last day numbers and the record of
 * once-only events share one preferences file and are written back by of_save.
 */
package org.cocos2dx.help.plugin;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustEvent;
import com.facebook.appevents.AppEventsLogger;

import java.util.ArrayList;
import java.util.Date;

/**
 * Holds the state for one activity. The instance counters are persisted through of_read and
 * of_save, while the pub_ statics are shared by every instance and kept only in memory.
 */
public class PubAdjustNew
{
	/**
	 * Filled once by of_init_data in the constructor; of_get_by_id scans it in order, so the first
	 * entry with a matching name wins, and of_track_adjust sends the token of every entry with it.
	 */
	ArrayList<PubAdjustEvent> list_events = new ArrayList<PubAdjustEvent>();

	/**
	 * Name of the SharedPreferences file used by of_read and of_save. The once-per-day record in
	 * of_track_adjust goes to a separate file.
	 */
	public String is_file_saved = "pub_adjust_new_info_saved";
	/**
	 * Context for both the preferences files and the Facebook logger, so it must be non-null
	 * before the constructor runs of_read or builds the logger.
	 */
	Activity _activity;
	
	/**
	 * Latest level and item counts, overwritten on each of_track call. onResume and onPause send
	 * pub_level as LEVEL, so it reads 0 until of_track has run in this process.
	 */
	public static int pub_level = 0 ;
	public static int pub_left_coin = 0;
	public static int pub_left_life =0;
	public static int pub_left_beforelineline = 0 ;
	public static int pub_left_beforebombbomb = 0 ;
	public static int pub_left_beforesame = 0 ;
	public static int pub_left_hammer =0;
	public static int pub_left_bomb =0;
	public static int pub_left_same = 0;

	// *****************************
	
	String is_page ="home";
	/**
	 * Number of onCreate runs since install, restored by of_read before the increment. The value 1
	 * marks the very first start.
	 */
	public long il_start_times_oncreate = 0 ;
	/**
	 * Incremented on each onResume and saved with the other counters.
	 */
	public long il_start_times_onresume=0 ;
	/**
	 * Stays 0 until the first onResume. onResume treats any value below 10000 as not yet set.
	 */
	public long il_date_first = 0 ; // day number of the first launch
	public long il_date_last = 0 ;  // day number of the last launch
	public long il_date_continue = 0 ; // consecutive login days
	public long il_date_total = 0; // days since the first launch
	/**
	 * Logger bound to _activity; every Facebook event in this class goes through it.
	 */
	AppEventsLogger facebook_logger;
	/**
	 * Comma-wrapped names of once-per-install events already sent, for example
	 * ",n_start_1,,n_than_3d,". It grows by one entry per new event and is saved as soon as that
	 * entry is added.
	 */
	public String is_adjust_events_all_once = "";
	/**
	 * Only loaded by of_read and written by of_save; nothing in this class changes it.
	 */
	public long il_goon_coin_times_total=0;
	
	/**
	 * The order matters here. The table must be filled before anything is tracked, and of_read
	 * must run before onCreate so the launch count increments from its saved value. Reversed,
	 * every launch would count as the first and log CT_FIRSTDATE again.
	 */
	public PubAdjustNew(Activity act)
	{
		_activity = act;
		facebook_logger = AppEventsLogger.newLogger( _activity ) ;
		of_init_data() ; 
		of_read() ; 
		onCreate() ;
	}
	
	/**
	 * Counts this start and saves the count at once. On the first start ever, when the count
	 * reaches 1, it logs CT_FIRSTDATE with today's day number. Later starts log nothing, and each
	 * extra call outside the constructor raises the count again.
	 */
	public void onCreate() 
	{
		il_start_times_oncreate ++ ;
		of_save() ; 
		
		// facebook
		if ( il_start_times_oncreate == 1 )
		{
			String date_int = DreamPub.of_get_today_number() + "" ;
			Bundle params = new Bundle();
			params.putString( "DATE" , date_int );
			facebook_logger.logEvent("CT_FIRSTDATE", 1, params);
			Log.d( "ori_ad_facebook" , "XXXXXX CT_FIRSTDATE :: " + params.toString() );
		}
	}
	/**
	 * Logs CT_RESUME and a parameterless event, updates the login streak and the days since the
	 * first launch, sends the matching Adjust events, then saves. Calling it twice on the same day
	 * leaves the streak unchanged.
	 */
	public void onResume() 
	{
		il_start_times_onresume ++ ;
		
		// *********************************
		// facebook event
		String date_int = DreamPub.of_get_today_number() + "" ;
		// il_date_first is read before the day logic below runs, so on the very first resume
		// DATE_FIRST is sent as "0".
		String date_first_int = il_date_first + "" ;
		Bundle params = new Bundle();
		params.putInt( "LEVEL" , pub_level );
		params.putString( "DATE" , date_int );
		params.putString( "DATE_FIRST" , date_first_int );
		params.putString( "PAGE" , is_page );
		facebook_logger.logEvent("CT_RESUME", 1, params);
		// A second, parameterless event is logged next to CT_RESUME on every resume.
		facebook_logger.logEvent("customer_onresume") ;
		Log.d( "ori_ad_facebook", "facebook_logger.logEvent(\"customer_onresume\");" ) ;
		// *********************************
		
		
		// adjust  on resume **************
		long ll_today = DreamPub.of_get_today_number();
		// Worked case: if il_date_last equals yesterday, a streak of 2 becomes 3 and the last day
		// moves to today. If il_date_last already equals today, neither branch runs. Any other gap
		// resets the streak to 1, including the first resume, when il_date_last is 0.
		long ll_yesterday = DreamPub.of_get_yesterday_number();
		if ( ll_yesterday == il_date_last )
		{
			// The streak grows only when the previous recorded day is exactly yesterday.
			il_date_continue++;
			il_date_last = ll_today;
		}
		else if ( ll_today != il_date_last )
		{
			// Also reached on the first resume after install, because il_date_last is still 0
			// there.
			il_date_continue = 1 ;
			il_date_last = ll_today;
		}
		// first / total
		if ( il_date_first < 10000) // first launch
		{
			// First resume: today becomes the first day and the total is 1. When the first day
			// equals today, the next branch leaves the saved total as it is.
			il_date_first = ll_today ;
			il_date_total = 1 ;
		}else if ( il_date_first == ll_today ){
			
		}else{
			// of_get_date rebuilds local midnights from both day numbers before they are
			// subtracted.
			Date date_today = of_get_date( ( int )ll_today);
			Date date_first = of_get_date( ( int )il_date_first);
			// Rounded, since a daylight-saving change puts local midnights an hour off whole days.
			long days = Math.round( ( date_today.getTime()/1000 - date_first.getTime()/1000 ) / (24*60*60.0) );
			// Worked example: with the first day two days before today, the difference is 172800
			// s, giving 2.0 days and a total of 3. If a one-hour clock change falls between them,
			// 169200 s gives 1.958, which still rounds to 2.
			il_date_total = days + 1 ;
		}
		
		// A 3-day streak gives n_login_continue_3d. of_track_adjust sends a name only when
		// list_events has an entry for it, and the streak entries are once per install, so each
		// one reaches Adjust at most once.
		String track_name_1 = "n_login_continue_" + il_date_continue + "d" ;
		// Built from the total, for example n_when_3d on the third day. Like every name here, it
		// is sent only if the table holds that exact name.
		String track_name_2 = "n_when_" + il_date_total + "d" ;
		
		of_track_adjust( track_name_1);
		of_track_adjust( track_name_2);
		if ( il_date_total >= 3 ) // 3 days or more since the first launch
		{
			// n_than_3d is once per install. This branch runs on every resume from day 3 on, but
			// Adjust receives the event only once.
			of_track_adjust("n_than_3d") ; 
		}

		Log.d("ori_ad_facebook","onResume : il_date_total = " + il_date_total + ", il_date_continue = " + il_date_continue + ", il_date_first = " + il_date_first + " , il_date_last = " + il_date_last + ", ll_today = " + ll_today + ", ll_yesterday =" + ll_yesterday);
		// Persists the new streak, last day, first day and total. Without this save, the next
		// launch would restart from the old values.
		of_save() ; 
	}
	/**
	 * Saves first, then logs CT_PAUSE and customer_onpause with the same fields as onResume. It
	 * does not change the day counters.
	 */
	public void onPause(){
		of_save() ; 
		
		// facebook event 
		String date_int = DreamPub.of_get_today_number() + "" ;
		String date_first_int = il_date_first + "" ;
		Bundle params = new Bundle();
		params.putInt( "LEVEL" , pub_level );
		params.putString( "DATE" , date_int );
		params.putString( "DATE_FIRST" , date_first_int );
		params.putString( "PAGE" , is_page );
		facebook_logger.logEvent("CT_PAUSE", 1, params);
		facebook_logger.logEvent("customer_onpause") ;
		Log.d( "ori_ad_facebook" , "facebook_logger.logEvent(\"customer_onpause\");" );
	}
	
	// ************************************* cache
	public void of_read()
	{
		// Each key falls back to its default on a fresh install, so every counter starts at 0 and
		// the once-record starts empty.
		SharedPreferences pref = _activity.getSharedPreferences( is_file_saved ,  Context.MODE_PRIVATE ); 
		il_start_times_oncreate = pref.getLong( "il_start_times_oncreate",  0 );
		il_start_times_onresume = pref.getLong( "il_start_times_onresume",  0 );
		il_date_continue = pref.getLong( "il_date_continue",  0 );
		il_date_total = pref.getLong( "il_date_total",  0 );
		il_date_first = pref.getLong( "il_date_first",  0 );
		il_date_last = pref.getLong( "il_date_last",  0 );
		il_goon_coin_times_total = pref.getLong( "il_goon_coin_times_total",  0 );
		is_adjust_events_all_once = pref.getString( "is_adjust_events_all_once",  "" );
	}
	/**
	 * Writes every persisted field through one editor so they are stored together. The keys must
	 * match those in of_read exactly, or the values would load back as defaults.
	 */
	public void of_save()
	{
		SharedPreferences pref = _activity.getSharedPreferences( is_file_saved ,  Context.MODE_PRIVATE ); 
		SharedPreferences.Editor editor = pref.edit() ; 
		
		editor.putLong("il_start_times_oncreate", il_start_times_oncreate ) ;
		editor.putLong("il_start_times_onresume", il_start_times_onresume ) ;
		editor.putLong("il_date_continue", il_date_continue ) ;
		editor.putLong("il_date_total", il_date_total ) ;
		editor.putLong("il_date_first", il_date_first ) ;
		editor.putLong("il_date_last", il_date_last ) ;
		editor.putLong("il_goon_coin_times_total", il_goon_coin_times_total ) ;
		editor.putString("is_adjust_events_all_once", is_adjust_events_all_once);
		
		// commit writes synchronously on the calling thread and returns whether it succeeded; the
		// result is not checked here.
		editor.commit() ; 
	}
	
	// ************************************* main functions
	public void of_set_page(String p){
		// Sent as PAGE by onResume, onPause and of_track. It lasts until the next call but is not
		// saved, so each new instance starts at "home".
		is_page = p ;
	}
	/**
	 * Reads the number as year*10000 + month*100 + day. Any value below 10000, such as the unset
	 * 0, yields the current instant rather than a midnight.
	 */
	public Date of_get_date( int date)
	{
		if ( date < 10000)
		{
			return new Date() ;
		}else{
			// Worked example: a number ending in the four digits 1231 gives month 12 and day 31
			// from the modulo steps, and the digits above them give the year.
			int year = date / 10000 ;
			int month = (date % 10000) / 100 ;
			int day = (date % 10000) % 100 ;
			// The deprecated Date(int,int,int) constructor takes the year minus 1900 and a
			// zero-based month, and returns local midnight. It is lenient, so an out-of-range
			// month or day rolls into the next month or year instead of failing.
			return new Date( year - 1900 , month - 1 , day ) ;
		}
	}
	
	// ***************************************** the main function to track adjust 
	public void of_track(int type,int level,int money_used,int money_left,int left_coin,int left_life,int used_coin,int get_coin,int get_amount,int left_beforelineline,int left_beforebombbomb,int left_beforesame,int left_hammer,int left_bomb,int left_same,String function)
	{
		// remember the latest player state
		// *************************************************************************
		if ( true )
		{
			// Copied on every call, so onResume and onPause report the level most recently passed
			// in here.
			pub_level = level;
			pub_left_coin = left_coin;
			pub_left_life = left_life;
			pub_left_beforelineline = left_beforelineline;
			pub_left_beforebombbomb = left_beforebombbomb;
			pub_left_beforesame = left_beforesame;
			pub_left_hammer = left_hammer;
			pub_left_bomb = left_bomb;
			pub_left_same = left_same;
		}
		
		// facebook events
		// *************************************************************************
		of_track_facebook_all( type, of_get_type_name( type ), level, money_used, money_left, left_coin, left_life, used_coin, get_coin, get_amount, left_beforelineline, left_beforebombbomb, left_beforesame, left_hammer, left_bomb, left_same, function ,  is_page, 1 ) ;
		
		
		// adjust events
		// *************************************************************************
		if ( true )
		{
			// Type 101 builds n_start_<level>, for example level 7 gives n_start_7, which is sent
			// once per install. Levels outside 1 to 200 have no table entry, so nothing is sent
			// for them.
			if ( type == 101 )
			{
				String track_name_1 = "n_start_" + level ;
				of_track_adjust( track_name_1);
			}
			// dialog
			if ( type == 401 )
			{
				// Type 401 with function "buycoins" builds n_buycoins_dialog. A null function is
				// concatenated as the text "null".
				String track_name_1 = "n_" + function + "_dialog" ;
				of_track_adjust( track_name_1);
			}
			// click
			if ( type == 402 )
			{
				// With function "buy0499", type 402 gives n_buy0499_click and type 403 gives
				// n_buy0499_buy. Both are repeat type 2, so they are sent on every call.
				String track_name_1 = "n_" + function + "_click" ;
				of_track_adjust( track_name_1);
			}
			// buy
			if ( type == 403 )
			{
				String track_name_1 = "n_" + function + "_buy" ;
				of_track_adjust( track_name_1);
			}
			if ( type == 201 )
			{
				// Type 201 uses function itself as the event name, for example n_video_all. Names
				// without a table entry are dropped by of_track_adjust.
				of_track_adjust( function );
			}
		}
		
		
		
	}
	
	// ---------- track an adjust event
	public void of_track_adjust(String as_name)
	{
		// get adjust name
		PubAdjustEvent ev = of_get_by_id( as_name ) ;
		// Any name can be passed in; unknown ones stop here. Matching ignores case, so N_START_1
		// finds n_start_1.
		if ( ev == null )
			return ;
		
		// once per install
		if ( ev.repeat_type == 1)
		{
			// The commas on both sides make the match exact. After n_start_1 is recorded, a check
			// for ",n_start_10," still fails, so n_start_10 is sent.
			if ( is_adjust_events_all_once.indexOf( ","+ev.name +"," ) >= 0 )
			{
				return ;
			}
			// The name is recorded and saved before the event is sent, so a second call, even
			// after a restart, returns above. The record uses the table's spelling in ev.name, so
			// inputs that differ only in case share one record.
			is_adjust_events_all_once = is_adjust_events_all_once + "," + ev.name + "," ;
			of_save() ;
			Log.d("ori_ad_facebook","of_track_adjust: is_adjust_events_all_once = " +  is_adjust_events_all_once);
		}
		
		// once per day
		if ( ev.repeat_type == 3 )
		{
			// The key changes each day, so every day starts with an empty record. It lives in its
			// own preferences file, apart from the main counters.
			String key = "today_once_events_" + DreamPub.of_get_today_number() ;
			SharedPreferences pref = _activity.getSharedPreferences( "file_today_saved" ,  Context.MODE_PRIVATE ); 
			String val = pref.getString( key , "" );
			if ( val == null )
				val = "";
			if ( val.indexOf( ev.name ) >= 0 )
				return ;
			
			// Appended comma-wrapped, in the same form as the once-per-install record.
			val += "," + ev.name + "," ;
			SharedPreferences.Editor editor = pref.edit() ;
			editor.putString( key , val ) ;
			// Committed before the event is sent, so another call later the same day finds the
			// name.
			editor.commit() ;
			Log.d("XXXXX","XXXXX of_track_adjust: today_once_events " + key + " = " + val);
		}
		
		// track, once for each entry under this name
		for( int i = 0 ; i< list_events.size() ; i++)
		{
			// Repeat type 2, or any value other than 1 and 3, skips both checks and reaches this
			// loop on every call. The loop sends one Adjust event per table entry with the same
			// name, so n_event_goon_coin_click sends both of its tokens.
			if ( list_events.get(i).name.equalsIgnoreCase( ev.name ) )
			{
				// A new AdjustEvent is built from the entry's token for each send.
				AdjustEvent adjustEvent = new AdjustEvent(list_events.get(i).adjust_id);
				Adjust.trackEvent( adjustEvent ) ;
				Log.d("ori_ad_facebook","of_track_adjust:" + as_name + ";" + list_events.get(i).adjust_id);
			}
		}
	}
	/**
	 * Linear, case-insensitive scan in table order. The first match wins, and it returns null when
	 * nothing matches; a null as_id matches nothing, because equalsIgnoreCase(null) is false.
	 */
	public PubAdjustEvent of_get_by_id( String as_id )
	{
		for( int i = 0 ; i< list_events.size() ; i++)
		{
			if ( list_events.get(i).name.equalsIgnoreCase( as_id ) )
			{
				return list_events.get(i) ;
			}
		}
		return null ;
	}
	// ****************************************
	public void of_track_facebook_all(int type,String type_name,int level,int money_used,int money_left,int left_coin,int left_life,int used_coin,int get_coin,int get_amount,int left_beforelineline,int left_beforebombbomb,int left_beforesame,int left_hammer,int left_bomb,int left_same,String function,String page,double order_value)
	{
		// facebook event 
		String date_int = DreamPub.of_get_today_number() + "" ;
		// Both day fields are computed once and reused in every event this call logs.
		String date_first_int = il_date_first + "" ;
		Bundle params = new Bundle();
		// **********************
		params.putInt( "TYPE" , type );
		params.putString( "TYPE_NAME" , type_name );
		params.putInt( "LEVEL" , level );
		params.putInt( "MOVE_USED" , money_used );
		params.putInt( "MOVE_LEFT" , money_left );
		params.putInt( "LEFT_COIN" , left_coin );
		params.putInt( "LEFT_LIFE" , left_life );
		params.putInt( "COIN_USED" , used_coin );
		params.putInt( "COIN_GET" , get_coin );
		params.putInt( "TOOL_AMOUNT" , get_amount );
		params.putInt( "LEFT_BEFORELINELINE" , left_beforelineline );
		params.putInt( "LEFT_BEFOREBOMBBOMB" , left_beforebombbomb );
		params.putInt( "LEFT_BEFORESAME" , left_beforesame );
		params.putInt( "LEFT_HAMMER" , left_hammer );
		params.putInt( "LEFT_BOMB" , left_bomb );
		params.putInt( "LEFT_SAME" , left_same );
		params.putString( "FUNCTION" , function );
		params.putString( "PAGE" , page );
		// **********************
		params.putString( "DATE" , date_int );
		params.putString( "DATE_FIRST" , date_first_int );
		// CUSTOMER_ALL carries every field under one event name, with a value of 1, whatever the
		// type.
		facebook_logger.logEvent("CUSTOMER_ALL", 1 , params);
		Log.d( "ori_ad_facebook", "of_track_facebook_all()" + type + "," + type_name + "," + params.toString() ) ;
		// ******************
		String str_all = "CT_" + type ;
		// The commas make the match exact. Type 11 becomes ",11,", which is not found in
		// ",110,111,...", whereas a plain "11" would have matched inside "110".
		boolean is_level_move_start = ",103,104,105,110,111,112,113,114,115,120,121,131,".indexOf("," + type + ",") >= 0;
		// Each event gets a fresh Bundle, so keys from the event before do not carry over.
		params = new Bundle();
		// *****************
		params.putInt( "LEVEL" , level );
		// For the listed types, money_used and money_left are labelled as moves. For every other
		// type, the same two numbers go out as LEFT_TARGETS and LEFT_TARGETS_COUNT.
		if ( is_level_move_start ) 
		{
			params.putInt( "MOVE_USED" , money_used );
			params.putInt( "MOVE_LEFT" , money_left );
		}
		else
		{
			params.putInt( "LEFT_TARGETS" , money_used );
			params.putInt( "LEFT_TARGETS_COUNT" , money_left );
		}
		params.putInt( "LEFT_COIN" , left_coin );
		params.putInt( "LEFT_LIFE" , left_life );
		params.putInt( "COIN_USED" , used_coin );
		params.putInt( "COIN_GET" , get_coin );
		params.putInt( "TOOL_AMOUNT" , get_amount );
		params.putInt( "LEFT_BEFORELINELINE" , left_beforelineline );
		params.putInt( "LEFT_BEFOREBOMBBOMB" , left_beforebombbomb );
		params.putInt( "LEFT_BEFORESAME" , left_beforesame );
		params.putInt( "LEFT_HAMMER" , left_hammer );
		params.putInt( "LEFT_BOMB" , left_bomb );
		params.putInt( "LEFT_SAME" , left_same );
		// *****************
		params.putString( "FUNCTION" , function );
		params.putString( "PAGE" , page );
		// *****************
		params.putString( "DATE" , date_int );
		params.putString( "DATE_FIRST" , date_first_int );
		// *****************
		facebook_logger.logEvent( str_all , 1 , params);
		// ******************
		// ------------level succ
		boolean isSucc = ",102,130,".indexOf("," + type + ",") >= 0;
		// Only types 102 and 130 also log CT_PASSED, using the move labels.
		if ( isSucc )
		{
			params = new Bundle();
			params.putInt( "LEVEL" , level );
			params.putInt( "MOVE_USED" , money_used );
			params.putInt( "MOVE_LEFT" , money_left );
			params.putString( "DATE" , date_int );
			params.putString( "DATE_FIRST" , date_first_int );
			facebook_logger.logEvent("CT_PASSED", 1 , params);
		}
		// -------------level fail
		boolean isFail = ",103,104,105,110,120,121,".indexOf("," + type + ",") >= 0;
		// These types also log CT_FAILED. Here the two numbers are labelled as targets, even
		// though CT_<type> above labelled them as moves for the same types.
		if ( isFail )
		{
			params = new Bundle();
			params.putInt( "LEVEL" , level );
			params.putInt( "LEFT_TARGETS" , money_used );
			params.putInt( "LEFT_TARGETS_COUNT" , money_left );
			params.putString( "DATE" , date_int );
			params.putString( "DATE_FIRST" , date_first_int );
			// *****************
			facebook_logger.logEvent("CT_FAILED", 1 , params);
		}
		
		
		
		// -- competition event
		if ( type == 151 )
		{
			// Type 151 reuses the generic slots: level is the first level, money_used the count,
			// money_left the last level, used_coin the score and get_coin the rank.
			// of_get_type_name has no case for 151, so its TYPE_NAME is "none".
			params = new Bundle();
			params.putInt( "LEVEL_BEGIN" , level );
			params.putInt( "LEVEL_COUNT" , money_used );
			params.putInt( "LEVEL_END" , money_left );
			params.putInt( "SCORD_SELF" , used_coin );
			params.putInt( "RANK" , get_coin );
			params.putString( "DATE" , date_int );
			params.putString( "DATE_FIRST" , date_first_int );
			// *****************
			facebook_logger.logEvent("CT_COMPETITION", 1 , params);
		}
		
	}
	
	// ****************************************
	// ********** map event type codes to names
	public String of_get_type_name ( int type ){
		// Codes are grouped by hundreds: 1xx for level outcomes, 201 for function, 3xx for tools
		// and 4xx for coins and purchases. The checks run top to bottom and the first match
		// returns.
		if ( type == 101 )
			return "level_start" ;
		if ( type == 102 )
			return "level_succ" ;
		if ( type == 103 )
			return "level_fail" ;
		if ( type == 104 )
			return "level_pause_exit" ;
		if ( type == 105 )
			return "level_pause_retry" ;
		if ( type == 110 )
			return "level_gooncoin_1" ;
		if ( type == 111 )
			return "level_gooncoin_2" ;
		if ( type == 112 )
			return "level_gooncoin_3" ;
		if ( type == 113 )
			return "level_gooncoin_4" ;
		if ( type == 114 )
			return "level_gooncoin_5" ;
		if ( type == 115 )
			return "level_gooncoin_6more" ;
		if ( type == 120 )
			return "level_goon_video" ;
		if ( type == 121 )
			return "level_goon_free" ;
		if ( type == 130 )
			return "level_succ_goon" ;
		if ( type == 131 )
			return "level_fail_goon" ;
		if ( type == 121 )
			return "level_goon_free" ;
		if ( type == 121 )
			return "level_goon_free" ;
		if ( type == 121 )
			return "level_goon_free" ;
		if ( type == 121 )
			return "level_goon_free" ;
		// function ******
		if ( type ==  201 )
			return "function" ;
		// tools ******
		if ( type ==  301 )
			return "tool_use" ;
		if ( type ==  302 )
			return "tool_coinbuy" ;
		if ( type ==  303 )
			return "tool_cashbuy" ;
		if ( type ==  304 )
			return "tool_award_free" ;
		if ( type ==  305 )
			return "tool_award_spin" ;
		// buy / coin ****
		if ( type ==  401 )
			return "coin_show" ;
		if ( type ==  402 )
			return "coin_click" ;
		if ( type ==  403 )
			return "coin_buysucc" ;
		if ( type ==  404 )
			return "coin_award_free" ;
		if ( type ==  405 )
			return "coin_buysucc_verify" ;
		
		// Any code without a case above, including 151, gives "none".
		return "none" ;
	}
	/**
	 * Appends the fixed table and is called once, from the constructor. A second call would append
	 * every entry again, and of_track_adjust would then send each token twice per event.
	 */
	public void of_init_data()
	{
		// name, adjust id, repeat type (1 = once, 2 = always, 3 = once per day), money, comment
		list_events.add(new PubAdjustEvent("2_adcolony_inter_ad_click","bf0yau",2,0,"adcolony插屏点击"));
		// The 2_ entries are repeat type 2 and are sent on every call. of_track builds no names
		// with this prefix itself, so they arrive through type 201 or through direct calls to
		// of_track_adjust.
		list_events.add(new PubAdjustEvent("2_adcolony_inter_ad_imp","orx02g",2,0,"adcolony插屏展示"));
		list_events.add(new PubAdjustEvent("2_adcolony_video_ad_click","uc9hcy",2,0,"adcolony视频点击"));
		list_events.add(new PubAdjustEvent("2_adcolony_video_ad_imp","jpukzv",2,0,"adcolony视频展示"));
		list_events.add(new PubAdjustEvent("2_admob_inter_ad_click","8i3hm4",2,0,"admob插屏点击"));
		list_events.add(new PubAdjustEvent("2_admob_inter_ad_imp","rwcqa4",2,0,"admob插屏展示"));
		list_events.add(new PubAdjustEvent("2_admob_video_ad_click","5pzm8x",2,0,"admob视频点击"));
		list_events.add(new PubAdjustEvent("2_admob_video_ad_imp","x5k89y",2,0,"admob视频展示"));
		list_events.add(new PubAdjustEvent("2_all_all_ad_click","2jppqg",2,0,"总广告点击"));
		list_events.add(new PubAdjustEvent("2_all_all_ad_imp","ku8iqu",2,0,"总广告展示"));
		list_events.add(new PubAdjustEvent("2_applovin_inter_ad_click","l43ne0",2,0,"applovin插屏点击"));
		list_events.add(new PubAdjustEvent("2_applovin_inter_ad_imp","rtp70l",2,0,"applovin插屏展示"));
		list_events.add(new PubAdjustEvent("2_applovin_video_ad_click","dshyl0",2,0,"applovin视频点击"));
		list_events.add(new PubAdjustEvent("2_applovin_video_ad_imp","dectwt",2,0,"applovin视频展示"));
		list_events.add(new PubAdjustEvent("2_appnext_inter_ad_click","dljonr",2,0,"appnext插屏点击"));
		list_events.add(new PubAdjustEvent("2_appnext_inter_ad_imp","m8usiw",2,0,"appnext插屏展示"));
		list_events.add(new PubAdjustEvent("2_appnext_video_ad_click","hxb9g1",2,0,"appnext视频点击"));
		list_events.add(new PubAdjustEvent("2_appnext_video_ad_imp","oiuwn7",2,0,"appnext视频展示"));
		list_events.add(new PubAdjustEvent("2_avocarrot_inter_ad_click","wpvukd",2,0,"avocarrot插屏点击"));
		list_events.add(new PubAdjustEvent("2_avocarrot_inter_ad_imp","2r4od4",2,0,"avocarrot插屏展示"));
		list_events.add(new PubAdjustEvent("2_avocarrot_video_ad_click","o7gowv",2,0,"avocarrot视频点击"));
		list_events.add(new PubAdjustEvent("2_avocarrot_video_ad_imp","yb8dqi",2,0,"avocarrot视频展示"));
		list_events.add(new PubAdjustEvent("2_batmobi_inter_ad_click","9suz07",2,0,"batmobi插屏点击"));
		list_events.add(new PubAdjustEvent("2_batmobi_inter_ad_imp","r6ctol",2,0,"batmobi插屏展示"));
		list_events.add(new PubAdjustEvent("2_batmobi_video_ad_click","onhgz5",2,0,"batmobi视频点击"));
		list_events.add(new PubAdjustEvent("2_batmobi_video_ad_imp","myufcx",2,0,"batmobi视频展示"));
		list_events.add(new PubAdjustEvent("2_duapps_inter_ad_click","5aton2",2,0,"duapps插屏点击"));
		list_events.add(new PubAdjustEvent("2_duapps_inter_ad_imp","ih2sgj",2,0,"duapps插屏展示"));
		list_events.add(new PubAdjustEvent("2_duapps_video_ad_click","wlgyzn",2,0,"duapps视频点击"));
		list_events.add(new PubAdjustEvent("2_duapps_video_ad_imp","801jd6",2,0,"duapps视频展示"));
		list_events.add(new PubAdjustEvent("2_facebook_inter_ad_click","jhxim0",2,0,"facebook插屏点击"));
		list_events.add(new PubAdjustEvent("2_facebook_inter_ad_imp","gkkizd",2,0,"facebook插屏展示"));
		list_events.add(new PubAdjustEvent("2_facebook_video_ad_click","39ihym",2,0,"facebook视频点击"));
		list_events.add(new PubAdjustEvent("2_facebook_video_ad_imp","dhktqr",2,0,"facebook视频展示"));
		list_events.add(new PubAdjustEvent("2_heyzap_inter_ad_click","90pemd",2,0,"heyzap插屏点击"));
		list_events.add(new PubAdjustEvent("2_heyzap_inter_ad_imp","1nb4kx",2,0,"heyzap插屏展示"));
		list_events.add(new PubAdjustEvent("2_heyzap_video_ad_click","2014t8",2,0,"heyzap视频点击"));
		list_events.add(new PubAdjustEvent("2_heyzap_video_ad_imp","27dn7j",2,0,"heyzap视频展示"));
		list_events.add(new PubAdjustEvent("2_inneractive_inter_ad_click","6zkieu",2,0,"inneractive插屏点击"));
		list_events.add(new PubAdjustEvent("2_inneractive_inter_ad_imp","p6x1cp",2,0,"inneractive插屏展示"));
		list_events.add(new PubAdjustEvent("2_inneractive_video_ad_click","rly8lw",2,0,"inneractive视频点击"));
		list_events.add(new PubAdjustEvent("2_inneractive_video_ad_imp","1rgrvv",2,0,"inneractive视频展示"));
		list_events.add(new PubAdjustEvent("2_ironsource_inter_ad_click","aqp0yy",2,0,"ironsource插屏点击"));
		list_events.add(new PubAdjustEvent("2_ironsource_inter_ad_imp","i4mflk",2,0,"ironsource插屏展示"));
		list_events.add(new PubAdjustEvent("2_ironsource_video_ad_click","zi5pao",2,0,"ironsource视频点击"));
		list_events.add(new PubAdjustEvent("2_ironsource_video_ad_imp","wzsjhb",2,0,"ironsource视频展示"));
		list_events.add(new PubAdjustEvent("2_mobvista_inter_ad_click","ysmhv3",2,0,"mobvista插屏点击"));
		list_events.add(new PubAdjustEvent("2_mobvista_inter_ad_imp","l4smd8",2,0,"mobvista插屏展示"));
		list_events.add(new PubAdjustEvent("2_mobvista_video_ad_click","f7bywp",2,0,"mobvista视频点击"));
		list_events.add(new PubAdjustEvent("2_mobvista_video_ad_imp","r27ogr",2,0,"mobvista视频展示"));
		list_events.add(new PubAdjustEvent("2_tapjoy_inter_ad_click","am6za0",2,0,"tapjoy插屏点击"));
		list_events.add(new PubAdjustEvent("2_tapjoy_inter_ad_imp","b3fo3i",2,0,"tapjoy插屏展示"));
		list_events.add(new PubAdjustEvent("2_tapjoy_video_ad_click","6183z8",2,0,"tapjoy视频点击"));
		list_events.add(new PubAdjustEvent("2_tapjoy_video_ad_imp","w6xn9f",2,0,"tapjoy视频展示"));
		list_events.add(new PubAdjustEvent("2_unity_inter_ad_click","fk2310",2,0,"unity插屏点击"));
		list_events.add(new PubAdjustEvent("2_unity_inter_ad_imp","oyc52m",2,0,"unity插屏展示"));
		list_events.add(new PubAdjustEvent("2_unity_video_ad_click","z4uj0m",2,0,"unity视频点击"));
		list_events.add(new PubAdjustEvent("2_unity_video_ad_imp","xilhd7",2,0,"unity视频展示"));
		list_events.add(new PubAdjustEvent("2_vungle_inter_ad_click","347g1y",2,0,"vungle插屏点击"));
		list_events.add(new PubAdjustEvent("2_vungle_inter_ad_imp","1h1ugj",2,0,"vungle插屏展示"));
		list_events.add(new PubAdjustEvent("2_vungle_video_ad_click","3sj4fv",2,0,"vungle视频点击"));
		list_events.add(new PubAdjustEvent("2_vungle_video_ad_imp","y7nyx2",2,0,"vungle视频展示"));
		// The _click and _buy names match what of_track builds for types 402 and 403 from the
		// function argument.
		list_events.add(new PubAdjustEvent("n_buy0099_buy","hxmop2",2,0,"购买后内部发货（未验证）"));
		list_events.add(new PubAdjustEvent("n_buy0099_click","19cjt4",2,0,"点击"));
		list_events.add(new PubAdjustEvent("n_buy0499_buy","d911ys",2,0,"购买后内部发货（未验证）"));
		list_events.add(new PubAdjustEvent("n_buy0499_click","t23zli",2,0,"点击"));
		list_events.add(new PubAdjustEvent("n_buy0999_buy","1d8fcu",2,0,"购买后内部发货（未验证）"));
		list_events.add(new PubAdjustEvent("n_buy0999_click","ad44xe",2,0,"点击"));
		list_events.add(new PubAdjustEvent("n_buy1999_buy","vbrxm1",2,0,"购买后内部发货（未验证）"));
		list_events.add(new PubAdjustEvent("n_buy1999_click","u9v806",2,0,"点击"));
		list_events.add(new PubAdjustEvent("n_buy4999_buy","wefl6v",2,0,"购买后内部发货（未验证）"));
		list_events.add(new PubAdjustEvent("n_buy4999_click","y7zbob",2,0,"点击"));
		list_events.add(new PubAdjustEvent("n_buy9999_buy","dgobmd",2,0,"购买后内部发货（未验证）"));
		list_events.add(new PubAdjustEvent("n_buy9999_click","q39ixk",2,0,"点击"));
		// Matches the name that type 401 builds from function "buycoins".
		list_events.add(new PubAdjustEvent("n_buycoins_dialog","deo5wp",2,0,"显示金币购买窗"));
		list_events.add(new PubAdjustEvent("n_buydiscount1_buy","li0a9e",2,0,"购买后内部发货（未验证）"));
		list_events.add(new PubAdjustEvent("n_buydiscount1_click","3hk983",2,0,"点击"));
		list_events.add(new PubAdjustEvent("n_buydiscount1_dialog","vq26yj",2,0,"显示金币购买窗"));
		list_events.add(new PubAdjustEvent("n_buydiscount2_buy","2gbmj2",2,0,"购买后内部发货（未验证）"));
		list_events.add(new PubAdjustEvent("n_buydiscount2_click","nas7xc",2,0,"点击"));
		list_events.add(new PubAdjustEvent("n_buydiscount2_dialog","3ndwzy",2,0,"显示金币购买窗"));
		list_events.add(new PubAdjustEvent("n_buydiscount3_buy","j4wxop",2,0,"购买后内部发货（未验证）"));
		list_events.add(new PubAdjustEvent("n_buydiscount3_click","ep2927",2,0,"点击"));
		list_events.add(new PubAdjustEvent("n_buydiscount3_dialog","h759xn",2,0,"显示金币购买窗"));
		// Two entries share this name, so one call sends both tokens.
		list_events.add(new PubAdjustEvent("n_event_goon_coin_click","izsrx2",2,0,"金币购买+5步点击时标记，无论是否成功购买"));
		list_events.add(new PubAdjustEvent("n_event_goon_coin_click","wohbug",2,0,"金币继续游戏按钮点击"));
		list_events.add(new PubAdjustEvent("n_event_goon_coin_done","ejd6wo",2,0,"金币继续游戏"));
		list_events.add(new PubAdjustEvent("n_event_goon_dialog","2k1m6t",2,0,"复活界面弹窗时标记"));
		list_events.add(new PubAdjustEvent("n_event_goon_jump_click","3dmx7e",2,0,"直接过关游戏按钮点击"));
		list_events.add(new PubAdjustEvent("n_event_goon_jump_done","sy5vju",2,0,"直接过关游戏"));
		// Once per install; no type code in of_track builds these names, so they come through type
		// 201.
		list_events.add(new PubAdjustEvent("n_event_home","og521e",1,0,"进到首页"));
		list_events.add(new PubAdjustEvent("n_event_map_little","55gkyp",1,0,"进到小关卡页"));
		list_events.add(new PubAdjustEvent("n_event_map_world","3f5mne",1,0,"进到大关卡页"));
		// Only streaks of 2 to 5 have entries. The n_login_continue_1d sent on a first or broken
		// day, and streaks above 5, find no entry.
		list_events.add(new PubAdjustEvent("n_login_continue_2d","fg0exh",1,0,"连续2天进入游戏"));
		list_events.add(new PubAdjustEvent("n_login_continue_3d","offnjy",1,0,"连续3天进入游戏"));
		list_events.add(new PubAdjustEvent("n_login_continue_4d","elh13z",1,0,"连续4天进入游戏"));
		list_events.add(new PubAdjustEvent("n_login_continue_5d","fqhwb7",1,0,"连续5天进入游戏"));
		// One once-per-install entry for each level from 1 to 200, reached through type 101.
		list_events.add(new PubAdjustEvent("n_start_1","7s9poj",1,0,"开始了第1关"));
		list_events.add(new PubAdjustEvent("n_start_2","k9rl9y",1,0,"开始了第2关"));
		list_events.add(new PubAdjustEvent("n_start_3","ubgon4",1,0,"开始了第3关"));
		list_events.add(new PubAdjustEvent("n_start_4","bkkjn1",1,0,"开始了第4关"));
		list_events.add(new PubAdjustEvent("n_start_5","9v9huh",1,0,"开始了第5关"));
		list_events.add(new PubAdjustEvent("n_start_6","43mfgb",1,0,"开始了第6关"));
		list_events.add(new PubAdjustEvent("n_start_7","shtpp3",1,0,"开始了第7关"));
		list_events.add(new PubAdjustEvent("n_start_8","hsw480",1,0,"开始了第8关"));
		list_events.add(new PubAdjustEvent("n_start_9","ha7vga",1,0,"开始了第9关"));
		list_events.add(new PubAdjustEvent("n_start_10","ihng51",1,0,"开始了第10关"));
		list_events.add(new PubAdjustEvent("n_start_11","az8dik",1,0,"开始了第11关"));
		list_events.add(new PubAdjustEvent("n_start_12","naisj5",1,0,"开始了第12关"));
		list_events.add(new PubAdjustEvent("n_start_13","1h4iwz",1,0,"开始了第13关"));
		list_events.add(new PubAdjustEvent("n_start_14","axtoin",1,0,"开始了第14关"));
		list_events.add(new PubAdjustEvent("n_start_15","3omdmg",1,0,"开始了第15关"));
		list_events.add(new PubAdjustEvent("n_start_16","za78jr",1,0,"开始了第16关"));
		list_events.add(new PubAdjustEvent("n_start_17","y7q6x3",1,0,"开始了第17关"));
		list_events.add(new PubAdjustEvent("n_start_18","n2l78v",1,0,"开始了第18关"));
		list_events.add(new PubAdjustEvent("n_start_19","cz34a9",1,0,"开始了第19关"));
		list_events.add(new PubAdjustEvent("n_start_20","6zdfe1",1,0,"开始了第20关"));
		list_events.add(new PubAdjustEvent("n_start_21","pp26wl",1,0,"开始了第21关"));
		list_events.add(new PubAdjustEvent("n_start_22","8btiee",1,0,"开始了第22关"));
		list_events.add(new PubAdjustEvent("n_start_23","41x60m",1,0,"开始了第23关"));
		list_events.add(new PubAdjustEvent("n_start_24","az3gbj",1,0,"开始了第24关"));
		list_events.add(new PubAdjustEvent("n_start_25","sqa9p3",1,0,"开始了第25关"));
		list_events.add(new PubAdjustEvent("n_start_26","gqora2",1,0,"开始了第26关"));
		list_events.add(new PubAdjustEvent("n_start_27","2e28c6",1,0,"开始了第27关"));
		list_events.add(new PubAdjustEvent("n_start_28","wi89bn",1,0,"开始了第28关"));
		list_events.add(new PubAdjustEvent("n_start_29","c2els6",1,0,"开始了第29关"));
		list_events.add(new PubAdjustEvent("n_start_30","qln5yh",1,0,"开始了第30关"));
		list_events.add(new PubAdjustEvent("n_start_31","tgvfhr",1,0,"开始了第31关"));
		list_events.add(new PubAdjustEvent("n_start_32","lu1er0",1,0,"开始了第32关"));
		list_events.add(new PubAdjustEvent("n_start_33","jmwzfh",1,0,"开始了第33关"));
		list_events.add(new PubAdjustEvent("n_start_34","n94ohl",1,0,"开始了第34关"));
		list_events.add(new PubAdjustEvent("n_start_35","hhu82f",1,0,"开始了第35关"));
		list_events.add(new PubAdjustEvent("n_start_36","ijrscm",1,0,"开始了第36关"));
		list_events.add(new PubAdjustEvent("n_start_37","qzj1wu",1,0,"开始了第37关"));
		list_events.add(new PubAdjustEvent("n_start_38","6q88pm",1,0,"开始了第38关"));
		list_events.add(new PubAdjustEvent("n_start_39","gjeegn",1,0,"开始了第39关"));
		list_events.add(new PubAdjustEvent("n_start_40","dottnf",1,0,"开始了第40关"));
		list_events.add(new PubAdjustEvent("n_start_41","qenw5b",1,0,"开始了第41关"));
		list_events.add(new PubAdjustEvent("n_start_42","306d91",1,0,"开始了第42关"));
		list_events.add(new PubAdjustEvent("n_start_43","wnvx0s",1,0,"开始了第43关"));
		list_events.add(new PubAdjustEvent("n_start_44","uxk1nn",1,0,"开始了第44关"));
		list_events.add(new PubAdjustEvent("n_start_45","90ubbq",1,0,"开始了第45关"));
		list_events.add(new PubAdjustEvent("n_start_46","r1kgvw",1,0,"开始了第46关"));
		list_events.add(new PubAdjustEvent("n_start_47","58uxnp",1,0,"开始了第47关"));
		list_events.add(new PubAdjustEvent("n_start_48","pwyj5r",1,0,"开始了第48关"));
		list_events.add(new PubAdjustEvent("n_start_49","6c8c09",1,0,"开始了第49关"));
		list_events.add(new PubAdjustEvent("n_start_50","4lahg0",1,0,"开始了第50关"));
		list_events.add(new PubAdjustEvent("n_start_51","os8quk",1,0,"开始了第51关"));
		list_events.add(new PubAdjustEvent("n_start_52","hza2zt",1,0,"开始了第52关"));
		list_events.add(new PubAdjustEvent("n_start_53","hz8jzu",1,0,"开始了第53关"));
		list_events.add(new PubAdjustEvent("n_start_54","rnf2gk",1,0,"开始了第54关"));
		list_events.add(new PubAdjustEvent("n_start_55","bqppsn",1,0,"开始了第55关"));
		list_events.add(new PubAdjustEvent("n_start_56","hws6wd",1,0,"开始了第56关"));
		list_events.add(new PubAdjustEvent("n_start_57","ii0glq",1,0,"开始了第57关"));
		list_events.add(new PubAdjustEvent("n_start_58","dyo0pz",1,0,"开始了第58关"));
		list_events.add(new PubAdjustEvent("n_start_59","bue9i3",1,0,"开始了第59关"));
		list_events.add(new PubAdjustEvent("n_start_60","whz75p",1,0,"开始了第60关"));
		list_events.add(new PubAdjustEvent("n_start_61","ay9bo8",1,0,"开始了第61关"));
		list_events.add(new PubAdjustEvent("n_start_62","yofyfu",1,0,"开始了第62关"));
		list_events.add(new PubAdjustEvent("n_start_63","u51mfe",1,0,"开始了第63关"));
		list_events.add(new PubAdjustEvent("n_start_64","722x2a",1,0,"开始了第64关"));
		list_events.add(new PubAdjustEvent("n_start_65","n2ad6y",1,0,"开始了第65关"));
		list_events.add(new PubAdjustEvent("n_start_66","bxtry9",1,0,"开始了第66关"));
		list_events.add(new PubAdjustEvent("n_start_67","qy9n7j",1,0,"开始了第67关"));
		list_events.add(new PubAdjustEvent("n_start_68","t4xzwk",1,0,"开始了第68关"));
		list_events.add(new PubAdjustEvent("n_start_69","4f34en",1,0,"开始了第69关"));
		list_events.add(new PubAdjustEvent("n_start_70","ypsoyi",1,0,"开始了第70关"));
		list_events.add(new PubAdjustEvent("n_start_71","4t97v9",1,0,"开始了第71关"));
		list_events.add(new PubAdjustEvent("n_start_72","8m2dwh",1,0,"开始了第72关"));
		list_events.add(new PubAdjustEvent("n_start_73","xa3fel",1,0,"开始了第73关"));
		list_events.add(new PubAdjustEvent("n_start_74","dl5vjo",1,0,"开始了第74关"));
		list_events.add(new PubAdjustEvent("n_start_75","8si5ki",1,0,"开始了第75关"));
		list_events.add(new PubAdjustEvent("n_start_76","6w9zh8",1,0,"开始了第76关"));
		list_events.add(new PubAdjustEvent("n_start_77","h889ha",1,0,"开始了第77关"));
		list_events.add(new PubAdjustEvent("n_start_78","ij63gw",1,0,"开始了第78关"));
		list_events.add(new PubAdjustEvent("n_start_79","c8i8ym",1,0,"开始了第79关"));
		list_events.add(new PubAdjustEvent("n_start_80","cvm2vy",1,0,"开始了第80关"));
		list_events.add(new PubAdjustEvent("n_start_81","6xf2sy",1,0,"开始了第81关"));
		list_events.add(new PubAdjustEvent("n_start_82","funvzi",1,0,"开始了第82关"));
		list_events.add(new PubAdjustEvent("n_start_83","wwc2p7",1,0,"开始了第83关"));
		list_events.add(new PubAdjustEvent("n_start_84","d2ndsa",1,0,"开始了第84关"));
		list_events.add(new PubAdjustEvent("n_start_85","8ra499",1,0,"开始了第85关"));
		list_events.add(new PubAdjustEvent("n_start_86","b93w50",1,0,"开始了第86关"));
		list_events.add(new PubAdjustEvent("n_start_87","5yvddt",1,0,"开始了第87关"));
		list_events.add(new PubAdjustEvent("n_start_88","y2cik8",1,0,"开始了第88关"));
		list_events.add(new PubAdjustEvent("n_start_89","f94t2q",1,0,"开始了第89关"));
		list_events.add(new PubAdjustEvent("n_start_90","j6m3uy",1,0,"开始了第90关"));
		list_events.add(new PubAdjustEvent("n_start_91","mzij9m",1,0,"开始了第91关"));
		list_events.add(new PubAdjustEvent("n_start_92","ue8zxx",1,0,"开始了第92关"));
		list_events.add(new PubAdjustEvent("n_start_93","vyju7i",1,0,"开始了第93关"));
		list_events.add(new PubAdjustEvent("n_start_94","5ysmo1",1,0,"开始了第94关"));
		list_events.add(new PubAdjustEvent("n_start_95","h4c6qv",1,0,"开始了第95关"));
		list_events.add(new PubAdjustEvent("n_start_96","imah8k",1,0,"开始了第96关"));
		list_events.add(new PubAdjustEvent("n_start_97","h16aec",1,0,"开始了第97关"));
		list_events.add(new PubAdjustEvent("n_start_98","xjpj54",1,0,"开始了第98关"));
		list_events.add(new PubAdjustEvent("n_start_99","akbvk6",1,0,"开始了第99关"));
		list_events.add(new PubAdjustEvent("n_start_100","n0kmjv",1,0,"开始了第100关"));
		list_events.add(new PubAdjustEvent("n_start_101","pvwudx",1,0,"开始了第101关"));
		list_events.add(new PubAdjustEvent("n_start_102","e44ibe",1,0,"开始了第102关"));
		list_events.add(new PubAdjustEvent("n_start_103","zcnqf9",1,0,"开始了第103关"));
		list_events.add(new PubAdjustEvent("n_start_104","icogsr",1,0,"开始了第104关"));
		list_events.add(new PubAdjustEvent("n_start_105","eh1rql",1,0,"开始了第105关"));
		list_events.add(new PubAdjustEvent("n_start_106","wc9k20",1,0,"开始了第106关"));
		list_events.add(new PubAdjustEvent("n_start_107","kjvlj4",1,0,"开始了第107关"));
		list_events.add(new PubAdjustEvent("n_start_108","dxjvx5",1,0,"开始了第108关"));
		list_events.add(new PubAdjustEvent("n_start_109","z2nml5",1,0,"开始了第109关"));
		list_events.add(new PubAdjustEvent("n_start_110","uwude6",1,0,"开始了第110关"));
		list_events.add(new PubAdjustEvent("n_start_111","77br8a",1,0,"开始了第111关"));
		list_events.add(new PubAdjustEvent("n_start_112","oar95b",1,0,"开始了第112关"));
		list_events.add(new PubAdjustEvent("n_start_113","dfuex8",1,0,"开始了第113关"));
		list_events.add(new PubAdjustEvent("n_start_114","gtdh75",1,0,"开始了第114关"));
		list_events.add(new PubAdjustEvent("n_start_115","relg64",1,0,"开始了第115关"));
		list_events.add(new PubAdjustEvent("n_start_116","gsxzzv",1,0,"开始了第116关"));
		list_events.add(new PubAdjustEvent("n_start_117","ega1r5",1,0,"开始了第117关"));
		list_events.add(new PubAdjustEvent("n_start_118","opqlbf",1,0,"开始了第118关"));
		list_events.add(new PubAdjustEvent("n_start_119","x8m78p",1,0,"开始了第119关"));
		list_events.add(new PubAdjustEvent("n_start_120","53ea97",1,0,"开始了第120关"));
		list_events.add(new PubAdjustEvent("n_start_121","auai7g",1,0,"开始了第121关"));
		list_events.add(new PubAdjustEvent("n_start_122","7xiewu",1,0,"开始了第122关"));
		list_events.add(new PubAdjustEvent("n_start_123","rwsec4",1,0,"开始了第123关"));
		list_events.add(new PubAdjustEvent("n_start_124","ql7lzw",1,0,"开始了第124关"));
		list_events.add(new PubAdjustEvent("n_start_125","kz9ctx",1,0,"开始了第125关"));
		list_events.add(new PubAdjustEvent("n_start_126","w2tznv",1,0,"开始了第126关"));
		list_events.add(new PubAdjustEvent("n_start_127","w44rmp",1,0,"开始了第127关"));
		list_events.add(new PubAdjustEvent("n_start_128","378poy",1,0,"开始了第128关"));
		list_events.add(new PubAdjustEvent("n_start_129","dlzwj3",1,0,"开始了第129关"));
		list_events.add(new PubAdjustEvent("n_start_130","8vbrv6",1,0,"开始了第130关"));
		list_events.add(new PubAdjustEvent("n_start_131","jav0c9",1,0,"开始了第131关"));
		list_events.add(new PubAdjustEvent("n_start_132","n81cx2",1,0,"开始了第132关"));
		list_events.add(new PubAdjustEvent("n_start_133","ohlswz",1,0,"开始了第133关"));
		list_events.add(new PubAdjustEvent("n_start_134","47b24r",1,0,"开始了第134关"));
		list_events.add(new PubAdjustEvent("n_start_135","l5htoi",1,0,"开始了第135关"));
		list_events.add(new PubAdjustEvent("n_start_136","n9t57p",1,0,"开始了第136关"));
		list_events.add(new PubAdjustEvent("n_start_137","2yuan4",1,0,"开始了第137关"));
		list_events.add(new PubAdjustEvent("n_start_138","hg42fb",1,0,"开始了第138关"));
		list_events.add(new PubAdjustEvent("n_start_139","9b43aj",1,0,"开始了第139关"));
		list_events.add(new PubAdjustEvent("n_start_140","4erwmw",1,0,"开始了第140关"));
		list_events.add(new PubAdjustEvent("n_start_141","irwnl2",1,0,"开始了第141关"));
		list_events.add(new PubAdjustEvent("n_start_142","bigoly",1,0,"开始了第142关"));
		list_events.add(new PubAdjustEvent("n_start_143","y9uhn8",1,0,"开始了第143关"));
		list_events.add(new PubAdjustEvent("n_start_144","2d5nd7",1,0,"开始了第144关"));
		list_events.add(new PubAdjustEvent("n_start_145","3e167a",1,0,"开始了第145关"));
		list_events.add(new PubAdjustEvent("n_start_146","nl2not",1,0,"开始了第146关"));
		list_events.add(new PubAdjustEvent("n_start_147","j8mzm8",1,0,"开始了第147关"));
		list_events.add(new PubAdjustEvent("n_start_148","nr60po",1,0,"开始了第148关"));
		list_events.add(new PubAdjustEvent("n_start_149","ww90pj",1,0,"开始了第149关"));
		list_events.add(new PubAdjustEvent("n_start_150","ivhr8v",1,0,"开始了第150关"));
		list_events.add(new PubAdjustEvent("n_start_151","d9y583",1,0,"开始了第151关"));
		list_events.add(new PubAdjustEvent("n_start_152","r23ici",1,0,"开始了第152关"));
		list_events.add(new PubAdjustEvent("n_start_153","n033q1",1,0,"开始了第153关"));
		list_events.add(new PubAdjustEvent("n_start_154","v16xk6",1,0,"开始了第154关"));
		list_events.add(new PubAdjustEvent("n_start_155","eykvab",1,0,"开始了第155关"));
		list_events.add(new PubAdjustEvent("n_start_156","ba8q0u",1,0,"开始了第156关"));
		list_events.add(new PubAdjustEvent("n_start_157","5pdphk",1,0,"开始了第157关"));
		list_events.add(new PubAdjustEvent("n_start_158","phdn3e",1,0,"开始了第158关"));
		list_events.add(new PubAdjustEvent("n_start_159","af974e",1,0,"开始了第159关"));
		list_events.add(new PubAdjustEvent("n_start_160","j7ervt",1,0,"开始了第160关"));
		list_events.add(new PubAdjustEvent("n_start_161","h7och7",1,0,"开始了第161关"));
		list_events.add(new PubAdjustEvent("n_start_162","jdvc8o",1,0,"开始了第162关"));
		list_events.add(new PubAdjustEvent("n_start_163","ecq7j4",1,0,"开始了第163关"));
		list_events.add(new PubAdjustEvent("n_start_164","bu5b34",1,0,"开始了第164关"));
		list_events.add(new PubAdjustEvent("n_start_165","2025wf",1,0,"开始了第165关"));
		list_events.add(new PubAdjustEvent("n_start_166","2e3xse",1,0,"开始了第166关"));
		list_events.add(new PubAdjustEvent("n_start_167","u5z18c",1,0,"开始了第167关"));
		list_events.add(new PubAdjustEvent("n_start_168","tya0go",1,0,"开始了第168关"));
		list_events.add(new PubAdjustEvent("n_start_169","7uw1mj",1,0,"开始了第169关"));
		list_events.add(new PubAdjustEvent("n_start_170","rczhxj",1,0,"开始了第170关"));
		list_events.add(new PubAdjustEvent("n_start_171","qua5e6",1,0,"开始了第171关"));
		list_events.add(new PubAdjustEvent("n_start_172","ghvetd",1,0,"开始了第172关"));
		list_events.add(new PubAdjustEvent("n_start_173","xd2xni",1,0,"开始了第173关"));
		list_events.add(new PubAdjustEvent("n_start_174","3ozgww",1,0,"开始了第174关"));
		list_events.add(new PubAdjustEvent("n_start_175","8qwlox",1,0,"开始了第175关"));
		list_events.add(new PubAdjustEvent("n_start_176","noox60",1,0,"开始了第176关"));
		list_events.add(new PubAdjustEvent("n_start_177","lj1gc3",1,0,"开始了第177关"));
		list_events.add(new PubAdjustEvent("n_start_178","x0geet",1,0,"开始了第178关"));
		list_events.add(new PubAdjustEvent("n_start_179","1ivez1",1,0,"开始了第179关"));
		list_events.add(new PubAdjustEvent("n_start_180","p7ls2j",1,0,"开始了第180关"));
		list_events.add(new PubAdjustEvent("n_start_181","9gbqgc",1,0,"开始了第181关"));
		list_events.add(new PubAdjustEvent("n_start_182","f2k94k",1,0,"开始了第182关"));
		list_events.add(new PubAdjustEvent("n_start_183","ldw64i",1,0,"开始了第183关"));
		list_events.add(new PubAdjustEvent("n_start_184","wsgxlr",1,0,"开始了第184关"));
		list_events.add(new PubAdjustEvent("n_start_185","6bli5n",1,0,"开始了第185关"));
		list_events.add(new PubAdjustEvent("n_start_186","jyhi0r",1,0,"开始了第186关"));
		list_events.add(new PubAdjustEvent("n_start_187","f9g6b1",1,0,"开始了第187关"));
		list_events.add(new PubAdjustEvent("n_start_188","ijdq6w",1,0,"开始了第188关"));
		list_events.add(new PubAdjustEvent("n_start_189","i4k5jh",1,0,"开始了第189关"));
		list_events.add(new PubAdjustEvent("n_start_190","xfym9c",1,0,"开始了第190关"));
		list_events.add(new PubAdjustEvent("n_start_191","se49vj",1,0,"开始了第191关"));
		list_events.add(new PubAdjustEvent("n_start_192","8ds0go",1,0,"开始了第192关"));
		list_events.add(new PubAdjustEvent("n_start_193","p3e230",1,0,"开始了第193关"));
		list_events.add(new PubAdjustEvent("n_start_194","gq9dzp",1,0,"开始了第194关"));
		list_events.add(new PubAdjustEvent("n_start_195","pk3shi",1,0,"开始了第195关"));
		list_events.add(new PubAdjustEvent("n_start_196","9sj2zr",1,0,"开始了第196关"));
		list_events.add(new PubAdjustEvent("n_start_197","blyfac",1,0,"开始了第197关"));
		list_events.add(new PubAdjustEvent("n_start_198","qc3eyt",1,0,"开始了第198关"));
		list_events.add(new PubAdjustEvent("n_start_199","qef1b8",1,0,"开始了第199关"));
		list_events.add(new PubAdjustEvent("n_start_200","5w6vtq",1,0,"开始了第200关"));
		// Sent from onResume once the total reaches 3 days, and only once per install.
		list_events.add(new PubAdjustEvent("n_than_3d","ykpprm",1,0,"超过或包含3天的用户"));
		// Video events are repeat type 2 and are sent on every call.
		list_events.add(new PubAdjustEvent("n_video_all","g7ux92",2,0,"玩家在所有位置观看视频时标记"));
		list_events.add(new PubAdjustEvent("n_video_gaming","a52fmw",2,0,"玩家在游戏中观看视频时标记"));
		list_events.add(new PubAdjustEvent("n_video_gaming_button","45dsr8",2,0,"游戏中显示了看视频按钮时标记"));
		list_events.add(new PubAdjustEvent("n_video_goon_freecoin","nnkxl2",2,0,"在继续界面时看了视频"));
		list_events.add(new PubAdjustEvent("n_video_goon_freecoin_button","vmsrzg",2,0,"在继续界面时显示了看视频按钮"));
		list_events.add(new PubAdjustEvent("n_video_spin","ti9jua",2,0,"玩家在大转盘中观看了视频时"));
		list_events.add(new PubAdjustEvent("n_video_spin_button","lcdniw",2,0,"大转盘存在视频并显示了看视频的按钮"));
		list_events.add(new PubAdjustEvent("n_video_select_button","ddujo2",2,0,"选道具的窗口上显示视频广告按钮"));
		list_events.add(new PubAdjustEvent("n_video_select","bve3lj",2,0,"选道具的窗口上展示了视频"));
		list_events.add(new PubAdjustEvent("n_video_gaming_box_button","db03r3",2,0,"游戏中出现了展示视频的礼盒"));
		list_events.add(new PubAdjustEvent("n_video_gaming_box","643ous",2,0,"游戏中玩家通过视频的礼盒展示了视频"));
		list_events.add(new PubAdjustEvent("n_video_7days_double","7mkd4j",2,0,"七日登录点击了DOUBLE视频"));
		list_events.add(new PubAdjustEvent("n_video_finish_ad_dialog","ppqcxt",2,0,"结束界面显示了广告弹窗"));
		list_events.add(new PubAdjustEvent("n_video_goon","jlrtx6",2,0,"看视频进行了加五步"));
		list_events.add(new PubAdjustEvent("n_video_finish_ad_play","x9rkhn",2,0,"结束界面在广告弹窗上点击了播放"));
		// Once-per-install thresholds. This class keeps no such counts, so the caller's chosen
		// name decides which threshold fires.
		list_events.add(new PubAdjustEvent("n_count_magicused_1","pdy4ws",1,0,"使用过1次道具"));
		list_events.add(new PubAdjustEvent("n_count_magicused_5","sse52b",1,0,"使用过5次道具"));
		list_events.add(new PubAdjustEvent("n_count_magicused_10","kuy9zz",1,0,"使用过10次道具"));
		list_events.add(new PubAdjustEvent("n_count_magicused_20","sxfr3o",1,0,"使用过20次道具"));
		list_events.add(new PubAdjustEvent("n_count_magicused_30","wszp10",1,0,"使用过30次道具"));
		list_events.add(new PubAdjustEvent("n_count_magicused_40","lhd6bm",1,0,"使用过40次道具"));
		list_events.add(new PubAdjustEvent("n_count_magicused_50","78041d",1,0,"使用过50次道具"));
		list_events.add(new PubAdjustEvent("n_count_magicused_60","dh9w8p",1,0,"使用过60次道具"));
		list_events.add(new PubAdjustEvent("n_count_coinused_1","9i5ymb",1,0,"使用过1次金币"));
		list_events.add(new PubAdjustEvent("n_count_coinused_5","g7tve9",1,0,"使用过5次金币"));
		list_events.add(new PubAdjustEvent("n_count_coinused_10","vgl98n",1,0,"使用过10次金币"));
		list_events.add(new PubAdjustEvent("n_count_coinused_20","ufn31b",1,0,"使用过20次金币"));
		list_events.add(new PubAdjustEvent("n_count_coinused_30","xlt3xl",1,0,"使用过30次金币"));
		list_events.add(new PubAdjustEvent("n_count_coinused_40","3axrdj",1,0,"使用过40次金币"));
		list_events.add(new PubAdjustEvent("n_count_coinused_50","a0gb5t",1,0,"使用过50次金币"));
		list_events.add(new PubAdjustEvent("n_count_coinused_60","869a24",1,0,"使用过60次金币"));
		list_events.add(new PubAdjustEvent("n_count_goon_1","mnioqs",1,0,"使用过1次加五步"));
		list_events.add(new PubAdjustEvent("n_count_goon_5","kx32nx",1,0,"使用过5次加五步"));
		list_events.add(new PubAdjustEvent("n_count_goon_10","krz4o7",1,0,"使用过10次加五步"));
		list_events.add(new PubAdjustEvent("n_count_goon_20","nwp37a",1,0,"使用过20次加五步"));
		list_events.add(new PubAdjustEvent("n_count_goon_30","ta5xt9",1,0,"使用过30次加五步"));
		list_events.add(new PubAdjustEvent("n_count_goon_40","j0gxll",1,0,"使用过40次加五步"));
		list_events.add(new PubAdjustEvent("n_count_goon_50","5987cv",1,0,"使用过50次加五步"));
		list_events.add(new PubAdjustEvent("n_count_goon_60","3d2id0",1,0,"使用过60次加五步"));
		list_events.add(new PubAdjustEvent("n_count_video_select_1","mz9adq",1,0,"选道具窗口看视频1次"));
		list_events.add(new PubAdjustEvent("n_count_video_select_5","7fbcqs",1,0,"选道具窗口看视频5次"));
		list_events.add(new PubAdjustEvent("n_count_video_select_10","j0q61z",1,0,"选道具窗口看视频10次"));
		list_events.add(new PubAdjustEvent("n_count_video_select_20","xqm40b",1,0,"选道具窗口看视频20次"));
		list_events.add(new PubAdjustEvent("n_count_video_select_30","2ypyt5",1,0,"选道具窗口看视频30次"));
		list_events.add(new PubAdjustEvent("n_count_video_select_40","95619t",1,0,"选道具窗口看视频40次"));
		list_events.add(new PubAdjustEvent("n_count_video_select_50","6a7adb",1,0,"选道具窗口看视频50次"));
		list_events.add(new PubAdjustEvent("n_count_video_select_60","pcs0st",1,0,"选道具窗口看视频60次"));
		list_events.add(new PubAdjustEvent("n_count_video_gaming_1","8xrc9a",1,0,"游戏中看视频1次"));
		list_events.add(new PubAdjustEvent("n_count_video_gaming_5","xw7241",1,0,"游戏中看视频5次"));
		list_events.add(new PubAdjustEvent("n_count_video_gaming_10","84wmvt",1,0,"游戏中看视频10次"));
		list_events.add(new PubAdjustEvent("n_count_video_gaming_20","dkrjf1",1,0,"游戏中看视频20次"));
		list_events.add(new PubAdjustEvent("n_count_video_gaming_30","45tr1a",1,0,"游戏中看视频30次"));
		list_events.add(new PubAdjustEvent("n_count_video_gaming_40","iw4djq",1,0,"游戏中看视频40次"));
		list_events.add(new PubAdjustEvent("n_count_video_gaming_50","50bku7",1,0,"游戏中看视频50次"));
		list_events.add(new PubAdjustEvent("n_count_video_gaming_60","wrgha8",1,0,"游戏中看视频60次"));
		// More repeat type 2 entries, sent each time they are tracked.
		list_events.add(new PubAdjustEvent("n_video_dailyBonus_button","1o5k1x",2,0,"7天双倍奖励按钮出现"));
		list_events.add(new PubAdjustEvent("n_video_freeCoins","wgeg1q",2,0,"领取金币奖励视频"));
		list_events.add(new PubAdjustEvent("n_video_freeCoins_button","lbkkgy",2,0,"领取金币奖励按钮出现"));
		list_events.add(new PubAdjustEvent("n_video_packageReward","27uye9",2,0,"礼盒奖励广告视频"));
		list_events.add(new PubAdjustEvent("n_video_packageReward_button","iu6h7a",2,0,"礼盒奖励广告按钮出现"));
		list_events.add(new PubAdjustEvent("n_video_addStep","ua4k42",2,0,"加5步视频"));
		list_events.add(new PubAdjustEvent("n_video_addStep_button","o4xm23",2,0,"加5步视频按钮出现"));
		list_events.add(new PubAdjustEvent("n_video_propsLevelFail","ek3duz",2,0,"失败3次开视频领取奖励"));
		list_events.add(new PubAdjustEvent("n_video_propsLevelFail_button","qirkzb",2,0,"失败3次奖励按钮出现"));
		list_events.add(new PubAdjustEvent("n_video_propsGameBegin","k3kqt1",2,0,"游戏开始前奖励视频"));
		list_events.add(new PubAdjustEvent("n_video_propsGameBegin_button","lafuwo",2,0,"游戏开始前奖励按钮出现"));
		list_events.add(new PubAdjustEvent("n_video_lifeReward","z21e1h",2,0,"领取生命视频"));
		list_events.add(new PubAdjustEvent("n_video_lifeReward_button","p216gt",2,0,"领取生命按钮出现"));
		list_events.add(new PubAdjustEvent("n_video_specialLevel","9yfog5",2,0,"完成困难关卡奖励视频"));
		list_events.add(new PubAdjustEvent("n_video_specialLevel_button","1pdrms",2,0,"完成困难关卡奖励按钮出现"));
		list_events.add(new PubAdjustEvent("n_video_packageRewardFinish_button","boxmbs",2,0,"礼盒未领取转换成金币奖励视频"));
		list_events.add(new PubAdjustEvent("n_video_packageRewardFinish","a4dr7f",2,0,"礼盒未领取转换成金币奖励视频按钮出现"));
		list_events.add(new PubAdjustEvent("n_inter_LevelSuccess","5ybt5e",2,0,"关卡胜利调用插屏次数"));
		list_events.add(new PubAdjustEvent("n_inter_LevelFail","r10dxu",2,0,"关卡失败调用插屏次数"));
		list_events.add(new PubAdjustEvent("n_video_little_game","hdx8k1",2,0,"小游戏重玩视频"));
		list_events.add(new PubAdjustEvent("n_video_little_game_button","xyxshp",2,0,"小游戏重玩视频按钮出现"));
		// Repeat type 3: each of these names is sent at most once per calendar day, checked
		// against the day key in of_track_adjust.
		list_events.add(new PubAdjustEvent("n_daily_video_play_1","g5448e",3,0,"单日观看视频并获得奖励1次"));
		list_events.add(new PubAdjustEvent("n_daily_video_play_3","2vhldz",3,0,"单日观看视频并获得奖励3次"));
		list_events.add(new PubAdjustEvent("n_daily_video_play_5","2yy84b",3,0,"单日观看视频并获得奖励5次"));
		list_events.add(new PubAdjustEvent("n_daily_video_play_7","rixaud",3,0,"单日观看视频并获得奖励7次"));
		list_events.add(new PubAdjustEvent("n_daily_video_play_8","vabj72",3,0,"单日观看视频并获得奖励8次"));
		list_events.add(new PubAdjustEvent("n_daily_video_play_9","1xcoy1",3,0,"单日观看视频并获得奖励9次"));
		list_events.add(new PubAdjustEvent("n_daily_video_play_11","rgfkpz",3,0,"单日观看视频并获得奖励11次"));
		list_events.add(new PubAdjustEvent("n_daily_video_play_13","8xmata",3,0,"单日观看视频并获得奖励13次"));
		list_events.add(new PubAdjustEvent("n_daily_video_play_15","yrqep0",3,0,"单日观看视频并获得奖励15次"));
		list_events.add(new PubAdjustEvent("n_daily_video_play_17","5ratnk",3,0,"单日观看视频并获得奖励17次"));
		list_events.add(new PubAdjustEvent("n_daily_video_play_18","dgr3sr",3,0,"单日观看视频并获得奖励18次"));
		list_events.add(new PubAdjustEvent("n_daily_video_play_19","xrocot",3,0,"单日观看视频并获得奖励19次"));
		list_events.add(new PubAdjustEvent("n_daily_video_play_20","3a98om",3,0,"单日观看视频并获得奖励20次"));
		list_events.add(new PubAdjustEvent("n_daily_video_play_20more","4m9jzi",3,0,"单日观看视频并获得奖励超过20次"));
	}
	/**
	 * One row of the event table. As a non-static inner class, each instance holds a reference to
	 * its PubAdjustNew.
	 */
	public class PubAdjustEvent
	{
		/**
		 * Token passed to AdjustEvent when the event is sent.
		 */
		public String adjust_id ;
		/**
		 * Lookup key, compared ignoring case, and the spelling stored in the once-records.
		 */
		public String name ;
		/**
		 * Set by the constructor; every entry in the table passes 0.
		 */
		public double money_dollar;
		public String comments ;
		/**
		 * 1 means once per install, 3 once per day; any other value is sent on every call.
		 */
		public int repeat_type ;
		/**
		 * The parameter order (name, token, repeat type, money, comment) differs from the field
		 * order, so the table rows must follow this constructor.
		 */
		public PubAdjustEvent(String n,String id,int type,double money,String cm){
			name = n ;
			adjust_id = id ;
			money_dollar = money ;
			repeat_type = type ;
			comments = cm;
		}
	}
}
