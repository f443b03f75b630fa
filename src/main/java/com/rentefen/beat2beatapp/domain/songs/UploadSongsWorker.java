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
        // The upload is awaited on this background thread, so a failed upload triggers a
        // WorkManager retry. With no songs stored there is nothing to upload.
        try {
            if (!songsUseCase.loadSongs().blockingGet().isEmpty()) {
                songsUseCase.uploadSongs(getApplicationContext())
                        .blockingGet();
            }
        } catch (RuntimeException e) {
            return Result.retry();
        }

        return Result.success();
    }
}
