/*
 * Bridges a game instance to platform services, exposing mostly static entry points that forward
 * requests to the CQ2 instance stored by init(), to GPCSDK kits, to the analytics and link
 * helpers, or to device queries. init() must run first: it stores the instance, prepares the
 * translator and starts a background advertising ID lookup whose result later feeds getDeviceID().
 * Most forwarding methods return early when no instance is stored and post their work to the UI
 * thread through runOnUiThread. The agreement flow shares state on the singleton: _showAgreement()
 * stores a signing file that _agreeAgreement() later signs, and both show and request paths hand
 * flat string arrays back through getJniCall().
 */
package com.tool;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.garbelix.operations.OperationsSDK;
import com.garbelix.operations.utils.ExcutorUtils;
import com.garbelix.sdk.GPCSDK;
import com.garbelix.sdk.agreementsigning.GPCAgreementSigning;
import com.garbelix.sdk.agreementsigning.bean.GPCAgreement;
import com.garbelix.sdk.agreementsigning.bean.GPCAgreementSigningFile;
import com.garbelix.sdk.agreementsigning.bean.GPCAgreementSigningStatus;
import com.garbelix.sdk.agreementsigning.bean.GPCAssignedAgreements;
import com.garbelix.sdk.agreementsigning.listener.GPCAssignedAgreementsRequestListener;
import com.garbelix.sdk.agreementsigning.listener.GPCSigningListener;
import com.garbelix.sdk.agreementsigning.listener.GPCStatusRequestListener;
import com.garbelix.sdk.apprating.GPCAppRating;
import com.garbelix.sdk.apprating.GPCAppRatingResultListener;
import com.garbelix.sdk.apprating.GPCMinimizedAppRating;
import com.garbelix.sdk.apprating.GPCStandardAppRating;
import com.garbelix.sdk.apprating.bean.GPCAppRatingStatus;
import com.garbelix.sdk.error.GPCException;
import com.garbelix.sdk.kit.listener.GPCOnPreparedListener;
import com.garbelix.util.DeviceUtil;
import com.syvitia.android.conquerors2.CQ2;
import com.drarizo.DataAnalyticsHelper;
import com.drarizo.LinkHelper;
import com.drarizo.utils.GlobalToast;

import java.util.Arrays;
import java.util.List;
import java.util.Locale;

/**
 * 功能描述 InvokeHelper
 */
public class InvokeHelper {
	private static final String TAG = "InvokeHelper-";

	private static String mPlayerId;

	private static String mPlayerName;
	/**
	 * Set only by init(); methods that use it without a null check, such as onInviteClicked,
	 * getObbPaths, sendAdEvent and GotoURL, need init() to have run first.
	 */
	public static CQ2 GameInstance;

	/**
	 * Stays null until the background lookup posts a non-null ID; getDeviceID() maps null to an
	 * empty string.
	 */
	private static String sDeviceID;

	/**
	 * The singleton instance owns agreementSigningFile, so show, agree and clear calls all act on
	 * the same pending file.
	 */
	static InvokeHelper s_Instance = null;

	/**
	 * @return InvokeHelper
	 */
	public static InvokeHelper sharedInstance() {
		// The instance is created on the first call and returned unchanged by every later call.
		if (s_Instance == null) {
			s_Instance = new InvokeHelper();
		}
		return s_Instance;

	}

	/***
	 * 初始化事件
	 *
	 * @param game
	 */
	public void init(CQ2 game) {
		GameInstance = game;
		// A failed translator preparation is only logged; init() continues to the device ID lookup
		// either way.
		GPCSDK.kungfu().prepareTranslator(new GPCOnPreparedListener() {
			@Override
			public void onPrepared(GPCException e) {
				if (e.isOccurred()) {
					Log.v("prepareTranslator:", e.getBaseErrorCode());
				}
			}
		});

		generateDeviceID();
	}

	private void generateDeviceID() {
		// Once an ID is stored, later calls start no new lookup; while it is still null, for
		// example after a failed lookup, each call starts another one.
		if (sDeviceID != null) {
			return;
		}

		// The advertising ID lookup runs on a background executor, and only the assignment is
		// posted back to the UI thread.
		ExcutorUtils.execute(() -> {
			String adValue = null;
			try {
				AdvertisingIdClient.Info info = DeviceUtil.getAdvertisingIdInfo(GameInstance);
				// A null Info or any Throwable leaves adValue null, so sDeviceID stays null and
				// getDeviceID() keeps returning an empty string.
				adValue = (info != null ? info.getId() : null);
			} catch (Throwable e) {
				e.printStackTrace();
			}
			String sAdValue = adValue;

			GameInstance.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					// The ID is stored before CQ2.setDeviceInfo() runs, so a getDeviceID() call
					// made during that call already sees the new value.
					sDeviceID = sAdValue;
					CQ2.setDeviceInfo();
					Log.v("generateDeviceID", "sDeviceID:" + sAdValue);
				}
			});
		});
	}

	/**
	 * 获取设备ID（广告ID）
	 *
	 * @return String
	 */
	public static String getDeviceID() {
		// Returns an empty string before init() and until the background lookup has stored a
		// non-null ID.
		if (GameInstance == null) {
			return "";
		}
		if (sDeviceID == null) {
			return "";
		}
		return sDeviceID;
	}

	/**
	 * 获取当前地区的国家代码
	 *
	 * @return String
	 */
	public static String getCountry() {
		try {
			// Country code of the default locale, which can be empty when the locale names no
			// country; any Throwable also yields an empty string.
			return Locale.getDefault().getCountry();
		} catch (Throwable ignored) {
			ignored.printStackTrace();
		}
		return "";
	}

	/**
	 * 获取包名
	 *
	 * @return String
	 */
	public static String getAndroidPackageName() {
		return "com.syvitia.android.conquerors2";
	}

	/**
	 * 功能描述 onInviteClicked
	 *
	 * @param title  String
	 * @param msg    String
	 * @param bundle String
	 */
	public static void onInviteClicked(String title, String msg, String bundle) {
		GameInstance.inviteFriends(title, msg, bundle);
	}

	/**
	 * 功能描述 onMoreAppShareClicked
	 *
	 * @param title  String
	 * @param msg    String
	 * @param bundle String
	 */
	public static void onMoreAppShareClicked(String title, String msg, String bundle) {
		// The call runs on the UI thread, and a Throwable from moreAppShare is printed and dropped
		// instead of reaching the caller.
		GameInstance.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				try {
					GameInstance.moreAppShare(title, msg, bundle);
				} catch (Throwable ignored) {
					ignored.printStackTrace();
				}
			}
		});
	}

	/*** 退出游戏*/
	public static void ExitGame() {
		Log.v("exit game", "exit, game");
		// The service call is skipped when no instance is stored, but closeGameActive() runs in
		// both cases.
		if (GameInstance != null) {
			GameInstance.starColService();
		}
		CQ2.closeGameActive();
	}

	/*---------obb path-------------*/

	/**
	 * 功能描述 getObbPaths
	 *
	 * @return array
	 */
	public static String[] getObbPaths() {
		return GameInstance.getObbPaths();
	}

	/*---------Analytics-------------*/

	/**
	 * 功能描述 sendAdEvent
	 *
	 * @param sendtype
	 * @param className
	 * @param s
	 */
	public static void sendAdEvent(final int sendtype, final String className, final String[] s) {
		// The parameters are final so the posted runnable can capture them; the event is sent
		// later on the UI thread, not during this call.
		GameInstance.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				DataAnalyticsHelper.sendEvent(sendtype, className, s);
			}
		});
	}

	/**
	 * 功能描述 在UI线程发送只发一次的AF事件
	 *
	 * @param className String
	 * @param value     String
	 */
	public static void c_sendOnceAFEvent(final String className, final String value) {
		// Each call's runnable sends its own pair, however many calls come before the UI thread runs.
		GameInstance.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				sendOnceAFEvent(className, value);
			}
		});
	}

	/**
	 * 功能描述 发送只发一次的AF事件，已发送过的事件记录在本地
	 *
	 * @param className String 见程序中sendonceaf内容
	 * @param value     String 如果有需要要记录的值
	 */
	public static void sendOnceAFEvent(String className, String value) {
		try {
			// Events already sent are recorded in the private "AF_Event_file" preferences, with
			// the event name as key and the sent value as value.
			SharedPreferences mSharedPreferences = GameInstance.getSharedPreferences("AF_Event_file", Context.MODE_PRIVATE);
			String localValue = mSharedPreferences.getString(className, "");
			// Any non-empty stored value means the event was already sent, so nothing happens; for
			// example, a second call with the same className and any value sends nothing.
			if (localValue.isEmpty() || localValue == "") {
				if (value.isEmpty() || value == "") {
					// An empty value is replaced by the device ID; if that is still empty, an
					// empty string is stored and the next call sends the event again.
					value = InvokeHelper.getDeviceID();
					if (value == null) {
						value = "";
					}
				}
				Log.v("sendAFEvent", className + ":" + value);
				DataAnalyticsHelper.sendEvent(DataAnalyticsHelper.SendType_AF, className, new String[]{value});
				SharedPreferences.Editor editor = mSharedPreferences.edit();
				editor.putString(className, value);
				// commit() writes the record synchronously, so a call that runs right after this
				// one finds the stored value.
				editor.commit();
			}
		} catch (Throwable ignored) {
		}
	}

	/**
	 * 网络检测
	 *
	 * @return boolean true为联网，false为断网
	 */
	public static boolean IsNetworkConnected() {
		// Any Throwable from the connectivity check, and a missing instance, are both reported as
		// not connected.
		try {
			if (GameInstance != null) {
				return DeviceUtil.isNetworkConnected(GameInstance);
			}
		} catch (Throwable ignored) {
		}
		return false;
	}

	/**
	 * 请求Android权限
	 *
	 * @return boolean
	 */
	public static boolean requestAndroidPermissions() {
		if (GameInstance != null) {
			return GameInstance.requestAndroidPermissions();
		}
		return false;
	}

	/*---------下载APK包-------------*/
	/*---------下载APK包-------------*/
	/*---------下载APK包-------------*/
	public static void c_RequestApkExpansionDownload() {
	}

	/**
	 * c++ 调用
	 * 更新UI（status）
	 *
	 * @param status     int
	 * @param errorCode  int
	 */
	public static native void setDownloadState(int status, int errorCode);

	/**
	 * c++ 调用
	 * 更新UI（进度条）
	 *
	 * @param overallProgress  long
	 * @param overallTotal long
	 */
	public static native void setDownloadProgress(long overallProgress, long overallTotal);

	/**
	 * @return boolean
	 */
	public static boolean IsApkExpansion() {
		// Always reports true; no condition is checked.
		return true;
	}

	/*---------下载APK包-------------*/
	/*---------下载APK包-------------*/
	/*---------下载APK包-------------*/

	/**
	 * 功能描述 GotoURL
	 *
	 * @param URLType int
	 */
	public static void GotoURL(final int URLType) {
		Log.i(TAG, "GotoURL: type :" + URLType);
		// Types 1 to 4 each open one link through LinkHelper; any other value, such as 0 or 5, is
		// logged and does nothing.
		switch (URLType) {
			case 1:
				LinkHelper.gotoLiveURL(GameInstance);
				break;
			case 2:
				LinkHelper.gotoPaymentLivechatURL(GameInstance);
				break;
			case 3:
				LinkHelper.gotoServiceURL(GameInstance);
				break;
			case 4:
				LinkHelper.gotoForumURL(GameInstance);
				break;
			default:
				break;
		}
	}

	//跳转到谷歌商店界面评价游戏
	public static void GotoAppStore() {
		if (GameInstance == null) {
			return;
		}
		GameInstance.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// requestReview calls back with the rating mode to use: standard mode calls
				// like(), minimized mode calls goRating(), and the disabled and error callbacks do
				// nothing.
				GPCSDK.kungfu().getPreparedAppRating().requestReview(new GPCAppRating.GPCRequestReviewListener() {
					@Override
					public void onStandardModeEnabled(GPCStandardAppRating rating) {
						// The completion result is ignored, so the caller learns nothing about
						// whether a rating was given.
						rating.like(GameInstance, new GPCAppRatingResultListener() {
							@Override
							public void onComplete(GPCException e) {

							}
						});
					}

					@Override
					public void onMinimizedModeEnabled(GPCMinimizedAppRating rating) {
						rating.goRating(GameInstance, new GPCAppRatingResultListener() {
							@Override
							public void onComplete(GPCException e) {

							}
						});
					}

					@Override
					public void onDisabled(GPCAppRatingStatus status) {

					}

					@Override
					public void onError(GPCException e) {

					}
				});
			}
		});
	}

	/**
	 * 展示协议
	 */
	public static void showAgreement() {
		if (GameInstance == null) {
			return;
		}
		GameInstance.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// Runs the instance method on the UI thread so the agreement kit is always called
				// from that thread.
				InvokeHelper.sharedInstance()._showAgreement();
			}
		});
	}

	/**
	 * Written by the status response in _showAgreement(), read by _agreeAgreement() and set to
	 * null by clearAgrSigning(); it holds whatever the last status response prepared.
	 */
	private GPCAgreementSigningFile agreementSigningFile = null;

	/**
	 * 清除待签署的协议文件
	 */
	public void clearAgrSigning() {
		agreementSigningFile = null;
	}

	/**
	 * 获取协议签署实例
	 *
	 * @return
	 */
	private GPCAgreementSigning getAgrSigning() {
	    // Returns the prepared agreement signing kit; every agreement call below goes through it.
	    return GPCSDK.kungfu().getPreparedAgreementSigning();
	}

	/**
	 * 功能描述 _showAgreement
	 */
	private void _showAgreement() {
        // Preparation errors are shown as a toast; the status request below is issued right after
        // this call and does not wait for onPrepared.
        GPCSDK.kungfu().prepareAgreementSigning(new GPCOnPreparedListener() {
            @Override
            public void onPrepared(GPCException e) {
                if (e.isOccurred()) {
                    GlobalToast.sharedInstance().show(e);
                }
            }
        });

        Log.i(TAG, "getAgrSigning().requestStatus(new IGGStatusRequestListener()");
        getAgrSigning().requestStatus(new GPCStatusRequestListener() {
            @Override
            public void onResponse(GPCException e, GPCAgreementSigningStatus iggAgreementSigningStatus) {
                Log.i(TAG, "requestStatus onResponse");
                if (iggAgreementSigningStatus != null) {
                    Log.i(TAG, "iggAgreementSigningStatus != null");
                    // The prepared file is stored even when its agreement list turns out empty, so
                    // a later agree call signs that file.
                    agreementSigningFile = iggAgreementSigningStatus.prepareFileToBeSigned(Arrays.asList(2, 1));
                    if (null != agreementSigningFile) {
                        Log.i(TAG, "agreementSigningFile != null");
                        List<GPCAgreement> subAgrLst = agreementSigningFile.getAgreements();
                        if (subAgrLst != null && subAgrLst.size() > 0) {
                            // Three header slots then three slots per agreement; for example, two
                            // agreements give length 3 + 2 * 3 = 9, with title, caption and sign
                            // label at 0 to 2, then type, URL and name at 3 to 5 and at 6 to 8.
                            String[] arrInfo = new String[3 + subAgrLst.size() * 3];
                            arrInfo[0] = agreementSigningFile.getLocalizedTitle();
                            arrInfo[1] = agreementSigningFile.getLocalizedCaption();
                            arrInfo[2] = agreementSigningFile.getLocalizedActionSign();
                            int nIndex = 3;
                            for (GPCAgreement subAgr : subAgrLst) {
                                arrInfo[nIndex] = Integer.toString(subAgr.getType());
                                arrInfo[nIndex + 1] = subAgr.getUrl();
                                arrInfo[nIndex + 2] = subAgr.getLocalizedName();
                                nIndex += 3;
                            }
                            // The agreements go back through the JNI call, then the assigned
                            // agreements are requested; return skips the not-show path below.
                            GameInstance.getJniCall().retShowAgreement(arrInfo);
                            _requestAgreement();
                            return;
                        }
                    } else {
                        Log.i(TAG, "agreementSigningFile = null");
                    }
                } else {
                    Log.i(TAG, "iggAgreementSigningStatus != null");
                }
                // Reached when the status is null, no file was prepared or the file lists no
                // agreements; the assigned agreements are still requested afterwards.
                GameInstance.getJniCall().retNotShowAgreement();
                _requestAgreement();
            }
        });
	}

	/**
	 * 同意协议
	 */
	public static void agreeAgreement() {
		if (GameInstance == null) {
			return;
		}
		GameInstance.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				InvokeHelper.sharedInstance()._agreeAgreement();
			}
		});
	}

	/**
	 * 功能描述 _agreeAgreement
	 */
	private void _agreeAgreement() {
		try {
            // Signs the file stored by the last status response; the result is only logged and
            // nothing is reported back to the caller.
            getAgrSigning().sign(agreementSigningFile, new GPCSigningListener() {
                @Override
                public void onSigned(GPCException e) {
                    if (e.isNone()) {
                        Log.i(TAG, "agreeAgreement success");
                    } else {
                        Log.i(TAG, "agreeAgreement failed");
                    }
                }
            });
		} catch (Throwable ignored) {
			// A Throwable raised by sign() itself is printed and dropped.
			ignored.printStackTrace();
		}
	}

	/**
	 * 获取已分配的协议
	 */
	public static void requestAgreement() {
		if (GameInstance == null) {
			return;
		}
		GameInstance.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				InvokeHelper.sharedInstance()._requestAgreement();
			}
		});
	}

	/**
	 * 功能描述 _requestAgreement
	 */
	private void _requestAgreement() {
		Log.i(TAG, "_requestAgreement");
        getAgrSigning().requestAssignedAgreements(new GPCAssignedAgreementsRequestListener() {
            @Override
            public void onResponse(GPCException e, GPCAssignedAgreements iggSignedPolicies) {
                Log.i(TAG, "requestPolicies onResponse");
                // On error the stack trace is printed and no result is passed back through the JNI
                // call.
                if (e.isOccurred()) {
                    e.printStackTrace();
                } else {
                    if (null != iggSignedPolicies && null != iggSignedPolicies.getAgreements() && iggSignedPolicies.getAgreements().size() > 0) {
                        if (iggSignedPolicies.getAgreements().size() > 0) {
                            // Unlike the show path there are no header slots: three entries per
                            // agreement, so two agreements give six strings in type, URL, name
                            // order.
                            String[] arrInfo = new String[iggSignedPolicies.getAgreements().size() * 3];
                            int nIndex = 0;
                            for (GPCAgreement agr : iggSignedPolicies.getAgreements()) {
                                arrInfo[nIndex] = Integer.toString(agr.getType());
                                arrInfo[nIndex + 1] = agr.getUrl();
                                arrInfo[nIndex + 2] = agr.getLocalizedName();
                                nIndex += 3;
                            }
                            GameInstance.getJniCall().retAgreementUrl(arrInfo);
                        }
                    } else {
                        // An empty or missing agreement list is only logged, and nothing is passed
                        // back through the JNI call.
                        Log.i(TAG, "未配置协议，请在后台配置！");
                    }
                }
            }
        });
	}

	/**
	 * Push开关
	 */
	public static void showPostNotificationsPermission() {
		if (GameInstance == null) {
			return;
		}
		GameInstance.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				GameInstance.showPostNotificationsPermission();
			}
		});
	}

	/**
	 * 功能描述 retPostNotificationsPermission
	 *
	 * @param isOK int
	 */
	public static void retPostNotificationsPermission(final int isOK) {
		if (GameInstance == null) {
			return;
		}
		GameInstance.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// Only 1 counts as agreement; 0 or any other value takes the disagree path.
				if (isOK == 1) {
					GameInstance.agreePostNotificationsPermission();
				} else {
					GameInstance.disagreePostNotificationsPermission();
				}
			}
		});
	}

	/**
	 * 是否允许Push
	 */
	public static void checkHasPostNotificationsPermission() {
		if (GameInstance == null) {
			return;
		}
		GameInstance.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				GameInstance.checkHasPostNotificationsPermission();
			}
		});
	}

	/**
	 * 账号注销
	 */
	public static void delAccount() {
		if (GameInstance == null) {
			return;
		}
		GameInstance.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// The account closing screen opens on the UI thread through the operations ticket
				// service.
				OperationsSDK.sharedInstance().ticketService().showClosingAccount(GameInstance);
			}
		});
	}

	/**
	 * 是否允许准确时间设定通知
	 */
	public static void checkScheduleExactAlarmsPermission() {
		if (GameInstance == null) {
			return;
		}
		GameInstance.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				GameInstance.checkHasScheduleExactAlarmsPermission();
			}
		});
	}

	/**
	 * 去设置准确时间设定通知
	 */
	public static void gotoScheduleExactAlarmsSettings() {
		if (GameInstance == null) {
			return;
		}
		GameInstance.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				GameInstance.gotoScheduleExactAlarmsSettings();
			}
		});
	}

	/**
	 * 检查游戏状态
	 */
	public static void checkGamePlayState() {
		if (GameInstance == null) {
			return;
		}
		GameInstance.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				GameInstance.checkGamePlayState();
			}
		});
	}

	/**
	 * 解锁成就
	 *
	 * @param strID String
	 */
	public static void unlockAchievement(String strID) {
		if (GameInstance == null) {
			return;
		}
		GameInstance.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// The ID is captured by the runnable and forwarded unchanged when the UI thread
				// runs it.
				GameInstance.unlockAchievement(strID);
			}
		});

	}

	/**
	 * 展示成就
	 */
	public static void showAchievements() {
		if (GameInstance == null) {
			return;
		}
		GameInstance.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				GameInstance.showAchievements();
			}
		});

	}

	/**
	 * 功能描述 hasGoogleAccount
	 * 直接return true，不需要登录。
	 *
	 * @return boolean
	 */
	public static boolean hasGoogleAccount() {
		// Always returns true without checking for any account.
		return true;
	}
}
