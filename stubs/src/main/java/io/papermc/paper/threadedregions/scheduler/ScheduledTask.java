// Stand-in for the Paper server API: only what SimpleTPA calls, so the plugin builds and runs in the host.
package io.papermc.paper.threadedregions.scheduler;

public interface ScheduledTask {
    CancelledState cancel();

    enum CancelledState {
        CANCELLED_BY_CALLER,
        CANCELLED_ALREADY
    }
}
