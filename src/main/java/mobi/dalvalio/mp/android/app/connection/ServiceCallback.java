package mobi.dalvalio.mp.android.app.connection;

/**
 * A function that executes when service is ready.
 */
public interface ServiceCallback {

    /**
     * Run code when a service is ready to communicate.
     */
    void onReady ();

}
