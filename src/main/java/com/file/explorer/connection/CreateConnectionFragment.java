/*
 * Dialog fragment that creates a new network connection or edits a stored one. connectionId, read
 * from the arguments, selects the mode: zero means create, and any other value loads that
 * connection to prefill the form. On the positive button, the form becomes a NetworkConnection
 * that is checked, saved in a Completable and announced through a ConnectionEvent before the
 * dialog closes. A LifecyclePublisher observing this fragment's lifecycle backs the RxLifecycle
 * binding used for the save.
 */
package com.file.explorer.connection;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatSpinner;
import androidx.arch.app.components.Resource;
import androidx.arch.support.rxjava.LifecycleComponent;
import androidx.arch.support.rxjava.LifecyclePublisher;
import androidx.arch.support.rxjava.RxLifecycle;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.file.explorer.R;
import com.file.explorer.event.ConnectionEvent;
import com.file.explorer.event.bus.EventBus;
import com.file.explorer.foundation.rx.Callback3;
import com.file.explorer.ftp.Connections;
import com.file.explorer.ftp.NetworkConnection;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;

import io.reactivex.Completable;
import io.reactivex.annotations.NonNull;

public class CreateConnectionFragment extends DialogFragment implements LifecycleComponent {
    public AppCompatSpinner schemeSpinner;
    /**
     * Found in onCreateDialog; buildConnection reads them each time the positive button is
     * pressed.
     */
    public EditText nameInput, hostInput, portInput, usernameInput, passwordInput, pathInput;

    /**
     * Hidden together whenever the anonymous box is checked.
     */
    public View passwordContainer, usernameContainer;
    /**
     * Added as a lifecycle observer in onCreate and returned by getLifeCyclePublisher, so the
     * RxLifecycle binding follows this fragment.
     */
    public final LifecyclePublisher publisher = new LifecyclePublisher();
    public CheckBox anonymousCheckBox;

    /**
     * Zero means a new connection; showEdit supplies a nonzero id through the arguments.
     */
    public int connectionId;
    public static final String DIALOG_TAG = "create_connection";

    /**
     * Each call makes a new binding to this component.
     */
    public RxLifecycle createLifecycle() {
        return RxLifecycle.bind(this);
    }

    @Override
    public LifecyclePublisher getLifeCyclePublisher() {
        return publisher;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getLifecycle().addObserver(publisher);
        Bundle args = getArguments();
        if (args != null) {
            // Bundle.getInt yields 0 when the key is missing, which falls back to create mode.
            connectionId = args.getInt("connection_id");
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Activity activity = getActivity();
        MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(activity, R.style.ExplorerDialogTheme_Connection);
        LayoutInflater inflater = activity.getLayoutInflater();
        // Inflated without a parent because the dialog builder takes ownership of the view.
        View view = inflater.inflate(R.layout.dialog_create_connection, null, false);
        nameInput = view.findViewById(R.id.name);
        hostInput = view.findViewById(R.id.host);
        portInput = view.findViewById(R.id.port);
        pathInput = view.findViewById(R.id.path);
        View hostContainer = view.findViewById(R.id.hostContainer);
        View pathContainer = view.findViewById(R.id.pathContainer);
        usernameInput = view.findViewById(R.id.username);
        usernameContainer = view.findViewById(R.id.usernameContainer);
        passwordInput = view.findViewById(R.id.password);
        passwordContainer = view.findViewById(R.id.passwordContainer);
        schemeSpinner = view.findViewById(R.id.scheme);
        anonymousCheckBox = view.findViewById(R.id.anonymous);
        // Anonymous connections need no credentials, so their fields are hidden; validate skips
        // them using the same flag.
        anonymousCheckBox.setOnCheckedChangeListener((buttonView, isChecked) -> {
            usernameContainer.setVisibility(isChecked ? View.GONE : View.VISIBLE);
            passwordContainer.setVisibility(isChecked ? View.GONE : View.VISIBLE);
        });

        if (connectionId != 0) {
            NetworkConnection connection = NetworkConnection.fromId(connectionId);
            ArrayAdapter adapter = (ArrayAdapter) schemeSpinner.getAdapter();
            // Schemes are stored in lower case because buildConnection lowercases the spinner
            // text. The stored value is therefore upper-cased here to find the matching spinner
            // entry, for example "ftp" to "FTP".
            int position = adapter.getPosition(connection.getScheme().toUpperCase());
            schemeSpinner.setSelection(position);
            nameInput.setText(connection.getName());
            hostInput.setText(connection.getHost());
            portInput.setText(String.valueOf(connection.getPort()));
            pathInput.setText(connection.getPath());
            usernameInput.setText(connection.getUsername());
            passwordInput.setText(connection.getPassword());
            anonymousCheckBox.setChecked(connection.isAnonymous());
            // For a "server" connection the scheme and host cannot be edited, and only the path
            // row is forced visible.
            if("server".equals(connection.getType())) {
                schemeSpinner.setVisibility(View.GONE);
                hostContainer.setVisibility(View.GONE);
                pathContainer.setVisibility(View.VISIBLE);
            }
        }
        // The title joins two strings with a space: the new or edit word, then the connection
        // word.
        builder.setTitle(String.format("%1$s %2$s", Resource.getString(connectionId == 0 ? R.string.explorer_action_new : R.string.explorer_action_edit), Resource.getString(R.string.explorer_connection)));
        builder.setView(view);
        builder.setNegativeButton(android.R.string.cancel, null);
        // A null listener here, plus a button listener set in the show listener, keeps the dialog
        // open after a click. The default handling would dismiss it before validation could refuse
        // the form.
        builder.setPositiveButton(Resource.getString(connectionId == 0 ? R.string.explorer_action_add : R.string.explorer_action_save), null);
        AlertDialog alertDialog = builder.create();
        alertDialog.setOnShowListener(shown -> alertDialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(v -> {
            // buildConnection runs on every click, so each attempt reads the current field values.
            NetworkConnection connection = buildConnection();
            // a host must not carry a port separator
            if(connection.host.contains(":")){
                Toast.makeText(getContext(), getString(R.string.host_error_text), Toast.LENGTH_SHORT).show();
                return;
            }else{
                // An invalid form keeps the dialog open with a message.
                if (!validate(connection)) {
                    Toast.makeText(getContext(), getString(R.string.connection_error_required), Toast.LENGTH_SHORT).show();
                    return;
                }
                // Saving runs inside a Completable composed with a fresh lifecycle binding and the
                // shared scheduler transformer. Connections.save gets the form and the original
                // id, which is 0 when creating.
                Completable.create(emitter -> {
                    // A failed save is thrown as an error. onError reports it and keeps the
                    // dialog open, so no event is posted.
                    if (!Connections.save(connection, this.connectionId))
                        throw new RuntimeException("Update failed");
                    emitter.onComplete();
                }).compose(createLifecycle().withCompletable())
                        .compose(RxLifecycle.applySchedulerCompletable())
                        .subscribe(new Callback3() {
                            @Override
                            public void onComplete() {
                                // connectionId is zero for a new connection, and
                                // ConnectionsFragment reloads on any ConnectionEvent regardless.
                                // The isAdded check avoids dismissing a fragment that is no longer
                                // attached, and dismissAllowingStateLoss permits dismissal after
                                // state was saved.
                                EventBus.getDefault().post(new ConnectionEvent(connectionId));
                                // The lifecycle binding completes the save when the screen is destroyed.
                                if (isAdded()) CreateConnectionFragment.this.dismissAllowingStateLoss();
                            }

                            @Override
                            public void onError(@NonNull Throwable e) {
                                Toast.makeText(CreateConnectionFragment.this.getContext(), R.string.connection_error_save_failed, Toast.LENGTH_SHORT).show();
                            }
                        });
            }
        }));
        return alertDialog;
    }

    /**
     * A form passes only with a name, a host unless the type is "server", a nonzero port, and, for
     * non-anonymous connections, both a username and a password. For example, an anonymous form
     * with an empty username passes if everything else is filled.
     */
    private boolean validate(NetworkConnection connection) {
        if (TextUtils.isEmpty(connection.name))
            return false;
        if (TextUtils.isEmpty(connection.host) && !"server".equals(connection.getType()))
            return false;
        if (connection.port == 0)
            return false;
        if (!connection.anonymous) {
            if (TextUtils.isEmpty(connection.username))
                return false;
            if (TextUtils.isEmpty(connection.password))
                return false;
        }
        return true;
    }

    /**
     * Starts from the stored connection for connectionId, so fields not on the form keep their
     * values. An empty port field leaves the previous port, which validate then requires to be
     * nonzero. Integer.parseInt throws NumberFormatException for text that is not an int.
     */
    private NetworkConnection buildConnection() {
        NetworkConnection connection = NetworkConnection.fromId(connectionId);
        connection.name = nameInput.getText().toString();
        connection.host = hostInput.getText().toString();
        String port = portInput.getText().toString();
        if (!TextUtils.isEmpty(port))
            connection.port = Integer.parseInt(port);
        connection.username = usernameInput.getText().toString();
        connection.password = passwordInput.getText().toString();
        connection.path = pathInput.getText().toString();
        connection.scheme = schemeSpinner.getSelectedItem().toString().toLowerCase();
        connection.setAnonymous(anonymousCheckBox.isChecked());
        // Only new connections get the "client" type and init(). Edits keep their existing type,
        // which is how a "server" entry stays exempt from the host check.
        if(connectionId==0){
            connection.type = "client";
            connection.init();
        }
        return connection;
    }

    /**
     * Passes no arguments, so connectionId stays 0 and the dialog opens in create mode.
     */
    public static void showCreate(FragmentManager fm) {
        CreateConnectionFragment fragment = new CreateConnectionFragment();
        fragment.show(fm, DIALOG_TAG);
    }

    /**
     * The id is stored under the "connection_id" key that onCreate reads.
     */
    public static void showEdit(FragmentManager fm, int connId) {
        CreateConnectionFragment fragment = new CreateConnectionFragment();
        Bundle args = new Bundle();
        args.putInt("connection_id", connId);
        fragment.setArguments(args);
        fragment.show(fm, DIALOG_TAG);
    }
}
