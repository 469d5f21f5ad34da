/*
 * Decides whether the app may draw over other apps and, if not, asks the user through a
 * non-cancelable dialog before sending them to a settings screen. hasPermission and
 * requestPermission branch on API level and detected ROM. Below API 23 they delegate to
 * vendor-specific helper classes; otherwise they reach Settings.canDrawOverlays and
 * ACTION_MANAGE_OVERLAY_PERMISSION through reflection. Each request path builds a
 * PermissionCallback whose positive answer triggers the settings jump. showPermissionDialog keeps
 * at most one tracked prompt in the shared dialog field, which dismissDialog clears.
 * ensurePermission is the usual entry: check first, request only when the check fails.
 */
package com.ralvanix.android.clean.without.lock.overlay;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.support.v7.app.AlertDialog;

import com.ralvanix.android.clean.R;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * 锁屏页面权限管理类，提供从手机端调用锁屏权限
 * 
 */
public class LockManager {
	/**
	 * Volatile so the double-checked creation in getInstance publishes a fully built object to
	 * other threads.
	 */
	private static volatile LockManager instance = null;
	/**
	 * The prompt currently tracked, or null after a button press or dismissDialog; shared by every
	 * request path so a new prompt replaces the old one.
	 */
	private Dialog dialog;

	/**
	 * 获取LockManager对象实例
	 * 
	 */
	public static LockManager getInstance() {
		// The unlocked check keeps later calls cheap; the second check inside the lock stops two
		// threads that both saw null from creating two instances.
		if (instance == null) {
			synchronized (LockManager.class) {
				if (instance == null) {
					instance = new LockManager();
				}
			}
		}
		return instance;
	}

	/**
	 * 在权限获取前提示用户
	 * 
	 */
	private void showPermissionDialog(Context context, final PermissionCallback callback) {
		// Uses the default prompt text from resources for the common case.
		String dialogTip = context.getResources().getString(R.string.permission_float_dialogtip_message);
		showPermissionDialog(context, dialogTip, callback);
	}

	/**
	 * 在权限获取前提示用户
	 * 
	 */
	private void showPermissionDialog(final Context context, String dialogTipText, final PermissionCallback callback) {
		// Any prompt still on screen is closed first so only one is visible at a time.
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
		// Not cancelable, so back presses and outside taps cannot close it; the user has to pick a
		// button, giving the callback true for open and false for not open.
		dialog = new AlertDialog.Builder(context).setCancelable(false).setTitle("").setMessage(dialogTipText).setPositiveButton(context.getResources().getString(R.string.permission_float_dialogtip_btn_open), new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						callback.onResult(true);
						dialog.dismiss();
						// LockManager.this is needed because the listener's parameter named dialog
						// shadows the field.
						LockManager.this.dialog = null;
					}
				}).setNegativeButton(context.getResources().getString(R.string.permission_float_dialogtip_btn_notopen), new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						callback.onResult(false);
						dialog.dismiss();
						LockManager.this.dialog = null;
					}
				}).create();
		
		// Showing a window on a finishing Activity can fail with a bad window token, so the prompt
		// is skipped there and its callback never runs; other contexts show it directly.
		if(context instanceof Activity){
			Activity activity = (Activity) context;
			if (!activity.isFinishing()) {
				dialog.show();
			}
		}else{
			dialog.show();
		}
	}

	/**
	 * Huawei permission
	 * 
	 */
	private boolean checkHuaweiPermission(Context context) {
		return HuaweiPermission.checkPermission(context);
	}

	/**
	 * Xiaomi permission
	 * 
	 */
	private boolean checkXiaomiPermission(Context context) {
		return XiaomiPermission.checkPermission(context);
	}

	/**
	 * Meizu permission
	 * 
	 */
	private boolean checkMeizuPermission(Context context) {
		return MeizuPermission.checkPermission(context);
	}

	/**
	 * 360 permission
	 * 
	 */
	private boolean checkQikuPermission(Context context) {
		return QikuPermission.checkPermission(context);
	}

	/**
	 * 通过反射调用android 6.0及以上的权限
	 * 
	 */
	private boolean checkOverlayPermission(Context context) {
		// Meizu uses its own check at every API level. Otherwise the result starts as true and
		// changes only if canDrawOverlays is reached. Below API 23, or if reflection throws, this
		// returns true.
		boolean realDecide = false;
		if (RomDetector.isMeizu()) {
			realDecide = checkMeizuPermission(context);
		} else {
			Boolean permiss = true;
			// canDrawOverlays only exists from API 23, hence the version check and the reflective
			// lookup; if the lookup or call throws, permiss stays true.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
				try {
					Method method = Settings.class.getDeclaredMethod("canDrawOverlays", Context.class);
					// The target is null because canDrawOverlays is static.
					permiss = (Boolean) method.invoke(null, context);
				} catch (Exception ex) {

				}
			}
			realDecide = permiss;
		}
		return realDecide;
	}

	/**
	 * 提示用户获取360权限
	 * 
	 * @param context
	 *            context
	 */
	private void requestQikuPermission(final Context context) {
		// Runs only once the user answers; choosing not to open does nothing.
		PermissionCallback permissionCallback = new PermissionCallback() {
			@Override
			public void onResult(boolean openPermission) {
				if (openPermission) {
					QikuPermission.applyPermission(context);
				}
			}
		};
		showPermissionDialog(context, permissionCallback);
	}

	/**
	 * 提示用户获取Huawei权限
	 * 
	 */
	private void requestHuaweiPermission(final Context context) {
		PermissionCallback permissionCallback = new PermissionCallback() {
			@Override
			public void onResult(boolean openPermission) {
				if (openPermission) {
					HuaweiPermission.applyPermission(context);
				}
			}
		};
		showPermissionDialog(context, permissionCallback);
	}

	/**
	 * 提示用户获取Meizu权限
	 * 
	 */
	private void requestMeizuPermission(final Context context) {
		PermissionCallback permissionCallback = new PermissionCallback() {
			@Override
			public void onResult(boolean openPermission) {
				if (openPermission) {
					MeizuPermission.applyPermission(context);
				}
			}
		};
		showPermissionDialog(context, permissionCallback);
	}

	/**
	 * 提示用户获取Xiaomi权限
	 * 
	 */
	private void requestXiaomiPermission(final Context context) {
		PermissionCallback permissionCallback = new PermissionCallback() {
			@Override
			public void onResult(boolean openPermission) {
				if (openPermission) {
					XiaomiPermission.applyPermission(context);
				}
			}
		};
		showPermissionDialog(context, permissionCallback);
	}

	/**
	 * 通过反射提示用户获取6.0+的权限
	 * 
	 */
	private void requestOverlayPermission(final Context context) {
		// Meizu takes its own path at any API level. Other devices get a prompt only on API 23 and
		// above; below that nothing is shown.
		if (RomDetector.isMeizu()) {
			requestMeizuPermission(context);
		} else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			// Same prompt flow as the vendor paths, but the positive answer opens the platform
			// overlay settings screen.
			PermissionCallback mPermissionCallback = new PermissionCallback() {

				@Override
				public void onResult(boolean openPermission) {
					if (openPermission) {
						try {
							// The action constant is read by reflection; any failure here,
							// including no activity to handle the intent, is swallowed and nothing
							// is shown.
							Field field = Settings.class.getDeclaredField("ACTION_MANAGE_OVERLAY_PERMISSION");
							Intent intent = new Intent(field.get(null).toString());
							// NEW_TASK lets a non-Activity context, such as an application or
							// service context, start the screen.
							intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							// The package: URI points the settings screen at this app's own entry.
							intent.setData(Uri.parse("package:" + context.getPackageName()));
							context.startActivity(intent);
						} catch (Exception e) {
						}
					}
				}
			};
			showPermissionDialog(context, mPermissionCallback);
		}
	}
	
	/**
	 * 检车锁屏页权限，必要时跳转提示用户
	 * 
	 * @param context
	 *            上下文对象，context
	 */
	public void ensurePermission(Context context) {
		// When the check passes nothing is shown; the permission is not re-checked after the user
		// returns from settings.
		if (!hasPermission(context))
			requestPermission(context);
	}
	
	public void dismissDialog(){
		// Only a dialog that is actually showing is dismissed and cleared; one created but never
		// shown, because its Activity was finishing, stays in the field.
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
			dialog = null;
		}
	}

	/**
	 * 检测锁屏页权限
	 * 
	 */
	public boolean hasPermission(Context context) {
		// Below API 23, the first matching ROM check wins, in the order Xiaomi, Meizu, Huawei,
		// 360. With no match, the code falls through to checkOverlayPermission, which returns
		// true at those API levels.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
			if (RomDetector.isXiaomi()) {
				return checkXiaomiPermission(context);
			} else if (RomDetector.isMeizu()) {
				return checkMeizuPermission(context);
			} else if (RomDetector.isHuawei()) {
				return checkHuaweiPermission(context);
			} else if (RomDetector.isQiku()) {
				return checkQikuPermission(context);
			}
		}
		// From API 23 every ROM, Meizu included, is decided inside checkOverlayPermission.
		return checkOverlayPermission(context);
	}

	/**
	 * 提示用户获取锁屏页权限
	 * 
	 */
	public void requestPermission(Context context) {
		// There is no return after a ROM branch, so requestOverlayPermission still runs. For Meizu
		// below API 23, requestMeizuPermission therefore runs twice, and the second prompt replaces
		// the first.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
			if (RomDetector.isXiaomi()) {
				requestXiaomiPermission(context);
			} else if (RomDetector.isMeizu()) {
				requestMeizuPermission(context);
			} else if (RomDetector.isHuawei()) {
				requestHuaweiPermission(context);
			} else if (RomDetector.isQiku()) {
				requestQikuPermission(context);
			}
		}
		requestOverlayPermission(context);
	}

	/**
	 * Answer passed back from the prompt: true when the user chose to open the settings screen.
	 */
	private interface PermissionCallback {
		void onResult(boolean permiss);
	}

}
