package app.dorvezo.android.network

import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/** Builds Retrofit services bound to the server address of [API.baseUrl]. */
class RemoteDataSource {
    /**
     * Each call builds its own Retrofit and OkHttpClient and reads API.baseUrl() at that moment.
     */
    fun <Api> buildApi(api: Class<Api>): Api = Retrofit.Builder()
        .baseUrl(API.baseUrl())
        .client(OkHttpClient())
        .addConverterFactory(GsonConverterFactory.create())
        .build()
        .create(api)
}
