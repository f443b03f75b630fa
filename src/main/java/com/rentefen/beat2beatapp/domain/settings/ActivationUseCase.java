/*
 * Activates a new user profile by first uploading the pending profile photos, then combining the
 * resulting photo ids with the profile fields, checked genres and search preferences into one
 * settings request. Profile values come from the subjects held by ProfileSettingsUseCase, genres
 * from GenreUseCase, and search values either from MusicMattesUseCase or from fixed defaults. Each
 * activation response is saved through the repository. Because the inputs are joined with
 * combineLatest, a later change to any of those subjects builds and sends a new request and drops
 * the response of one still in flight.
 */
package com.rentefen.beat2beatapp.domain.settings;

import com.annimon.stream.Collectors;
import com.annimon.stream.Stream;
import com.rentefen.beat2beatapp.data.Repository;
import com.rentefen.beat2beatapp.data.external.settings.SearchRequestParams;
import com.rentefen.beat2beatapp.data.external.settings.SettingsRequestParams;
import com.rentefen.beat2beatapp.domain.auth.Gender;
import com.rentefen.beat2beatapp.domain.auth.User;
import com.rentefen.beat2beatapp.domain.genre.GenreUseCase;
import com.rentefen.beat2beatapp.domain.musicmattes.MusicMattesUseCase;
import com.rentefen.beat2beatapp.presentation.genre.GenreItem;

import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

public class ActivationUseCase {

    private final Repository repository;
    private final ProfileSettingsUseCase profileSettingsUseCase;
    private final GenreUseCase profileGenreUseCase;
    private final MusicMattesUseCase musicMattesUseCase;

    public ActivationUseCase(Repository repository, ProfileSettingsUseCase profileSettingsUseCase, GenreUseCase profileGenreUseCase, MusicMattesUseCase musicMattesUseCase) {
        this.repository = repository;
        this.profileSettingsUseCase = profileSettingsUseCase;
        this.profileGenreUseCase = profileGenreUseCase;
        this.musicMattesUseCase = musicMattesUseCase;
    }

    /**
     * Formats as year-month-day with the US locale, so 5 March 1990 becomes "1990-03-05" whatever
     * the device language; settings updates send the same string.
     */
    public static String mapToBirthday(Date birthday) {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(birthday);
    }

    /**
     * Photo uploads run first on an io thread. uploadImages emits a single id list, so switchMap
     * sets up activation once per call.
     */
    public Observable<User> userProfileActivation(boolean isAnyGenderSelected) {
        return profileSettingsUseCase.uploadImages()
                .switchMap(userList -> activeUserProfileWithImages(userList, isAnyGenderSelected))
                .subscribeOn(Schedulers.io());
    }

    /**
     * @param userList            list of picture id which were stored on server
     * @param isAnyGenderSelected if true, default search settings with the opposite gender are used
     * @return User object
     */
    private Observable<User> activeUserProfileWithImages(List<String> userList, boolean isAnyGenderSelected) {
        // combineLatest waits until every source has emitted; the birthday subject has no default,
        // so nothing is sent until a birthday has been set.
        Observable<ProfileSettingsUseCase.State> settingsObservable = Observable.combineLatest(
                Observable.just(userList),
                profileSettingsUseCase.getNameSubject(),
                profileSettingsUseCase.getBirthdaySubject().map(ActivationUseCase::mapToBirthday),
                profileSettingsUseCase.getGenderSubject(),
                profileSettingsUseCase.getAboutSubject(),
                ProfileSettingsUseCase.State::new
        );


        Observable<MusicMattesUseCase.State> musicMattesObservable;
        // With any gender selected, the search uses the maximum distance, the full age range and
        // only the gender opposite to the user's, read once here and not tracked afterwards.
        if (isAnyGenderSelected) {
            Set<Gender> gender = new HashSet<>();
            Gender userGender = profileSettingsUseCase.getGenderSubject().getValue();
            gender.add(Gender.opposite(userGender));
            MusicMattesUseCase.State state = new MusicMattesUseCase.State(
                    MusicMattesUseCase.MAX_DISTANCE,
                    MusicMattesUseCase.MIN_AGE,
                    MusicMattesUseCase.MAX_AGE,
                    gender
            );
            musicMattesObservable = Observable.just(state);
        } else {
            // Otherwise the search follows MusicMattesUseCase's live values, so a later change to
            // distance, ages or genders re-emits.
            musicMattesObservable = Observable.combineLatest(
                    musicMattesUseCase.getDistanceSubject(),
                    musicMattesUseCase.getMinAgeSubject(),
                    musicMattesUseCase.getMaxAgeSubject(),
                    musicMattesUseCase.getSearchGenders(),
                    MusicMattesUseCase.State::new
            );
        }

        // switchMapSingle drops the response of an earlier activation when a newer combination
        // arrives, and only a successful response reaches saveUser.
        return Observable.combineLatest(settingsObservable, profileGenreUseCase.getGenreCheckedSubject(),
                musicMattesObservable, (result, genres, search) ->
                        createUpdateSettingRequest(result.images, result.name, result.bd, result.gender,
                                result.about, genres, search.distance, search.minAge, search.maxAge, search.gender))
                .switchMapSingle(repository::activateUserProfile)
                .doOnNext(repository::saveUser);
    }

    private SettingsRequestParams createUpdateSettingRequest(List<String> images,
                                                             String name, String

                                                                     dateOfBirth, Gender gender, String aboutGourself, Set<GenreItem> genres, int searchDistance, int minAge, int maxAge, Set<Gender>
                                                                     gender2) {
        // Enum names are lowercased, so a set holding MALE is sent as ["male"]; distance and ages
        // pass through unchanged.
        List<String> genders = Stream.of(gender2).map(g -> g.name().toLowerCase()).collect(Collectors.toList());
        SearchRequestParams searchRequestParams = new SearchRequestParams(searchDistance, genders, minAge, maxAge);

        List<String> ids = Stream.of(genres).map(GenreItem::id).collect(Collectors.toList());
        return new SettingsRequestParams(name, dateOfBirth, gender.name().toLowerCase(),
                aboutGourself, images, ids, searchRequestParams, "");
    }
}
