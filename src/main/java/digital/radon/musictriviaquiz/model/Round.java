package digital.radon.musictriviaquiz.model;

/**
 * A round of the current game, as GameState keeps it; it has no fields or behaviour beyond its
 * no-argument constructor.
 */
public class Round {

  /**
   * Holds no state, so any two instances are alike.
   */
  public Round() {
  }
}
