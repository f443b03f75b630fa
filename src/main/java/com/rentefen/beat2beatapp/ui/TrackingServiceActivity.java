/*
 * Screen base that, on every resume and after BaseActivity's own resume work, asks
 * MusicTrackerService to restart if needed, passing the injected repository.
 */
package com.rentefen.beat2beatapp.ui;

import com.rentefen.beat2beatapp.data.Repository;
import com.rentefen.beat2beatapp.services.music_tracker.MusicTrackerService;

import javax.inject.Inject;

public class TrackingServiceActivity extends BaseActivity {

    @Inject protected Repository repository;

    @Override
    public void onResume() {
        super.onResume();
        MusicTrackerService.restartIfNeeded(this, repository);
    }
}
