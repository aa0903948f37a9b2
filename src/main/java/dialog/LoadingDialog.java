package dialog;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * A modal progress dialog ("Please Wait" / "Image is saving") made through its Builder.
 */
public class LoadingDialog extends ProgressDialog {

    private LoadingDialog(Context context) {
        super(context);
        setCancelable(false);
    }

    public static class Builder {
        private final LoadingDialog dialog;

        public Builder(Context context) {
            dialog = new LoadingDialog(context);
        }

        public Builder title(CharSequence title) {
            dialog.setTitle(title);
            return this;
        }

        public Builder content(CharSequence content) {
            dialog.setMessage(content);
            return this;
        }

        /**
         * An indeterminate spinner, or a bar that runs up to max.
         */
        public Builder progress(boolean indeterminate, int max) {
            dialog.setIndeterminate(indeterminate);
            if (!indeterminate) {
                dialog.setProgressStyle(STYLE_HORIZONTAL);
                dialog.setMax(max);
            }
            return this;
        }

        public LoadingDialog build() {
            return dialog;
        }
    }
}
