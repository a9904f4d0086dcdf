package app.di;

import app.state.SavedStateFactory;
import dagger.hilt.internal.GeneratedComponent;

/**
 * Base of ViewModelComponentImpl (the view model component), declaring no members of its own.
 */
public abstract class ServiceComponentBuilderBase implements SavedStateFactory.ProviderSource, GeneratedComponent {
}
