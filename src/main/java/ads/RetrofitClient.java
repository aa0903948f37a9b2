package ads;

import android.os.Handler;
import android.os.Looper;

import com.Lorrabex.Photo.Editor.LionPhotoEditor.MyAppControl;

import retrofit2.Retrofit;

/**
 * Builds the Retrofit clients. The base URL must end in "/".
 */
public class RetrofitClient {

    /**
     * The config server, at MyAppControl.baseUrl, which is set right before each call.
     */
    public static Retrofit getDefault() {
        return forBaseUrl(MyAppControl.baseUrl);
    }

    /**
     * The callbacks run on the main thread, as Retrofit runs them on Android.
     */
    public static Retrofit forBaseUrl(String url) {
        return new Retrofit.Builder().baseUrl(url).callbackExecutor(new Handler(Looper.getMainLooper())::post).build();
    }
}
