package k4;

import android.content.Context;
import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;

/**
 * Stands for com.google.android.material.dialog.MaterialAlertDialogBuilder: {@code g} setTitle,
 * {@code c} setMessage, {@code e} setNegativeButton, {@code f} setPositiveButton, {@code d}
 * setNeutralButton, {@code a()} create, {@code b()} show.
 */
public class b_2 extends MaterialAlertDialogBuilder {
    public b_2(Context context) {
        super(context);
    }

    public b_2 g(int titleId) {
        setTitle(titleId);
        return this;
    }

    public b_2 c(int messageId) {
        setMessage(messageId);
        return this;
    }

    public b_2 e(int textId, DialogInterface.OnClickListener listener) {
        setNegativeButton(textId, listener);
        return this;
    }

    public b_2 f(int textId, DialogInterface.OnClickListener listener) {
        setPositiveButton(textId, listener);
        return this;
    }

    public b_2 d(int textId, DialogInterface.OnClickListener listener) {
        setNeutralButton(textId, listener);
        return this;
    }

    public AlertDialog a() {
        return create();
    }

    public AlertDialog b() {
        return show();
    }
}
