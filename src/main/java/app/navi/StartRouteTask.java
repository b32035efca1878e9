/*
 * A RouteTask built with code 7 whose execute passes item.g to updateState and item.t, zeroes the
 * complete code, then calls r_2.i.
 */
package app.navi;

import com.amap.api.col._3nsl.av;

public final class StartRouteTask extends RouteTask {
    public StartRouteTask(av item) {
        super(7, item);
    }

    @Override
    public final void execute() {
        updateState(this.item.g);
        this.item.setCompleteCode(0);
        this.item.t(this.item.g);
        this.item.r_2.i();
    }

    @Override
    public final void dispose() {
        item.w();
    }
}
