/*
 * Static helpers for an Android app: they read device, network, carrier and app-version details,
 * show or hide the soft keyboard, copy text to the clipboard, list or launch apps that have a
 * launcher activity, and hold fixed catalogs of apps and sites. The methods share no state and
 * need no call order. Each one builds its result from a platform service reached through the
 * Context or Activity passed in. Many of the readers catch every exception and return a fallback,
 * such as an empty string or an empty or partial list, instead of throwing.
 */
package com.abc.daocode.ahihi.iutybo;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.ClipboardManager;
import android.text.TextUtils;
import android.view.Display;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.abc.daocode.ahihi.moodau.AppOpenItem;
import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.social.messenger.R;

import java.util.ArrayList;
import java.util.List;

public class DeviceUtil {
	public static String viettel = "45204";
	public static String mobifone = "45201";
	public static String vinaphone = "45202";
	public static String vietnammobile = "45205";
	public static String gtel = "45207";

	/**
	 * The size comes from the default display in pixels as the window manager reports it, so
	 * height and width swap when the device rotates.
	 */
	public static int getHeightScreen(Activity mActivity) {
		Display display = mActivity.getWindowManager().getDefaultDisplay();
		return display.getHeight();
	}

	public static int getWidthScreen(Activity mActivity) {
		Display display = mActivity.getWindowManager().getDefaultDisplay();
		return display.getWidth();
	}

	/**
	 * Hiding needs the window token of an attached view. Flags 0 put no restriction on the hide,
	 * so the keyboard goes away whether it was shown explicitly or implicitly.
	 */
	public static void hideKeyboard(Activity activity, EditText myEditText) {
		InputMethodManager imm = (InputMethodManager) activity
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(myEditText.getWindowToken(), 0);
	}

	/**
	 * toggleSoftInput flips the current state. It forces the keyboard up when it is hidden, and
	 * when it is already showing the same call can hide it instead.
	 */
	public static void showSoftKeyboard(Activity activity) {
		((InputMethodManager) activity
				.getSystemService(Context.INPUT_METHOD_SERVICE)).toggleSoftInput(
				InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
	}

	/**
	 * The unknown default survives only when the lookup throws. A null from
	 * Settings.Secure.getString is returned as is, and the exception is dropped without logging.
	 */
	public static String getDeviceId(Context context) {
		String android_id = "unknown";
		try {
			android_id = Settings.Secure.getString(context.getContentResolver(),
					Settings.Secure.ANDROID_ID);
		} catch (Exception e) {
		}

		return android_id;
	}
	
	/**
	 * Reading the phone identifier needs phone-state permission. A missing permission, a missing
	 * telephony service or a null result all end as an empty string.
	 */
	public static String getIMEI(Context context) {
		String imei = "";
		try {
			TelephonyManager mngr = (TelephonyManager) context
					.getSystemService(Context.TELEPHONY_SERVICE);
			imei = mngr.getDeviceId();
			if (imei == null)
				imei = "";
		} catch (Exception e) {
			e.printStackTrace();
		}
		return imei;
	}

	/**
	 * getAdvertisingIdInfo blocks while it reaches Google Play services and refuses to run on the
	 * main thread. That refusal, like any other failure, lands in the catch and yields an empty
	 * string, so this must be called from a background thread.
	 */
	public static String getAdvertisingId(final Context mContext) {
		String advertisingId = "";
		try {
			advertisingId = AdvertisingIdClient.getAdvertisingIdInfo(mContext)
					.getId();
			if (advertisingId == null)
				advertisingId = "";
		} catch (Exception e) {
			e.printStackTrace();
		}

		return advertisingId;
	}
	
	/**
	 * The address comes from the current Wi-Fi connection info. A null from it, or a failure to
	 * get the Wi-Fi service, gives an empty string.
	 */
	public static String getMacWifi(Context mContext) {
		String macAddress = "";
		try {
			WifiManager wifiMan = (WifiManager) mContext
					.getSystemService(Context.WIFI_SERVICE);
			WifiInfo wifiInf = wifiMan.getConnectionInfo();
			macAddress = wifiInf.getMacAddress();
			if (macAddress == null)
				macAddress = "";
		} catch (Exception e) {
			e.printStackTrace();

		}
		return macAddress;
	}

	/**
	 * The SIM operator code is returned as the platform gives it. Unlike getTelcoName there is no
	 * null check here, so only an exception produces the empty-string fallback.
	 */
	public static String getTelcoCode(Context mContext) {
		String telcoCode = "";
		try {
			TelephonyManager telephonyManager = ((TelephonyManager) mContext
					.getSystemService(Context.TELEPHONY_SERVICE));
			telcoCode = telephonyManager.getSimOperator();
		} catch (Exception e) {
			e.printStackTrace();
		}

		return telcoCode;
	}

	public static String getTelcoName(Context mContext) {
		String telcoName = "";
		try {
			TelephonyManager telephonyManager = ((TelephonyManager) mContext
					.getSystemService(Context.TELEPHONY_SERVICE));
			telcoName = telephonyManager.getSimOperatorName();
			if (telcoName == null)
				telcoName = "";
		} catch (Exception e) {
			e.printStackTrace();

		}
		return telcoName;
	}

	/**
	 * Only the Wi-Fi network is checked. A connected Wi-Fi gives wifi, and every other state,
	 * including no connection at all, gives 3g.
	 */
	public static String getNetworkType(Context mContext) {
		ConnectivityManager connManager = (ConnectivityManager) mContext
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo mWifi = connManager
				.getNetworkInfo(ConnectivityManager.TYPE_WIFI);

		if (mWifi.isConnected()) {
			return "wifi";
		} else {
			return "3g";
		}
	}

	/**
	 * Example: release 9 on API level 28 gives 9 SDK: 28. The leading empty string makes the whole
	 * expression a string concatenation.
	 */
	public static String getVersionOS() {
		return "" + Build.VERSION.RELEASE + " SDK: " + Build.VERSION.SDK_INT;
	}

	/**
	 * Builds a display name from manufacturer and model. Example: manufacturer abc with model X1
	 * gives Abc X1, and model abc X1, which already starts with abc, also gives Abc X1 from the
	 * model alone. The startsWith test is case-sensitive, so a model ABC X1 would not match
	 * manufacturer abc.
	 */
	public static String getDeviceName() {
		String deviceModel = "";

		try {

			String manufacturer = Build.MANUFACTURER;
			String model = Build.MODEL;
			if (model.startsWith(manufacturer)) {
				deviceModel = capitalize(model);
			} else if (manufacturer.equalsIgnoreCase("HTC")) {
				deviceModel = "HTC " + model;
			} else {
				deviceModel = capitalize(manufacturer) + " " + model;
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

		return deviceModel;
	}

	/**
	 * Upper-cases the first letter at the start and the first letter after each whitespace, and
	 * leaves every other character unchanged. Example: 4g lte gives 4G Lte, because the digit does
	 * not clear capitalizeNext. Null or empty input comes back unchanged.
	 */
	private static String capitalize(String phrase) {
		if (!TextUtils.isEmpty(phrase)) {

			boolean capitalizeNext = true;
			String result = "";

			for (char c : phrase.toCharArray()) {
				if (capitalizeNext && Character.isLetter(c)) {
					result += Character.toUpperCase(c);
					capitalizeNext = false;
					continue;

				} else if (Character.isWhitespace(c)) {
					capitalizeNext = true;
				}
				result += c;
			}

			return result;

		}
		return phrase;
	}

	/**
	 * Reads versionName from this app's own package info. Failures are dropped and give an empty
	 * string, while a package with no versionName yields null.
	 */
	public static String getVersionAppName(Context context) {
		String version = "";
		try {
			PackageManager manager = context.getPackageManager();
			PackageInfo info = manager.getPackageInfo(context.getPackageName(), 0);
			version = info.versionName;
		} catch (Exception e) {
		}

		return version;
	}
	
	/**
	 * Before Honeycomb only the older text clipboard exists, and it takes plain text directly.
	 * From Honeycomb on, the text is wrapped in a ClipData with the label Copied Text. The
	 * unqualified ClipboardManager here is the android.text one from the imports.
	 */
	public static void copyTextToClipboard(Context context, String text) {
		try {
			int sdk = android.os.Build.VERSION.SDK_INT;
			if (sdk < Build.VERSION_CODES.HONEYCOMB) {
				ClipboardManager clipboard = (ClipboardManager) context
						.getSystemService(android.content.Context.CLIPBOARD_SERVICE);
				clipboard.setText(text);
			} else {
				android.content.ClipboardManager clipboard = (android.content.ClipboardManager) context
						.getSystemService(android.content.Context.CLIPBOARD_SERVICE);
				android.content.ClipData clip = android.content.ClipData
						.newPlainText("Copied Text", text);
				clipboard.setPrimaryClip(clip);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Lists each activity that shows in the launcher, not each installed package. An app with two
	 * launcher activities appears twice, and apps with none are absent. Any exception inside the
	 * loop exits through the outer catch, so the list then holds only the entries added before it.
	 */
	public static ArrayList<AppOpenItem> getListAppInstalledInfo(Context context) {
		ArrayList<AppOpenItem> listAppInstalled = new ArrayList<>();
		// Labels are read from the resolved activity's application info as text, so a styled
		// label or a package removed mid-loop does not stop the scan.
		try {
			final PackageManager pm = context.getPackageManager();
			//get a list of installed apps.
			Intent intent = new Intent(Intent.ACTION_MAIN, null);
			intent.addCategory(Intent.CATEGORY_LAUNCHER);

			List<ResolveInfo> list = context.getPackageManager().
					queryIntentActivities(intent,0);
			for (int i=0 ; i<list.size(); ++i)
			{
				String packageName = list.get(i).activityInfo.packageName;
				String appName = pm.getApplicationLabel(list.get(i).activityInfo.applicationInfo).toString();
				AppOpenItem appOpenItem = new AppOpenItem();
				appOpenItem.setAppName(appName);
				appOpenItem.setPackageName(packageName);
				listAppInstalled.add(appOpenItem);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return listAppInstalled;
	}

	/**
	 * Runs the same launcher query as getListAppInstalledInfo but keeps only package names.
	 * Duplicates appear the same way, and a failure returns whatever was collected so far.
	 */
	public static ArrayList<String> getListAppInstalled(Context context) {
		ArrayList<String> listAppInstalled = new ArrayList<>();
		try {
			//get a list of installed apps.
			Intent intent = new Intent(Intent.ACTION_MAIN, null);
			intent.addCategory(Intent.CATEGORY_LAUNCHER);

			List<ResolveInfo> list = context.getPackageManager().
					queryIntentActivities(intent,0);
			for (int i=0 ; i<list.size(); ++i)
			{
				String packageName = list.get(i).activityInfo.packageName;
				listAppInstalled.add(packageName);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return listAppInstalled;
	}


	/**
	 * Builds a new list of 15 entries on each call, in the order they are added below. Two entries
	 * share the display name Messenger but have different package names, so the package name is
	 * the only key that tells them apart.
	 */
	public static ArrayList<AppOpenItem> getFixDataAppDefault() {
		ArrayList<AppOpenItem> listAppOpen = new ArrayList<>();
		AppOpenItem appOpenItem1 = new AppOpenItem();
		appOpenItem1.setAppName("Facebook");
		appOpenItem1.setPackageName("com.facebook.katana");

		AppOpenItem appOpenItem2 = new AppOpenItem();
		appOpenItem2.setAppName("Messenger");
		appOpenItem2.setPackageName("com.facebook.orca");

		AppOpenItem appOpenItem3 = new AppOpenItem();
		appOpenItem3.setAppName("Instagram");
		appOpenItem3.setPackageName("com.instagram.android");

		AppOpenItem appOpenItem4 = new AppOpenItem();
		appOpenItem4.setAppName("Skype");
		appOpenItem4.setPackageName("com.skype.raider");

		AppOpenItem appOpenItem5 = new AppOpenItem();
		appOpenItem5.setAppName("Zalo");
		appOpenItem5.setPackageName("com.zing.zalo");

		AppOpenItem appOpenItem6 = new AppOpenItem();
		appOpenItem6.setAppName("Go SMS");
		appOpenItem6.setPackageName("com.jb.gosms");

		AppOpenItem appOpenItem7 = new AppOpenItem();
		appOpenItem7.setAppName("Gmail");
		appOpenItem7.setPackageName("com.google.android.gm");

		AppOpenItem appOpenItem8 = new AppOpenItem();
		appOpenItem8.setAppName("WhatsApp Messenger");
		appOpenItem8.setPackageName("com.whatsapp");

		AppOpenItem appOpenItem9 = new AppOpenItem();
		appOpenItem9.setAppName("Snapchat");
		appOpenItem9.setPackageName("com.snapchat.android");

		AppOpenItem appOpenItem10 = new AppOpenItem();
		appOpenItem10.setAppName("Twitter");
		appOpenItem10.setPackageName("com.twitter.android");

		AppOpenItem appOpenItem11 = new AppOpenItem();
		appOpenItem11.setAppName("WeChat");
		appOpenItem11.setPackageName("com.tencent.mm");

		AppOpenItem appOpenItem12 = new AppOpenItem();
		appOpenItem12.setAppName("LINE");
		appOpenItem12.setPackageName("jp.naver.line.android");

		AppOpenItem appOpenItem13 = new AppOpenItem();
		appOpenItem13.setAppName("VK");
		appOpenItem13.setPackageName("com.vkontakte.android");

		AppOpenItem appOpenItem14 = new AppOpenItem();
		appOpenItem14.setAppName("Viber Messenger");
		appOpenItem14.setPackageName("com.viber.voip");

		AppOpenItem appOpenItem15 = new AppOpenItem();
		appOpenItem15.setAppName("Messenger");
		appOpenItem15.setPackageName("com.android.mms");

		listAppOpen.add(appOpenItem1);
		listAppOpen.add(appOpenItem2);
		listAppOpen.add(appOpenItem3);
		listAppOpen.add(appOpenItem4);
		listAppOpen.add(appOpenItem5);
		listAppOpen.add(appOpenItem6);
		listAppOpen.add(appOpenItem7);
		listAppOpen.add(appOpenItem8);
		listAppOpen.add(appOpenItem9);
		listAppOpen.add(appOpenItem10);
		listAppOpen.add(appOpenItem11);
		listAppOpen.add(appOpenItem12);
		listAppOpen.add(appOpenItem13);
		listAppOpen.add(appOpenItem14);
		listAppOpen.add(appOpenItem15);
		return listAppOpen;
	}

	/**
	 * The three catalog arrays run in parallel. Each holds 48 entries, and index i in the URL,
	 * name and icon arrays describes the same site, so an entry must be added, removed or moved in
	 * all three together.
	 */
	public static final String[] listFreeAppUrl = {
			"https://www.facebook.com/",
			"https://twitter.com/login",
			"https://www.instagram.com/?hl=en",
			"https://accounts.snapchat.com/accounts/login",
			"http://www.dailymotion.com",
			"https://vk.com/",
			"https://in.pinterest.com/",
			"https://outlook.live.com/owa/",
			"https://mail.google.com/mail/u/0/",
			"https://www.quora.com/",
			"https://messenger.yahoo.com/",
			"http://www.aol.in/",
			"https://mail.yandex.com/",
			"https://vine.co/",
			"https://badoo.com/",
			"https://www.flickr.com/",
			"http://9gag.com/",
			"https://plus.google.com/",
			"https://www.zoosk.com/",
			"https://vimeo.com/",
			"https://in.linkedin.com/",
			"https://flipboard.com/",
			"https://topface.com/",
			"https://myspace.com/signin",
			"http://www.mocospace.com/",
			"https://www.tumblr.com/",
			"https://www.reddit.com/",
			"https://mail.ru/",
			"http://www.pof.com/",
			"https://www.buzzfeed.com/?country=in",
			"http://weheartit.com/",
			"https://www.yelp.com/sf",
			"https://soundcloud.com/",
			"http://www.fandango.com/",
			"http://www.cyworld.com/cymain/?f=cymain",
			"http://digg.com/",
			"http://www.classmates.com/",
			"https://www.matchandtalk.com/en/",
			"https://www.meetme.com/",
			"https://www.last.fm/",
			"https://www.twoo.com/",
			"https://www.box.com/home",
			"https://ok.ru/",
			"http://www2.wayn.com/",
			"https://slack.com/",
			"https://www.netflix.com/in/",
			"https://medium.com/",
			"https://www.meetup.com/",
	};
	/**
	 * Display names for the URLs above, at matching indexes.
	 */
	public static final String[] listFreeAppName = {
			"Facebook",
			"Twitter",
			"Instagram",
			"Snapchat",
			"Dailymotion",
			"VK",
			"Pinterest",
			"Outlook",
			"Gmail",
			"Quora",
			"Yahoo Messenger",
			"Aol",
			"Yandex mail",
			"Vine",
			"Badoo",
			"Flickr",
			"9gag",
			"Google+",
			"Zoosk",
			"Vimeo",
			"Linkedin",
			"Flipboard",
			"Topface",
			"My space",
			"Mocospace",
			"Tumblr",
			"Reddit",
			"Mail.ru",
			"Plenty of fish",
			"Buzzfeed",
			"Weheartit",
			"Yelp",
			"Soundcloud",
			"Fandango",
			"Cyworld",
			"Digg",
			"Classmates",
			"Matchandtalk",
			"Meetme",
			"Last.fm",
			"Twoo",
			"Box",
			"Ok",
			"Wayn",
			"Slack",
			"Netflix",
			"Medium",
			"Meetup",

	};

	/**
	 * Drawable ids for the same sites at matching indexes. A shifted entry would show one site's
	 * icon beside another site's name.
	 */
	public static final int[] listFreeAppIcon = {
			R.drawable.ic_mess_app_facebook,
			R.drawable.ic_mess_app_twitter,
			R.drawable.ic_mess_app_instagram,
			R.drawable.ic_mess_app_snapchat,
			R.drawable.ic_mess_app_dailymotion,
			R.drawable.ic_mess_app_vk,
			R.drawable.ic_mess_app_pinterest,
			R.drawable.ic_mess_app_outlook,
			R.drawable.ic_mess_app_google_mail,
			R.drawable.ic_mess_app_quora,
			R.drawable.ic_mess_app_yahoo,
			R.drawable.ic_mess_app_aol,
			R.drawable.ic_mess_app_yandex,
			R.drawable.ic_mess_app_vine,
			R.drawable.ic_mess_app_badoo,
			R.drawable.ic_mess_app_flickr,
			R.drawable.ic_mess_app_9gag,
			R.drawable.ic_mess_app_google_plus,
			R.drawable.ic_mess_app_zoosk,
			R.drawable.ic_mess_app_vimeo,
			R.drawable.ic_mess_app_linkedin,
			R.drawable.ic_mess_app_flipboard,
			R.drawable.ic_mess_app_topface,
			R.drawable.ic_mess_app_myspace,
			R.drawable.ic_mess_app_thumbnail,
			R.drawable.ic_mess_app_tumblr,
			R.drawable.ic_mess_app_reddit,
			R.drawable.ic_mess_app_mailru,
			R.drawable.ic_mess_app_aaeaaq,
			R.drawable.ic_mess_app_buzzfeed,
			R.drawable.ic_mess_app_weheartit,
			R.drawable.ic_mess_app_yelp,
			R.drawable.ic_mess_app_sound_cloud,
			R.drawable.ic_mess_app_fandango,
			R.drawable.ic_mess_app_cyworld,
			R.drawable.ic_mess_app_digg,
			R.drawable.ic_mess_app_classmates_media,
			R.drawable.ic_mess_app_136e5a,
			R.drawable.ic_mess_app_oyybaf,
			R.drawable.ic_mess_app_lastfm,
			R.drawable.ic_mess_app_pyybafil,
			R.drawable.ic_mess_app_boxlogo,
			R.drawable.ic_mess_app_q4ybaf,
			R.drawable.ic_mess_app_33890,
			R.drawable.ic_mess_app_slack,
			R.drawable.ic_mess_app_netflix,
			R.drawable.ic_mess_app_medium,
			R.drawable.ic_mess_app_meetup,
	};
	
	/**
	 * getLaunchIntentForPackage returns null when the package is not installed or has no launcher
	 * entry, and then nothing starts. Other failures are swallowed, so the caller cannot tell
	 * whether the app opened.
	 */
	public static void openApp(Context context, String packageNameApp) {
		try {
			Intent launchIntent = context.getPackageManager()
					.getLaunchIntentForPackage(packageNameApp);
			if (launchIntent != null) {
				context.startActivity(launchIntent);// null pointer check in case
			}
		} catch (Exception e) {

		}
	}

}
