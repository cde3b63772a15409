/*
 * Runs a task's work off the main thread, using the same hook names as Android's AsyncTask.
 * execute calls onPreExecute on the calling thread and runs doInBackground on a shared pool. It
 * then posts either the result to onPostExecute or the thrown exception to onBackgroundError,
 * through a Handler on the main looper.
 */
package ser.dhanu.sec.eroll.async;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs doInBackground on a background thread, then hands its result to onPostExecute, or what it
 * threw to onBackgroundError, on the main thread.
 */
public abstract class AsyncTask<Params, Progress, Result> {

    /**
     * A cached pool shared by all tasks: idle threads are reused and new ones are started when all
     * are busy, so tasks never queue behind one another.
     */
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();

    protected void onPreExecute() {
    }

    protected abstract Result doInBackground(Params params) throws Exception;

    protected void onPostExecute(Result result) {
    }

    protected abstract void onBackgroundError(Exception e);

    public void execute(final Params params) {
        onPreExecute();
        // Created on the calling thread but bound to the main looper, so both callbacks run on the
        // main thread, whatever thread called execute.
        final Handler main = new Handler(Looper.getMainLooper());
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    final Result result = doInBackground(params);
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            onPostExecute(result);
                        }
                    });
                } catch (final Exception e) {
                    // Only Exception is caught here, so an Error thrown by doInBackground reaches
                    // neither callback.
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            onBackgroundError(e);
                        }
                    });
                }
            }
        });
    }
}
