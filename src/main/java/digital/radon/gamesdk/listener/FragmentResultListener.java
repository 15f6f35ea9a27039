package digital.radon.gamesdk.listener;

/**
 * Declares no methods, so implementing it adds no obligations.
 */
public interface FragmentResultListener {
}
