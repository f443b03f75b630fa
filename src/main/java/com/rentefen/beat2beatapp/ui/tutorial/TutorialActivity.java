/*
 * Tutorial screen that loops tutorial pages forward on a timer and then lets the user sign in with
 * Facebook or Google from a bottom sheet. TutorialPresenter drives the pager through renderView
 * and setNextPage. Each page selection hands that page's text back to the presenter. The start
 * button goes through the presenter to openAuthBottomView. Sheet buttons dismiss the sheet, then
 * start a provider login after a short delay. Provider results come back through onActivityResult
 * and reach AuthPresenter as tokens, and it answers with the success or error callbacks. One touch
 * flag shared across the class stops the auto-advance for good.
 */
package com.rentefen.beat2beatapp.ui.tutorial;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

import com.arellomobile.mvp.presenter.InjectPresenter;
import com.arellomobile.mvp.presenter.ProvidePresenter;
import com.rentefen.beat2beatapp.BeatApp;
import com.rentefen.beat2beatapp.R;
import com.rentefen.beat2beatapp.data.Repository;
import com.rentefen.beat2beatapp.domain.settings.ProfileSettingsUseCase;
import com.rentefen.beat2beatapp.presentation.auth.AuthPresenter;
import com.rentefen.beat2beatapp.presentation.auth.AuthState;
import com.rentefen.beat2beatapp.presentation.auth.AuthView;
import com.rentefen.beat2beatapp.presentation.tutorial.TutorialItem;
import com.rentefen.beat2beatapp.presentation.tutorial.TutorialPresenter;
import com.rentefen.beat2beatapp.presentation.tutorial.TutorialView;
import com.rentefen.beat2beatapp.ui.BaseActivity;
import com.rentefen.beat2beatapp.ui.main.MainActivity;
import com.rentefen.beat2beatapp.ui.settings.SettingsActivity;
import com.rentefen.beat2beatapp.ui.tutorial.pager.ViewPagerAnimator;
import com.rentefen.beat2beatapp.ui.views.AppButtonView;
import com.rentefen.beat2beatapp.ui.views.ErrorDumbView;
import com.rentefen.beat2beatapp.ui.views.ViewPagerIndicatorWithStreak;
import com.rentefen.beat2beatapp.ui.views.bottomsheet.BottomSheetLayout;
import com.rentefen.beat2beatapp.ui.views.errorlayout.ErrorView;
import com.rentefen.beat2beatapp.utils.DefaultAnimationUtils;
import com.rentefen.beat2beatapp.utils.FormatterUtils;
import com.rentefen.beat2beatapp.utils.IntentUtils;
import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.Profile;
import com.facebook.ProfileTracker;
import com.facebook.login.LoginBehavior;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.GoogleSignInStatusCodes;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;

import io.reactivex.annotations.NonNull;

import java.util.Arrays;
import java.util.List;

import javax.inject.Inject;

public class TutorialActivity extends BaseActivity implements FacebookCallback<LoginResult>, TutorialView, AuthView {

    private static final String TAG = "TutorialActivity";

    /**
     * Passed to the pager's setScrollDuration both when the pager is first rendered and on every
     * automatic advance.
     */
    private static final int PAGER_ANIMATION_DURATION = 1200;
    /**
     * Request code that marks the Google sign-in result in onActivityResult; results with any
     * other code go to the Facebook callback manager.
     */
    private static final int SIGN_IN_WITH_GOOGLE = 0;

    /**
     * Collects Facebook login results forwarded from onActivityResult. It is registered with
     * LoginManager in onCreate, with this activity as the callback.
     */
    private final CallbackManager callbackManager = CallbackManager.Factory.create();
    private Tracker tracker;

    @InjectPresenter
    TutorialPresenter presenter;
    @InjectPresenter
    AuthPresenter authPresenter;
    @Inject
    Repository repository;
    @Inject
    ProfileSettingsUseCase profileSettingsUseCase;

    /**
     * Reads the injected repository and use case, so it gives a usable presenter only after
     * onCreate has run injection.
     */
    @ProvidePresenter
    AuthPresenter provideAuthPresenter(){
        return new AuthPresenter(repository, profileSettingsUseCase);
    }

    private GoogleSignInClient googleSignInClient;

    private ViewPagerAnimator pagerView;
    private ViewPagerIndicatorWithStreak pagerIndicatorWithStreak;
    private AppButtonView buttonView;

    private TutorialAdapter pagerAdapter;
    /**
     * Set to true by any touch anywhere in the activity and never set back to false. After that,
     * setNextPage does nothing and page changes dispose the presenter's animation.
     */
    private boolean isUserTounchedOnViewPager;

    private BottomSheetLayout bottomSheetLayout;

    private AppButtonView facebookButton;
    private AppButtonView googleButton;

    /**
     * Main-thread handler for the delayed sign-in starts. Its queue is cleared on Facebook error
     * and in onDestroy, so a pending start does not run after them.
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    private ErrorDumbView errorDumbView;
    private ErrorView errorLayoutView;

    public static Intent newIntent(@NonNull Context context) {
        return new Intent(context, TutorialActivity.class);
    }

    /**
     * NEW_TASK together with CLEAR_TASK empties the current task, so the tutorial becomes its only
     * activity.
     */
    public static Intent newIntentWithClearTop(@NonNull Context context) {
        Intent intent = new Intent(context, TutorialActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        ((BeatApp) getApplication()).injection().inject(this);
        // Injection runs on the line above, before super.onCreate, so the fields used by
        // provideAuthPresenter are set before the superclass can request the presenter.
        super.onCreate(savedInstanceState);

        // Facebook results reach onSuccess, onCancel and onError only after callbackManager is
        // given them in onActivityResult.
        LoginManager.getInstance().registerCallback(callbackManager, this);

        // A Facebook session left over from before is ended, so the next Facebook login starts
        // without one.
        if(AccessToken.getCurrentAccessToken() != null){
            LoginManager.getInstance().logOut();
        }

        setContentView(R.layout.activity_tutorial);

        // Watches Facebook profile changes; the tracker stops itself after the first change it
        // sees.
        tracker = new Tracker();
        tracker.startTracking();

        errorDumbView = findViewById(R.id.tutorial_fragment_auth_error);
        errorDumbView.setOnClickListener(view -> DefaultAnimationUtils.hide(errorDumbView));

        pagerView = findViewById(R.id.activity_tutorial_view_pager);
        pagerIndicatorWithStreak = findViewById(R.id.activity_tutorial_pager_indicator2);

        pagerView.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrolled(int i, float v, int i1) {
            }

            @Override
            public void onPageSelected(int i) {
                // While untouched, the page text goes to the presenter to time the next advance.
                // getMessageResId wraps the position, so page 6001 with 4 items reads item 1. Once
                // touched, the presenter's animation is disposed instead.
                if (!isUserTounchedOnViewPager) {
                    String text = getResources().getString(pagerAdapter.getMessageResId(i));
                    presenter.setAnimationDelay(text);
                } else {
                    presenter.disposeAnimation();
                }
            }

            @Override
            public void onPageScrollStateChanged(int i) {
            }
        });

        bottomSheetLayout = findViewById(R.id.activity_tutorial_bottom_sheet);
        // Calls dismissSheet again on the sheet that reports being dismissed.
        bottomSheetLayout.addOnSheetDismissedListener(bottomSheetLayout1 -> bottomSheetLayout1.dismissSheet());

        buttonView = findViewById(R.id.activity_tutorial_start_btn);
        // The click goes to the presenter, which can answer by calling openAuthBottomView.
        buttonView.setOnClickListener(view -> presenter.onButtonClicked());

        errorLayoutView = findViewById(R.id.tutorial_fragment_auth_error_layout);
    }

    /**
     * Asks for an ID token for the server client id, plus the email. If an account is still signed
     * in, it is signed out first and the picker opens only after that finishes. The result comes
     * back in onActivityResult under SIGN_IN_WITH_GOOGLE.
     */
    private void signinWithGoogleInitProcessWithForceLogout() {
        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestIdToken(getString(R.string.server_client_id))
                .requestEmail()
                .build();

        googleSignInClient = GoogleSignIn.getClient(this, gso);

        if(GoogleSignIn.getLastSignedInAccount(this)!= null){
            googleSignInClient.signOut().addOnCompleteListener(this, signOutTask ->
                    startActivityForResult(googleSignInClient.getSignInIntent(), SIGN_IN_WITH_GOOGLE));
        } else {
            startActivityForResult(googleSignInClient.getSignInIntent(), SIGN_IN_WITH_GOOGLE);
        }

    }

    /**
     * Logs out first, then logs in through the native app with web fallback, asking for three read
     * permissions. The outcome reaches onSuccess, onCancel or onError through callbackManager.
     */
    private void signinWithFacebookInitProcessWithForceLogout(){
        if(LoginManager.getInstance() != null) {
            LoginManager.getInstance().logOut();
            LoginManager.getInstance().setLoginBehavior(LoginBehavior.NATIVE_WITH_FALLBACK);
            LoginManager.getInstance().logInWithReadPermissions(this, Arrays.asList("email", "user_birthday", "public_profile"));
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {

        if(requestCode == SIGN_IN_WITH_GOOGLE){
            Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(data);
            handleSignInResultViaGoogle(task);
        }else {
            callbackManager.onActivityResult(requestCode, resultCode, data);
        }

        // super is called after the result has been routed to Google or Facebook.
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * getResult throws ApiException when sign-in failed; on success the ID token goes to
     * authPresenter. A cancelled sign-in shows no error, but every failure stops the progress and
     * reopens the sheet so the user can try again.
     */
    private void handleSignInResultViaGoogle(Task<GoogleSignInAccount> task) {
        try {
            GoogleSignInAccount account = task.getResult(ApiException.class);
            String idToken = account.getIdToken();
            Log.w(TAG, "signInResult success");

            authPresenter.onGoogleAuthSuccess(idToken);

        } catch (ApiException e) {
            // The ApiException status code indicates the detailed failure reason.
            // Please refer to the GoogleSignInStatusCodes class reference for more information.
            Log.w(TAG, "signInResult failed code=" + e.getStatusCode());

            if (e.getStatusCode() != GoogleSignInStatusCodes.SIGN_IN_CANCELLED) {
                errorBinding(errorLayoutView, e);
            }

            buttonView.showProgress(false);
            showBottomSheetLayout();
        }
    }

    private void showBottomSheetLayout() {

        // Inflates a new sheet view on every call, so facebookButton and googleButton always refer
        // to the sheet currently shown.
        View sheetView = LayoutInflater.from(this)
                .inflate(R.layout.view_sign_in_bottom_sheet,
                        bottomSheetLayout,
                        false);

        bottomSheetLayout.showWithSheetView(sheetView);
        bottomSheetLayout.setPeekOnDismiss(true);

        TextView termOfUseTextView = sheetView.findViewById(R.id.sign_in_bottom_policy_text);
        FormatterUtils.stripUnderlines(termOfUseTextView);

        termOfUseTextView.setOnClickListener(v -> IntentUtils.openBrowserView(this, "https://app.example/legal"));

        facebookButton = sheetView.findViewById(R.id.sign_in_bottom_facebook_btn);
        // The sheet is dismissed at once and the login starts 250 ms later on the handler. onError
        // and onDestroy remove that pending start.
        facebookButton.setOnClickListener(v -> {
            bottomSheetLayout.dismissSheet();
            handler.postDelayed(()->{
                buttonView.showProgress(true);
                signinWithFacebookInitProcessWithForceLogout();
            }, 250);
        });

        googleButton = sheetView.findViewById(R.id.sign_in_bottom_google_btn);
        googleButton.setOnClickListener(v -> {
            bottomSheetLayout.dismissSheet();
            handler.postDelayed(()->{
                buttonView.showProgress(true);
                signinWithGoogleInitProcessWithForceLogout();
            }, 250);
        });
    }

    @Override
    public void openAuthBottomView() {
        // Clears any earlier auth error before opening the sheet.
        errorLayoutView.clear();
        showBottomSheetLayout();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Every touch event sets the flag, whether or not it lands on the pager.
        isUserTounchedOnViewPager = true;
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void renderView(List<TutorialItem> items) {
        // The adapter reports Integer.MAX_VALUE pages, so starting at 6000 leaves room to swipe
        // backwards. With 4 items, page 6000 gives 6000 % 4 = 0, the first item.
        pagerAdapter = new TutorialAdapter(getSupportFragmentManager(), items);
        pagerView.setAdapter(pagerAdapter);
        pagerView.setCurrentItem(6000);
        pagerView.setPageMargin(0);
        pagerView.setClipToPadding(false);
        pagerView.setScrollDuration(PAGER_ANIMATION_DURATION);
        pagerIndicatorWithStreak.setViewPager(pagerView);
        pagerIndicatorWithStreak.setIndicatorSize(3);
    }

    @Override
    public void setNextPage() {
        // Moves one page forward; the adapter's modulo turns the new index back into a list item.
        // It does nothing once the user has touched the screen.
        if (!isUserTounchedOnViewPager) {
            pagerView.setCurrentItem(pagerView.getCurrentItem() + 1);
            pagerView.setScrollDuration(PAGER_ANIMATION_DURATION);
        }
    }

    @Override
    public void onFacebookAuthError(Throwable e) {
        Log.w(TAG, "facebookAuthError ()" + e.getMessage());
        buttonView.showProgress(false);
        errorBinding(errorLayoutView, e);
    }

    @Override
    public void onGoogleAuthError(Throwable e) {
        Log.w(TAG, "onGoogleAuthError ()" + e.getMessage());
        buttonView.showProgress(false);
        errorBinding(errorLayoutView, e);
    }

    @Override
    public void onAuthSuccessFirstSignIn(@io.reactivex.annotations.NonNull AuthState authState) {
        buttonView.showProgress(false);
        startActivity(SettingsActivity.newIntent(this));
    }

    @Override
    public void onAuthSuccessDefaultSignIn() {
        buttonView.showProgress(false);
        startActivity(MainActivity.newIntent(this));
    }

    @Override
    public void stopFacebookButtonAnimation() {
        buttonView.showProgress(false);
    }

    @Override
    public void stopGoogleButtonAnimation() {
        buttonView.showProgress(false);
    }

    @Override
    public void onSuccess(LoginResult loginResult) {
        Log.w(TAG, "facebook onSuccess ()");

        // Only the access token string is passed on; the presenter completes the sign-in.
        authPresenter.onFacebookAuthSuccess(loginResult.getAccessToken().getToken());
    }

    @Override
    public void onCancel() {
        // Cancelling reopens the sheet without showing an error.
        Log.w(TAG, "facebook onCancel ()");
        buttonView.showProgress(false);
        showBottomSheetLayout();
    }

    @Override
    public void onError(FacebookException error) {
        Log.w(TAG, "facebook onError ()");
        // Removes any pending delayed sign-in start before showing the error and reopening the
        // sheet.
        handler.removeCallbacksAndMessages(null);
        buttonView.showProgress(false);
        errorBinding(errorLayoutView, error);
        showBottomSheetLayout();
    }

    @Override
    public void onBackPressed() {
        // Back closes an open sheet and hides the error view; only when no sheet is showing does
        // it leave the screen.
        if (bottomSheetLayout != null && bottomSheetLayout.isSheetShowing()) {
            DefaultAnimationUtils.hide(errorDumbView);
            bottomSheetLayout.dismissSheet();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        handler.removeCallbacksAndMessages(null);

        if (tracker != null) {
            tracker.stopTracking();
            tracker = null;
        }

        // The Facebook session is ended when the screen goes away, just as it is on entry.
        LoginManager.getInstance().logOut();
    }

    /**
     * Static, so it holds no reference to the activity. On the first profile change it stops
     * tracking and sets the new profile as the current profile.
     */
    private static class Tracker extends ProfileTracker {
        @Override
        protected void onCurrentProfileChanged(Profile oldProfile, Profile currentProfile) {
            stopTracking();
            Profile.setCurrentProfile(currentProfile);
        }
    }
}
