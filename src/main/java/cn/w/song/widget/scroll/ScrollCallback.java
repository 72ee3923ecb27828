package cn.w.song.widget.scroll;

import android.view.View;

/**
 * Single-method callback that passes a top value along with the View it belongs to.
 */
public interface ScrollCallback {
    void onScroll(int top, View view);

}
