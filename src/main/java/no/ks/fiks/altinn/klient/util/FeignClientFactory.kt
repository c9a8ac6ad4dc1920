/*
 * Builds Feign HTTP clients for any API interface, sending requests through OkHttp and converting
 * request and response bodies with one shared Jackson mapper. Every created client gets an
 * interceptor that runs on each request. It adds a bearer Authorization header from tokenProvider,
 * which is called again for every request, then the optional subscription key, then the extra
 * headers.
 */
package no.ks.fiks.altinn.klient.util

import com.fasterxml.jackson.annotation.JsonInclude
import com.fasterxml.jackson.databind.DeserializationFeature
import com.fasterxml.jackson.databind.ObjectMapper
import com.fasterxml.jackson.databind.SerializationFeature
import feign.Feign
import feign.Request
import feign.RequestTemplate
import feign.jackson.JacksonDecoder
import feign.jackson.JacksonEncoder
import feign.okhttp.OkHttpClient
import org.springframework.stereotype.Component
import java.util.concurrent.TimeUnit

@Component
class FeignClientFactory {

    /**
     * Dates are written as text rather than numeric timestamps, unknown or ignored JSON fields are
     * accepted, enums are read by their toString value, and null properties are left out of
     * request bodies.
     */
    private val objectMapper = ObjectMapper().findAndRegisterModules()
        .disable(SerializationFeature.WRITE_DATES_AS_TIMESTAMPS)
        .disable(DeserializationFeature.FAIL_ON_IGNORED_PROPERTIES)
        .disable(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES)
        .enable(DeserializationFeature.READ_ENUMS_USING_TO_STRING)
        .setDefaultPropertyInclusion(JsonInclude.Include.NON_NULL)

    @Suppress("LongParameterList")
    fun <T> createFeignClient(
        apiClass: Class<T>,
        url: String,
        tokenProvider: () -> String,
        additionalHeaders: Map<String, String> = emptyMap(),
        subscriptionKey: String? = null
    ): T {
        return Feign.builder()
            .client(OkHttpClient())
            .encoder(JacksonEncoder(objectMapper))
            .decoder(JacksonDecoder(objectMapper))
            .options(Request.Options(3, TimeUnit.SECONDS, 10, TimeUnit.SECONDS, false))
            .requestInterceptor { template: RequestTemplate ->
                template.header("Authorization", "Bearer ${tokenProvider()}")
                // The subscription key header is only sent when a key was passed.
                subscriptionKey?.let {
                    template.header("Ocp-Apim-Subscription-Key", subscriptionKey)
                }
                additionalHeaders.forEach { (key, value) -> template.header(key, value) }
            }
            .target(apiClass, url)
    }
}
