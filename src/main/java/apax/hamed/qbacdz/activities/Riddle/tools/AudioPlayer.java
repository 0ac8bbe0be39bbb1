package apax.hamed.qbacdz.activities.Riddle.tools;

import android.content.Context;
import android.media.MediaPlayer;

/**
 * Plays one raw sound at a time: a new clip stops the one before, and a finished clip frees its
 * player.
 */
public class AudioPlayer {

    private MediaPlayer mPlayer;

    public void play(Context context, int rawId) {
        stop();
        mPlayer = MediaPlayer.create(context, rawId);
        mPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                if (mp == mPlayer)
                    mPlayer = null;
                mp.release();
            }
        });
        mPlayer.start();
    }

    private void stop() {
        if (mPlayer != null) {
            mPlayer.stop();
            mPlayer.release();
            mPlayer = null;
        }
    }
}
