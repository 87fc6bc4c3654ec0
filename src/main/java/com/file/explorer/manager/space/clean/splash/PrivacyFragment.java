/*
 * Shows the first-launch consent screen, choosing one of two layouts from an A/B group flag, and
 * hands off to the splash screen once the user starts the app. A checkbox gates the start button.
 * In group one the button stays clickable and an unchecked box shows a bobbing arrow; in the other
 * group the button is made unclickable until the box is checked. Starting records data-collection
 * consent and logs statistics, then requests storage permission if it is missing. It then either
 * goes through a loaded interstitial or replaces this fragment with the splash fragment, with the
 * interstitial manager created in onViewCreated and destroyed in onDestroy.
 */
package com.file.explorer.manager.space.clean.splash;

import android.Manifest;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.PermissionChecker;
import androidx.fragment.app.Fragment;

import com.PinkiePie;
import com.renrafen.lib.statistical.privacy.PrivacyManager;
import com.renrafen.lib.tools.ToolUtils;
import com.dorroto.sdk.amberadsdk.interstitial.base.AmberInterstitialAd;
import com.dorroto.sdk.amberadsdk.interstitial.base.AmberInterstitialAdListener;
import com.dorroto.sdk.amberadsdk.manager.AmberInterstitialManager;
import com.file.explorer.foundation.preference.ABPreferences;
import com.file.explorer.foundation.utils.StatisUtils;
import com.file.explorer.manager.space.clean.R;

import storage.core.app.prefs.provider.PrefsProvider;

import java.util.HashMap;

public class PrivacyFragment extends Fragment implements CompoundButton.OnCheckedChangeListener, PrivacyManager.IPrivacyDialogListener {

    /**
     * Request code checked in onRequestPermissionsResult; results arriving with any other code are
     * ignored.
     */
    public static final int REQUEST_PERMISSIONS = 1001;

    /**
     * Set in onAttach and used for preferences, resources and statistics afterwards, so it is only
     * usable once the fragment is attached.
     */
    public Context context;
    public Button requestButton;
    public AmberInterstitialManager interstitialManager;
    /**
     * Filled by the load callback and cleared once showAdOrContinue uses it; null means no ad is
     * ready and the flow goes straight to the splash screen.
     */
    public AmberInterstitialAd interstitialAd = null;
    /**
     * Wall-clock time in milliseconds of the last accepted start press, used by startApp to drop
     * presses that come within 1000 ms of it.
     */
    public long lastClickTime;
    public ImageView arrowView;
    public CheckBox startCheckBox;
    public TextView firstStartTip;
    /**
     * Included block that holds the arrow; it is hidden 100 ms after an ad impression is logged.
     */
    public View includeLocation;


    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view;
        // The same group flag also decides the button wiring in initViews and the checkbox
        // handling in onCheckedChanged, so each layout is paired with its own logic.
        if (ABPreferences.isGroupOne(context)) {
            view = inflater.inflate(R.layout.fragment_privacy, container, false);
        } else {
            view = inflater.inflate(R.layout.fragment_privacy_a_group, container, false);
        }
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The manager is only created in initAd from onViewCreated, so it can still be null if no
        // view was ever created.
        if (interstitialManager != null) {
            interstitialManager.destroy();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        switch (requestCode) {
            case REQUEST_PERMISSIONS:
                // Continues whether or not the permission was granted, because grantResults is
                // never read.
                showAdOrContinue();
                break;
            default:
                break;
        }
    }

    public static PrivacyFragment newInstance() {
        Bundle args = new Bundle();

        PrivacyFragment fragment = new PrivacyFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Must be assigned before initViews, which looks up the arrow inside this included view.
        includeLocation = view.findViewById(R.id.include_location);
        initViews(view);
        initAd();
        StatisUtils.sendEvent(context, "adpv_first_open_1st");
    }

    /**
     * Joins four strings with single spaces and makes the second and fourth clickable, locating
     * them with indexOf on the joined text, which returns the first match. For parts "A", "P",
     * "and", "T" the text is "A P and T " and the spans cover indices 2 to 3 and 8 to 9.
     */
    private SpannableStringBuilder buildPolicySpannable() {
        String strPrivacy = getString(R.string.first_right_text1);
        String strPrivacyClickable = getString(R.string.about_rights_2);
        String strAnd = getString(R.string.about_rights_3);
        String strTermsClickable = getString(R.string.about_rights_4);
        String text = strPrivacy + " " + strPrivacyClickable + " " + strAnd + " " + strTermsClickable + " ";
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(text);

        int startPrivacy = text.indexOf(strPrivacyClickable);
        int endPrivacy = startPrivacy + strPrivacyClickable.length();
        int startTerms = text.indexOf(strTermsClickable);
        int endTerms = startTerms + strTermsClickable.length();

        // Exclusive at both ends, so text inserted right next to a link does not become part of
        // it.
        spannableStringBuilder.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                showPrivacyDialog(widget);
            }

            @Override
            public void updateDrawState(@NonNull TextPaint paint) {
                super.updateDrawState(paint);
                // Both links use the same policy colour with an underline instead of the default
                // link styling.
                paint.setColor(PrivacyFragment.this.getResources().getColor(R.color.start_service_policy));
                paint.setUnderlineText(true);
            }
        }, startPrivacy, endPrivacy, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        spannableStringBuilder.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                showTermsDialog(widget);
            }

            @Override
            public void updateDrawState(@NonNull TextPaint paint) {
                super.updateDrawState(paint);
                paint.setColor(PrivacyFragment.this.getResources().getColor(R.color.start_service_policy));
                paint.setUnderlineText(true);
            }
        }, startTerms, endTerms, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        return spannableStringBuilder;
    }

    public void showPrivacyDialog(View view) {
        // Opens the dialog through the singleton with this fragment as listener; the result and
        // close callbacks below leave the outcome unused.
        PrivacyManager.getInstance().showDescOfPrivacyDialog(getActivity(), this);
    }

    public void showTermsDialog(View view) {
        PrivacyManager.getInstance().showDescOfTermsDialog(getActivity(), this);
    }

    @Override
    public void onDialogResult(int level, int value) {

    }

    @Override
    public void onDialogClosed() {

    }

    /**
     * Standalone span that opens the privacy dialog or the terms dialog depending on showPrivacy,
     * passing no listener. It casts its context to Activity, so it must be built with an Activity
     * context.
     */
    public static class SelfClickableSpan extends ClickableSpan {
        public Context context;
        public boolean showPrivacy;
        public PrivacyManager.IPrivacyDialogListener listener;

        public SelfClickableSpan(Context context, boolean showPrivacy) {
            this.context = context;
            this.showPrivacy = showPrivacy;
        }

        @Override
        public void onClick(@NonNull View widget) {
            if (showPrivacy) {
                PrivacyManager.getInstance().showDescOfPrivacyDialog((Activity) context, null);
            } else {
                PrivacyManager.getInstance().showDescOfTermsDialog((Activity) context, null);
            }
        }

        @Override
        public void updateDrawState(@NonNull TextPaint ds) {
            super.updateDrawState(ds);
            ds.setColor(context.getResources().getColor(R.color.colorPrimary));
            ds.setUnderlineText(true);
        }
    }

    private void initViews(View view) {
        TextView textPolicy = view.findViewById(R.id.location_tv_privacy);
        requestButton = view.findViewById(R.id.location_btn_request);
        arrowView = includeLocation.findViewById(R.id.arrow);
        startCheckBox = view.findViewById(R.id.start_checkbox1);
        firstStartTip = view.findViewById(R.id.first_start_tip);

        textPolicy.setText(buildPolicySpannable());
        textPolicy.setMovementMethod(LinkMovementMethod.getInstance());
        startCheckBox.setOnCheckedChangeListener(this);

        // In group one every press goes to onStartClicked, which checks the box itself. In the
        // other group presses go straight to startApp, and the button starts unclickable until
        // onCheckedChanged enables it.
        if (ABPreferences.isGroupOne(context)) {
            requestButton.setOnClickListener(v -> onStartClicked());
            requestButton.setBackgroundResource(R.drawable.bg_btn_with_radius);
        } else {
            requestButton.setOnClickListener(v -> startApp());
            requestButton.setClickable(false);
            requestButton.setBackgroundResource(R.drawable.bg_btn_with_radius_b_unable);
        }
    }

    private boolean isAgreementChecked() {
        if (startCheckBox.isChecked()) {
            return true;
        }
        return false;
    }

    /**
     * Clickability decides whether presses register. The 3 dp elevation gives the raised look only
     * while the button is pressable.
     */
    private void setButtonEnabled(boolean pressable) {
        requestButton.setClickable(pressable);
        if (pressable) {
            requestButton.setElevation(ToolUtils.dpToPx(context, 3f));
        } else {
            requestButton.setElevation(0f);
        }
    }

    private void startApp() {
        // Debounce: presses at t=5000 and t=5600 run the start flow once, and the second is only
        // logged as a double click.
        if (System.currentTimeMillis() - lastClickTime < 1000) {
            StatisUtils.sendDevEvent(context, "dev_start_double_click");
            return;
        }
        lastClickTime = System.currentTimeMillis();
        int privacyLevel = PrivacyManager.getInstance().getPrivacyLevel(getActivity());
        // At privacy level 2 or above, agreement is recorded only if the user has not refused data
        // collection; below level 2 it is always recorded as agreed.
        if (privacyLevel >= 2) {
            if (!PrivacyManager.getInstance().isUserRefusedAuthorizeDataCollection(getActivity())) {
                PrivacyManager.getInstance().setUserAgreeAuthorizeDataCollection(getActivity(), true);
            }
        } else {
            PrivacyManager.getInstance().setUserAgreeAuthorizeDataCollection(getActivity(), true);
        }

        PrefsProvider.get("app").put("start_page_visible", false);
        HashMap<String, String> privacyStatisMap = new HashMap<>();
        // Reads consent back after the update above, so a refusal kept at level 2 or above is
        // reported as "disagree".
        privacyStatisMap.put("privacy_grant",
                PrivacyManager.getInstance().isUserAgreeAuthorizeDataCollection(context)
                        ? "agree"
                        : "disagree");
        StatisUtils.sendEventMap(context, "start_click", privacyStatisMap);

        // Runtime permissions apply only from API 23. Below that, or when read access is already
        // granted, the flow continues at once; only read access is checked, though both
        // permissions are requested.
        if (Build.VERSION.SDK_INT >= 23 && !hasStoragePermission()) {
            requestPermissions(new String[]{
                            Manifest.permission.READ_EXTERNAL_STORAGE,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE},
                    REQUEST_PERMISSIONS);

        } else {
            showAdOrContinue();
        }
    }

    private boolean hasStoragePermission() {
        return PermissionChecker
                .checkSelfPermission(getActivity(), Manifest.permission.READ_EXTERNAL_STORAGE)
                == PackageManager.PERMISSION_GRANTED;
    }

    private void onStartClicked() {
        // Used only in group one, where the button is always clickable. An unchecked box shows the
        // arrow and logs an invalid click instead of starting.
        if (isAgreementChecked()) {
            startApp();
        } else {
            setArrowVisible(true);
            StatisUtils.sendEvent(context, "start_click_invalid");
        }
    }

    /**
     * Set the arrow status : visible or invisible.
     * When arrow becomes visible, a translation animation will display.
     *
     * @param visible whether the arrow will be set to VISIBLE
     */
    private void setArrowVisible(boolean visible) {
        // Moves the arrow 10 pixels down and back, taking 500 ms each way and repeating without
        // end, easing in and out.
        ObjectAnimator translationY = ObjectAnimator.ofFloat(arrowView, "translationY", 0f, 10f);
        translationY.setRepeatMode(ValueAnimator.REVERSE);
        translationY.setRepeatCount(ValueAnimator.INFINITE);
        translationY.setDuration(500);
        translationY.setInterpolator(new AccelerateDecelerateInterpolator());

        if (visible) {
            arrowView.setVisibility(View.VISIBLE);
            translationY.start();
        } else {
            arrowView.setVisibility(View.INVISIBLE);
            translationY.cancel();
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Group one never changes the button's clickability here, because onStartClicked checks
        // the box on each press; checking only hides the arrow and tip and restores the button
        // style.
        if (ABPreferences.isGroupOne(context)) {
            if (!isChecked) {
                firstStartTip.setVisibility(View.VISIBLE);
            } else {
                setArrowVisible(false);
                resetButtonStyle();
                requestButton.setElevation(ToolUtils.dpToPx(context, 3f));
            }
        } else {
            // Unchecking in the other group disables the button, shows the tip and swaps in the
            // greyed background.
            if (!isChecked) {
                setButtonEnabled(false);
                firstStartTip.setVisibility(View.VISIBLE);
                requestButton.setBackgroundResource(R.drawable.bg_btn_with_radius_b_unable);
            } else if (isAgreementChecked()) {
                setButtonEnabled(true);
                resetButtonStyle();
            } else {
                setButtonEnabled(false);
            }
        }
    }

    /**
     * Restore the enabled background of requestButton and hide the tip
     */
    private void resetButtonStyle() {
        requestButton.setBackgroundResource(R.drawable.bg_btn_with_radius);
        firstStartTip.setVisibility(View.INVISIBLE);
    }

    private void initAd() {
        // The same ad unit id is read again below for the manager, and here it tags each logged
        // event with the unit id.
        final String adId = context.getString(R.string.PFM_GuidePage_1st_interstitial);
        StatisUtils.sendEventParam(context, "ad_interstitial_request", "ads_id", adId);
        StatisUtils.sendEvent(context, "first_open_1st_interstitial_request");

        interstitialManager = new AmberInterstitialManager(getActivity(),
                context.getString(R.string.ads_appid),
                context.getString(R.string.PFM_GuidePage_1st_interstitial), new AmberInterstitialAdListener() {
            @Override
            public void onAdRequest(AmberInterstitialAd adRequest) {

            }

            @Override
            public void onAdLoaded(final AmberInterstitialAd amberInterstitialAd) {
                StatisUtils.sendEventParam(PrivacyFragment.this.context, "ad_interstitial_loaded", "ads_id", adId);
                StatisUtils.sendEvent(PrivacyFragment.this.context, "first_open_1st_interstitial_loaded");
                // Only stored here; whether it is shown is decided later by showAdOrContinue when
                // the user starts.
                PrivacyFragment.this.interstitialAd = amberInterstitialAd;
            }

            @Override
            public void onLoggingImpression(AmberInterstitialAd amberInterstitialAd) {
                // Hides the consent block 100 ms after the impression is logged.
                includeLocation.postDelayed(() -> {
                    includeLocation.setVisibility(View.GONE);
                }, 100);
                StatisUtils.sendEventParam(PrivacyFragment.this.context, "ad_interstitial_show", "ads_id", adId);
                StatisUtils.sendEvent(PrivacyFragment.this.context, "first_open_1st_interstitial_show");
            }

            @Override
            public void onAdClicked(AmberInterstitialAd amberInterstitialAd) {
                StatisUtils.sendEventParam(PrivacyFragment.this.context, "ad_interstitial_click", "ads_id", adId);
                StatisUtils.sendEvent(PrivacyFragment.this.context, "first_open_1st_interstitial_click");
            }

            @Override
            public void onAdClose(AmberInterstitialAd amberInterstitialAd) {
                // Closing the ad leads to the splash screen, just like the no-ad branch of
                // showAdOrContinue.
                goToSplash();
            }

            @Override
            public void onError(String error) {
            }
        });
        interstitialManager.getMutableConf().setScene("first_open_1st_interstitial");
        PinkiePie.DianePie();
    }

    /**
     * With a loaded ad, the ad is used and the field is cleared so it cannot be used twice, and
     * navigation then waits for onAdClose. Otherwise the splash screen replaces this fragment at
     * once.
     */
    private void showAdOrContinue() {
        if (interstitialManager != null) {
            interstitialManager.returnAdImmediately();
        }
        if (interstitialAd != null && interstitialAd.isAdLoad()) {
            getActivity();
            PinkiePie.DianePie();
            interstitialAd = null;
        } else {
            goToSplash();
        }
    }

    /**
     * Replaces whatever is in the container with a splash fragment flagged as coming from privacy.
     * Allowing state loss lets the commit run even after the activity's state is saved, as can
     * happen when the ad-close callback arrives; getActivity must be non-null here.
     */
    private void goToSplash() {
        getActivity().getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.container, SplashFragment.newInstance(true), SplashFragment.class.getSimpleName())
                .commitAllowingStateLoss();
    }
}
