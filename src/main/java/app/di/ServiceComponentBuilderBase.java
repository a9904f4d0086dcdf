package app.di;

/**
 * Abstract base that declares no members of its own.
 */
public abstract class ServiceComponentBuilderBase implements t9.d.a_2, w9.a_2 {
}
