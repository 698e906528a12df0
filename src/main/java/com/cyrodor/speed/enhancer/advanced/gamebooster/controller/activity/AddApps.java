/*
 * Lists user-installed apps not already in MainActivity.apps, lets the user sort them and prepends
 * the enabled ones to that list. LoadAppsTask, on a background thread, fills selectedApps with one
 * AppInfo per app and pids, appNames and installTimes with its sort keys. Each sort method orders
 * one key list, then matches every key back to its AppInfo to rebuild displayedApps and a new
 * adapter. onAppsLoaded runs a name sort, which creates the first adapter that the add button
 * later reads. Ads load alongside, independent of the list.
 */
package com.cyrodor.speed.enhancer.advanced.gamebooster.controller.activity;

import android.app.ActivityManager;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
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
import com.facebook.ads.Ad;
import com.facebook.ads.AdChoicesView;
import com.facebook.ads.AdError;
import com.facebook.ads.AdIconView;
import com.facebook.ads.NativeAdListener;
import com.facebook.ads.NativeBannerAd;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import app.data.model.AppInfo;
import ui.adapter.ItemListAdapter;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;

public class AddApps extends BaseBoosterActivity {

    public ListView listView;
    public ItemListAdapter adapter;
    public ImageButton addButton;
    public TextView sortTitle;
    /**
     * 0 for recent (pid order), 1 for name, 2 for install time, set by the sort popup.
     */
    public int sortMode;
    /**
     * Holds every loaded app until the add button runs; that handler clears it and refills it with
     * only the enabled items.
     */
    public ArrayList<AppInfo> selectedApps = new ArrayList<>();
    public ArrayList<Long> installTimes = new ArrayList<>();
    public ArrayList<String> appNames = new ArrayList<>();
    public ArrayList<Integer> pids = new ArrayList<>();
    /**
     * Next placeholder handed out by findPid for apps with no running process; it starts at 0 and
     * counts down.
     */
    public int fallbackPid = 0;
    /**
     * Cleared and refilled by each sort method and passed to the adapter it creates.
     */
    public ArrayList<AppInfo> displayedApps = new ArrayList<>();

    private InterstitialAd interstitialAd;
    private NativeBannerAd bannerAd;
    private RelativeLayout adContainer;
    private LinearLayout adView;

    AdRequest adRequest;

    /**
     * Unregisters any earlier view binding, inflates the banner layout into the container, fills
     * title, social context and sponsored label from the ad, and registers the title and
     * call-to-action as the clickable areas with the icon view.
     */
    private void populateAdView(NativeBannerAd nativeBannerAd) {
        nativeBannerAd.unregisterView();
        adContainer = findViewById(R.id.native_banner_ad_container);
        adView = (LinearLayout) LayoutInflater.from(AddApps.this).inflate(R.layout.native_banner_layout, adContainer, false);

        adContainer.addView(adView);

        RelativeLayout adChoicesContainer = adView.findViewById(R.id.ad_choices_container);
        AdChoicesView adChoicesView = new AdChoicesView(AddApps.this, nativeBannerAd, true);
        // Index 0 puts the ad-choices view first among the container's children.
        adChoicesContainer.addView(adChoicesView, 0);

        TextView nativeAdTitle = adView.findViewById(R.id.native_ad_title);
        TextView nativeAdSocialContext = adView.findViewById(R.id.native_ad_social_context);
        TextView sponsoredLabel = adView.findViewById(R.id.native_ad_sponsored_label);
        AdIconView nativeAdIconView = adView.findViewById(R.id.native_icon_view);

        final Button nativeAdCallToAction = adView.findViewById(R.id.native_ad_call_to_action);
        nativeAdCallToAction.setText(nativeBannerAd.getAdCallToAction());
        nativeAdCallToAction.setVisibility(
                nativeBannerAd.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);

        nativeAdTitle.setText(nativeBannerAd.getAdvertiserName());
        nativeAdSocialContext.setText(nativeBannerAd.getAdSocialContext());
        sponsoredLabel.setText(nativeBannerAd.getSponsoredTranslation());

        List<View> clickableViews = new ArrayList<>();
        clickableViews.add(nativeAdTitle);
        clickableViews.add(nativeAdCallToAction);

        nativeBannerAd.registerViewForInteraction(
                adView, nativeAdIconView, clickableViews);
    }

    /**
     * Starts one interstitial request; the listener shows the ad as soon as it loads, so it
     * appears over this screen without any user action.
     */
    private void loadInterstitialAd() {
        // Create the interstitial.
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(getString(R.string.interstitial_ad_unit_id));

        // Create ad request.
        adRequest = new AdRequest.Builder().build();
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                interstitialAd.show();

            }
        });

        //Begin loading your interstitial.
        interstitialAd.loadAd(adRequest);
    }

    /**
     * Creates the banner ad and requests it; errors, clicks and impressions are ignored, and only
     * onAdLoaded builds the view.
     */
    private void loadNativeBannerAd() {
        bannerAd = new NativeBannerAd(AddApps.this, getString(R.string.native_banner_ad));
        bannerAd.setAdListener(new NativeAdListener() {
            @Override
            public void onMediaDownloaded(Ad ad) {
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                // Ad error callback
            }

            @Override
            public void onAdLoaded(Ad ad) {
                // Ad loaded callback
                if (bannerAd == null || bannerAd != ad) {
                    // Ignore callbacks for an ad other than the current one
                    return;
                }
                // Inflate Native Banner Ad into Container
                populateAdView(bannerAd);
            }

            @Override
            public void onAdClicked(Ad ad) {
                // Ad clicked callback
            }

            @Override
            public void onLoggingImpression(Ad ad) {
                // Ad impression logged callback
            }
        });

        // Request an ad
        bannerAd.loadAd();
    }

    /**
     * Opens the sort menu anchored near the tapped view; each of the three options sets the title
     * text and sortMode, dismisses the popup, then re-sorts.
     */
    public void showSortPopupWindow(View view) {

        View popupView = getLayoutInflater().inflate(R.layout.popup_add_app, null);
        final PopupWindow popupWindow = new PopupWindow(popupView, WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.WRAP_CONTENT);

        LinearLayout sortLayout = popupView.findViewById(R.id.sort_ll);
        TextView title = popupView.findViewById(R.id.popup_title);
        title.setText(sortTitle.getText());
        title.setTypeface(MainActivity.typeface);
        sortLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                popupWindow.dismiss();
            }
        });
        popupWindow.setFocusable(true);
        popupWindow.setBackgroundDrawable(new ColorDrawable());

        int location[] = new int[2];
        view.getLocationOnScreen(location);

        // Places the popup at the anchor's screen position, 50 px to its left; location holds x
        // then y.
        popupWindow.showAtLocation(view, Gravity.TOP | Gravity.LEFT, location[0] - 50, location[1]);

        TextView sort_recent = popupView.findViewById(R.id.sort_recent);
        sort_recent.setTypeface(MainActivity.typeface);
        sort_recent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sortTitle.setText(getResources().getString(R.string.sort_apps_recent));
                sortMode = 0;
                popupWindow.dismiss();
                sortByPid();
            }
        });

        TextView sort_name = popupView.findViewById(R.id.sort_name);
        sort_name.setTypeface(MainActivity.typeface);
        sort_name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sortTitle.setText(getResources().getString(R.string.sort_apps_name));
                popupWindow.dismiss();
                sortMode = 1;
                sortByName();
            }
        });

        TextView sort_installed = popupView.findViewById(R.id.sort_installed);
        sort_installed.setTypeface(MainActivity.typeface);
        sort_installed.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sortTitle.setText(getResources().getString(R.string.sort_apps_installed));
                sortMode = 2;
                popupWindow.dismiss();
                sortByInstallTime();
            }
        });
    }

    /**
     * Runs on the main thread from onPostExecute: hides the loading views, shows the add button
     * and list, and applies the default name sort, which also creates the adapter the add button
     * reads.
     */
    public void onAppsLoaded() {

        findViewById(R.id.load_consel).setVisibility(View.GONE);
        findViewById(R.id.load_wheel).setVisibility(View.GONE);
        addButton.setVisibility(View.VISIBLE);
        listView.setVisibility(View.VISIBLE);
        sortByName();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.add_apps);
        loadNativeBannerAd();
        loadInterstitialAd();
        listView = findViewById(R.id.ListView);
        addButton = findViewById(R.id.btn_add);
        addButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // selectedApps switches role here, from all loaded apps to the apps the user
                // enabled.
                selectedApps.clear();
                for (int i = 0; i < adapter.items.size(); i++) {
                    if (adapter.items.get(i).enabled) {

                        // Adding the index keeps each added stamp distinct and in list order: at
                        // time 1000, enabled items at positions 0 and 3 get 1000 and 1003.
                        adapter.items.get(i).added = Calendar.getInstance().getTimeInMillis() + i;
                        selectedApps.add(adapter.items.get(i));
                    }
                }
                // Index 0 prepends the new apps ahead of the entries already in MainActivity.apps.
                MainActivity.apps.addAll(0, selectedApps);
                finish();
            }
        });
        new LoadAppsTask().execute();
        sortTitle = findViewById(R.id.sort_title);
        sortTitle.setTypeface(MainActivity.typeface);
        LinearLayout sort_ll = findViewById(R.id.sort_ll);

        sort_ll.setOnClickListener(new View.OnClickListener() {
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
        // Releases the banner ad before the activity is torn down.
        if (bannerAd != null) {
            bannerAd.destroy();
        }
        super.onDestroy();
    }

    /**
     * Sorts install times newest first, then for each time appends the first matching app not yet
     * shown, and shows the result with adapter mode 2.
     */
    public void sortByInstallTime() {
        displayedApps.clear();
        // Sorting installTimes in place means its order no longer matches appNames or pids; only
        // each list's own contents matter to the sorts.
        Collections.sort(installTimes, Collections.reverseOrder());
        for (int i = 0; i < installTimes.size(); i++) {
            Long time = installTimes.get(i);
            for (int k = 0; k < selectedApps.size(); k++) {
                // Apps installed at the same millisecond share a value; one already shown is
                // passed over, so the next match is added.
                if (time.equals(selectedApps.get(k).installTime) && !displayedApps.contains(selectedApps.get(k))) {
                    displayedApps.add(selectedApps.get(k));
                    break;
                }
            }
        }
        // A fresh adapter is built over displayedApps on each sort; passing 2 here versus 1 in the
        // other sorts is the only difference between them.
        adapter = new ItemListAdapter(AddApps.this, displayedApps, 2);
        listView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
    }

    /**
     * Orders by label, then package, because each entry is label plus _-_ plus package; e.g.
     * Notes_-_org.example.notes sorts under N and yields org.example.notes to match packageName.
     */
    public void sortByName() {
        displayedApps.clear();
        Collections.sort(appNames);
        for (int i = 0; i < appNames.size(); i++) {
            // Index 1 is the text after the first _-_ separator, the package part of the entry.
            String s = appNames.get(i).split("_-_")[1];
            for (int k = 0; k < selectedApps.size(); k++) {
                if (s.equals(selectedApps.get(k).packageName)) {
                    displayedApps.add(selectedApps.get(k));
                    break;
                }
            }
        }

        adapter = new ItemListAdapter(AddApps.this, displayedApps, 1);
        listView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
    }

    /**
     * Orders apps by pid, highest first: running apps with real pids lead, and apps with
     * placeholders 0, -1, -2 follow in the order findPid assigned them.
     */
    public void sortByPid() {
        displayedApps.clear();
        Collections.sort(pids, Collections.reverseOrder());
        for (int i = 0; i < pids.size(); i++) {
            int pid = pids.get(i);
            for (int k = 0; k < selectedApps.size(); k++) {
                // Each placeholder is unique, so every app without a running process still matches
                // exactly one key.
                if (pid == selectedApps.get(k).sortOrder) {
                    displayedApps.add(selectedApps.get(k));
                    break;
                }
            }
        }
        adapter = new ItemListAdapter(AddApps.this, displayedApps, 1);
        listView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
    }

    /**
     * Runs the package scan off the main thread between a spinner animation started in
     * onPreExecute and stopped in onPostExecute.
     */
    private class LoadAppsTask extends AsyncTask<Void, Void, Void> {
        // Returns the pid of a running process, or a new negative placeholder when none runs
        public int findPid(String str) {
            ActivityManager am = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
            List<ActivityManager.RunningAppProcessInfo> pids = am.getRunningAppProcesses();
            // Matches the process whose name equals the package, which is the name of an app's
            // default process; the first match wins.
            for (int i = 0; i < pids.size(); i++) {
                ActivityManager.RunningAppProcessInfo info = pids.get(i);
                if (str.equals(info.processName)) {
                    return info.pid;
                }
            }
            // Post-decrement returns the current value: the first call yields 0, the next -1, and
            // so on.
            return fallbackPid--;
        }

        public String formatDate(long timestamp, String dateFormat) {
            // A new SimpleDateFormat per call uses the default locale and time zone.
            SimpleDateFormat df = new SimpleDateFormat(dateFormat);
            Calendar cal = Calendar.getInstance();
            cal.setTimeInMillis(timestamp);
            return df.format(cal.getTime());
        }

        @Override
        protected Void doInBackground(Void... voids) {
            PackageManager pkgMngr = getPackageManager();

            // Flags 0 asks for the basic ApplicationInfo of every installed package.
            final List<ApplicationInfo> packages = pkgMngr.getInstalledApplications(0);
            for (ApplicationInfo app : packages) {
                // FLAG_SYSTEM is bit 0, so comparing the masked value with 1 skips preinstalled
                // system apps.
                if ((app.flags & ApplicationInfo.FLAG_SYSTEM) == 1) {
                    continue;
                } else {
                    String nom = pkgMngr.getApplicationLabel(app).toString();
                    String packageName = app.packageName;
                    // Skips this app's own entry, even when MainActivity.apps is empty.
                    Boolean found = packageName.equals(getResources().getString(R.string.package_name)) && nom.equals("Game Booster");
                    for (int i = 0; i < MainActivity.apps.size(); i++) {
                        // Skips any app whose label and package already appear in
                        // MainActivity.apps, so re-opening the screen does not offer duplicates.
                        if (nom.equals(MainActivity.apps.get(i).appName) && packageName.equals(MainActivity.apps.get(i).packageName)) {
                            found = true;
                            break;
                        }

                    }
                    if (!found) {
                        try {
                            int pid = findPid(packageName);
                            pids.add(pid);
                            appNames.add(nom + "_-_" + packageName);
                            // firstInstallTime is the millisecond the package was first installed;
                            // it feeds both installTimes and the AppInfo so sortByInstallTime can
                            // match them.
                            long installTime = pkgMngr.getPackageInfo(app.packageName, 0).firstInstallTime;
                            installTimes.add(installTime);
                            AppInfo info = new AppInfo(nom, pkgMngr.getApplicationIcon(app));

                            info.packageName = packageName;
                            info.installTime = pkgMngr.getPackageInfo(app.packageName, 0).firstInstallTime;

                            info.installedDate = formatDate(pkgMngr.getPackageInfo(app.packageName, 0).firstInstallTime, "MM/dd/yy");
                            // sortOrder carries the same pid stored in pids, the key sortByPid
                            // matches on.
                            info.sortOrder = pid;
                            File f = new File(app.publicSourceDir);
                            // Converts bytes to megabytes: 5242880 bytes gives 5.0, formatted as
                            // 5.00 MB.
                            Float size = f.length() / (1.0f * 1024 * 1024);
                            info.fileSize = String.format("%2.02f", size) + " MB";
                            selectedApps.add(info);
                        } catch (PackageManager.NameNotFoundException e) {
                            e.printStackTrace();
                        }
                    }
                }

            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            // Stops the spinner before onAppsLoaded hides it.
            findViewById(R.id.load_wheel).clearAnimation();
            onAppsLoaded();
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The rotate animation starts on the main thread before doInBackground begins.
            findViewById(R.id.load_wheel).startAnimation(AnimationUtils.loadAnimation(AddApps.this, R.anim.rotate));
        }
    }
}
