/*
 * Runnable that sets MainActivity's exit-pending flag back to false each time it runs.
 */
package com.bravalia.official.tiktokstarindia;

final class ExitPendingResetTask implements Runnable {
    final MainActivity activity;

    ExitPendingResetTask(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        this.activity.setExitPending(false);
    }
}
