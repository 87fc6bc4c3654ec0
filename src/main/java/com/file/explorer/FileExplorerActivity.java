/*
 * Hosts a single FileExplorerFragment behind the "/explorer" link and passes the data URI of each
 * incoming intent to it. The fragment is looked up by its class-name tag, so a recreated activity
 * reuses the restored fragment instead of adding a second one.
 */
package com.file.explorer;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.arch.router.annotation.Link;
import androidx.fragment.app.FragmentManager;

import com.file.explorer.foundation.base.BasicActivity;
import com.file.explorer.provider.FileExplorerContract;

@Link(value = "/explorer")
public class FileExplorerActivity extends BasicActivity {

    public FileExplorerFragment fragment;

    @Override
    public void onCreateActivity(@Nullable Bundle savedInstanceState) {
        FragmentManager manager = this.getSupportFragmentManager();

        final String tag = FileExplorerFragment.class.getName();
        this.fragment = (FileExplorerFragment) manager.findFragmentByTag(tag);
        // Only a freshly added fragment receives the launch intent. A restored fragment skips this
        // block, and later intents arrive through onNewIntent.
        if (this.fragment == null) {
            this.fragment = FileExplorerFragment.newInstance();
            // commitAllowingStateLoss lets the add go ahead even after state has been saved, at
            // the risk of losing the transaction on restore.
            manager.beginTransaction()
                    .add(android.R.id.content, this.fragment, tag)
                    .commitAllowingStateLoss();
            Intent intent = this.getIntent();
            if (intent == null) {
                this.finish();
                return;
            }
            this.handleIntent(this.fragment, intent);
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (intent == null || this.fragment == null) {
            this.finish();
            return;
        }
        this.handleIntent(this.fragment, intent);
    }

    /**
     * Only the explorer authority and the read-only authority are accepted, and both go to setUri,
     * which tells them apart by authority.
     */
    private void handleIntent(@NonNull FileExplorerFragment target, @NonNull Intent intent) {
        Uri uri = intent.getData();
        if (uri == null) {
            this.finish();
            return;
        }
        final String authority = uri.getAuthority();
        if (FileExplorerContract.EXPLORER_AUTHORITY.equals(authority)) {
            target.setUri(uri);
            return;
        }
        if (FileExplorerContract.READ_ONLY_AUTHORITY.equals(authority)) {
            target.setUri(uri);
            return;
        }
        // Any other authority ends here with an exception instead of finishing the activity.
        throw new UnsupportedOperationException();
    }
}
