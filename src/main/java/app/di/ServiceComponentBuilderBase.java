package app.di;

import app.state.SavedStateFactory;

/**
 * Abstract base that declares no members of its own.
 */
public abstract class ServiceComponentBuilderBase implements SavedStateFactory.ProviderSource, w9.a_2 {
}
