/*
 * Checks that clients from FeignClientFactory put a bearer token from the supplier on every
 * request, add the subscription key and the extra headers, and use JSON for request and response
 * bodies.
 */
package no.ks.fiks.altinn.klient.util

import feign.RequestLine
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.junit.Assert.assertEquals
import org.junit.Test

class FeignClientFactoryTest {
    class Body(var a: String? = null, var b: String? = null)

    interface Api {
        @RequestLine("POST /")
        fun post(body: Body): Body
    }

    @Test
    fun sendsHeadersAndJson() {
        val server = MockWebServer()
        // Decoding must ignore the field c, which Body lacks.
        repeat(2) { server.enqueue(MockResponse().setBody("""{"a":"r","c":1}""")) }
        var n = 0
        // Each call to the supplier increments n, so the first request carries t1 and the second
        // t2.
        val api = FeignClientFactory().createFeignClient(Api::class.java, "${server.url("/")}", { "t${++n}" }, mapOf("X" to "1"), "k")
        assertEquals("r", api.post(Body("q")).a)
        api.post(Body())
        val request = server.takeRequest()
        assertEquals(listOf("Bearer t1", "k", "1", """{"a":"q"}"""), listOf(request.getHeader("Authorization"),
            request.getHeader("Ocp-Apim-Subscription-Key"), request.getHeader("X"), request.body.readUtf8()))
        assertEquals("Bearer t2", server.takeRequest().getHeader("Authorization"))
    }
}
