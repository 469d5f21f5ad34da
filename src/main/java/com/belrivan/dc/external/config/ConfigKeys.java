/*
 * Collects the string keys under which ad on/off switches and display intervals are stored or
 * fetched. Most scenarios follow one pattern: an open-state key, an interval key with the remote_
 * prefix, an interval key with the local_ prefix, and an int key for the during-or-after variant.
 * The separate prefixes keep the remote and local interval values under different names. The
 * fields are public static and not final, so any code can reassign a key, and every later reader
 * then sees the new name.
 */
package com.belrivan.dc.external.config;

/**
 * 配置的key
 */
public class ConfigKeys {
	// 锁屏消息是否弹出广告
	public static String lockMsgAdKey = "remote_lockmsgad_key";
	// 锁屏消息广告弹出间隔时间key
	public static String lockMsgAdIntervalKey = "remote_lockmsgadinterval_key";

	/**
	 * This is the entering-app ad switch. It pairs with enterAppAdIntervalKey below, just as
	 * lockMsgAdKey and exitAppAdKey pair with their interval keys. Unlike camera, video,
	 * screenshot and charge, weather has no local interval key.
	 */
	public static String enterAppAdKey = "remote_enterappad_key";
	// 进入app广告弹出间隔时间key
	public static String enterAppAdIntervalKey = "remote_enterappadinterval_key";

	// 退出app是否弹出广告
	public static String exitAppAdKey = "remote_exitappad_key";
	// 退出app广告弹出间隔时间key
	public static String exitAppAdIntervalKey = "remote_exitappadinterval_key";

	// 通知栏消息广告是否开启
	public static String notificationAdStateKey = "remote_notificatonadstate_key";
	// 通知栏消息广告弹出间隔时间key
	public static String notificationAdIntervalKey = "remote_notificationadinterval_key";

	// 其他app白名单
	public static String otherAppWhitelistKey = "remote_otherappwhiltelist_key";

	// 本地消息广告弹出间隔时间key
	public static String localMsgAdIntervalKey = "local_msgad_interval_key";

	// 短信弹窗是否开启广告
	public static String smsOpenStateKey = "sms_open_state_key";
	// 弹出间隔时间key
	public static String remoteSmsIntervalTimeKey = "remote_sms_interval_time_key";

	// 电话弹窗是否开启广告
	public static String phoneOpenStateKey = "phone_open_state_key";
	// 弹出间隔时间key
	public static String remotePhoneIntervalTimeKey = "remote_phone_interval_time_key";

	// 本地短信弹出间隔时间key
	public static String localSmsIntervalKey = "local_sms_interval_key";
	// 本地电话弹出间隔时间key
	public static String localPhoneIntervalKey = "local_phone_interval_key";

	// 电话通话中、结束是否开启广告
	public static String phoneIntOpenStateKey = "phone_int_open_state_key";
	// 短信中、结束是否开启广告
	public static String smsIntOpenStateKey = "sms_int_open_state_key";

	// wifi弹窗是否开启广告
	public static String wifiOpenStateKey = "wifi_open_state_key";
	// 弹出间隔时间key
	public static String remoteWifiIntervalTimeKey = "remote_wifi_interval_time_key";
	// 本地wifi弹出间隔时间key
	public static String localWifiIntervalKey = "local_wifi_interval_key";
	// wifi中、结束是否开启广告
	public static String wifiIntOpenStateKey = "wifi_int_open_state_key";

	// 天气弹窗是否开启广告
	public static String weatherOpenStateKey = "weather_open_state_key";
	// 弹出间隔时间key
	public static String remoteWeatherIntervalTimeKey = "remote_weather_interval_time_key";

	// 天气中、结束是否开启广告
	public static String weatherIntOpenStateKey = "weather_int_open_state_key";

	// 拍照应用弹窗是否开启广告
	public static String cameraOpenStateKey = "camera_open_state_key";
	// 弹出间隔时间key
	public static String remoteCameraIntervalTimeKey = "remote_camera_interval_time_key";
	// 本地拍照广告弹出间隔时间key
	public static String localCameraIntervalKey = "local_camera_interval_key";

	// 拍照中、结束是否开启广告
	public static String cameraIntOpenStateKey = "camera_int_open_state_key";

	// 视频弹窗是否开启广告
	public static String videoOpenStateKey = "video_open_state_key";
	// 弹出间隔时间key
	public static String remoteVideoIntervalTimeKey = "remote_video_interval_time_key";
	// 本地视频广告弹出间隔时间key
	public static String localVideoIntervalKey = "local_video_interval_key";

	// 视频中、结束是否开启广告
	public static String videoIntOpenStateKey = "video_int_open_state_key";

	// 截图弹窗是否开启广告
	public static String screenshotOpenStateKey = "screenshot_open_state_key";
	// 弹出间隔时间key
	public static String remoteScreenshotIntervalTimeKey = "remote_screenshot_interval_time_key";
	// 本地截图广告弹出间隔时间key
	public static String localScreenshotIntervalKey = "local_screenshot_interval_key";

	// 截图中、结束是否开启广告
	public static String screenshotIntOpenStateKey = "screenshot_int_open_state_key";

	// 充电弹窗是否开启广告
	public static String chargeOpenStateKey = "charge_open_state_key";
	// 弹出间隔时间key
	public static String remoteChargeIntervalTimeKey = "remote_charge_interval_time_key";
	// 本地充电广告弹出间隔时间key
	public static String localChargeIntervalKey = "local_charge_interval_key";

	// 充电中、结束是否开启广告
	public static String chargeIntOpenStateKey = "charge_int_open_state_key";
}
