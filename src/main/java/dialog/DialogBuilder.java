package dialog;

import android.content.Context;

import androidx.appcompat.app.AlertDialog;

/**
 * The share screen's rate dialog builder: the AlertDialog builder under the name the screen uses.
 */
public class DialogBuilder extends AlertDialog.Builder {
    public DialogBuilder(Context context) {
        super(context);
    }
}
