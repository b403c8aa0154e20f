/*
 * Handles Facebook login, game-request invites and the user's profile picture, keeping the token,
 * user id and picture locations in the "pub_config_1" preferences. of_login starts the SDK login,
 * and its result arrives through onActivityResult, which feeds mCallBackManager so that mCallBack
 * runs. On success, of_login_succ_post records the user id, a Graph request fetches the picture
 * URL, and of_down_pic saves the image to the cache directory on a background thread. of_invite
 * defers the request dialog until a login succeeds.
 */
package org.cocos2dx.help.plugin;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.Log;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.HttpMethod;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.facebook.share.model.GameRequestContent;
import com.facebook.share.widget.GameRequestDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Arrays;

import org.json.JSONObject;

public class PubFacebook {
	Activity activity ;
	/**
	 * Registered only with the request dialog; login results go through mCallBackManager instead.
	 */
	CallbackManager callbackManager;
	GameRequestDialog requestDialog;

	
	
	
	
	/**
	 * Set by mCallBack to 1 after success, 2 after an error and 3 after a cancel, and reset to 0
	 * by of_logout. of_is_logining checks the SDK token rather than this value.
	 */
	int ii_login_state = 0;
	/**
	 * Set by of_invite when no valid login exists, and cleared on every login outcome, so one
	 * request opens the dialog at most once.
	 */
	boolean ib_need_invite_when_logined = false;
	
	public String is_token = "";
	public String is_user_id = "";
	public String is_user_pic_path_local = "";
	public String is_user_pic_server = "";
	
	
    private CallbackManager mCallBackManager = CallbackManager.Factory.create();
    public PubFacebook(Activity act ){
    	activity = act ;
		// The SDK is initialized first because the dialog and callback managers created next use
		// it.
		FacebookSdk.sdkInitialize(activity);
		callbackManager = CallbackManager.Factory.create();
		requestDialog = new GameRequestDialog(activity);
		
		requestDialog.registerCallback(callbackManager,
        		new FacebookCallback<GameRequestDialog.Result>(){
            @Override
            public void onSuccess(GameRequestDialog.Result result) {
            	
            }

            @Override
            public void onCancel() {
            	
            }

            @Override
            public void onError(FacebookException exception) {
            	
            }
        } );
		
        LoginManager.getInstance().registerCallback(mCallBackManager, mCallBack );
    	
	    AccessToken.refreshCurrentAccessTokenAsync();    		

		// Loaded last, so the fields hold the values saved in an earlier session until a login or
		// logout replaces them.
		of_load_info() ;
    }    
    
	
	
    FacebookCallback<LoginResult> mCallBack = new FacebookCallback<LoginResult>(){

        @Override
        public void onSuccess(LoginResult loginResult) {
        	Log.d( "ori_ad_facebook" , "PubFacebook.onSuccess()" ) ;    
        	// The token is set in memory here and reaches preferences only when of_login_succ_post
        	// or a later save runs.
        	is_token = loginResult.getAccessToken().getToken() ;
            of_login_succ_post(loginResult);
            ii_login_state = 1;
            
            // An invite requested before login is carried out here, once the state is set to 1.
            if(ib_need_invite_when_logined){
            	ib_need_invite_when_logined = false;
            	of_invite_do();
            }
        }

        @Override
        public void onCancel() {
        	Log.d( "ori_ad_facebook" , "PubFacebook.onCancel()" ) ;    
        	ii_login_state = 3;
        	ib_need_invite_when_logined = false;
        }

        @Override
        public void onError(FacebookException e) {
        	Log.d( "ori_ad_facebook" , "PubFacebook.onError()" ) ;
        	ii_login_state = 2;
        	ib_need_invite_when_logined = false;
        }
    };	
	
	
	
	public void of_login(){
		Log.d( "ori_ad_facebook" , "PubFacebook.of_login()" ) ;
		
				
		 
		// The result comes back through onActivityResult, which the hosting activity has to
		// forward.
		LoginManager.getInstance ().logInWithReadPermissions( activity , Arrays.asList("public_profile","user_friends","user_birthday", "email"));

	}
	
	
	public void of_logout(){
		Log.d( "ori_ad_facebook" , "PubFacebook.of_logout()" ) ;
		
	    // Ends the SDK session, then saves the cleared fields, so a later of_load_info gets empty
	    // strings; the downloaded picture file is left in the cache.
	    LoginManager.getInstance().logOut();

	    ii_login_state = 0;
	    is_token = "";
	    is_user_id = "";
    	is_user_pic_path_local = "";
    	is_user_pic_server = "";
    	
    	of_save_info();
	}	
	
	/**
	 * Returns 1 only when the SDK's current token is present, unexpired and has a non-empty user
	 * id, and 0 otherwise.
	 */
	public int of_is_logining(){
	    AccessToken accessToken = AccessToken.getCurrentAccessToken();
	    
	    if(accessToken==null){
	    	return 0;
	    }
	    
		if ( accessToken.isExpired() ) {
	        return 0;
	    }
	    
		if (accessToken.getUserId().length()<=0) {
	        return 0;
	    }
	    
		return 1;  

	}

	public void onActivityResult( int i_requestcode,  int i_resultcode, Intent intent )
	{
		//fb
        mCallBackManager.onActivityResult( i_requestcode, i_resultcode, intent );
    }
	

	public void of_invite(){
		
		Log.d( "ori_ad_facebook" , "PubFacebook.of_invite()" ) ;

		// Without a valid token, the invite is flagged and login is started; mCallBack opens the
		// dialog on success.
		if( of_is_logining() !=1 ){
			ib_need_invite_when_logined = true ;
			of_login();
			return ;			
		}
		
		of_invite_do();
	}
	
	
	public void of_invite_do(){
		
		Log.d( "ori_ad_facebook" , "PubFacebook.of_invite_do()" ) ;
		
		GameRequestContent content = new GameRequestContent.Builder()
		.setMessage("Come play this level with me.")
		.build();
		
		this.requestDialog.show(content);
		        	
	}	
	
	/**
	 * The download runs on a new thread so that network I/O stays off the caller's thread; any
	 * exception, including a failed connection, is printed and dropped.
	 */
	public void of_down_pic(final String as_user_id){
		
		Runnable runnable = new Runnable() {
		    public void run() {
				try {
					of_down_pic_do( as_user_id ) ;
				} catch (Exception e) {
					
					e.printStackTrace();
				} 
		    }};
		new Thread(runnable).start();	
		
	}
	
	
	/**
	 * Returns the saved path only when it names an existing regular file of more than 100 bytes.
	 * An empty path, a missing file or a tiny file gives the empty string.
	 */
	public String of_get_user_pic(){
		
		try {
			String ls_path = is_user_pic_path_local;
			
			File fi = new File(ls_path);
			if( fi.exists()==false || fi.isFile()==false ){
				return "";
			}
			
			long i_length = fi.length();
			if( i_length>100 ){
				return ls_path;
			}
			return "";
		}
		catch (Exception e) {
			e.printStackTrace();
		}
		return "";
		
	}

	
	public void of_down_pic_do(String as_user_id) throws Exception {
		
		// A picture URL shorter than 10 characters, including the empty default, skips the
		// download.
		if( is_user_pic_server.length()<10 ){
			return ;
		}
		
		URL myFileUrl =null;          
        Bitmap bitmap=null;
        String ls_down_url = is_user_pic_server ;
        // One file per user id in the app cache directory, so a new download for the same user
        // overwrites it.
        String ls_path = "facebook_" + as_user_id + ".png"; 
        ls_path = activity.getCacheDir().getPath() + "/" + ls_path ;        
          
        myFileUrl = new URL( ls_down_url );      
    	HttpURLConnection conn = (HttpURLConnection)myFileUrl.openConnection(); 
        
    	// Only the connect step is limited, to 3000 ms.
    	conn.setConnectTimeout(3000);    
        conn.setDoInput(true);      
        conn.setUseCaches(false);    
        // The streams are closed, and the connection dropped, whether or not the read, the decode
        // or the write went through.
        try (InputStream is = conn.getInputStream()) {
            bitmap = BitmapFactory.decodeStream(is);  
            
            try (FileOutputStream fos = new FileOutputStream(ls_path)) {
                // The quality argument has no effect for PNG, which is lossless.
                bitmap.compress(Bitmap.CompressFormat.PNG, 90, fos);
                fos.flush();
            }
        } finally {
            conn.disconnect();
        }
        
        // A logout or another login while the download ran leaves the saved info as it is.
        if( !as_user_id.equals( is_user_id ) ){
        	return ;
        }
           
        // The local path is recorded and saved only after the file has been written.
        is_user_pic_path_local = ls_path;    	
        
    	of_save_info();      
	}	
	
	
	public void of_login_succ_post(LoginResult loginResult){

	    // The SDK's current token is used rather than loginResult's. When it is missing or
	    // expired, nothing is saved and no picture is fetched.
	    AccessToken accessToken = AccessToken.getCurrentAccessToken();
	    
	    if(accessToken==null){
	    	return ;
	    }
	    
		if ( accessToken.isExpired() ) {
	        return ;
	    }
	    
		is_user_id = accessToken.getUserId();
		if (is_user_id.length()<=0) {
	        return ;
	    }
		
		of_save_info();
		
		
        Bundle params = new Bundle();
        // With redirect set to false, the picture endpoint returns JSON whose data.url the
        // callback reads, instead of the image itself.
        params.putBoolean("redirect", false);
        params.putString("height", "256");
        params.putString("type", "normal");
        params.putString("width", "256");
        /* make the API call */
        new GraphRequest(AccessToken.getCurrentAccessToken(), "/"+is_user_id+"/picture", params, HttpMethod.GET,
            new GraphRequest.Callback() {
                public void onCompleted(GraphResponse response) {
                    /* handle the result */
                	if(response==null){
                		return ;
                	}

                	if(response.getError()!=null){
                		return ;
                	}
                	
                	JSONObject responseObject = response.getJSONObject();
                	if( responseObject == null){
                		return ;
                	}
                	
                	try {
                        // The URL is stored and saved at once, while the download started by
                        // of_down_pic finishes later and saves again; a JSON error is printed and
                        // the picture is skipped.
                        String as_down_url = responseObject.getJSONObject("data").getString("url");
                        is_user_pic_server = as_down_url;
                        of_down_pic( is_user_id );
                        of_save_info();						
					} catch (Exception e) {
						e.printStackTrace();
					}
                    
                    
                }
            }
        ).executeAsync();
		
	}	
	
	/**
	 * Writes all four fields together with a synchronous commit.
	 */
	public void of_save_info(){
		Context ctx = activity;
		SharedPreferences prefs = ctx.getSharedPreferences("pub_config_1",Context.MODE_PRIVATE)   ;
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString( "facebook_current_token" , is_token );
		editor.putString( "facebook_current_user_id" , is_user_id );
		editor.putString( "facebook_current_user_pic_path_local" , is_user_pic_path_local );
		editor.putString( "facebook_current_user_pic_server" , is_user_pic_server );
		editor.commit();
	}
	
	public void of_load_info(){
		Context ctx = activity;
		SharedPreferences prefs = ctx.getSharedPreferences("pub_config_1",Context.MODE_PRIVATE)   ;
		is_token = prefs.getString( "facebook_current_token" , "" );
		is_user_id = prefs.getString( "facebook_current_user_id" , "" );
		is_user_pic_path_local = prefs.getString( "facebook_current_user_pic_path_local" , "" );
		is_user_pic_server = prefs.getString( "facebook_current_user_pic_server" , "" );
	}
	
}
