package com.rentefen.beat2beatapp.domain.songs;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.rentefen.beat2beatapp.BeatApp;

import javax.inject.Inject;

/**
 * WorkManager constructs this worker, so its SongsUseCase is injected from the app component
 * inside the constructor.
 */
public class UploadSongsWorker extends Worker {

    @Inject
    SongsUseCase songsUseCase;

    public UploadSongsWorker(@NonNull Context context, @NonNull WorkerParameters workerParams) {
        super(context, workerParams);
        BeatApp.instance().injection().inject(this);
    }

    @NonNull
    @Override
    public Result doWork() {
        // The upload is subscribed to but not awaited. Success is returned at once, so a failed
        // upload never triggers a WorkManager retry.
        songsUseCase.uploadSongs(getApplicationContext())
                .subscribe((result, error) -> {
                    // the upload outcome is ignored
                });

        return Result.success();
    }
}
