/*
 * Feign contract for one GET that exchanges a token: the provider name fills the path, and the raw
 * response body comes back as a String.
 */
package no.ks.fiks.altinn.klient.authentication.api.authentication.v1

import feign.Headers
import feign.Param
import feign.QueryMap
import feign.RequestLine

interface AuthenticationApi {

    @RequestLine("GET /authentication/api/v1/exchange/{tokenProvider}")
    @Headers("Accept: application/json")
    fun exchangeTokenProviderGet(
        @Param("tokenProvider") tokenProvider: String,
        @QueryMap queryParams: ExchangeTokenProviderGetQueryParams
    ): String

    class ExchangeTokenProviderGetQueryParams
}
