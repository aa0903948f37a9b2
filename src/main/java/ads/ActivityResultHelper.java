package ads;

import android.content.Intent;

import androidx.activity.result.ActivityResultCaller;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;

/**
 * An activity-result launcher registered on an activity while it is starting (registering later
 * throws, which the caller catches).
 */
public class ActivityResultHelper {

    private final ActivityResultLauncher<Intent> launcher;

    private ActivityResultHelper(ActivityResultCaller caller) {
        launcher = caller.registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), result -> {
        });
    }

    public static ActivityResultHelper create(ActivityResultCaller caller) {
        return new ActivityResultHelper(caller);
    }
}
