// Stand-in for the Vimeo extractor: off the main thread, fetches the stream list of a video id
// from the video host (system property video.url, the stub server by default), a JSON object of
// quality to URL, and hands it to the listener; any failure goes to onFailure.
package uk.breedrapps.vimeoextractor;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class VimeoExtractor {
    private static final VimeoExtractor INSTANCE = new VimeoExtractor();
    private final String baseUrl = System.getProperty("video.url", "http://127.0.0.1:8080/video/");

    public static VimeoExtractor getInstance() {
        return INSTANCE;
    }

    public void fetchVideoWithIdentifier(final String identifier, final String referrer,
                                         final OnVimeoExtractionListener listener) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                Map<String, String> streams = new HashMap<>();
                try {
                    Request request = new Request.Builder().url(baseUrl + identifier).build();
                    try (Response response = new OkHttpClient().newCall(request).execute()) {
                        if (!response.isSuccessful()) {
                            throw new IllegalStateException("Video " + identifier + ": HTTP " + response.code());
                        }
                        JSONObject json = new JSONObject(response.body().string());
                        for (Iterator<String> keys = json.keys(); keys.hasNext(); ) {
                            String quality = keys.next();
                            streams.put(quality, json.getString(quality));
                        }
                    }
                } catch (Exception e) {
                    listener.onFailure(e);
                    return;
                }
                listener.onSuccess(new VimeoVideo(streams));
            }
        }).start();
    }
}
