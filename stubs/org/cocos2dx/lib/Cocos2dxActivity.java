// Stand-in for the Cocos2d-x engine's activity: no renderer, only the calls the app makes. The
// engine's GL thread is one background thread named GLThread, started by onCreate.
package org.cocos2dx.lib;

import android.app.Activity;
import android.os.Bundle;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class Cocos2dxActivity extends Activity {

    private ExecutorService mGLThread;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mGLThread = Executors.newSingleThreadExecutor(runnable -> {
            Thread thread = new Thread(runnable, "GLThread");
            thread.setDaemon(true);
            return thread;
        });
    }

    /**
     * No navigation bar to show or hide here.
     */
    public void setEnableVirtualButton(boolean value) {
    }

    public void runOnGLThread(Runnable runnable) {
        mGLThread.execute(runnable);
    }
}
