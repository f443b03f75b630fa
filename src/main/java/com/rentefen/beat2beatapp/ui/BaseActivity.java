/*
 * Common base for the app's screens. Lifecycle callbacks drive the localization and shake helpers,
 * crash-report registration and the metrics session. onCreate subscribes to the interceptor's
 * logout subject, so any live screen can send the user to the tutorial and finish. Errors become
 * error-view items, message strings or a single error dialog, and the logout, delete and block
 * confirmations share that dialog field and report the user's choice through empty hooks that
 * subclasses override. Rx transformers end streams at the next pause or at destroy, and helpers
 * make the system bars transparent.
 */
package com.rentefen.beat2beatapp.ui;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.IntDef;
import androidx.annotation.NonNull;
import androidx.annotation.StringRes;
import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;

import com.rentefen.beat2beatapp.R;
import com.rentefen.beat2beatapp.data.AuthException;
import com.rentefen.beat2beatapp.data.external.NetworkConnectionException;
import com.rentefen.beat2beatapp.data.external.StatusCodeInterceptor;
import com.rentefen.beat2beatapp.presentation.error.ErrorItemFactory;
import com.rentefen.beat2beatapp.ui.base.MoxyXActivity;
import com.rentefen.beat2beatapp.ui.tutorial.TutorialActivity;
import com.rentefen.beat2beatapp.ui.views.errorlayout.ErrorView;
import com.rentefen.beat2beatapp.utils.Dimens;
import com.rentefen.beat2beatapp.utils.RxClickDecorator;
import com.facebook.FacebookException;
import com.facebook.appevents.AppEventsLogger;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.mikhaellopez.androidwebserver.ActivityUtil;
import com.yandex.metrica.IReporter;
import com.yandex.metrica.YandexMetrica;

import io.reactivex.BackpressureStrategy;
import io.reactivex.FlowableTransformer;
import io.reactivex.ObservableTransformer;
import io.reactivex.disposables.Disposable;
import io.reactivex.subjects.PublishSubject;

import java.net.ConnectException;

import net.hockeyapp.android.CrashManager;

import ru.cuberto.localizationandroid.LocalizationUtil;

public abstract class BaseActivity extends MoxyXActivity {

    /**
     * Created in onCreate for each activity and open to subclasses for logging app events.
     */
    protected AppEventsLogger facebookEventLogger;
    /**
     * Receives onCreate, onResume and onPause. The localization helper on the next line also
     * receives onStart, onRestart and onDestroy.
     */
    private ActivityUtil mShakerUtil = new ActivityUtil(false);
    private LocalizationUtil.ActivityUtil mActivityUtil = new LocalizationUtil.ActivityUtil();

    /**
     * These emit once and then complete. The pause subject is replaced after each pause, so
     * bindUntilPause streams bound after a resume end at the next pause.
     */
    private PublishSubject<Boolean> disposeOnDestroyEvent = PublishSubject.create();
    private PublishSubject<Boolean> disposeOnPauseEvent = PublishSubject.create();

    /**
     * Dialog kinds accepted by showBaseDialog; the IntDef below restricts its argument to these
     * three values.
     */
    public static final int DIALOG_LOGOUT = 1;
    public static final int DIALOG_DELETE_ACCOUNT = 2;
    public static final int DIALOG_BLOCK_ACCOUNT = 3;

    @IntDef({DIALOG_LOGOUT, DIALOG_DELETE_ACCOUNT, DIALOG_BLOCK_ACCOUNT})
    private @interface DialogType {}

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Runs before super.onCreate, while the other helper calls follow their framework
        // callback.
        mActivityUtil.onCreate(this);

        super.onCreate(savedInstanceState);

        mShakerUtil.onCreate(this);

        facebookEventLogger = AppEventsLogger.newLogger(this);
        // Every created activity subscribes, so one logout signal finishes each instance that has
        // not been destroyed yet; onDestroy disposes the subscription.
        mLogoutSubscribtion = StatusCodeInterceptor.getLogoutPublishSubject()
        .subscribe(aBoolean -> logout());

    }

    @Override
    protected void onStart() {
        super.onStart();
        mActivityUtil.onStart();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        mActivityUtil.onRestart();
    }

    @Override
    public void onResume() {
        super.onResume();

        mActivityUtil.onResume();
        mShakerUtil.onResume();

        // Registered on every resume, not once per activity.
        CrashManager.register(this);

        // Paired with pauseSession in onPause, so a session spans resume to pause.
        getAppMetrica().resumeSession();

    }

    @Override
    public void onPause() {
        super.onPause();
        mShakerUtil.onPause();
        mActivityUtil.onPause();

        // Ends all bindUntilPause streams, then completes the subject and starts a new one.
        disposeOnPauseEvent.onNext(true);
        disposeOnPauseEvent.onComplete();
        // The fresh subject is the one bindUntilPause picks up for streams composed after this
        // pause.
        disposeOnPauseEvent = PublishSubject.create();

        getAppMetrica().pauseSession();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mActivityUtil.onDestroy();
        // The shared dialog is dismissed so it does not outlive the activity's window.
        if (dialog != null) dialog.dismiss();
        // Ends every bindUntilDestroy stream; unlike the pause subject, this one is not replaced.
        disposeOnDestroyEvent.onNext(true);
        disposeOnDestroyEvent.onComplete();
        if (mLogoutSubscribtion != null && !mLogoutSubscribtion.isDisposed()) {
            mLogoutSubscribtion.dispose();
        }
    }

    protected IReporter getAppMetrica() {
        // Looks up the reporter by the app_metrica_id string on each call; it is not cached.
        return YandexMetrica.getReporter(getApplicationContext(), getString(R.string.app_metrica_id));
    }

    //region Network errors handling

    private AlertDialog dialog;
    private Disposable mLogoutSubscribtion;

    /**
     * Adds at most one general error item to errorView. The work is posted to the main looper, so
     * callers may be on any thread, and it runs after the current message. The chain picks a title
     * and a description, but the title only decides whether anything is shown (-1 means nothing).
     * The item carries the custom text when that is non-empty, otherwise the description resource.
     */
    protected void errorBinding(@NonNull ErrorView errorView, @NonNull Throwable error) {
        new Handler(Looper.getMainLooper())
                .post(() -> {
                    @StringRes int titleResId = R.string.error_dialog_server_error_title;
                    @StringRes int descResId = R.string.error_dialog_no_internet_connection_text;
                    // When non-empty, this custom text takes priority over descResId.
                    String customDesc = "";
                    // A plain ConnectException is treated the same as the app's
                    // NetworkConnectionException here.
                    if (error instanceof NetworkConnectionException || error instanceof ConnectException) {
                        titleResId = R.string.error_dialog_no_internet_connection_title;
                        descResId = R.string.error_dialog_no_internet_connection_text;
                    } else if (error instanceof AuthException) {
                        customDesc = error.getMessage();
                        // For an AuthException whose message is null or empty, customDesc stays
                        // empty and descResId is -1, so no item is added.
                        descResId = -1;
                    } else if (error instanceof FacebookException) {
                        if ("net::ERR_INTERNET_DISCONNECTED".equals(error.toString())) {
                            // The description stays the initial no-internet text.
                            titleResId = R.string.error_dialog_no_internet_connection_title;
                        } else {
                            customDesc = error.getMessage();
                            descResId = -1;
                        }
                    } else if (error instanceof ApiException) {
                        // A network status keeps the initial no-internet text; any other status
                        // uses the server-error text.
                        if (((ApiException) error).getStatusCode() == CommonStatusCodes.NETWORK_ERROR) {
                            titleResId = R.string.error_dialog_no_internet_connection_title;
                        } else {
                            titleResId = R.string.error_dialog_server_error_title;
                            descResId = R.string.error_dialog_server_error_text;
                        }
                    } else if (error instanceof OutOfMemoryError) {
                        titleResId = R.string.out_of_memory;
                        descResId = R.string.out_of_memory_message;
                    } else {
                        // Every other error type adds nothing.
                        titleResId = -1;
                        descResId = -1;
                    }
                    if (titleResId != -1) {
                        if (!TextUtils.isEmpty(customDesc)) {
                            errorView.addErrorItem(ErrorItemFactory.generalErrorItem(customDesc));
                        } else if (descResId != -1) {
                            errorView.addErrorItem(ErrorItemFactory.generalErrorItem(descResId));
                        }
                    }
                });
    }

    /**
     * Returns a user-facing string using the same type checks as errorBinding, minus its
     * ConnectException and OutOfMemoryError cases. Those and all other errors fall through to
     * getMessage(), which can be null.
     */
    protected String resolveErrorMessage(@NonNull Throwable error) {
        if (error instanceof NetworkConnectionException) {
            return getString(R.string.error_dialog_no_internet_connection_text);
        } else if (error instanceof AuthException) {
            return error.getMessage();
        } else if (error instanceof FacebookException) {
            // Compared against toString(), not getMessage(); only an exact match takes the offline
            // branch.
            if ("net::ERR_INTERNET_DISCONNECTED".equals(error.toString())) {
                return getString(R.string.error_dialog_no_internet_connection_text);
            } else {
                return error.getMessage();
            }
        } else if (error instanceof ApiException) {

            if (((ApiException) error).getStatusCode() == CommonStatusCodes.NETWORK_ERROR) {
                return getString(R.string.error_dialog_no_internet_connection_text);
            } else {
                return getString(R.string.error_dialog_server_error_text);
            }
        }
        return error.getMessage();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
       super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * Shows the error dialog only for NetworkConnectionException, AuthException and
     * FacebookException; any other error leaves the screen unchanged. An AuthException shows the
     * server-error title with the exception's message, and if that message is empty the text view
     * keeps the layout's own text. An earlier dialog is dismissed first, because a single field
     * holds the current dialog.
     */
    public void showNetworkErrorDialog(@NonNull Throwable error) {
        @StringRes int titleResId = R.string.error_dialog_server_error_title;
        @StringRes int descResId = -1;
        String customDesc = "";
        if (error instanceof NetworkConnectionException) {
            titleResId = R.string.error_dialog_no_internet_connection_title;
            descResId = R.string.error_dialog_no_internet_connection_text;
        } else if (error instanceof AuthException) {
            customDesc = error.getMessage();
        } else if (error instanceof FacebookException) {
            // Facebook errors always get the generic server-error text here.
            descResId = R.string.error_dialog_server_error_text;
        } else {
            titleResId = -1;
            descResId = -1;
        }

        if (titleResId != -1) {
            View view = getLayoutInflater().inflate(R.layout.error_dialog, null);
            ((TextView) view.findViewById(R.id.error_dialog_title)).setText(titleResId);
            if (!TextUtils.isEmpty(customDesc)) {
                ((TextView) view.findViewById(R.id.error_dialog_text)).setText(customDesc);
            } else if (descResId != -1) {
                ((TextView) view.findViewById(R.id.error_dialog_text)).setText(descResId);
            }

            if (dialog != null) {
                dialog.dismiss();
            }

            AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.AppCompatAlertDialogStyle);
            builder.setView(view);
            dialog = builder.create();
            // Cancelling by back or outside touch reports the error to onAlertCancel, while the
            // close button calls onAlertDialogClosed instead.
            dialog.setOnCancelListener(dialog1 -> onAlertCancel(error));
            dialog.show();

            View closeButton = view.findViewById(R.id.error_dialog_close);
            closeButton.setOnClickListener(new RxClickDecorator(view1 -> {
                dialog.dismiss();
                onAlertDialogClosed();
            }));
        }
    }

    public void showLogoutDialog() {
        showBaseDialog(DIALOG_LOGOUT);
    }

    public void showDeleteAccountDialog() {
        showBaseDialog(DIALOG_DELETE_ACCOUNT);
    }

    public void showBlockAccountDialog() {
        showBaseDialog(DIALOG_BLOCK_ACCOUNT);
    }

    /**
     * Builds and shows one of three confirmation dialogs. Logout and delete share one layout:
     * logout keeps the layout's texts, while delete replaces the title and the action label. Block
     * uses its own layout and fills the optional message view. The action button dismisses the
     * dialog and then calls the hook for the same type.
     */
    private void showBaseDialog(@DialogType int type) {
        if (dialog != null) {
            dialog.dismiss();
        }

        LayoutInflater inflater = getLayoutInflater();
        int layoutRes = -1;

        switch (type) {
            case DIALOG_LOGOUT:
            case DIALOG_DELETE_ACCOUNT:
                layoutRes = R.layout.logout_dialog;
                break;
            case DIALOG_BLOCK_ACCOUNT:
                layoutRes = R.layout.block_dialog;
                break;
        }

        View view = inflater.inflate(layoutRes, null);
        TextView title = view.findViewById(R.id.dialog_title);
        TextView cancel = view.findViewById(R.id.error_dialog_cancel);
        TextView delete = view.findViewById(R.id.error_dialog_delete);
        TextView message = view.findViewById(R.id.dialog_message);

        switch (type) {
            case DIALOG_LOGOUT:
                break;
            case DIALOG_DELETE_ACCOUNT:
                title.setText(R.string.delete_dialog_title);
                delete.setText(R.string.delete_dialog_action_button);
                break;
            case DIALOG_BLOCK_ACCOUNT:
                title.setText(R.string.block_dialog_this_user);
                // The message view is filled only when the inflated layout contains one.
                if (message != null) {
                    message.setText(R.string.block_dialog_this_user_message);
                    message.setVisibility(View.VISIBLE);
                }
                break;
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setView(view);
        dialog = builder.create();
        dialog.show();
        // Clears the dialog window's background so that only the inflated layout is drawn.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        cancel.setOnClickListener(new RxClickDecorator(view1 -> {
            dialog.dismiss();
        }));

        delete.setOnClickListener(new RxClickDecorator(view1 -> {
            dialog.dismiss();
            switch (type) {
                case DIALOG_LOGOUT:
                    onLogoutActionAccepted();
                    break;
                case DIALOG_DELETE_ACCOUNT:
                    onDeleteAccountActionAccepted();
                    break;
                case DIALOG_BLOCK_ACCOUNT:
                    onBlockAccountActionAccepted();
                    break;
            }
        }));
    }

    /**
     * Empty hooks; subclasses override the ones their dialogs need.
     */
    protected void onAlertCancel(Throwable error) {
    }

    protected void onAlertDialogClosed() {
    }

    protected void onDeleteAccountActionAccepted() {
    }

    protected void onBlockAccountActionAccepted() {
    }

    protected void onLogoutActionAccepted() {

    }

    //endregion

    //region disposable helpers
    protected <T> FlowableTransformer<T, T> bindUntilDestroy() {
        // takeUntil completes the bound stream when the destroy signal is emitted.
        return source -> source.takeUntil(disposeOnDestroyEvent.toFlowable(BackpressureStrategy.DROP));
    }

    protected <T> ObservableTransformer<T, T> bindUntilDestroyObservable() {
        return source -> source.takeUntil(disposeOnDestroyEvent);
    }

    /**
     * The field is read each time the transformer is applied, not when bindUntilPause is called,
     * so a kept transformer reused after a pause binds to the new subject.
     */
    protected <T> FlowableTransformer<T, T> bindUntilPause() {
        return source -> source.takeUntil(disposeOnPauseEvent.toFlowable(BackpressureStrategy.DROP));
    }

    protected <T> ObservableTransformer<T, T> bindUntilPauseObservable() {
        return source -> source.takeUntil(disposeOnPauseEvent);
    }
    //endregion

    //region status bar handling

    protected void transparentStatusAndNavigation() {
        transparentStatusAndNavigationDecorator(true);
    }

    protected void withWhiteIconsOnTransparentStatusAndNavigation() {
        transparentStatusAndNavigationDecorator(false);
    }

    /**
     * Lets content draw behind the status and navigation bars. On KitKat only the translucent
     * flags are set. From Lollipop they are cleared and the bars get explicit colors: a
     * transparent status bar and a colorBlack_50 navigation bar. From M, isLightBar true adds
     * SYSTEM_UI_FLAG_LIGHT_STATUS_BAR (dark icons) and the bg_status_bar background, while false
     * keeps light icons and tints the status bar colorBlack_50.
     */
    @SuppressWarnings({"WeakerAccess", "deprecation"})
    private void transparentStatusAndNavigationDecorator(boolean isLightBar) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            setWindowFlag(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS
                    | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION, true);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // These layout flags extend content under both bars with stable insets; the M branch
            // below rewrites the whole visibility value, so it repeats them.
            getWindow().getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                            | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                            | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // setStatusBarColor takes effect only with FLAG_TRANSLUCENT_STATUS cleared and
            // FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS set, hence the two steps before the colors.
            setWindowFlag(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS
                    | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION, false);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            getWindow().setStatusBarColor(Color.TRANSPARENT);
            getWindow().setNavigationBarColor(ContextCompat.getColor(this, R.color.colorBlack_50));
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (isLightBar) {
                getWindow().getDecorView().setSystemUiVisibility(
                        View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                                | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
                getWindow().getDecorView().setBackgroundResource(R.drawable.bg_status_bar);
            } else {
                getWindow().getDecorView().setSystemUiVisibility(
                        View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                                | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
                getWindow().setStatusBarColor(ContextCompat.getColor(this, R.color.colorBlack_50));
            }
        }
    }

    public boolean hasScreenBottomNavigations() {
        return Dimens.hasScreenBottomNavigations(this);
    }

    public int getBottomNavigationHeight() {
        return Dimens.getBottomNavigationHeight(this);
    }

    /**
     * Edits the attribute flags and applies them with setAttributes. For example, on=false with
     * both translucent bits clears just those two bits and keeps every other flag.
     */
    private void setWindowFlag(final int bits, boolean on) {
        Window win = getWindow();
        WindowManager.LayoutParams winParams = win.getAttributes();
        if (on) {
            winParams.flags |= bits;
        } else {
            winParams.flags &= ~bits;
        }
        win.setAttributes(winParams);
    }

    //endregion

    protected void showToast(String text) {
        Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
    }

    /**
     * Triggered by the logout subject; finish() closes this screen after the tutorial activity is
     * started.
     */
    private void logout() {
        startActivity(TutorialActivity.newIntentWithClearTop(this));
        finish();
    }

}
