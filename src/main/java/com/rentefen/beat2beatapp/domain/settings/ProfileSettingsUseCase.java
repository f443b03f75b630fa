/*
 * Holds the current profile form values in BehaviorSubjects that screens update through the
 * on...Changed methods and that validation streams and request builders read back. Two validation
 * streams decide whether saving is enabled: one for first entry, and one for editing that compares
 * the form against a stored UserEntity. Photos become server ids by uploading local images and
 * keeping the ids of remote ones. Those ids are packed with the form values into a
 * SettingsRequestParams sent through the repository. dispose resets most of the form so the next
 * use starts from defaults.
 */
package com.rentefen.beat2beatapp.domain.settings;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.annimon.stream.Collectors;
import com.annimon.stream.Stream;
import com.rentefen.beat2beatapp.data.Repository;
import com.rentefen.beat2beatapp.data.external.settings.SearchRequestParams;
import com.rentefen.beat2beatapp.data.external.settings.SettingsRequestParams;
import com.rentefen.beat2beatapp.data.internal.user.UserEntity;
import com.rentefen.beat2beatapp.data.internal.user.UserFileEntity;
import com.rentefen.beat2beatapp.data.internal.user.UserGenreEntity;
import com.rentefen.beat2beatapp.domain.auth.Gender;
import com.rentefen.beat2beatapp.domain.auth.Search;
import com.rentefen.beat2beatapp.domain.auth.User;
import com.rentefen.beat2beatapp.presentation.genre.GenreItem;
import com.rentefen.beat2beatapp.presentation.settings.ImageResource;
import com.rentefen.beat2beatapp.utils.DateUtils;
import com.rentefen.beat2beatapp.utils.FileUtils;

import io.reactivex.Flowable;
import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.subjects.BehaviorSubject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.MultipartBody;

import org.joda.time.DateTime;
import org.joda.time.Years;

public class ProfileSettingsUseCase {

    final Repository repository;

    /**
     * Starts empty, so validation and uploads see no photos until onUserPhotosChanged is called.
     */
    private BehaviorSubject<List<ImageResource>> imagesSubject = BehaviorSubject.createDefault(Collections.emptyList());

    private BehaviorSubject<String> nameSubject = BehaviorSubject.createDefault("");
    /**
     * Neither birthday subject has a default, so streams combining them emit nothing until a value
     * has been pushed.
     */
    private BehaviorSubject<Date> birthdaySubject = BehaviorSubject.create();
    private BehaviorSubject<String> birthdayStringSubject = BehaviorSubject.create();
    /**
     * Starts false and is only ever set to true, so once an optional field changes it stays true
     * for this instance.
     */
    private BehaviorSubject<Boolean> nonRequiredFieldsChanged = BehaviorSubject.createDefault(false);

    private BehaviorSubject<String> aboutSubject = BehaviorSubject.createDefault("");
    private BehaviorSubject<Gender> genderBehaviorSubject = BehaviorSubject.createDefault(Gender.MALE);
    /**
     * Set by dispose to the exact Date object it pushes; edit-mode validation compares by
     * reference to treat that placeholder as no birthday chosen.
     */
    private Date mDefaultDate;
    /**
     * One-shot flag: the next edit-mode evaluation treats optional fields as changed and then
     * clears it.
     */
    private boolean mForceUpdateNonRequiredFields;

    public ProfileSettingsUseCase(Repository repository) {
        this.repository = repository;
    }

    public void notifyNonRequiredFieldsChanged() {
        nonRequiredFieldsChanged.onNext(true);
    }

    /**
     * Resolves one photo to its server id: local files are uploaded as multipart bodies and remote
     * ones already carry an id. Any other subtype gives Observable.never(), which holds up
     * concatMap so the id list is not emitted.
     */
    private Observable<String> concatResourseIdStrategy(ImageResource imageResource) {
        if (imageResource instanceof ImageResource.Local) {
            MultipartBody.Part image = FileUtils.createMultipartBody(imageResource.providePath());
            return repository.uploadUserImage(image).toObservable();
        } else if (imageResource instanceof ImageResource.Remote) {
            return Observable.just(imageResource.provideId());
        }
        return Observable.never();
    }

    private Observable<List<String>> updateTrackedImages(@NonNull List<ImageResource> imageResources) {
        // fromArray wraps the whole list as one item and concatMapIterable flattens it. concatMap
        // then resolves photos one at a time, so ids keep the input order: [Remote a, Local b]
        // gives [a, id returned for b].
        return Observable.fromArray(imageResources)
                .concatMapIterable(list -> list)
                .concatMap(this::concatResourseIdStrategy)
                .toList()
                .toObservable()
                .subscribeOn(Schedulers.io());
    }

    /**
     * Takes only the current photo list. It uploads local files with blocking calls on an io
     * thread, keeps the ids of all other entries, and emits one ordered id list.
     */
    Observable<List<String>> uploadImages() {
        return imagesSubject.take(1)
                .concatMapIterable(list -> list)
                .map(imageResource -> {
                    if (imageResource instanceof ImageResource.Local) {
                        MultipartBody.Part image = FileUtils.createMultipartBody(imageResource.providePath());
                        return repository.uploadUserImageSync(image);
                    } else {
                        return imageResource.provideId();
                    }
                })
                .toList()
                .toObservable()
                .subscribeOn(Schedulers.io());
    }

    public void onUserPhotosChanged(List<ImageResource> images) {
        imagesSubject.onNext(images);
    }

    public Observable<Boolean> formPreValidateObservable() {
        // True only once an optional field has changed, the name is non-empty and the birthday
        // text matches the date pattern; nothing emits before any birthday text is pushed.
        return Observable.combineLatest(nonRequiredFieldsChanged, nameSubject,
                birthdayStringSubject, (isChanged, name, birthday) -> formValidationForButtonEnable(isChanged, name, birthday))
                .subscribeOn(Schedulers.computation());
    }

    public Observable<Boolean> formPreValidateObservableEditMode(UserEntity user) {
        // Recomputed on every change to a tracked field, against the given stored user; needs both
        // birthday subjects to have emitted first.
        return Observable.combineLatest(Observable.just(user), nonRequiredFieldsChanged, nameSubject, birthdaySubject, birthdayStringSubject,
                genderBehaviorSubject, aboutSubject, imagesSubject, this::formValidationForButtonEnableEditMode)
                .subscribeOn(Schedulers.computation());
    }

    private boolean formValidationForButtonEnable(boolean nonReqiredFieldsChanged, String name, String birtdate) {
        return nonReqiredFieldsChanged && isRequiredFieldsValid(name, birtdate);
    }

    private boolean isRequiredFieldsValid(String nameText, String birthd) {
        boolean checkerName;
        boolean checkerData;
        boolean emptyString = android.text.TextUtils.isEmpty(nameText);
        checkerName = !emptyString;
        checkerData = textDateValid(birthd);
        return checkerName && checkerData;
    }

    private boolean formValidationForButtonEnableEditMode(UserEntity user, boolean nonReqiredFieldsChanged, String name, Date birtd, String
            birthdText, Gender gender, String text, List<ImageResource> userPhotos) {
        boolean checkerBirt;
        boolean checkerName;
        boolean checkerData;
        boolean checkerGender;
        boolean checkerPhotos;
        // Converts the stored birthday string so it can be compared with the picked Date further
        // down.
        Date previousBD = DateUtils.getDateForProfile(user.birthday);
        boolean emptyString = TextUtils.isEmpty(name);
        checkerName = !emptyString;
        // Reference comparison: only the placeholder object from dispose fails here, while an
        // equal date created elsewhere passes.
        checkerBirt = (birtd != mDefaultDate);
        checkerData = textDateValid(birthdText);

        // checkerData now holds all required-field checks; the other flags are reused below to
        // mean "differs from the stored user".
        checkerData = checkerData && checkerBirt && checkerName;

        Gender previousG = Gender.valueOf(user.gender);
        // Gender.valueOf needs user.gender to spell an enum constant name exactly, otherwise it
        // throws.
        checkerGender = !gender.equals(previousG);

        checkerName = !name.equals(user.name);
        checkerBirt = !birtd.equals(previousBD);

        // A changed name or birthday can enable saving on its own, without the optional-field
        // flag.
        checkerName = checkerName || checkerBirt;

        checkerPhotos = true;
        // Different photo counts count as changed. With equal counts, photos are compared position
        // by position, and any local photo or id mismatch counts as changed; otherwise the labeled
        // block ends with no change.
        boolean shouldCheckPhotos = userPhotos.size() == user.getPhotos().size();
        if (shouldCheckPhotos) {
            photosCheck:
            {
                for (int i = 0; i < user.getPhotos().size(); i++) {
                    UserFileEntity profilePhoto = user.getPhotos().get(i);
                    ImageResource pin = userPhotos.get(i);
                    boolean addedBySystem = pin instanceof ImageResource.Local;
                    if (addedBySystem || !profilePhoto.fileId.equals(pin.provideId())) {
                        checkerPhotos = true;
                        break photosCheck;
                    }
                }
                checkerPhotos = false;
            }
        }

        checkerPhotos = checkerPhotos || (!text.equals(user.bio));
        // Gender, photo or bio changes count only after nonRequiredFieldsChanged has been set.
        checkerGender = nonReqiredFieldsChanged &&
                (checkerGender || checkerPhotos);

        // Consumed by the first evaluation after forceUpdateNonRequiredFields, so only that one
        // result is forced.
        if (mForceUpdateNonRequiredFields) {
            checkerGender = true;
            mForceUpdateNonRequiredFields = false;
        }

        // Example: with valid required fields and only the bio changed, the result is false before
        // the optional flag is set and true after it; an unchanged form gives false unless forced.
        return (checkerGender || checkerName) && checkerData;
    }


    private boolean textDateValid(String text) {
        // Checks only the dd.dd.dddd shape, not the calendar, so "31.02.2000" passes;
        // birthdayInvalid reports text that DateUtils cannot parse.
        final String TAG_RGX_VALIDATION = "[0-9]{2}\\.[0-9]{2}\\.[0-9]{4}";
        Pattern r = Pattern.compile(TAG_RGX_VALIDATION);
        Matcher m = r.matcher(text);
        return m.matches();
    }

    public void forceUpdateNonRequiredFields() {
        // The flag is set before notifying, so the evaluation triggered by the notification sees
        // it.
        mForceUpdateNonRequiredFields = true;
        notifyNonRequiredFieldsChanged();
    }

    public void onUserNameChanged(String name) {
        nameSubject.onNext(name);
    }

    public void onUserBirthdayChanged(Date birthday) {
        birthdaySubject.onNext(birthday);
    }

    public void onBirthdayTextChanged(String date) {
        birthdayStringSubject.onNext(date);
    }

    public void onGenderChanged(Gender gender) {
        genderBehaviorSubject.onNext(gender);
    }

    public void onAboutChanged(String about) {
        aboutSubject.onNext(about);
    }

    public Observable<Boolean> userNameInvalideMoreThen30Symbols() {
        // Emits true from 30 characters up, so a name of exactly 30 characters already counts.
        return nameSubject.map(name -> name.length() >= 30);
    }

    public Observable<Boolean> userNameInvalidIsEmpty() {
        return nameSubject.map(TextUtils::isEmpty);
    }

    public BehaviorSubject<String> getNameSubject() {
        return nameSubject;
    }

    public BehaviorSubject<Gender> getGenderSubject() {
        return genderBehaviorSubject;
    }

    public BehaviorSubject<Date> getBirthdaySubject() {
        return birthdaySubject;
    }

    public Observable<Boolean> birthdayTooYong() {
        // True when fewer than 16 whole years separate the date from now, for example a birthday
        // 15 years and 11 months ago.
        return birthdaySubject.map(date -> {
            DateTime selectedDate = new DateTime(date);
            return !hasAgeRequirement(selectedDate, 16);
        });
    }


    public Observable<Boolean> birthdayInvalid() {
        return birthdayStringSubject.map(dateString -> {
            // Parses with the dd.MM.yyyy pattern and reports invalid when DateUtils returns null.
            Date date = DateUtils.parseDate(dateString, "dd.MM.yyyy");
            return date == null;
        });
    }

    private boolean hasAgeRequirement(@NonNull DateTime birthDate, int ageYears) {
        // yearsBetween counts whole years only, so the age is rounded down.
        Years years = Years.yearsBetween(birthDate, new DateTime());
        int selectedUserAge = years.getYears();
        return selectedUserAge >= ageYears;
    }

    public BehaviorSubject<String> getAboutSubject() {
        return aboutSubject;
    }

    /**
     * The search keeps the user's genders, and distance 201 becomes 0. Name, birthday, gender and
     * about come from the current subjects, not from userEntity, so a birthday must have been set.
     */
    public SettingsRequestParams createUpdateSettingRequest(UserEntity userEntity, List<String> photoIds, List<String> favoriteGenresIds) {
        // Collects the genre ids into a new list.
        List<String> ids = Stream.of(favoriteGenresIds).collect(Collectors.toList());
        List<String> genders = userEntity.searchGender;
        // 201 means "no distance limit" and is sent as 0
        int distance = userEntity.searchDistance != 201
                ? userEntity.searchDistance : 0;
        SearchRequestParams searchRequestParams = new SearchRequestParams(distance, genders, userEntity.searchMinAge, userEntity.searchMaxAge);
        return new SettingsRequestParams(getNameSubject().getValue(), ActivationUseCase.mapToBirthday(getBirthdaySubject().getValue()),
                getGenderSubject().getValue().getValue(), getAboutSubject().getValue(), photoIds, ids, searchRequestParams, "");
    }

    /**
     * Builds the request only from the stored user and the given search; no subject values are
     * read, and the distance is sent as given, without the 201 mapping.
     */
    public SettingsRequestParams createUpdateSettingRequestOnSettingScreen(UserEntity userEntity, Search search) {
        List<String> ids = Stream.of(userEntity.getFavoriteGenres())
                .map(UserGenreEntity::getId)
                .collect(Collectors.toList());
        List<String> photosIds = Stream.of(userEntity.getPhotos())
                .map(UserFileEntity::getId)
                .collect(Collectors.toList());
        SearchRequestParams searchRequestParams = new SearchRequestParams(search.getDistance(),
                search.getGenders(), search.getMinAge(), search.getMaxAge());
        return new SettingsRequestParams(userEntity.name, userEntity.birthday,
                userEntity.gender.toLowerCase(), userEntity.bio,
                photosIds, ids,
                searchRequestParams,
                "");
    }

    /**
     * Resolves photos to ids in order, then sends the update; the server's returned user is passed
     * on without being saved here.
     */
    public Observable<User> acceptChanges(UserEntity userEntity, List<ImageResource> imageResources, List<String> genreIds) {
        return updateTrackedImages(imageResources)
                .map(photoIds -> createUpdateSettingRequest(userEntity, photoIds, new ArrayList<>(genreIds)))
                .switchMapSingle(repository::updateSettings);
    }

    @Deprecated
    public Flowable<User> applyGenreUpdates(final List<GenreItem> genreItems) {
        // share and cacheWithInitialCapacity let the genre and file lookups reuse one current-user
        // id lookup.
        Flowable<String> userIdObservable = repository.getCurrentUser()
                .map(user -> user.id)
                .toFlowable()
                .share()
                .cacheWithInitialCapacity(1)
                .subscribeOn(Schedulers.io());

        Flowable<List<UserGenreEntity>> userGenreObservable = userIdObservable
                .switchMap(repository::getCachedGenresForUser)
                .subscribeOn(Schedulers.io());

        Flowable<List<UserFileEntity>> userImagesObservable = userIdObservable
                .switchMap(s -> repository.getAllUserFiles(s).toFlowable())
                .subscribeOn(Schedulers.io());

        // zip pairs the current user with its cached genres and files one to one; the request then
        // takes photo ids from those files and genre ids from genreItems.
        return Flowable.zip(repository.getCurrentUser().toFlowable(), userGenreObservable, userImagesObservable,
                (userEntity, userGenres, userImages) -> {
                    userEntity.setFavoriteGenres(userGenres);
                    userEntity.setPhotos(userImages);
                    return userEntity;
                })
                .map(userEntity -> {
                    List<String> photoIds = Stream.of(userEntity.getPhotos()).map(UserFileEntity::getId).collect(Collectors.toList());
                    List<String> genreIds = Stream.of(genreItems).map(GenreItem::id).collect(Collectors.toList());
                    return createUpdateSettingRequest(userEntity, photoIds, genreIds);
                })
                .switchMapSingle(repository::updateSettings)
                .doOnNext(repository::saveUser)
                .subscribeOn(Schedulers.io());
    }

    public void dispose() {
        // Resets name, birthday, photos, about and gender; nonRequiredFieldsChanged and the
        // birthday text keep their values.
        nameSubject.onNext("");
        mDefaultDate = new Date();
        birthdaySubject.onNext(mDefaultDate);
        imagesSubject.onNext(Collections.emptyList());
        aboutSubject.onNext("");
        // Gender gets a new subject rather than a new value, so subscribers of the old subject see
        // no reset, while later getGenderSubject calls return the new one.
        genderBehaviorSubject = BehaviorSubject.createDefault(Gender.MALE);

    }

    /**
     * Snapshot of profile fields combined during activation; bd holds the birthday already
     * formatted as yyyy-MM-dd.
     */
    public static class State {
        public final List<String> images;
        public final String name;
        public final String bd;
        public final Gender gender;
        public final String about;

        State(List<String> images, String name, String bd, Gender gender, String about) {
            this.images = images;
            this.name = name;
            this.bd = bd;
            this.gender = gender;
            this.about = about;
        }
    }

}
