package ads;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;
import retrofit2.http.Url;

/**
 * The config server's calls: each posts one form field "action" to the given php file, relative to
 * the client's base URL, and hands back the raw JSON text.
 */
public interface ApiService {

    @FormUrlEncoded
    @POST
    Call<ResponseBody> postForm(@Url String phpFile, @Field("action") String action);

    @FormUrlEncoded
    @POST
    Call<ResponseBody> getCustomApps(@Url String phpFile, @Field("action") String action);
}
