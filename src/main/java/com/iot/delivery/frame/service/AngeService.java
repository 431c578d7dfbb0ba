/*
 * Unbound service that creates a fresh player from the raw new_order sound on each start command
 * carrying a true startAudio flag. The service stops itself when playback completes or when the
 * player cannot be created, and it releases the player on destroy.
 */
package com.iot.delivery.frame.service;

import android.app.Service;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.IBinder;

import com.iot.delivery.R;

/**
 * Plays the new-order alert when started with the boolean extra startAudio, then stops itself.
 */
public class AngeService extends Service {
    private MediaPlayer mediaPlayer;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null && intent.getBooleanExtra("startAudio", false)) {
            startAudio();
        }
        // START_NOT_STICKY means the system does not recreate the service after its process is
        // killed, so an interrupted alert is not replayed.
        return START_NOT_STICKY;
    }

    private void startAudio() {
        // A new order restarts the alert instead of overlapping it.
        releaseAudio();
        mediaPlayer = MediaPlayer.create(this, R.raw.new_order);
        // MediaPlayer.create returns null when the resource can't be prepared, and the service
        // then stops at once.
        if (mediaPlayer == null) {
            stopSelf();
            return;
        }
        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                stopSelf();
            }
        });
        mediaPlayer.start();
    }

    private void releaseAudio() {
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    @Override
    public void onDestroy() {
        releaseAudio();
        super.onDestroy();
    }
}
