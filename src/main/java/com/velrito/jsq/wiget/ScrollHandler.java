/*
 * Drives a WheelViewDw's scroller one step per message: each step advances the scroller, scrolls
 * the wheel by the change since the last step and reposts the same message until the scroller
 * finishes. When finished, message 0 ends with justify and any other value with finishScrolling.
 */
package com.velrito.jsq.wiget;

import android.os.Handler;
import android.os.Message;

// Referenced classes of package com.velrito.jsq.wiget:
//            WheelViewDw

class ScrollHandler extends Handler
{

    final WheelViewDw wheel;

    ScrollHandler(WheelViewDw wheelView)
    {
        wheel = wheelView;
    }

    @Override
    public void handleMessage(Message msg)
    {
        wheel.scroller.computeScrollOffset();
        int currY = wheel.scroller.getCurrY();
        // Example: lastScrollY 100 and currY 140 give a delta of -40.
        int delta = wheel.lastScrollY - currY;
        wheel.lastScrollY = currY;
        if(delta != 0)
            wheel.doScroll(delta);
        // Within 1 px of the final position, the scroller is forced to finish so rounding can't
        // keep the loop running.
        if(Math.abs(currY - wheel.scroller.getFinalY()) < 1)
        {
            currY = wheel.scroller.getFinalY();
            wheel.scroller.forceFinished(true);
        }
        if(!wheel.scroller.isFinished())
            wheel.animationHandler.sendEmptyMessage(msg.what);
        else
        if(msg.what == 0)
            wheel.justify();
        else
            wheel.finishScrolling();
    }
}
