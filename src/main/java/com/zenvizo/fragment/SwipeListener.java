/*
 * Closes the classify screen's second-level list, and the third-level list too if it is shown,
 * when a touch ends more than 100 pixels to the right of where it started. It returns false every
 * time, so the touched view still handles the event as usual.
 */
package com.zenvizo.fragment;

import android.view.MotionEvent;
import android.view.View;

class SwipeListener implements View.OnTouchListener {
    final ClassifyFragment host;

    SwipeListener(ClassifyFragment classifyFragment) {
        this.host = classifyFragment;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                host.touchStartX = (int) event.getRawX();
                return false;
            case MotionEvent.ACTION_UP:
                // Raw screen X is used: a touch down at 50 and up at 160 (110 pixels right) closes
                // the lists, while up at 150 (exactly 100) does not.
                if (((int) event.getRawX()) - host.touchStartX > 100 &&
                    host.level2Shown) {
                    host.hideLevel2List();
                    if (host.level3Shown) {
                        host.hideLevel3List();
                    }
                }
                return false;
        }
        return false;
    }
}
