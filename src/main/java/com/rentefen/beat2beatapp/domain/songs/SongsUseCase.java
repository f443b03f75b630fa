package com.rentefen.beat2beatapp.domain.songs;

import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.media.AudioManager;
import android.util.Pair;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.work.Constraints;
import androidx.work.ExistingPeriodicWorkPolicy;
import androidx.work.PeriodicWorkRequest;
import androidx.work.WorkManager;

import com.rentefen.beat2beatapp.data.Repository;
import com.rentefen.beat2beatapp.data.external.ExceptionFactory;
import com.rentefen.beat2beatapp.data.external.songs.SongPOJO;
import com.rentefen.beat2beatapp.data.external.songs.SongsMapper;
import com.rentefen.beat2beatapp.data.external.songs.SongsRequestParams;
import com.rentefen.beat2beatapp.data.external.songs.SongsRequestResult;
import com.rentefen.beat2beatapp.data.internal.songs.SongEntity;
import com.rentefen.beat2beatapp.services.music_tracker.MusicTrackerService;
import com.patloew.rxlocation.RxLocation;

import io.reactivex.Completable;
import io.reactivex.Single;
import io.reactivex.SingleSource;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.subjects.BehaviorSubject;

import java.util.List;
import java.util.concurrent.TimeUnit;

import timber.log.Timber;

import static android.Manifest.permission.ACCESS_COARSE_LOCATION;
import static android.Manifest.permission.ACCESS_FINE_LOCATION;

/**
 * Holds the latest (playing, song) pair for observers and schedules a periodic upload of the
 * stored songs together with the device location.
 */
public class SongsUseCase {

    public static final String UPDATE_SONGS_WORKER = "update_songs_worker";
    public static final int UPDATE_SONGS_INTERVAL_MINUTES = 15;
    private static final String EMPTY_LOCATION = "empty_location";

    private final Repository repository;
    private final RxLocation rxLocation;
    private AudioManager audioManager;
    private Disposable mLastSongDisposable;
    private BehaviorSubject<Pair<Boolean, Song>> playstateSubject = BehaviorSubject.create();
    private boolean lastPlayingStatus;
    private Song lastSavedSong;

    public SongsUseCase(Repository repository, Context context, RxLocation rxLocation) {
        this.repository = repository;
        this.rxLocation = rxLocation;
        this.audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);

        // Seeds playstateSubject once from storage. An empty store gives (false, empty song);
        // otherwise it gives the last stored song and whether music is playing right now. The
        // subscription is released after the first list arrives; the list can arrive on the io
        // thread before subscribe() has returned, while the field is still null.
        mLastSongDisposable = repository.getSongs()
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .subscribe(songEntities -> {
                    if (songEntities.isEmpty()) {
                        playstateSubject.onNext(new Pair<>(false, new Song("", "")));
                    } else {
                        // The last element is taken as the most recently saved song.
                        SongEntity lastSong = songEntities.get(songEntities.size() - 1);
                        playstateSubject.onNext(new Pair<>(audioManager.isMusicActive(), new Song(lastSong.title, lastSong.artist)));
                    }
                    if (mLastSongDisposable != null) mLastSongDisposable.dispose();
                });
    }

    public static void startMusicTracker(Context context) {
        startMusicTrackerService(context);
        startSongsUpdate();
    }

    public static void startNotificationListener(Context context){
        MusicTrackerService.startNotificationListener(context);
    }

    public static void stopMusicTracker(Context context) {
        stopMusicTrackerService(context);
        stopSongsUpdate();
    }

    /**
     * With no constraints set, the work runs without waiting for network or charging. 15 minutes
     * is the shortest period WorkManager allows for periodic work.
     */
    private static void startSongsUpdate() {
        Constraints constraints = new Constraints.Builder()
                .build();

        PeriodicWorkRequest uploadWorkRequest = new PeriodicWorkRequest.Builder(UploadSongsWorker.class,
                UPDATE_SONGS_INTERVAL_MINUTES, TimeUnit.MINUTES)
                .setConstraints(constraints)
                .build();

        // KEEP leaves an already scheduled worker with this name untouched, so calling start again
        // does not reset its timer.
        WorkManager.getInstance()
                .enqueueUniquePeriodicWork(UPDATE_SONGS_WORKER, ExistingPeriodicWorkPolicy.KEEP, uploadWorkRequest);
    }

    private static void stopSongsUpdate() {
        WorkManager.getInstance().cancelUniqueWork(UPDATE_SONGS_WORKER);
    }

    private static void startMusicTrackerService(Context context) {
        MusicTrackerService.start(context);
    }

    private static void stopMusicTrackerService(Context context) {
        MusicTrackerService.stop(context);
    }

    public Single<List<SongEntity>> loadSongs() {
        return repository.getSongs()
                .subscribeOn(io.reactivex.schedulers.Schedulers.io());
    }

    /**
     * lastSavedSong is set before the write so that playstateChanged can emit right away. The
     * database write runs on io and is not awaited.
     */
    public void saveSong(String title, String artist) {
        lastSavedSong = new Song(title, artist);
        Completable.fromAction(() -> repository.saveSong(SongEntity.toEntity(title, artist)))
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .subscribe();
        playstateChanged();
    }

    /**
     * Nothing is emitted until a song has been saved at least once.
     */
    public void savePlayingState(boolean isPlaying) {
        lastPlayingStatus = isPlaying;
        playstateChanged();
    }

    /**
     * This only corrects the state to stopped. Active playback at resume does not mark the song as
     * playing.
     */
    public void onResume() {
        if(!audioManager.isMusicActive()){
            savePlayingState(false);
        }
    }

    /**
     * Coordinates are narrowed to float. The placeholder Location built from a provider name
     * carries 0, 0.
     */
    private SongsRequestParams createUpdateSongsRequest(Pair<List<SongPOJO>, Location> pair) {
        return new SongsRequestParams(pair.first, (float) pair.second.getLatitude(),
                (float) pair.second.getLongitude());
    }

    /**
     * If the store is empty, the filter yields nothing and the chain ends in a logged error
     * instead of an upload. A missing permission, a failed lookup or an empty lookup all fall back
     * to the placeholder location, so a missing position never blocks the upload.
     */
    public Single<SongsRequestResult> uploadSongs(@NonNull Context context) {

        return loadSongs()
                .filter(songEntities -> !songEntities.isEmpty())
                .map(SongsMapper.fromDatabase())
                .flatMapSingle(songs -> {
                    if (checkLocationPermissions(context)) {
                        return rxLocation.location().lastLocation()
                                .onErrorResumeNext(observer -> {
                                    observer.onSuccess(new Location(EMPTY_LOCATION));
                                })
                                .switchIfEmpty((SingleSource<Location>) observer -> observer.onSuccess(new Location(EMPTY_LOCATION)))
                                .map(location -> new Pair<>(songs, location));
                    } else {
                        return Single.just(new Pair<>(songs, new Location(EMPTY_LOCATION)));
                    }
                })
                .map(this::createUpdateSongsRequest)
                .flatMap(repository::uploadSongs)
                .compose(ExceptionFactory.singleTransformer())
                .doOnError(Timber::d)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io());
    }

    /**
     * Both fine and coarse location permissions must be granted.
     */
    private boolean checkLocationPermissions(Context context) {
        return ContextCompat.checkSelfPermission(context, ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(context, ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED;
    }

    public BehaviorSubject<Pair<Boolean, Song>> getPlaystateSubject() {
        return playstateSubject;
    }

    /**
     * Emits only when the song or the playing flag differs from the current value. lastPair is
     * null only until the constructor's seed arrives.
     */
    private void playstateChanged() {
        if (lastSavedSong == null) {
            return;
        }

        Pair<Boolean, Song> pair = new Pair<>(lastPlayingStatus, lastSavedSong);
        Pair<Boolean, Song> lastPair = playstateSubject.getValue();
        boolean isChanged = lastPair == null || !(lastPair.second.equals(pair.second) && (lastPair.first == pair.first));

        if (isChanged) {
            playstateSubject.onNext(pair);
        }
    }

}
