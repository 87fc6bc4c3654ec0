/*
 * Shows the app's about screen: the version name plus three underlined links for privacy, terms
 * and open-source licenses. onViewCreated looks up the views, fills the version text and registers
 * this fragment as the click listener for the three links. onClick then maps the tapped view's id
 * to a URL string resource and opens it through SystemFunctions.openUrl. The settings screen
 * reaches this page through the /about path declared on the class.
 */
package com.file.explorer.manager.space.clean.settings;

import android.content.Context;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.arch.core.config.AppEnvironment;
import androidx.arch.router.annotation.Forward;
import androidx.arch.router.annotation.Link;

import com.file.explorer.foundation.base.BasicFragment;
import com.file.explorer.foundation.base.SimpleFragmentActivity;
import com.file.explorer.foundation.utils.SystemFunctions;
import com.file.explorer.manager.space.clean.R;

/**
 * The /about path is what SettingsFragment's about row targets, with the page title passed as a
 * query parameter.
 */
@Forward(SimpleFragmentActivity.class)
@Link("/about")
public final class AboutFragment extends BasicFragment implements View.OnClickListener {

    /**
     * These four views are null until onViewCreated assigns them.
     */
    public TextView privacyText;
    public TextView termsText;
    public TextView openSourceLinkView;
    public TextView versionView;

    @Override
    public View createContentView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                                  @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment framework adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_about, container, false);
    }

    @Override
    public void onClick(View v) {
        // Any other id falls through every branch, so a click from an unregistered view does
        // nothing.
        int id = v.getId();
        Context context = this.context;
        if (id == R.id.privacyTv) {
            SystemFunctions.openUrl(context, context.getString(R.string.privacy_url));
        } else if (id == R.id.termsTv) {
            SystemFunctions.openUrl(context, context.getString(R.string.terms_url));
        } else if (id == R.id.open_source_link) {
            SystemFunctions.openUrl(context, context.getString(R.string.open_source_license_url));
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        versionView = view.findViewById(R.id.app_version);
        versionView.setText(AppEnvironment.VERSION_NAME);
        privacyText = view.findViewById(R.id.privacyTv);
        openSourceLinkView = view.findViewById(R.id.open_source_link);
        termsText = view.findViewById(R.id.termsTv);
        // The click listener opens the fixed resource URL for the whole view, while
        // LinkMovementMethod lets any URL spans inside the text react to taps.
        privacyText.setOnClickListener(this);
        openSourceLinkView.setOnClickListener(this);
        termsText.setOnClickListener(this);
        termsText.setMovementMethod(LinkMovementMethod.getInstance());
        privacyText.setMovementMethod(LinkMovementMethod.getInstance());
        openSourceLinkView.setMovementMethod(LinkMovementMethod.getInstance());
        // setFlags replaces every paint flag with only the underline flag, which clears
        // anti-aliasing; the setAntiAlias(true) call after each one turns it back on, so the order
        // matters.
        termsText.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        termsText.getPaint().setAntiAlias(true);
        privacyText.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        privacyText.getPaint().setAntiAlias(true);
        openSourceLinkView.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        openSourceLinkView.getPaint().setAntiAlias(true);
    }
}
