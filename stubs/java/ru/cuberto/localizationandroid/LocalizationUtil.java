// Stand-in for the localization helper library (ru.cuberto.localizationandroid.LocalizationUtil), not served.
package ru.cuberto.localizationandroid;

import android.app.Activity;
import android.content.res.Configuration;
import android.content.res.Resources;

import java.util.Locale;

/**
 * Keeps each screen in the process language (Locale.getDefault()).
 */
public final class LocalizationUtil {

    private LocalizationUtil() {
    }

    /**
     * One per activity, fed its lifecycle. onCreate, called before the activity's super.onCreate,
     * puts the process language into the activity's resources. onResume recreates the activity if
     * the process language has changed since, so its texts follow the new language.
     */
    public static class ActivityUtil {

        private Activity activity;
        private Locale appliedLocale;

        public void onCreate(Activity activity) {
            this.activity = activity;
            appliedLocale = Locale.getDefault();
            applyLocale(activity, appliedLocale);
        }

        public void onStart() {
            // Nothing to do: the language is set in onCreate and checked in onResume.
        }

        public void onRestart() {
            // Nothing to do: onResume follows and checks the language.
        }

        public void onResume() {
            if (activity != null && appliedLocale != null && !appliedLocale.equals(Locale.getDefault())) {
                activity.recreate();
            }
        }

        public void onPause() {
            // Nothing to do: the language is checked again in onResume.
        }

        public void onDestroy() {
            activity = null;
        }

        @SuppressWarnings("deprecation")
        private static void applyLocale(Activity activity, Locale locale) {
            final Resources resources = activity.getResources();
            final Configuration current = resources.getConfiguration();
            if (locale.equals(current.locale)) {
                return;
            }
            final Configuration configuration = new Configuration(current);
            configuration.setLocale(locale);
            resources.updateConfiguration(configuration, resources.getDisplayMetrics());
        }
    }
}
