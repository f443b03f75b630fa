/*
 * Builds ErrorItem instances for the error cells. General, user and image errors are backed by
 * string resources, while birthday errors carry preformatted text, so they need a ResourceProvider
 * to resolve the string first. Every item gets a lifespan of 0.
 */
package com.rentefen.beat2beatapp.presentation.error;

import com.rentefen.beat2beatapp.R;
import com.rentefen.beat2beatapp.domain.ResourceProvider;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.Locale;

/**
 * Factory to create different types of {@link ErrorItem}
 */
public final class ErrorItemFactory {

    /**
     * Type codes returned by ErrorItem.getType(); GENERAL_ERROR is -1, while the field-specific
     * codes start at 0.
     */
    public static final int GENERAL_ERROR = -1;

    public static final int USER_ERROR = 0;
    public static final int IMAGE_ERROR = 1;
    public static final int BIRTHDAY_ERROR = 2;

    /**
     * Private, so the class is used only through its static methods.
     */
    private ErrorItemFactory() {
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface ErrorType {
    }

    public static ErrorItem generalErrorItem(String message) {
        return new ErrorItem.ItemFromString(GENERAL_ERROR, message, 0);
    }

    public static ErrorItem generalErrorItem(int stringRes) {
        return new ErrorItem.ItemFromResources(GENERAL_ERROR, stringRes, 0);
    }

    public static ErrorItem createUserError() {
        return new ErrorItem.ItemFromResources(USER_ERROR, R.string.error_settings_user, 0);
    }

    public static ErrorItem createUserEmptyError() {
        return new ErrorItem.ItemFromResources(USER_ERROR, R.string.error_settings_user_empty, 0);
    }

    public static ErrorItem createImageError() {
        return new ErrorItem.ItemFromResources(IMAGE_ERROR, R.string.error_settings_photo_picker, 0);
    }

    public static ErrorItem createBirthdayError(ResourceProvider provider, int requiredYears) {
        // The resource string is used as a format pattern with requiredYears filled in, e.g. 18
        // goes into its placeholder; Locale.US keeps the digits ASCII whatever the device locale.
        String errorMessage = String.format(Locale.US, provider.getString(R.string.error_settings_birthday), requiredYears);
        return new ErrorItem.ItemFromString(BIRTHDAY_ERROR, errorMessage, 0);
    }

    public static ErrorItem createIncorrectDataError(ResourceProvider provider) {
        String errorMessage = provider.getString(R.string.error_incorrect_birthday);
        return new ErrorItem.ItemFromString(BIRTHDAY_ERROR, errorMessage, 0);
    }
}
