package com.cyrodor.speed.enhancer.advanced.gamebooster.shortcut;

import android.app.ActivityManager;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cyrodor.speed.enhancer.advanced.gamebooster.R;
import com.cyrodor.speed.enhancer.advanced.gamebooster.controller.activity.BaseBoosterActivity;
import com.cyrodor.speed.enhancer.advanced.gamebooster.controller.activity.MainActivity;
import com.facebook.ads.Ad;
import com.facebook.ads.AdChoicesView;
import com.facebook.ads.AdError;
import com.facebook.ads.AdIconView;
import com.facebook.ads.NativeAdListener;
import com.facebook.ads.NativeBannerAd;

import app.data.model.AppInfo;
import ui.adapter.ItemListAdapter;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;

/**
 * Lists apps not yet in GameBoosterShortcut.installedApps, lets the user tick some and prepends
 * the ticked ones to that list. Three sort orders rebuild displayedApps from the parallel key
 * lists.
 */
public class ShortcutAddApps extends BaseBoosterActivity {

	private NativeBannerAd nativeBannerAd;
    private RelativeLayout adContainer;
    private LinearLayout adView;

    private void renderNativeAd(NativeBannerAd nativeBannerAd) {
        nativeBannerAd.unregisterView();

        // Add the Ad view into the ad container.
        adContainer = findViewById(R.id.native_banner_ad_container);
        LayoutInflater inflater = LayoutInflater.from(this);
        adView = (LinearLayout) inflater.inflate(R.layout.native_banner_layout, adContainer, false);
        adContainer.addView(adView);

        // Add the AdChoices icon
        RelativeLayout adChoicesContainer = adView.findViewById(R.id.ad_choices_container);
        adChoicesContainer.addView(new AdChoicesView(this, nativeBannerAd, true), 0);

        // Create native UI using the ad metadata.
        TextView nativeAdTitle = adView.findViewById(R.id.native_ad_title);
        TextView nativeAdBody = adView.findViewById(R.id.native_ad_social_context);
        TextView sponsoredLabel = adView.findViewById(R.id.native_ad_sponsored_label);
        AdIconView nativeAdIcon = adView.findViewById(R.id.native_icon_view);
        Button nativeAdCallToAction = adView.findViewById(R.id.native_ad_call_to_action);

        // Setting the Text
        nativeAdCallToAction.setText(nativeBannerAd.getAdCallToAction());
        nativeAdCallToAction.setVisibility(
                nativeBannerAd.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
        nativeAdTitle.setText(nativeBannerAd.getAdvertiserName());
        nativeAdBody.setText(nativeBannerAd.getAdSocialContext());
        sponsoredLabel.setText(nativeBannerAd.getSponsoredTranslation());

        // You can use the following to specify the clickable areas.
        List<View> clickableViews = new ArrayList<>();
        clickableViews.add(nativeAdTitle);
        clickableViews.add(nativeAdCallToAction);
        nativeBannerAd.registerViewForInteraction(adView, nativeAdIcon, clickableViews);
    }

    private void loadNativeAd() {
        // Instantiate a NativeAd object.
        nativeBannerAd = new NativeBannerAd(ShortcutAddApps.this, "YOUR_PLACEMENT_ID");
        nativeBannerAd.setAdListener(new NativeAdListener() {
            @Override
            public void onMediaDownloaded(Ad ad) {
                // Native ad finished downloading all assets
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                // Native ad failed to load
            }

            @Override
            public void onAdLoaded(Ad ad) {
                // Native ad is loaded and ready to be displayed
                if (nativeBannerAd == null || nativeBannerAd != ad) {
                    return;
                }
                // Inflate Native Ad into Container
                renderNativeAd(nativeBannerAd);
            }

            @Override
            public void onAdClicked(Ad ad) {
                // Native ad clicked
            }

            @Override
            public void onLoggingImpression(Ad ad) {
                // Native ad impression
            }
        });

        // Request an ad
        nativeBannerAd.loadAd();
    }


	public ArrayList<AppInfo> selectedApps = new ArrayList<AppInfo>();
	public ArrayList<Long> installTimes = new ArrayList<Long>();
	public ArrayList<String> appNames = new ArrayList<String>();
	public ArrayList<Integer> processIds = new ArrayList<Integer>();
	public int missingProcessCount = 0;
	public ItemListAdapter appAdapter;
	public ArrayList<AppInfo> displayedApps = new ArrayList<AppInfo>();
	public ListView listView;
	public ImageButton addButton;
	public int sortMode;
	public TextView titleView;

	private class LoadAppsTask extends AsyncTask<Void, Void, Void> {

		//Returns the pid of the app's running process, or a temporary id counting down from 0 if it isn't running
		public int findPid(String targetPName) {
			ActivityManager mActivityManager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
			List<ActivityManager.RunningAppProcessInfo> appProcesses = mActivityManager.getRunningAppProcesses();
			for (int i = 0; i < appProcesses.size(); i++) {
				ActivityManager.RunningAppProcessInfo appProcess = appProcesses.get(i);

				if (targetPName.equals(appProcess.processName)) {
					return appProcesses.get(i).pid;
				}
			}

			// Apps with no running process get 0, -1, -2 and so on, so each key stays distinct
			// from real pids and from other missing apps. sortByPid matches apps by this value.
			return missingProcessCount--;
		}

		public String formatDate(long millis, String format) {
			SimpleDateFormat formatter = new SimpleDateFormat(format);
			Calendar calendar = Calendar.getInstance();
			calendar.setTimeInMillis(millis);
			return formatter.format(calendar.getTime());
		}

		@Override
		protected Void doInBackground(Void... params) {
			//Build initial list of apps

			PackageManager pm = getPackageManager();
			List<ApplicationInfo> installedApp = pm
					.getInstalledApplications(0);

			for (ApplicationInfo app : installedApp) {

				// FLAG_SYSTEM is compared with 1 rather than tested for zero, so this holds
				// whenever that bit's value differs from 1.
				if ((app.flags & ApplicationInfo.FLAG_SYSTEM) != 1) {
					String newAppName = pm.getApplicationLabel(app).toString();
					String newAppPname = app.packageName;
					// This app itself is left out even when installedApps is empty.
					Boolean appInList = newAppPname.equals(getResources().getString(R.string.package_name))
							&& newAppName.equals("Game Booster");

					for (int i = 0; i < GameBoosterShortcut.installedApps.size(); i++) {
						if (newAppName
								//using the appName AND the packageName makes for the
								//possibility that the user has multiple instances of an app
								.equals(GameBoosterShortcut.installedApps.get(i).appName) && newAppPname
								.equals(
										GameBoosterShortcut.installedApps.get(i).packageName)) {
							appInList = true;
							break;
						}
					}
					if (!appInList) {
						//collect the necessary details about the app for populating the list
						try {

							// processIds, appNames and installTimes each get one entry per app in
							// selectedApps. The sort methods rely on that to find each app again.
							int pid = findPid(newAppPname);

							processIds.add(pid);
							// The "_-_" separator lets sortByName split the package name back out.
							// It sorts by label first, then by package name.
							appNames.add(newAppName + "_-_" + newAppPname);

							// If getPackageInfo throws here, the pid and name entries are already
							// added but no AppInfo is, so the key lists end up longer than
							// selectedApps.
							installTimes.add(pm.getPackageInfo(app.packageName,  0).firstInstallTime);

							AppInfo newApp = new AppInfo(newAppName, pm.getApplicationIcon(app));
							newApp.packageName = newAppPname;
							newApp.installTime = pm.getPackageInfo(app.packageName,  0).firstInstallTime;
							newApp.installedDate = formatDate(pm.getPackageInfo(app.packageName,  0).firstInstallTime,
									"MM/dd/yy");
							newApp.sortOrder = pid;

							File f = new File(app.publicSourceDir);
							// Bytes to MiB. For example, 5242880 bytes gives 5.00, shown as "5.00
							// MB".
							Float sizeMB = (float) f.length() / 1048576;
							newApp.fileSize = String.format("%2.02f", sizeMB) + " MB";

							selectedApps.add(newApp);
						} catch (PackageManager.NameNotFoundException e) {
							e.printStackTrace();
						}
					}
				}
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			findViewById(R.id.load_wheel).clearAnimation();
			// Runs on the UI thread once loading ends, so the lists are complete before the first
			// sort.
			showList();

		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			Animation rotation = AnimationUtils.loadAnimation(ShortcutAddApps.this, R.anim.rotate);
			findViewById(R.id.load_wheel)
					.startAnimation(rotation);
		}

	}

	public void showSortPopupWindow(View view) {

		View popupView = getLayoutInflater().inflate(R.layout.popup_add_app, null);

		final PopupWindow popupWindow = new PopupWindow(popupView,
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

		LinearLayout sort_ll = popupView
				.findViewById(R.id.sort_ll);

		TextView pop_title = popupView
				.findViewById(R.id.popup_title);

		pop_title.setText(titleView.getText());
		pop_title.setTypeface(MainActivity.typeface);

		sort_ll.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				popupWindow.dismiss();
			}
		});

		popupWindow.setFocusable(true);
		// Removes default black background
		popupWindow.setBackgroundDrawable(new ColorDrawable());

		int[] location = new int[2];
		// Gets the position of source button that clicked on the screen
		view.getLocationOnScreen(location);

		// Shifts the popup 50 px left of the clicked view's screen x so it lines up with the sort
		// control.
		popupWindow.showAtLocation(view, Gravity.TOP | Gravity.LEFT, (location[0] - 50),
				location[1]);

		TextView sort_recent = popupView
				.findViewById(R.id.sort_recent);

		sort_recent.setTypeface(MainActivity.typeface);

		sort_recent.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				titleView.setText(getResources().getString(R.string.sort_apps_recent));

				sortMode = 0;
				popupWindow.dismiss();
				sortByPid();
			}
		});

		TextView sort_name = popupView.findViewById(R.id.sort_name);

		sort_name.setTypeface(MainActivity.typeface);

		sort_name.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				titleView.setText(getResources().getString(R.string.sort_apps_name));
				popupWindow.dismiss();
				sortMode = 1;
				sortByName();
			}
		});

		TextView sort_installed = popupView
				.findViewById(R.id.sort_installed);

		sort_installed.setTypeface(MainActivity.typeface);

		sort_installed.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				titleView.setText(getResources().getString(R.string.sort_apps_installed));
				sortMode = 2;
				popupWindow.dismiss();
				sortByInstallTime();
			}
		});
	}

	public void showList() {
		findViewById(R.id.load_consel).setVisibility(View.GONE);
		findViewById(R.id.load_wheel).setVisibility(View.GONE);
		addButton.setVisibility(View.VISIBLE);
		listView.setVisibility(View.VISIBLE);

		//populate the list view with apps sorted by name
		sortByName();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.add_apps);

		loadNativeAd();

		listView = findViewById(R.id.ListView);

		// Starts before addButton and titleView are assigned. onPostExecute calls showList, which
		// uses addButton, so it depends on the task ending after onCreate returns.
		new LoadAppsTask().execute();

		addButton = findViewById(R.id.btn_add);
		addButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {

				//Add the selected apps to the shortcut list

				selectedApps.clear();

				for (int i = 0; i < appAdapter.items.size(); i++) {
					if (appAdapter.items.get(i).enabled == true) {
						// Adding i makes each "added" timestamp unique and keeps list order even
						// when all items share the same millisecond.
						appAdapter.items.get(i).added = Calendar.getInstance().getTimeInMillis()
								+ i;
						selectedApps.add(appAdapter.items.get(i));
					}
				}

				// Index 0 puts the new apps ahead of existing shortcuts.
				GameBoosterShortcut.installedApps.addAll(0, selectedApps);

				finish();

			}
		});

		titleView = findViewById(R.id.sort_title);
		titleView.setTypeface(MainActivity.typeface);

		LinearLayout sort_ll = findViewById(R.id.sort_ll);
		sort_ll.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Sorting waits for the loading task, which is still filling the lists until the
				// list is shown.
				if (listView.getVisibility() == View.VISIBLE)
					showSortPopupWindow(v);
			}
		});

	}

	@Override
	protected void onDestroy() {
		if (nativeBannerAd != null) {
			nativeBannerAd.destroy();
		}
		super.onDestroy();

	}

	public void sortByInstallTime() {
		displayedApps.clear();
		// Newest install first. The match is by firstInstallTime; of two apps installed in the
		// same millisecond, one already shown is passed over, so each is shown once.
		Collections.sort(installTimes, Collections.reverseOrder());

		//sort via appInfo obj's 'installTime' value, the time the app was installed
		for (int i = 0; i < installTimes.size(); i++) {
			Long n = installTimes.get(i);
			for (int k = 0; k < selectedApps.size(); k++) {
				if (n.equals(selectedApps.get(k).installTime) && !displayedApps.contains(selectedApps.get(k))) {
					displayedApps.add(selectedApps.get(k));
					break;
				}
			}
		}

		appAdapter = new ItemListAdapter(ShortcutAddApps.this,
				displayedApps, 2);
		listView.setAdapter(appAdapter);
		appAdapter.notifyDataSetChanged();

	}

	public void sortByName() {
		displayedApps.clear();
		// The strings start with the label, so this orders by label and is case-sensitive by
		// String ordering.
		Collections.sort(appNames);

		for (int i = 0; i < appNames.size(); i++) {
			String appName_pname = appNames.get(i);
			String[] parts = appName_pname.split("_-_");
			// parts[1] is the package name. A label that itself contains "_-_" would shift it.
			String packageName = parts[1];

			for (int k = 0; k < selectedApps.size(); k++) {
				//check if the pname of app in selectedApps
				//matches packageName in appNames
				if (packageName.equals(selectedApps.get(k).packageName)) {
					displayedApps.add(selectedApps.get(k));
					break;
				}
			}

		}

		appAdapter = new ItemListAdapter(ShortcutAddApps.this,
				displayedApps, 1);
		listView.setAdapter(appAdapter);
		appAdapter.notifyDataSetChanged();

	}

	public void sortByPid() {
		displayedApps.clear();
		// Running apps, which have positive pids, come first in descending pid order, then
		// non-running ones as 0, -1, -2 and so on.
		Collections.sort(processIds, Collections.reverseOrder());

		for (int i = 0; i < processIds.size(); i++) {
			int pid = processIds.get(i);

			for (int k = 0; k < selectedApps.size(); k++) {
				//the appInfo objects have as 'sortorder' value
				//the pid of the process that runs the app.
				//if an apps corresponding proc isn't running, assign
				//it a temporary pid soley for the purpose of sorting.

				if (pid == selectedApps.get(k).sortOrder) {
					displayedApps.add(selectedApps.get(k));
					break;
				}
			}

		}

		appAdapter = new ItemListAdapter(ShortcutAddApps.this,
				displayedApps, 1);
		listView.setAdapter(appAdapter);
		appAdapter.notifyDataSetChanged();

	}

}
