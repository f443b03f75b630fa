/*
 * Full-screen dialog that asks the user for location access and reacts to the answer. A button
 * click requests fine and coarse location together, and the result callback re-checks the first
 * requested permission. On success it moves on; otherwise it adds a denial message to the error
 * view. The EXTRA_AUTO_FINISH argument, set by the two factory methods, decides what success
 * means: in the registration flow it starts the main screen, and as a plain dialog it dismisses
 * itself. The view must be created before a result arrives, since the denial path writes to the
 * error view found there.
 */
package com.rentefen.beat2beatapp.ui.geolocation;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;

import com.rentefen.beat2beatapp.R;
import com.rentefen.beat2beatapp.presentation.error.ErrorItemFactory;
import com.rentefen.beat2beatapp.ui.BaseActivity;
import com.rentefen.beat2beatapp.ui.main.MainActivity;
import com.rentefen.beat2beatapp.ui.views.errorlayout.ErrorView;
import com.rentefen.beat2beatapp.utils.Dimens;

public class GeoLocationDialog extends DialogFragment {
  public static final String TAG = "GeoLocationDialog";
  private static final String EXTRA_AUTO_FINISH = "EXTRA_AUTO_FINISH";
  /**
   * Request code sent with the permission request; onPermissionResultSuccess acts only when it
   * receives this value.
   */
  private static final int LOCATION_PERMISSION = 0;

  private View buttonView;
  private ErrorView errorLayout;

  public static GeoLocationDialog newInstanceWithInRegistrationFlow() {
    Bundle args = new Bundle();
    args.putBoolean(EXTRA_AUTO_FINISH, true);

    GeoLocationDialog dialog = new GeoLocationDialog();
    dialog.setArguments(args);
    return dialog;
  }

  public static GeoLocationDialog newInstanceAsDialog() {
    Bundle args = new Bundle();
    args.putBoolean(EXTRA_AUTO_FINISH, false);

    GeoLocationDialog dialog = new GeoLocationDialog();
    // Non-cancelable, so back presses and outside touches do not close it; in this class only a
    // granted permission leads to dismiss().
    dialog.setCancelable(false);
    dialog.setArguments(args);
    return dialog;
  }

  @Override public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // setStyle has to run before the dialog is created, which is why the full-screen theme is
    // applied in onCreate.
    setStyle(STYLE_NORMAL, R.style.FullScreenDialogStyle);
  }

  @Nullable
  @Override public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
    super.onCreateView(inflater, container, savedInstanceState);

    View binding = inflater.inflate(R.layout.dialog_geolocation, container, false);

    errorLayout = binding.findViewById(R.id.activity_geolocation_error);
    buttonView = binding.findViewById(R.id.activity_geolocation_button);
    buttonView.setOnClickListener(view -> requestPermission(Manifest.permission.ACCESS_FINE_LOCATION, LOCATION_PERMISSION));

    // When the host reports on-screen navigation buttons, the button's bottom margin becomes the
    // bar height plus 32 so the bar does not cover it. The cast assumes the host is a
    // BaseActivity.
    BaseActivity activity = (BaseActivity) getActivity();
    if (activity != null && activity.hasScreenBottomNavigations()) {
      ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) buttonView.getLayoutParams();
      params.bottomMargin = activity.getBottomNavigationHeight() + Dimens.toDp(32);
      buttonView.setLayoutParams(params);
    }

    return binding;
  }

  @Override
  public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
    super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    Context context = getContext();
    if (context == null) return;

    // Rather than reading grantResults, only permissions[0], the fine location permission, is
    // re-checked with checkSelfPermission. An empty array, as delivered for a cancelled request,
    // counts as denied.
    if (permissions.length > 0 && ContextCompat.checkSelfPermission(context, permissions[0]) == PackageManager.PERMISSION_GRANTED) {
      onPermissionResultSuccess(requestCode);
    } else {
      errorLayout.addErrorItem(ErrorItemFactory.generalErrorItem(R.string.activity_geolocation_permission_denied));
    }
  }

  private void requestPermission(@NonNull String permission, @NonNull int requestCode) {
    Context context = getContext();
    if (getActivity() == null || context == null) return;

    // If the permission is already held, no request is made and success is handled at once.
    // Otherwise fine and coarse location are requested together under the given code.
    if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
      if (shouldShowRequestPermissionRationale(permission)) {
        requestPermissions(new String[] { permission, Manifest.permission.ACCESS_COARSE_LOCATION }, requestCode);
      } else {
        requestPermissions(new String[] { permission, Manifest.permission.ACCESS_COARSE_LOCATION }, requestCode);
      }
    } else {
      onPermissionResultSuccess(requestCode);
    }
  }

  private void onPermissionResultSuccess(int requestCode) {
    if (requestCode == LOCATION_PERMISSION) {
      // getArguments() is assumed non-null, which holds when either factory method built the
      // dialog; true means the registration flow.
      if (getArguments().getBoolean(EXTRA_AUTO_FINISH, false)) {
        if (getContext() != null) {
          startActivity(MainActivity.newIntent(getContext()));
        }
      } else {
        dismiss();
      }
    }
  }
}
