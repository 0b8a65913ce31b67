// Stand-in for GiraffePlayer2's VideoView: a frame holding Android's own VideoView, which plays.
package tcking.github.com.giraffeplayer2;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class VideoView extends FrameLayout {
    private final android.widget.VideoView player;

    public VideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        player = new android.widget.VideoView(context);
        addView(player, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public VideoView setVideoPath(String path) {
        player.setVideoPath(path);
        return this;
    }

    public android.widget.VideoView getPlayer() {
        return player;
    }
}
