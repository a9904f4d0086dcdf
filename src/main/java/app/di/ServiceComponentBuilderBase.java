package app.di;

import app.state.SavedStateFactory;
import dagger.hilt.internal.GeneratedComponent;

/**
 * Abstract base that declares no members of its own.
 */
public abstract class ServiceComponentBuilderBase implements SavedStateFactory.ProviderSource, GeneratedComponent {
}
