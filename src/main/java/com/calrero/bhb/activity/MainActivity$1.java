package com.calrero.bhb.activity;

/**
 * Deferred task that advances the main screen via goNext when run.
 */
class MainActivity$1 implements Runnable {
    final /* synthetic */ MainActivity this$0;

    MainActivity$1(MainActivity mainActivity) {
        this.this$0 = mainActivity;
    }

    public void run() {
        this.this$0.goNext();
    }
}
