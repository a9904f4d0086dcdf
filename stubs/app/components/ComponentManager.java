package app.components;

/** Stands for dagger.hilt.internal.GeneratedComponentManager (named as in the code). */
public interface ComponentManager extends dagger.hilt.internal.GeneratedComponentManager<Object> {}
