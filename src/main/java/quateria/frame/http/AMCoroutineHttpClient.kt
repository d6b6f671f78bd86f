/*
 * Configures Retrofit to convert bodies with the given Gson, or with a default Gson when none is
 * passed.
 */
package quateria.frame.http

import com.google.gson.Gson

import okhttp3.OkHttpClient

import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

class AMCoroutineHttpClient(baseUrl: String, private val gson: Gson = Gson()) : AMHttpClient(baseUrl) {

    override fun setupRetrofit(builder: Retrofit.Builder) {
        builder.addConverterFactory(GsonConverterFactory.create(gson))
    }

    /**
     * Adds nothing beyond the base class's client setup.
     */
    override fun setupClient(builder: OkHttpClient.Builder) {

    }


}
