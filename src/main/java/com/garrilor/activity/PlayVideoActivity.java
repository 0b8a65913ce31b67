/*
 * Plays one Vimeo video by resolving its stream address with VimeoExtractor and passing it to a
 * GiraffePlayer VideoView. onCreate starts the extraction, hides the view and schedules it to
 * reappear after three seconds. Playback starts from whichever of the delayed reveal and the
 * extraction's main-thread callback finishes second, because each one checks the state the other
 * sets: extracted on one side and the view's visibility on the other. hdStream carries the chosen
 * address from the callback to playVideoFromLink.
 */
package com.garrilor.activity;

import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.garrilor.R;

import tcking.github.com.giraffeplayer2.VideoView;

import uk.breedrapps.vimeoextractor.OnVimeoExtractionListener;
import uk.breedrapps.vimeoextractor.VimeoExtractor;
import uk.breedrapps.vimeoextractor.VimeoVideo;

public class PlayVideoActivity extends AppCompatActivity {
    VideoView videoView;
    /**
     * Empty until onSuccess picks a quality, and it stays empty when none of the four checked keys
     * are present.
     */
    String hdStream = "";
    // Set on the main thread once the stream is known.
    boolean extracted = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_play_video);

        // The extraction starts first so that the network work overlaps the three-second delay.
        getVimeoLink();
        videoView = findViewById(R.id.video_view);
        videoView.setVisibility(View.GONE);

        // Give the extraction a head start before showing and playing the video
        new Handler().postDelayed(new Runnable() {

            public void run() {
                videoView.setVisibility(View.VISIBLE);
                // A slower extraction plays the video itself when it ends.
                if (extracted) {
                    playVideoFromLink();
                }
            }
        }, 3000);
    }

    private void getVimeoLink() {
        VimeoExtractor.getInstance().fetchVideoWithIdentifier("211574753", null, new OnVimeoExtractionListener() {
            @Override
            public void onSuccess(VimeoVideo video) {
                Log.e("video", "vimeo url--" + hdStream);
                // Pick the highest available quality
                if (video.getStreams().get("1080p") != null) {
                    hdStream = video.getStreams().get("1080p");
                }else if (video.getStreams().get("720p") != null) {
                    hdStream = video.getStreams().get("720p");
                }else if (video.getStreams().get("360p") != null) {
                    hdStream = video.getStreams().get("360p");
                }else if (video.getStreams().get("270p") != null) {
                    hdStream = video.getStreams().get("270p");
                }
                Log.e("video", "vimeo url--" + hdStream);
                runOnUiThread(new Runnable() {
                    public void run() {
                        extracted = true;
                        // Visibility serves as the "delay has elapsed" signal. If the delayed
                        // runnable has already run, playback starts here; otherwise that runnable
                        // will find extracted true and start it.
                        if (videoView.getVisibility() == View.VISIBLE) {
                            playVideoFromLink();
                        }
                    }
                });
            }

            @Override
            public void onFailure(Throwable t) {
                // On failure extracted stays false, so the delayed runnable only shows the view
                // and never starts playback.
                runOnUiThread(new Runnable() {
                    public void run() {
                        Toast.makeText(PlayVideoActivity.this, "Network Error", Toast.LENGTH_SHORT).show();
                    }
                });
            }
        });
    }

    /**
     * Reads hdStream and is only called after extracted has been set to true.
     */
    private void playVideoFromLink() {
        videoView.setVideoPath(hdStream)
                .getPlayer().start();
    }
}
