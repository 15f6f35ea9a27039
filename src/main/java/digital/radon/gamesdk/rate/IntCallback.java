package digital.radon.gamesdk.rate;

/**
 * Receives the view id of the rate dialog button that was tapped.
 */
public interface IntCallback {
     void callback(int value);
}
