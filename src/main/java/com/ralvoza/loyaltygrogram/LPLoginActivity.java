/*
 * Signs a member in to the loyalty program and opens NavigationDrawerActivity with the returned
 * Login profile. The login button, and the "loginsaved" intent extra through loggedInDirectly,
 * build a JSON payload with getData, wrap it with Utils.getJWWTString and send it through
 * JsonFetecher to Utils.BASE_URL. A reply that passes the "false" check is written to "login.obj"
 * and to the "LoyaltyProgram" preferences, then handed to renderUI, which decides whether the next
 * screen opens. The forgot-password dialog sends its own payload the same way and reports the
 * outcome in a toast or an alert.
 */
package com.ralvoza.loyaltygrogram;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.util.Base64;
import android.util.Log;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.brivofen.listeners.ApiResultListener;
import com.org.utilities.JsonFetecher;
import com.org.utilities.Utils;
import com.bratezo.whotels.R;
import com.ralvoza.loyaltygrogram.entity.Login;
import com.ralvoza.travelguide.NavigationDrawerActivity;
import com.ralvoza.travelguide.constants.AppConstant;

import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.PBEKeySpec;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Login screen. The credentials go out as a token string in the "data" extra. When offline, the
 * profile cached by the last successful login in "login.obj" is used instead, if the entered
 * credentials hash to the "LP_Credentials" value that login stored.
 */
@SuppressLint("DefaultLocale") public class LPLoginActivity extends ActionBarActivity {


	/**
	 * Read at the moment of each request or hash, so payloads and the stored credentials hash use
	 * whatever text the boxes hold then.
	 */
	private EditText etUsername,etPassword;

	ActionBarActivity mActivity;

	public static  String TOKEN_STRING = "eyJhbGciOiJIUzI1NiIsImtpZCI6ImtleTIifQ.eyJpc3MiOiJnb29nbGUuY29tIiwiYmFyIjoxNS"
			+"wiZm9vIjoic29tZSB2YWx1ZSIsImF1ZCI6Imh0dHA6Ly93d3cuZ29vZ2xlLmNvbSIsImlhdCI6MTI3NjY2OTcyMiwiZXhwIjoxMjc2NjY5NzIyfQ."
			+"jKcuP6BR_-cKpQv2XdFLguYgOxw4ahkZiqjcgrQcm70"; 
	/**
	 * Mirrors the keep-logged-in switch; reset to false in every onCreate, and the stored value
	 * changes only when the switch is tapped.
	 */
	Boolean isPressed;

	/**
	 * The "LoyaltyProgram" preferences: LP_Login holds the last accepted reply as JSON,
	 * LP_Credentials its credentials hash, and renderUI clears KeepLoggedIn here when it rejects a
	 * profile.
	 */
	private SharedPreferences sp;

	/**
	 * Rebuilt by forgotPasswordAlertDialog on every Forgot Password tap; the cancel button
	 * dismisses whichever instance was built last.
	 */
	private AlertDialog dialogDetails = null;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		getSupportActionBar().hide(); 

		mActivity	= this;

		setContentView(R.layout.login_activity);

		// Mode 0 is MODE_PRIVATE.
		sp = getSharedPreferences("LoyaltyProgram", 0);

		TextView tvHeading = (TextView) findViewById(R.id.tvLoginHeading);

		tvHeading.setTypeface(AppConstant.RobotoLight(mActivity));


		etUsername 		= (EditText) findViewById(R.id.etUsername);
		etPassword 	    = (EditText) findViewById(R.id.etPassword);

		// Runs during onCreate, so this request uses whatever text the freshly inflated fields
		// hold.
		if(getIntent().getBooleanExtra("loginsaved", false)){

			loggedInDirectly();
		}

		Button btnLogIn = (Button)findViewById(R.id.btnLogInLoginPage);
		btnLogIn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				try{
					Bundle b=new Bundle();
					// Sent as a string, for example "1500" rather than 1500; the forgot-password
					// payload puts iat in as a number.
					long iat=Utils.getCurrentTimeInSeconds();
					b.putString("data", Utils.getJWWTString(getData(etUsername.getText().toString(), etPassword.getText().toString(),"Login",iat+"")));
					// With no connection and no cached profile, or other credentials than the cached
					// login's, the tap does nothing.
					if (AppConstant.HaveNetworkConnection(mActivity)) {
						// The reply is handled asynchronously in login's listener; the tap itself
						// does nothing more.
						login("get", b);
					}
					else{
						Login loginObj = (Login) Utils.readProfile("login.obj");
						// equals(null) is false, so with no stored hash the cached profile is
						// never opened from this button.
						if(loginObj != null && credentialsHash().equals(sp.getString("LP_Credentials", null))){
							renderUI(loginObj);
						}
					}
				} catch (Exception e) {
					
					// Any failure here, including a RuntimeException from credentialsHash, is only
					// logged and the screen stays as it is.
					e.printStackTrace();
				}

			}
		});


		Button btnForgotPassword = (Button) findViewById(R.id.btnForgotPassword);
		btnForgotPassword.setTypeface(AppConstant.HelvaticalNeueULStdBold(mActivity));
		btnForgotPassword.setOnClickListener( new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// Builds a fresh dialog, and so a fresh dialogDetails, before it is shown.
				forgotPasswordAlertDialog();
				dialogDetails.show();

			}
		});

		isPressed = false;
		final Button switchKeepPassword = (Button) findViewById(R.id.imgSwitch);
		switchKeepPassword.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				if (v == switchKeepPassword) {
					if (isPressed == false) {
						switchKeepPassword.setBackgroundResource(R.drawable.switch_on);
						isPressed = true;
					} else {
						switchKeepPassword.setBackgroundResource(R.drawable.switch_off);
						isPressed = false;
					}
				}
				// Saved to the separate "worldhotel" preferences file rather than sp; commit
				// writes synchronously.
				SharedPreferences.Editor editor = getSharedPreferences("worldhotel", 0).edit();
				editor.putBoolean("KeepLoggedIn", isPressed);
				editor.commit();
			}
		}); 

	} 


	/**
	 * Sends the same request as the login button; offline it renders any cached profile, without
	 * the credentials hash comparison the button applies.
	 */
	private void loggedInDirectly() {
		try {
			
			Bundle b = new Bundle();
			long iat = Utils.getCurrentTimeInSeconds();
			b.putString("data", Utils.getJWWTString(getData(etUsername.getText().toString(), etPassword.getText().toString(),
					"Login", iat + "")));
			if (AppConstant.HaveNetworkConnection(mActivity)) {
				login("get", b);
			} else {
				Login loginObj = (Login) Utils.readProfile("login.obj");
				if (loginObj != null) {
					renderUI(loginObj);
				}

			}
		} catch (Exception e) {
			
			e.printStackTrace();
		}
		
	}

	/**
	 * Builds, but does not show, the dialog and stores it in dialogDetails; the caller shows it.
	 */
	private void forgotPasswordAlertDialog() {

		LayoutInflater inflater = LayoutInflater.from(this); 

		View dialogview =  inflater.inflate(R.layout.forgot_password_alert_dialog, null);

		AlertDialog.Builder dialogbuilder = new AlertDialog.Builder(new ContextThemeWrapper(mActivity,R.style.AlertDialogCustom));

		dialogbuilder.setView(dialogview);
		dialogbuilder.setTitle("Forgot Password?");
		final EditText username = (EditText) dialogview.findViewById(R.id.dialogEditTextName);
		Button ok = (Button) dialogview.findViewById(R.id.dialogBtnOK);
		ok.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) { 

				String value = username.getText().toString();
				Bundle b = new Bundle();
				long iat = Utils.getCurrentTimeInSeconds();
				JSONObject obj=new JSONObject();
				try {
					obj.put("iat", iat);
					// The same fixed jti that getData puts in the login payload.
					obj.put("jti", "20685565401393440000");
					obj.put("lang", "EN");
					obj.put("username", value);
					obj.put("method", "forgotPassword");
				} catch (JSONException e) {
					
					e.printStackTrace();
				}
				b.putString("data", Utils.getJWWTString(obj.toString()));

				// With no connection the tap does nothing, and the OK button never dismisses the
				// dialog on its own.
				if (AppConstant.checkInternetConnection(mActivity)) {
					forgotPassword("get", b);
				}
			}
		});

		Button cancel = (Button) dialogview.findViewById(R.id.dialogBtnCancel);
		cancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialogDetails.dismiss();
			}
		});  
		dialogDetails = dialogbuilder.create();
	}


	/**
	 * onTimeOut is empty, so a timeout gives the user no feedback.
	 */
	private void forgotPassword(String method, Bundle b) {
		JsonFetecher task = new JsonFetecher(mActivity, method, b);
		task.setOnApiLIstner(new ApiResultListener() {

			@Override
			public void onTimeOut() {

			}

			@Override
			public void onApiResult(String result) {

				String status = null;

				// Any "error", in any letter case and anywhere in the text, counts as failure
				// before the text is parsed as JSON.
				if(result.toLowerCase().contains("error"))
				{
					Toast.makeText(mActivity,"Username is incorrect. Please try again." , Toast.LENGTH_SHORT).show();	
				}
				else{
				
				try {
					JSONObject json = new JSONObject(result);
					// getString throws when "status" is missing, which leaves status null.
					status = json.getString("status");
				} catch (JSONException e) {
					

					e.printStackTrace();
				} 
				
				
					
					
					// Only a status equal to "Ok" ignoring case shows the success alert; a missing
					// status or any other value is just logged.
					if(status != null && status.equalsIgnoreCase("Ok")){

						new AlertDialog.Builder(mActivity)
						.setTitle("Success")
						.setMessage("You have received an email, with a link to change your password.")
						.setPositiveButton("Ok", new DialogInterface.OnClickListener() {

							public void onClick(DialogInterface dialog, int whichButton) { 
							}
						})
						.show();
					}

					else{
						Log.e("log", "null");
					}
				}
			}
		});

		task.execute(Utils.BASE_URL);
	}


	/**
	 * Returns the login payload as JSON text; on a JSONException the partly filled object is still
	 * returned.
	 */
	private String getData(String user,String pass ,String method,String iat){
		JSONObject obj=new JSONObject();
		try {
			obj.put("iat", iat);
			obj.put("password", pass);
			obj.put("jti", "20685565401393440000");
			obj.put("username", user);
			obj.put("method", method);
		} catch (JSONException e) {
			
			e.printStackTrace();
		}
		return obj.toString();

	}

	/**
	 * A salted PBKDF2 hash of the entered user name and password, so an offline login can be
	 * checked against the last online one without storing the password.
	 */
	private String credentialsHash() {
		try {
			PBEKeySpec spec = new PBEKeySpec(etPassword.getText().toString().toCharArray(),
					("LP_Credentials:" + etUsername.getText()).getBytes("UTF-8"), 10000, 256);
			// NO_WRAP keeps line breaks out, so the stored and recomputed strings compare equal;
			// the same name and password always give the same string, and changing either changes
			// the salt or the password input.
			return Base64.encodeToString(SecretKeyFactory.getInstance("PBKDF2WithHmacSHA1").generateSecret(spec).getEncoded(), Base64.NO_WRAP);
		} catch (Exception e) {
			// Wraps the checked exceptions from the key factory and charset lookup.
			throw new RuntimeException(e);
		}
	}

	private void login(String method,Bundle b){
		JsonFetecher task = new JsonFetecher(this, method, b);
		task.setOnApiLIstner(new ApiResultListener() {

			@Override
			public void onTimeOut() {

			}

			@Override
			public void onApiResult(String msg) {
			

				// Any "false" in the reply, ignoring case, shows the error toast and nothing is
				// cached.
				if(msg.toLowerCase().contains("false"))
				{
				Toast.makeText(mActivity,"Error: Please fill in your login information correctly!" , Toast.LENGTH_SHORT).show();
				}
				else{
					
					Gson gson = new Gson();
					// Gson maps reply fields onto Login by name.
					Login loginObj = gson.fromJson(msg, Login.class);
					
					//... Place it in local file ...//
					Utils.writeProfile(loginObj, "login.obj");				
					
					
					//... Cache the login response as JSON in shared preferences ...//
					SharedPreferences.Editor editor = sp.edit(); 
					String strLoginObj = gson.toJson(loginObj);
					editor.putString("LP_Login", strLoginObj);
					// Computed from the field text at reply time; a RuntimeException from it is
					// not caught inside this callback.
					editor.putString("LP_Credentials", credentialsHash());
					editor.commit();
					
					// Runs after caching, so a reply that renderUI rejects is still kept for later
					// offline use.
					renderUI(loginObj);
				}
			}
		});
		task.execute(Utils.BASE_URL);
	}


	/**
	 * Opens the next screen only when status is exactly "OK", case included, and message is the
	 * empty string; a status of "Ok" fails. Otherwise it clears KeepLoggedIn in sp and shows a
	 * toast.
	 */
	private void renderUI(Login loginObj) {

		if(loginObj.status.equals("OK") && loginObj.message.equals("")){
			Intent loyaltyProgram = new Intent(getApplicationContext(), NavigationDrawerActivity.class);
			loyaltyProgram.putExtra("item", 0);
			loyaltyProgram.putExtra("source", "LoyaltyProgram");
			// This putExtra overload compiles only because Login is Serializable or Parcelable.
			loyaltyProgram.putExtra("login", loginObj);
			loyaltyProgram.putExtra("window","LP_LoginScreen");
			startActivity(loyaltyProgram);
			// Finishing removes the login screen, so Back from the drawer screen does not return
			// here.
			mActivity.finish();
			
		}else{
			SharedPreferences.Editor editor = sp.edit();

			editor.putBoolean("KeepLoggedIn", false);
			editor.commit();
			Toast.makeText(mActivity, "Server is not responding", Toast.LENGTH_SHORT).show();
		}
		
	}
}
