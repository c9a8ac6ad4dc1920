/*
 * Checks that MaskinportenTokenExchangeService sends the Maskinporten token as bearer to the
 * exchange path, keeps a fetched token for later calls, and does not keep a failure.
 */
package no.ks.fiks.altinn.klient.util

import no.ks.fiks.altinn.klient.authentication.api.authentication.v1.AuthenticationApi
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.junit.Assert.assertEquals
import org.junit.Test

class MaskinportenTokenExchangeServiceTest {
    @Test
    fun cachesTheExchangedTokenButNoFailure() {
        val server = MockWebServer()
        // The 401 makes the first call fail; the two bodies queued after it are the JSON strings a
        // and b.
        server.enqueue(MockResponse().setResponseCode(401))
        "ab".forEach { server.enqueue(MockResponse().setBody("\"$it\"")) }
        val service = MaskinportenTokenExchangeService(
            FeignClientFactory().createFeignClient(AuthenticationApi::class.java, "${server.url("/")}", { "m" }))
        assertEquals(true, runCatching { service.getMaskinportenTokenWithTokenExchange() }.isFailure)
        // After the failure the getter fetches a, the second getter call reuses it without a
        // request, and exchangeToken fetches b.
        assertEquals(listOf("a", "a", "b"), listOf(service.getMaskinportenTokenWithTokenExchange(),
            service.getMaskinportenTokenWithTokenExchange(), service.exchangeToken()))
        val request = server.takeRequest()
        assertEquals("/authentication/api/v1/exchange/maskinporten Bearer m", "${request.path} ${request.getHeader("Authorization")}")
    }
}
