package extras;

/**
 * Stands for androidx.lifecycle.viewmodel.CreationExtras (lifecycle 2.5+), which the lifecycle 2.3.1
 * on this class path lacks; ViewModelProvider here never passes one.
 */
public abstract class CreationExtras {
}
