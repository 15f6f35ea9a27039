package digital.radon.musictriviaquiz.model;

/**
 * Has no fields or behaviour beyond its no-argument constructor.
 */
public class Placeholder {

  public Placeholder() {
  }
}
