/*
 * Lists all modes and routes to the add/edit and delete screens, holding the shared state those
 * screens read through static fields. onCreate aliases allModes to MainActivity.modes and binds it
 * to a ModeListAdapter. Tapping the last row opens AddModes for a new mode; any other row first
 * records editRequested, selectedIndex and selectedMode so AddModes opens in edit mode. Each
 * onResume, including the first, clears editRequested, rebuilds the adapter over allModes and
 * writes the list as JSON under the "modes" preference key, so changes from the other screens are
 * shown and saved on return. A native banner ad is loaded on create and rendered when it arrives.
 */
package com.cyrodor.speed.enhancer.advanced.gamebooster.controller.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import ui.adapter.ModeListAdapter;
import app.data.model.QuickSetting;
import booster.app.game.speed.enhancer.advanced.data.json.AppListSerializer;

import com.cyrodor.speed.enhancer.advanced.gamebooster.R;
import com.facebook.ads.Ad;
import com.facebook.ads.AdChoicesView;
import com.facebook.ads.AdError;
import com.facebook.ads.AdIconView;
import com.facebook.ads.NativeAdListener;
import com.facebook.ads.NativeBannerAd;

import java.util.ArrayList;
import java.util.List;

public class EditModes extends BaseBoosterActivity {
    /**
     * selectedIndex, selectedMode and editRequested are written by the item click handler and read
     * by AddModes.onCreate.
     */
    public static int selectedIndex;
    public static QuickSetting selectedMode;
    public static Boolean editRequested = false;
    /**
     * Replaced with a new adapter on every onResume.
     */
    public static ModeListAdapter listAdapter;
    /**
     * Replaced by MainActivity.modes in onCreate, so both names then refer to one list object.
     */
    public static ArrayList<QuickSetting> allModes = new ArrayList<QuickSetting>();

    public ListView modeList;

    public ImageView deleteIcon;
    private NativeBannerAd nativeAd;
    private RelativeLayout adContainer;
    private LinearLayout adView;

    private void renderNativeAd(NativeBannerAd nativeBannerAd) {

        // Unregisters the ad from any earlier views before it is bound again to a freshly inflated
        // layout added to the container.
        nativeBannerAd.unregisterView();
        adContainer = findViewById(R.id.native_banner_ad_container);
        LayoutInflater inflater = LayoutInflater.from(this);
        adView = (LinearLayout) inflater.inflate(R.layout.native_banner_layout, adContainer, false);
        adContainer.addView(adView);
        // The ad choices view is placed at child index 0 of its container.
        AdChoicesView adChoicesView = new AdChoicesView(this, nativeBannerAd, true);
        RelativeLayout adChoicesContainer = adView.findViewById(R.id.ad_choices_container);
        adChoicesContainer.addView(adChoicesView, 0);

        TextView nativeAdTitle = adView.findViewById(R.id.native_ad_title);
        TextView nativeAdSocialContext = adView.findViewById(R.id.native_ad_social_context);
        TextView sponsoredLabel = adView.findViewById(R.id.native_ad_sponsored_label);
        AdIconView nativeAdIconView = adView.findViewById(R.id.native_icon_view);
        Button nativeAdCallToAction = adView.findViewById(R.id.native_ad_call_to_action);

        nativeAdCallToAction.setText(nativeBannerAd.getAdCallToAction());
        // INVISIBLE rather than GONE, so the button keeps its space in the layout when there is no
        // call to action.
        nativeAdCallToAction.setVisibility(nativeBannerAd.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
        nativeAdTitle.setText(nativeBannerAd.getAdvertiserName());
        nativeAdSocialContext.setText(nativeBannerAd.getAdSocialContext());
        sponsoredLabel.setText(nativeBannerAd.getSponsoredTranslation());
        // Only the title and the call-to-action button are registered as clickable; the icon view
        // is passed separately.
        List<View> clickableViews = new ArrayList<>();
        clickableViews.add(nativeAdTitle);
        clickableViews.add(nativeAdCallToAction);
        nativeBannerAd.registerViewForInteraction(adView, nativeAdIconView, clickableViews);
    }

    private void loadNativeAd() {

        nativeAd = new NativeBannerAd(EditModes.this, getString(R.string.native_banner_ad));
        NativeAdListener nativeAdListener = new NativeAdListener() {
            @Override
            public void onMediaDownloaded(Ad ad) {

            }

            @Override
            public void onError(Ad ad, AdError adError) {

            }

            @Override
            public void onAdLoaded(Ad ad) {
                // Callbacks for any ad other than the current one are ignored.
                if (nativeAd == null || nativeAd != ad) {
                    return;
                }
                renderNativeAd(nativeAd);
            }

            @Override
            public void onAdClicked(Ad ad) {

            }

            @Override
            public void onLoggingImpression(Ad ad) {

            }
        };


        nativeAd.setAdListener(nativeAdListener);
        nativeAd.loadAd();
    }

    /* Inserts before the last entry, which is the "add mode" item */
    public static void addMode(QuickSetting m) {
        // Example: [A, B, C, Add] has size 4, so the mode goes in at index 3, giving [A, B, C, M,
        // Add]. An empty list would give index -1 and throw IndexOutOfBoundsException.
        allModes.add(allModes.size() - 1, m);
    }


    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.edit_modes);

        EditModes.this.loadNativeAd();

        // Aliasing, not copying: changes made through EditModes.allModes are visible through
        // MainActivity.modes.
        allModes = MainActivity.modes;
        listAdapter = new ModeListAdapter(EditModes.this, allModes, false);
        modeList = findViewById(R.id.ModeList);
        modeList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> adapterView, View view, int which, long id) {
                Intent intent;

                // The last position is the add-mode row, which opens AddModes without setting the
                // edit flag.
                if (which == allModes.size() - 1) {

                    intent = new Intent(EditModes.this, AddModes.class);
                    startActivity(intent);

                } else {

                    // These are set before startActivity so that AddModes.onCreate sees them.
                    editRequested = true;
                    selectedIndex = which;
                    selectedMode = allModes.get(which);

                    intent = new Intent(EditModes.this, AddModes.class);
                    startActivity(intent);

                }


            }
        });
        modeList.setAdapter(listAdapter);
        listAdapter.notifyDataSetChanged();


        deleteIcon = findViewById(R.id.btn_del_icon);
        deleteIcon.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {

                Intent deleteModes = new Intent(EditModes.this, DeleteModes.class);
                startActivity(deleteModes);
            }
        });
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();

    }

    /**
     * onResume also runs right after onCreate, so the list is saved even on first display.
     */
    protected void onResume() {
        super.onResume();
        // Cleared so that a later tap on the add row is not treated as an edit, since that branch
        // never sets the flag itself.
        editRequested = false;
        // A new adapter over the same list picks up entries that AddModes or DeleteModes changed.
        listAdapter = new ModeListAdapter(EditModes.this, allModes, false);
        modeList.setAdapter(listAdapter);
        listAdapter.notifyDataSetChanged();
        AppListSerializer tempSerializer = new AppListSerializer();
        tempSerializer.modes = allModes;
        // commit writes the modes JSON synchronously before the screen is shown.
        MainActivity.instance.prefsEditor.putString("modes", tempSerializer.toJsonModes()).commit();
    }

}
