/*
 * Adapts the ZMYXSDK channel library to the SingleSDK interface for init, login, role data upload,
 * logout, payment, exit and activity lifecycle events. Each result goes back to the caller's
 * IDispatcherCb as a numeric code with an optional JSON object, and most SDK callbacks are moved
 * onto the activity's UI thread first. A successful login stores the user id, and uploadUserData
 * stores the role's server name, balance, VIP level and role level. buy reads these stored values,
 * so it sends empty or zero values unless login and an upload have already run. Payment takes two
 * steps: a signed HTTP post first fetches an order id from the server, and only then is
 * ZMYXSDK.pay started.
 */
package prj.chameleon.huanyou;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import com.ijunhai.sdk.common.util.Log;
import com.ijunhai.sdk.common.util.PostParamUtil;
import com.ijunhai.sdk.common.util.SdkInfo;
import com.ijunhai.sdk.common.util.Security;
import com.ijunhai.sdk.common.util.TimeUtil;
import com.ijunhai.sdk.common.util.UrlInfo;
import com.dallazo.sdk.open.IGameExitListener;
import com.dallazo.sdk.open.IInitListener;
import com.dallazo.sdk.open.ILogoutListener;
import com.dallazo.sdk.open.IPayListener;
import com.dallazo.sdk.open.IUserExtraCallback;
import com.dallazo.sdk.open.IUserListener;
import com.dallazo.sdk.open.PayParams;
import com.dallazo.sdk.open.PayResult;
import com.dallazo.sdk.open.UserExtraData;
import com.dallazo.sdk.open.ZMYXSDK;
import com.dallazo.sdk.open.ZMYXToken;

import cz.msebera.android.httpclient.Header;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

import prj.chameleon.channelapi.IAccountActionListener;
import prj.chameleon.channelapi.IDispatcherCb;
import prj.chameleon.channelapi.SingleSDK;
import prj.chameleon.entity.PayParam;
import prj.chameleon.entity.UserInfo;
import prj.chameleon.entity.UserUploadParam;
import prj.chameleon.util.AsyncHttpClientInstance;
import prj.chameleon.util.JsonMaker;

public class HuanYouChannelAPI extends SingleSDK {

	/**
	 * Set only by exit(). The exit listener registered in init reads it too, and that listener
	 * does nothing while it is still null.
	 */
	private IDispatcherCb exitCb;
	/**
	 * Holds the user id from the last successful login as a string, and goes into buy's extra info
	 * as "userID". Stays "" until a login succeeds.
	 */
	private String userID = "";
	/**
	 * The fields below keep the values from the most recent uploadUserData call, for buy to reuse.
	 * They stay "" or 0 if no upload has happened.
	 */
	private String serverName = "";
	private int vipLevel = 0;
	private int balance = 0;
	private int roleLevel = 0;

	@Override
	public void init(final Activity activity, boolean isDebug, final IDispatcherCb dispatcherCb) {
		super.init(activity, isDebug, dispatcherCb);
		Log.d("huanyou init");
		// Init reports to dispatcherCb with code 0 on success and 4 on failure. The SDK's code and
		// message are dropped.
		ZMYXSDK.init(activity, new IInitListener() {

			@Override
			public void onSuccess() {
				Log.d("huanyou init success");
				dispatcherCb.onFinished(0, null);
			}

			@Override
			public void onFail(int code, String message) {
				Log.d("huanyou init failed");
				dispatcherCb.onFinished(4, null);
			}
		});
		Log.d("huanyou setLogoutCallback");
		// Registered once at init, this listener catches logouts that the SDK starts itself and
		// passes them to accountActionListener when one is set. Logout failures are only logged.
		ZMYXSDK.setLogoutCallback(new ILogoutListener() {

			@Override
			public void success() {
				Log.d("huanyou setLogoutCallback success");
				if(accountActionListener!=null){
					accountActionListener.onAccountLogout();
				}
			}

			@Override
			public void fail(int code) {
				Log.d("huanyou setLogoutCallback Fail : ErrorCode = " + code);
			}
		});

		Log.d("huanyou setExitGameCallback");
		// Registered at init, this listener maps every exit outcome to code 25 on exitCb.
		// Confirming exit sends content 32, while cancel and error both send content 33, so the
		// game keeps running.
		ZMYXSDK.setExitGameCallback(new IGameExitListener() {

			@Override
			public void onExit() {
				if(exitCb!=null){
					Log.d("huanyou setExitGameCallback success");
					try {
						JSONObject cbJSon = new JSONObject();
						cbJSon.put("msg", "退出游戏");
						cbJSon.put("content",32);
						cbJSon.put("extra", "");
						exitCb.onFinished(25, cbJSon);
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}

			@Override
			public void onCancel() {
				if(exitCb!=null){
					Log.d("huanyou setExitGameCallback cancel");
					try {
						JSONObject cbJSon = new JSONObject();
						cbJSon.put("msg", "继续游戏");
						cbJSon.put("content", 33);
						cbJSon.put("extra", "");
						exitCb.onFinished(25, cbJSon);
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}

			}

			@Override
			public void onExitError(int code, String message) {
				if(exitCb!=null){
					Log.d("huanyou setExitGameCallback fail :ErrorCode = " + code, ",message = " + message);
					try {
						JSONObject cbJSon = new JSONObject();
						cbJSon.put("msg", "继续游戏");
						cbJSon.put("content",33);
						cbJSon.put("extra", "");
						exitCb.onFinished(25, cbJSon);
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
		});
	}

	@Override
	public void login(final Activity activity, final IDispatcherCb dispatcherCb, IAccountActionListener actionListener) {
		super.login(activity, dispatcherCb, actionListener);
		Log.d("huanyou login");

		ZMYXSDK.login(new IUserListener() {

			@Override
			public void onLoginSuccess(final int code, final ZMYXToken zmyxToken) {
				// The token is read on the UI thread. userID is cached here so that later buy
				// calls can send it.
				activity.runOnUiThread(new Runnable() {

					@Override
					public void run() {
						// A null token is only logged, so dispatcherCb gets no reply at all for
						// this login.
						if (zmyxToken != null) {
							Log.d("huanyou login success");
							userID = String.valueOf(zmyxToken.getUserID());
							userInfo = new UserInfo();
							userInfo.uid = userID;
							userInfo.name = zmyxToken.getUsername();
							userInfo.sessionID = zmyxToken.getToken();
							JSONObject jsonData = JsonMaker.makeLoginResponse(userInfo.uid, userInfo.name,userInfo.sessionID, mChannelId, false,"");
							dispatcherCb.onFinished(0, jsonData);
							Log.d("userInfo = " + userInfo);
						} else {
							Log.e("huanyou login fail : code = " + code);
						}
					}
				});
			}

			@Override
			public void onLoginFail(final int code, final String message) {
				activity.runOnUiThread(new Runnable() {

					@Override
					public void run() {
						Log.d("huanyou login fail or cancel ：code = " + code + ",message = " + message);
						// Failure and cancel look the same to the caller: both report code 4 with
						// no data.
						dispatcherCb.onFinished(4, null);
					}
				});
			}
		});
	}

	@Override
	public void uploadUserData(final Activity activity, UserUploadParam jhUserParam) {
		super.uploadUserData(activity, jhUserParam);
		Log.d("huanyou uploadUserData");
		// The stored server name, balance, VIP level and role level are overwritten on every call,
		// even when the action type is not 1, 2 or 3.
		int actionType = jhUserParam.getActionType();
		String roleId = jhUserParam.getRoleId();
		String roleName = jhUserParam.getRoleName();
		roleLevel = jhUserParam.getRoleLevel();
		String serverId = jhUserParam.getServerId();
		serverName = jhUserParam.getServerName();
		balance = jhUserParam.getBalance();
		vipLevel = jhUserParam.getVipLevel();
		String partyName = jhUserParam.getPartyName();
		long roleCreateTime = jhUserParam.getRoleCreateTime();
		// map the action type to the channel's extra data type
		int dataType = 0;
		// Example: action type 1 sends data type 3, type 2 sends 2, and type 3 sends 4. Any other
		// action type keeps data type 0 but is still submitted.
		switch(actionType){
		
		case 1:
			dataType = 3;
			serverName = jhUserParam.getServerName();
			vipLevel = jhUserParam.getVipLevel();
			break;
		case 2:
			dataType = 2;
			serverName = jhUserParam.getServerName();
			vipLevel = jhUserParam.getVipLevel();
			break;
		case 3:
			dataType = 4;
			serverName = jhUserParam.getServerName();
			vipLevel = jhUserParam.getVipLevel();
			break;
		default:
			break;
		}
		
		// The channel type takes role level, create time and VIP level as strings, so the ints and
		// the long are turned into strings here. The result of the submit is only logged.
		UserExtraData extraData = new UserExtraData(dataType, roleId, roleName, String.valueOf(roleLevel), String.valueOf(roleCreateTime), serverId,
				serverName, balance, String.valueOf(vipLevel), partyName, 0, 0, 0L);
		ZMYXSDK.submitExtraData(extraData, new IUserExtraCallback() {
			
			@Override
			public void onUserExtraCallback(int onResult) {
				Log.d("huanyou onUserExtraCallback : onResult=" + onResult);
			}
		});

	}

	@Override
	public void logout(final Activity activity, final IDispatcherCb dispatcherCb) {
		super.logout(activity, dispatcherCb);
		Log.d("huanyou logout");

		// A requested logout reports code 22 on success and 23 on failure, both on the UI thread.
		ZMYXSDK.logout(new ILogoutListener() {

			@Override
			public void success() {
				activity.runOnUiThread(new Runnable() {

					@Override
					public void run() {
						Log.d("huanyou logout success");
						dispatcherCb.onFinished(22, null);
					}
				});
			}

			@Override
			public void fail(final int code) {
				activity.runOnUiThread(new Runnable() {

					@Override
					public void run() {
						Log.d("huanyou logout fail ErrorCode : " + code);
						dispatcherCb.onFinished(23, null);
					}
				});
			}
		});
	}

	@Override
	public void buy(final Activity activity, PayParam jhPayParam,final IDispatcherCb cb) {
		Log.d("huanyou buy");
		final int productCount = jhPayParam.getProductCount();
		final String orderId = jhPayParam.getOrderId();
		final int realPayMoney = jhPayParam.getRealPayMoney();
		final String productID = jhPayParam.getProductID();
		final String productName = jhPayParam.getProductName();
		final String roleId = jhPayParam.getRoleId();
		final String roleName = jhPayParam.getRoleName();
		final String serverId = jhPayParam.getServerId();

		
		// The dialog is modal and cannot be cancelled. The request's success handler and its
		// string failure handler both dismiss it, and the JSON failure handler calls the string
		// one.
		final ProgressDialog progressDialog = ProgressDialog.show(activity, null, "请稍候……", true, false);
		// http request
		final String time = String.valueOf(TimeUtil.unixTime());
        // Keys are in alphabetical order. For example, channel 10, game channel 20, game 5, order
        // A1, pay sign s and time 1000 give
        // "channel_id=10&game_channel_id=20&game_id=5&order_sn=A1&pay_sign=s&time=1000", which is
        // then MD5-hashed. pay_sign goes into the hash but is never sent as a parameter.
        String toSignString = "channel_id=" + mChannelId + "&game_channel_id=" + mGameChannelId + "&game_id=" + SdkInfo.getInstance().getGameId() + "&order_sn=" + orderId + "&pay_sign="+ SdkInfo.getInstance().getPaySign() + "&time=" + time;
		String sign = Security.generateMD5String(toSignString);
		// The server gets this map through PostParamUtil as the single "extra_info" field. Its
		// "extension" is the game's order id, and "productDesc" repeats the product name.
		final HashMap<String, Object> extraParamMap = new HashMap<String, Object>();
		extraParamMap.put("userID", userID);
		extraParamMap.put("productID", productID);
		extraParamMap.put("productName", productName);
		extraParamMap.put("productDesc", productName);
		extraParamMap.put("money", realPayMoney);
		extraParamMap.put("roleID", roleId);
		extraParamMap.put("roleName", roleName);
		extraParamMap.put("serverID", serverId);
		extraParamMap.put("serverName", serverName);
		extraParamMap.put("extension", orderId);

		RequestParams params = new RequestParams();
		params.put("game_id", SdkInfo.getInstance().getGameId());
		params.put("channel_id", mChannelId);
		params.put("game_channel_id", mGameChannelId);
		params.put("order_sn", orderId);
		params.put("time", time);
		params.put("extra_info", PostParamUtil.mapJsonURLEncodeString(extraParamMap));
		params.put("sign", sign);
		Log.d("params:\n" + params);

		// The pay flow goes on only from this success handler. Every other path ends with code 11
		// to cb.
		AsyncHttpClientInstance.post(UrlInfo.getExtraInfoUrl(), params, new JsonHttpResponseHandler() {

			@Override
			public void onSuccess(int statusCode, Header[] headers, final JSONObject response) {
				super.onSuccess(statusCode, headers, response);
				activity.runOnUiThread(new Runnable() {
					
					@Override
					public void run() {
						progressDialog.dismiss();

						try {
							// The call counts as successful only when ret is exactly 1. A reply
							// without "ret", "content" or "orderID" throws, and the catch below
							// reports it as a failed pay.
							if (response.getInt("ret") != 1) {
								Log.e("getExtraInfo fail. response json=" + String.valueOf(response));
								cb.onFinished(11, null);
							} else {
								Log.e("getExtraInfo success. response json=" + String.valueOf(response));
								// The server's "orderID" is a separate value from the game's
								// orderId. PayParams carries both: orderId as the extension and
								// the server's value as the order id.
								String orderID = response.getJSONObject("content").getString("orderID");
								
								// Coin count, role level, server name and VIP come from the fields
								// set by the latest uploadUserData, not from jhPayParam.
								PayParams params = new PayParams();
								params.setBuyNum(productCount);
								params.setCoinNum(balance);
								params.setExtension(orderId);
								params.setPrice(realPayMoney);
								params.setProductId(productID);
								params.setProductName(productName);
								params.setProductDesc(productName);
								params.setRoleId(roleId);
								params.setRoleLevel(roleLevel);
								params.setRoleName(roleName);
								params.setServerId(serverId);
								params.setServerName(serverName);
								params.setVip(String.valueOf(vipLevel));
								params.setTime(time);
								params.setIcon("");
								params.setOrderID(orderID);
								
								// Pay results come back on the UI thread: code 0 for success and
								// 11 for failure. PayResult is not passed on.
								ZMYXSDK.pay(params , new IPayListener() {

									@Override
									public void onPaySuccess(int code, PayResult payResult) {
										activity.runOnUiThread(new Runnable() {
											
											@Override
											public void run() {
												Log.d("huanyou onPaySuccess");
												cb.onFinished(0, null);
											}
										});
	
									}

									@Override
									public void onPayFail(final int code, final String message) {
										activity.runOnUiThread(new Runnable() {
											
											@Override
											public void run() {
												Log.d("huanyou onPayFail : ErrorCode = " + code + ", message = "  + message);
												cb.onFinished(11, null);
											}
										});
									}
								});

							}
						} catch (Exception e) {
							e.printStackTrace();
							cb.onFinished(11, null);
						}	
					}
				});
			
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, final String responseString, final Throwable throwable) {
				super.onFailure(statusCode, headers, responseString, throwable);
				// Transport or server failures dismiss the dialog and report code 11, the same
				// code as a ret other than 1.
				activity.runOnUiThread(new Runnable() {
					
					@Override
					public void run() {
						progressDialog.dismiss();
						Log.e("getExtraInfo fail. response String=" + responseString + ",throwable=" + throwable.getMessage());
						cb.onFinished(11, null);
					}
				});
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
				// No body, or a JSON error body, ends here: reported as above.
				onFailure(statusCode, headers, String.valueOf(errorResponse), throwable);
			}
		});

	}

	@Override
	public void exit(final Activity activity, IDispatcherCb cb) {
		super.exit(activity, cb);
		Log.d("huanyou exit");
		// exitCb must be stored before gameExit runs, because the init-registered exit listener
		// also reads this field if the SDK calls it.
		exitCb=cb;
		// The outcome mapping matches the init-time listener, code 25 with content 32 or 33, but
		// here each reply is posted to the UI thread.
		ZMYXSDK.gameExit(new IGameExitListener() {

			@Override
			public void onExit() {
				activity.runOnUiThread(new Runnable() {
					
					@Override
					public void run() {
						Log.d("huanyou exit success");
						try {
							JSONObject cbJSon = new JSONObject();
							cbJSon.put("msg", "退出游戏");
							cbJSon.put("content",32);
							cbJSon.put("extra", "");
							exitCb.onFinished(25, cbJSon);
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				});
			}

			@Override
			public void onCancel() {
				activity.runOnUiThread(new Runnable() {
					
					@Override
					public void run() {
						Log.d("huanyou exit cancel");
						try {
							JSONObject cbJSon = new JSONObject();
							cbJSon.put("msg", "继续游戏");
							cbJSon.put("content", 33);
							cbJSon.put("extra", "");
							exitCb.onFinished(25, cbJSon);
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				});

			}

			@Override
			public void onExitError(final int code,  final String message) {
				activity.runOnUiThread(new Runnable() {
					
					@Override
					public void run() {
						Log.d("huanyou exit fail :ErrorCode = " + code ,",message = " + message);
						try {
							JSONObject cbJSon = new JSONObject();
							cbJSon.put("msg", "继续游戏");
							cbJSon.put("content",33);
							cbJSon.put("extra", "");
							exitCb.onFinished(25, cbJSon);
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				});
				
			}
		});
	}

	@Override
	public void onPause(Activity activity) {
		super.onPause(activity);
		Log.d("huanyou onPause");
		ZMYXSDK.onPause();
	}

	@Override
	public void onResume(Activity activity) {
		super.onResume(activity);
		Log.d("huanyou onResume");
		ZMYXSDK.onResume();
	}

	@Override
	public void onDestroy(Activity activity) {
		super.onDestroy(activity);
		Log.d("huanyou onDestroy");
		ZMYXSDK.onDestroy();
	}

	@Override
	public void onStart(Activity activity) {
		super.onStart(activity);
		Log.d("huanyou onStart");
		ZMYXSDK.onStart();
	}

	@Override
	public void onRestart(Activity activity) {
		super.onRestart(activity);
		Log.d("huanyou onRestart");
		ZMYXSDK.onRestart();
	}

	@Override
	public void onStop(Activity activity) {
		super.onStop(activity);
		Log.d("huanyou onStop");
		ZMYXSDK.onStop();
	}

	@Override
	public void onNewIntent(Activity activity, Intent intent) {
		super.onNewIntent(activity, intent);
		Log.d("huanyou onNewIntent");
		ZMYXSDK.onNewIntent(intent);
	}

	@Override
	public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
		super.onActivityResult(activity, requestCode, resultCode, data);
		Log.d("huanyou onActivityResult");
		ZMYXSDK.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onConfigurationChanged(Activity activity, Configuration newConfig) {
		super.onConfigurationChanged(activity, newConfig);
		Log.d("huanyou onConfigurationChanged");
		ZMYXSDK.onConfigurationChanged(newConfig);
	}

	@Override
	public void onSaveInstanceState(Activity activity, Bundle outState) {
		super.onSaveInstanceState(activity, outState);
		Log.d("huanyou onSaveInstanceState");
		ZMYXSDK.onSaveInstanceState(outState);
	}
}
