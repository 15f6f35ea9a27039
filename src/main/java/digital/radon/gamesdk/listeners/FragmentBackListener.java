/*
 * Empty marker interface that declares no methods.
 */
package digital.radon.gamesdk.listeners;

public interface FragmentBackListener {
}
