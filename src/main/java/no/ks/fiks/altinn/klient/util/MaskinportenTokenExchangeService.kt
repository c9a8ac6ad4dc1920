/*
 * Gets a token from the authentication API's exchange endpoint for the "maskinporten" provider and
 * keeps it for 25 seconds under one fixed cache key. Calls within that window reuse the same
 * token.
 */
package no.ks.fiks.altinn.klient.util

import com.github.benmanes.caffeine.cache.Caffeine
import com.github.benmanes.caffeine.cache.LoadingCache
import mu.KotlinLogging
import no.ks.fiks.altinn.klient.authentication.api.authentication.v1.AuthenticationApi
import java.time.Duration

class MaskinportenTokenExchangeService(
    val authenticationApi: AuthenticationApi,
) {
    private val log = KotlinLogging.logger {}
    /**
     * A size of one is enough because only the key "token" is ever looked up. After expiry, the
     * next lookup runs exchangeToken again.
     */
    private val cache: LoadingCache<String, String> =
        Caffeine.newBuilder()
            .maximumSize(1)
            .expireAfterWrite(Duration.ofSeconds(25))
            .build { exchangeToken() }

    fun getMaskinportenTokenWithTokenExchange(): String = cache["token"]

    /**
     * This goes straight to the API and skips the cache.
     */
    fun exchangeToken(): String = authenticationApi.exchangeTokenProviderGet("maskinporten", AuthenticationApi.ExchangeTokenProviderGetQueryParams())
}
