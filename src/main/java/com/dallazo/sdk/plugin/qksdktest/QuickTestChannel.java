/*
 * Connects the plugin channel interface to QuickSDK: each plugin operation stores its callback in
 * a field, calls into QuickSDK, and the notifiers registered in setQuickNotifier later read those
 * fields to report the result. onCreate must run first, because it stores the params that init
 * reads for ProductCode and ProductKey and that the login and switch notifiers copy into their
 * results. init registers every notifier before starting the SDK, so later results have somewhere
 * to go. Lifecycle and intent events are passed to the SDK, and a shared context field is used for
 * toasts, dialogs and errors.
 */
package com.dallazo.sdk.plugin.qksdktest;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;
import android.view.ContextThemeWrapper;
import android.widget.Toast;

import com.quicksdk.Payment;
import com.quicksdk.QuickSDK;
import com.quicksdk.Sdk;
import com.quicksdk.User;
import com.quicksdk.entity.GameRoleInfo;
import com.quicksdk.entity.OrderInfo;
import com.quicksdk.entity.UserInfo;
import com.quicksdk.notifier.ExitNotifier;
import com.quicksdk.notifier.InitNotifier;
import com.quicksdk.notifier.LoginNotifier;
import com.quicksdk.notifier.LogoutNotifier;
import com.quicksdk.notifier.PayNotifier;
import com.quicksdk.notifier.SwitchAccountNotifier;
import com.dallazo.common.log.ZLog;
import com.dallazo.sdk.open.PayResult;
import com.dallazo.sdk.plugin.ZMYXPluginChannel;
import com.dallazo.sdk.plugin.ZMYXPluginError;
import com.dallazo.sdk.plugin.ZMYXPluginExecutor;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class QuickTestChannel extends ZMYXPluginChannel {
	/**
	 * Set by onCreate and replaced by each login call; dialogs, toasts, errors and
	 * onActivityResult all use whichever activity was stored last.
	 */
	private Context context;
	private JSONObject mSdkParams;
	private ProgressDialog progressDialog = null;
	public static final String TAG = "QuickTestChannel";

	/**
	 * Written by pay and read by the pay success notifier, so it holds the order ID of the most
	 * recent pay call.
	 */
	private String mOrderID;
	private boolean isLogin = false;
	private String mServer_id;
	private String mRole_id;

	/**
	 * Per-request callbacks: each operation overwrites its field, so if two requests overlap, only
	 * the later caller hears back.
	 */
	private ZMYXPluginExecutor.executeCallback mInitCallback;
	private ZMYXPluginExecutor.executeCallback mLoginCallback;
	private ZMYXPluginExecutor.executeCallback mPayCallback;
	/**
	 * Long-lived listeners set through the setter methods below; the notifiers log an error
	 * instead of calling them when they are null.
	 */
	private ZMYXPluginExecutor.Callback mSetLogoutCallback;
	private ZMYXPluginExecutor.Callback mSetSwitchcallback;
	private ZMYXPluginExecutor.executeCallback mLogoutCallback;
	private ZMYXPluginExecutor.executeCallback mExitCallback;
	private ZMYXPluginExecutor.Callback mSetGameExitcallback;

	@Override
	public void onCreate(Context act , JSONObject sdkParams) {
		this.mSdkParams = sdkParams;
		context = act;
		if(this.mSdkParams == null){
			ZLog.e(TAG,"get sdk params error: "+sdkParams);
		}
		else
		{
			// The cast requires an Activity; any other Context throws ClassCastException.
			Sdk.getInstance().onCreate((Activity)act);
		}
	}

	private void showToast(String msg){
		Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
	}

	/*
	 *  Registers the QuickSDK notifiers; cb receives the init result.
	 * */
	private void setQuickNotifier(final ZMYXPluginExecutor.executeCallback cb){
		mInitCallback = cb;
		QuickSDK.getInstance().setInitNotifier(new InitNotifier() {
			// SDK初始化成功回调函数
			@Override
			public void onSuccess() {
				// Init success carries an empty string as its payload.
				if(mInitCallback != null)
				ZMYXPluginExecutor.dispatchExecutionSuccess(mInitCallback,"");

			}
			// SDK初始化失败回调函数
			@Override
			public void onFailed(String message, String trace) {
				if(mInitCallback != null)
					ZMYXPluginExecutor.dispatchExecutionFailure(mInitCallback,
							new ZMYXPluginError(0,"初始化失败",message,trace,context));
			}
			
		});
		
		QuickSDK.getInstance().setLoginNotifier(new LoginNotifier() {
			
			@Override
			public void onSuccess(UserInfo userInfo) {
				// The result JSON holds uid, token and account from the SDK user, plus
				// product_code, which comes from the channel params rather than from the user.
				String userID = userInfo.getUID();
				String token = userInfo.getToken();
				//用户账号
				String account = userInfo.getUserName();
				//渠道ProductCode
				String product = mSdkParams.optString("ProductCode");
				ZLog.d("QuickTestChannel","userid = "+ userID);
				ZLog.d("QuickTestChannel","account = "+ account);
				isLogin = true;
				JSONObject result = new JSONObject();
				try {
					result.put("uid", userID);
					result.put("token", token);
					result.put("account", account);
					result.put("product_code", product);
				} catch (JSONException e) {
					if(mLoginCallback != null)
						mLoginCallback.onExecutionFailure(new ZMYXPluginError(0,
								"登录失败 e" , e.getMessage(),"", context));
				}
				if(mLoginCallback != null)
					ZMYXPluginExecutor.dispatchExecutionSuccess(mLoginCallback,
							result.toString());
			}
			
			@Override
			public void onFailed(String message, String trace) {
				if(mLoginCallback != null)
					ZMYXPluginExecutor.dispatchExecutionFailure(mLoginCallback,
							new ZMYXPluginError(0,
									"登录失败",message,trace,context));
			}
			
			@Override
			public void onCancel() {
				if(mLoginCallback != null)
					ZMYXPluginExecutor.dispatchExecutionFailure(mLoginCallback,
							new ZMYXPluginError(0,
									"登录取消","","",context));
			}
		});
		
		QuickSDK.getInstance().setPayNotifier(new PayNotifier() {

			@Override
			public void onSuccess(String sdkOrderID, String cpOrderID, String extrasParams) {
				// The reported order ID is the stored mOrderID; the cpOrderID argument is not
				// used.
				PayResult result = new PayResult();
				result.setExtension("支付成功");
				result.setOrderID(mOrderID);
				result.setPayResult(true);
				if (mPayCallback != null){
					ZMYXPluginExecutor.dispatchExecutionSuccess(mPayCallback,
							result);}
			}
			
			@Override
			public void onFailed(String cpOrderID, String message, String trace) {
				// Pay errors use code 1, while init and login errors use code 0.
				if (mPayCallback != null)
					ZMYXPluginExecutor.dispatchExecutionFailure(mPayCallback,new ZMYXPluginError(1,
							"支付失败",message,trace,context));
			}
			
			@Override
			public void onCancel(String cpOrderID) {
				// On cancel, the SDK order ID goes into the error's message slot.
				if (mPayCallback != null)
					ZMYXPluginExecutor.dispatchExecutionFailure(mPayCallback,new ZMYXPluginError(1,
							"支付取消",cpOrderID,"",context));
			}
		});
		

		/***
		 * 切换账号实现此接口获取切换后的用户信息
		 * */
		QuickSDK.getInstance().setSwitchAccountNotifier(new SwitchAccountNotifier() {
			@Override
			public void onSuccess(UserInfo userInfo) {
				String userID = userInfo.getUID();
				String token = userInfo.getToken();
				//用户账号
				String account = userInfo.getUserName();
				//渠道ProductCode
				String product = mSdkParams.optString("ProductCode");
				ZLog.d("QuickTestChannel","userid = "+ userID);
				ZLog.d("QuickTestChannel","account = "+ account);
				isLogin = true;
				JSONObject result = new JSONObject();
				try {
					result.put("uid", userID);
					result.put("token", token);
					result.put("account", account);
					result.put("product_code", product);
				} catch (JSONException e) { 
					if (mSetSwitchcallback != null) {
						mSetSwitchcallback.onCallback(new ZMYXPluginError(0,"登录失败",
								e.getMessage(),e.toString(),context));
					}
					else{
						ZLog.e(TAG,"switch login error: null callback pls set ZMYXSDK.setSwitchLoginCallback!!");
					}
				}
				// Success sends a JSON string and failure or cancel sends a ZMYXPluginError
				// through the same onCallback, so the listener must check the type it receives.
				if(mSetSwitchcallback != null)
					mSetSwitchcallback.onCallback(result.toString());
			}
			
			@Override
			public void onFailed(String message, String trace) {
				if (mSetSwitchcallback != null) {
					mSetSwitchcallback.onCallback(new ZMYXPluginError(0, "登录失败",
							message,trace,context));
				}
				else{
					ZLog.e(TAG,"switch login error: null callback pls set ZMYXSDK.setSwitchLoginCallback!!");
				}
			}
			
			@Override
			public void onCancel() { 
				if (mSetSwitchcallback != null) {
					mSetSwitchcallback.onCallback(new ZMYXPluginError(0,"登录取消",
							"","",context));
				}
				else{
					ZLog.e(TAG,"switch login error: null callback pls set ZMYXSDK.setSwitchLoginCallback!!");
				}
			}
		});
		
		/**
		 * 注销账号
		 * */
		QuickSDK.getInstance().setLogoutNotifier(new LogoutNotifier() {
			
			@Override
			public void onSuccess() {
				// Success reports 0 and failure reports 1, both through dispatchExecutionSuccess
				// and the logout listener, so callers must read the number to tell them apart.
				if (mLogoutCallback != null)
					ZMYXPluginExecutor.dispatchExecutionSuccess(mLogoutCallback, 0);
				if (mSetLogoutCallback != null) {
					mSetLogoutCallback.onCallback(0);
				}
				else{
					ZLog.e(TAG, "switch login error: null callback pls set ZMYXSDK.setLogoutCallback!!");
				}
			}
			
			@Override
			public void onFailed(String message, String trace) {
				if (mLogoutCallback != null)
					ZMYXPluginExecutor.dispatchExecutionSuccess(mLogoutCallback, 1);
				if (mSetLogoutCallback != null) {
					mSetLogoutCallback.onCallback(1);
				}
				else{
					ZLog.e(TAG, "switch login error: null callback pls set ZMYXSDK.setLogoutCallback!!");
				}
			}
		});
		
		QuickSDK.getInstance().setExitNotifier(new ExitNotifier() {
			@Override
			public void onSuccess() {
				// 退出游戏
                if (mSetGameExitcallback != null) {
                    mSetGameExitcallback.onCallback(0);
                } else {
                    ZLog.e(TAG, "switch login error: null callback pls set ZMYXSDK.setExitGameCallback!!");
                }
			}
			
			@Override
			public void onFailed(String message, String trace) {
				// 取消退出
                if (mSetGameExitcallback != null) {
                    mSetGameExitcallback.onCallback(1);
                } else {
                    ZLog.e(TAG, "switch login error: null callback pls set ZMYXSDK.setExitGameCallback!!");
                }
			}
		});
	}
	
	@Override
	public void init(Context act,HashMap params, ZMYXPluginExecutor.executeCallback callback) {
		// mSdkParams must be non-null here, so onCreate needs valid params first; optString
		// returns an empty string for a missing key.
		final String PRODUCTCODE = this.mSdkParams.optString("ProductCode");
		final String PRODUCTKEY = this.mSdkParams.optString("ProductKey");
		// The notifiers are registered before Sdk.init so that the init result reaches this
		// callback.
		setQuickNotifier(callback);
		//执行初始化函数
		Sdk.getInstance().init((Activity)act,PRODUCTCODE,PRODUCTKEY);
	}

	/**
	 * login:do your channel's specify login here,
	 * @param act current running activity 
	 * @param params not used
	 * @param callback 
	 * */
	@Override
	public void login(Context act, HashMap params, ZMYXPluginExecutor.executeCallback callback) {
		// Replacing context here means later dialogs and errors are tied to the login activity.
		context = act;
		mLoginCallback = callback;
		//执行登录账号操作
		User.getInstance().login((Activity)context);
	}

	

	@Override
	public void switchLogin(Context act, HashMap params, ZMYXPluginExecutor.executeCallback callback) {
	}

	@Override
	public void pay(Context act, HashMap params, ZMYXPluginExecutor.executeCallback callback) {
		mPayCallback = callback;
		// Each value is read by concatenating with an empty string, so a missing key becomes the
		// text "null", not null, and that text is not empty. The order ID and the title, which are
		// checked below, read "" instead.
		String product_id=""+params.get("productId");
		// A missing or non-numeric buyNum or price makes parseInt throw NumberFormatException
		// before the title and order checks run or any callback fires.
		int buyNum = Integer.parseInt(""+params.get("buyNum"));
		String price=""+params.get("price");
		mOrderID=params.get("orderID") == null ? "" : ""+params.get("orderID");
		String serverId=""+params.get("serverId");
		String serverName=""+params.get("serverName");
		String  user_id=""+params.get("roleId");
		String  user_name=""+params.get("roleName");
		String  user_grade=""+params.get("roleLevel");
		String  guild_name="";
		String  role_money="";
		String  user_viplv="";
		String title=params.get("productName") == null ? "" : ""+params.get("productName");
		// price is given in cents
		double  amount=Integer.parseInt(price)/100.0;
		if (TextUtils.isEmpty(title)){
			ZMYXPluginExecutor.dispatchExecutionFailure(callback,
					new ZMYXPluginError(0,
							"","params error: title null","",act));
			ZLog.e(TAG,"params error: title null");
			return;
		}
		// Both checks return before any SDK call, so no order is started; mPayCallback is still
		// replaced.
		if (TextUtils.isEmpty(mOrderID)){
			ZMYXPluginExecutor.dispatchExecutionFailure(callback,
					new ZMYXPluginError(0,
							"","params error: orderId null","",act));
			ZLog.e(TAG,"params error: orderId null");
			return;
		}
        // Guild, VIP level and balance are sent as empty strings because pay has no values for
        // them.
        GameRoleInfo role=new GameRoleInfo();
        role.setServerID(serverId);
        role.setServerName(serverName);
        role.setGameRoleName(user_name);
        role.setGameRoleID(user_id);
        role.setGameUserLevel(user_grade);
        role.setVipLevel(user_viplv);
        role.setGameBalance(role_money);
        role.setPartyName(guild_name);

		OrderInfo order=new OrderInfo();
		order.setCpOrderID(mOrderID);
		order.setGoodsName(title);
		order.setCount(buyNum);
		order.setAmount(amount);
		order.setGoodsID(product_id);
		// The extras parameter is a fixed string, not taken from params.
		order.setExtrasParams("额外参数");
        //发起支付
        Payment.getInstance().pay((Activity)act, order, role);
	}

	@Override
	public void setLogoutCallback(Context context, ZMYXPluginExecutor.Callback listener) {
		mSetLogoutCallback = listener;
	}

	@Override
	public void setGameExitCallback(Context context, ZMYXPluginExecutor.Callback listener) {
		mSetGameExitcallback = listener;
	}
    
    @Override
    public void setSwitchLoginCallback(Context context,ZMYXPluginExecutor.Callback callback)
    {
    	mSetSwitchcallback = callback;
    }
    
	@Override
	public void submitExtraData(Context act, HashMap params, ZMYXPluginExecutor.executeCallback callback) {
		// A missing dataType becomes "null", and Integer.valueOf throws NumberFormatException for
		// it.
		int dataType=Integer.valueOf(""+ params.get("dataType"));
		String roleName= "" + params.get("roleName");
		String roleLevel= "" + params.get("roleLevel");
		String roleID= "" + params.get("roleID");
		// Role and server IDs are kept in fields as well as sent to the SDK.
		mRole_id = roleID;
		String vipLevel= "" + params.get("vipLevel");
		String serverName= "" + params.get("serverName");
		String serverID= "" + params.get("serverID");
		mServer_id = serverID;
		String gameMoney= "" + params.get("role_game_money");
		String guild= "" + params.get("guild");
		String roleCreatTime= "" + params.get("roleCreatTime");
		GameRoleInfo roleInfo=new GameRoleInfo();
        roleInfo.setServerID(serverID);
        roleInfo.setServerName(serverName);
        roleInfo.setGameRoleName(roleName);
        roleInfo.setGameRoleID(roleID);
        roleInfo.setGameBalance(gameMoney);
        roleInfo.setVipLevel(vipLevel);
        roleInfo.setGameUserLevel(roleLevel);  //玩家等级
        roleInfo.setPartyName(guild);
        roleInfo.setRoleCreateTime(roleCreatTime); 
		// dataType 2 passes true to setGameRoleInfo, 3 and 4 pass false, and any other value
		// builds the role info but sends nothing.
		switch (dataType) {
			case 2:
				User.getInstance().setGameRoleInfo((Activity)act, roleInfo, true);
				break;
			case 3:
	        	User.getInstance().setGameRoleInfo((Activity)act, roleInfo, false);
	        	break;
			case 4:
				User.getInstance().setGameRoleInfo((Activity)act, roleInfo, false);

		}	
    }
    
	/**
	 * Built on the stored context; the negative button does nothing, so cancelling closes the
	 * dialog without notifying anyone.
	 */
	private void showExitDialog(DialogInterface.OnClickListener posListener) {
		AlertDialog.Builder dialog = new AlertDialog.Builder(context);
		dialog.setTitle("退出游戏");
		dialog.setMessage("是否退出游戏？");
		dialog.setPositiveButton("确定", posListener);
		dialog.setNegativeButton("取消", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {

			}
		});
		dialog.show();
	}

	@Override
	public void logout(Context act, HashMap params, ZMYXPluginExecutor.executeCallback callback) {
		mLogoutCallback = callback;
		User.getInstance().logout((Activity)act);
	}

	@Override
	public void gameExit(Context act, HashMap params, ZMYXPluginExecutor.executeCallback callback) {
		mExitCallback = callback;	
			// When QuickSDK provides its own exit dialog, the result comes back through
			// ExitNotifier to the exit listener; otherwise the local dialog reports 0 to
			// mExitCallback only on confirm.
			if(QuickSDK.getInstance().isShowExitDialog())
			{
				Sdk.getInstance().exit((Activity)act);	
			}
			else
			{
				showExitDialog(new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Cancelling the local dialog dispatches nothing, so the gameExit caller
						// receives no callback in that case.
						ZMYXPluginExecutor.dispatchExecutionSuccess(mExitCallback,0);
					}			
				});	
			}
			
	}

	/**
	 * Dismiss keeps the instance, so showPBar can reuse it.
	 */
	public void hiddenPBar()
	{
		if(progressDialog != null)
		{
			progressDialog.dismiss();
		}
	}
	@SuppressLint("InlinedApi")
	public void showPBar(String mes,boolean canclose)
	{

		// This if has no braces, so it governs the whole if/else below: the dialog is created only
		// once and is then reused with whatever context existed at that time.
		if(progressDialog == null)
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
			progressDialog = new ProgressDialog(new ContextThemeWrapper(context, android.R.style.Theme_Holo_Light_Dialog));
			else
			progressDialog = new ProgressDialog(context); 
		// Dismissing first lets the message and cancelable flag be changed before it is shown
		// again.
		progressDialog.dismiss();
		progressDialog.setMessage(mes);
		progressDialog.setCancelable(canclose);
		progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		progressDialog.show();
	}

	/**
	 * The name, version and category are fixed values that the plugin framework reads to identify
	 * this channel.
	 */
	@Override
	public String getName(Context act) {
		return "qksdktest";
	}

	@Override
	public int getVersion(Context act) {
		return 0;
	}

	@Override
	public String getCategory(Context act) {
		return "def_channel";
	}

	/**
	 * Each lifecycle hook casts its argument to Activity, so a non-Activity context throws
	 * ClassCastException.
	 */
	@Override
	public void onPause(Context act) {
		Sdk.getInstance().onPause((Activity)act);
	}

	@Override
	public void onResume(Context act) {
		Sdk.getInstance().onResume((Activity)act);
	}

	@Override
	public void onDestroy(Context act) {
		Sdk.getInstance().onDestroy((Activity)act);
	}

	@Override
    public void onRestart(Context act) {
        // The superclass handles the event before the SDK does, in each of the overrides below.
        super.onRestart(act);
        Sdk.getInstance().onRestart((Activity)act);
    }

    @Override
    public void onStart(Context act) {
        super.onStart(act);
        Sdk.getInstance().onStart((Activity)act);
	}
    
    @Override
    public void onStop(Context act) {
        super.onStop(act);
        Sdk.getInstance().onStop((Activity)act);
	}

	@Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        Sdk.getInstance().onNewIntent(intent);
    }

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
	    super.onActivityResult(requestCode,resultCode,data);
	    // Uses the stored context rather than a passed activity, so it must be an Activity.
	    Sdk.getInstance().onActivityResult((Activity)context,requestCode, resultCode, data);
	}
}
