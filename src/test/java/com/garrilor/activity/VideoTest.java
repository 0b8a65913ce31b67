/*
 * Checks that the video screen requests its stream list from the server when created, picks the
 * highest-quality stream and starts it once 3 seconds have passed, whether the list arrives before
 * or after that delay.
 */
package com.garrilor.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;

import com.garrilor.AppTest;
import com.garrilor.R;

import okhttp3.mockwebserver.MockResponse;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowVideoView;

import tcking.github.com.giraffeplayer2.VideoView;

/** The video screen plays the best stream of its video after 3 s. */
public class VideoTest extends AppTest {

    @Test
    public void playsBestQualityStreamAfterThreeSeconds() throws Exception {
        // Keys are in no quality order; 1080p must still win over 360p.
        server.enqueue(new MockResponse().setBody("{\"360p\":\"http://v/360.mp4\",\"1080p\":\"http://v/1080.mp4\"}"));
        PlayVideoActivity activity = Robolectric.buildActivity(PlayVideoActivity.class).setup().get();
        // takeRequest blocks until the screen's request arrives.
        assertEquals("/video/211574753", server.takeRequest().getPath());
        // The list is fetched outside the paused executor, so the test polls hdStream for up to 5
        // seconds, 100 tries of 50 ms.
        for (int i = 0; i < 100 && activity.hdStream.isEmpty(); i++) {
            Thread.sleep(50);
        }
        VideoView videoView = activity.findViewById(R.id.video_view);
        // The player stays hidden until the delay has passed.
        assertEquals(View.GONE, videoView.getVisibility());

        idle(3);
        assertEquals(View.VISIBLE, videoView.getVisibility());
        ShadowVideoView player = shadowOf(videoView.getPlayer());
        assertEquals("http://v/1080.mp4", player.getVideoPath());
        assertEquals(ShadowVideoView.START, player.getCurrentVideoState());
    }

    @Test
    public void playsWhenTheStreamListComesAfterThreeSeconds() throws Exception {
        // No reply is queued yet, so the stream request waits at the server.
        PlayVideoActivity activity = Robolectric.buildActivity(PlayVideoActivity.class).setup().get();
        idle(3);
        VideoView videoView = activity.findViewById(R.id.video_view);
        ShadowVideoView player = shadowOf(videoView.getPlayer());
        // After 3 seconds with no list there is nothing to play.
        assertNull(player.getVideoPath());

        server.enqueue(new MockResponse().setBody("{\"720p\":\"http://v/720.mp4\"}"));
        for (int i = 0; i < 100 && player.getVideoPath() == null; i++) {
            Thread.sleep(50);
            // Each round runs main-thread work, so the callback posted when the list arrives can
            // start playback.
            idle(0);
        }
        assertEquals("http://v/720.mp4", player.getVideoPath());
        assertEquals(ShadowVideoView.START, player.getCurrentVideoState());
    }
}
