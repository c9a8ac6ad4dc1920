/*
 * Runs the token service by hand against the URL in the first argument or a local default, calling
 * the caching getter twice and then exchangeToken once.
 */
package no.ks.fiks.altinn.klient.util

import no.ks.fiks.altinn.klient.authentication.api.authentication.v1.AuthenticationApi

fun main(args: Array<String>) {
    val url = args.getOrElse(0) { "http://127.0.0.1:8089" }
    val api = FeignClientFactory().createFeignClient(AuthenticationApi::class.java, url, { "maskinporten-token" })
    val service = MaskinportenTokenExchangeService(api)
    println(service.getMaskinportenTokenWithTokenExchange())
    println(service.getMaskinportenTokenWithTokenExchange())
    println(service.exchangeToken())
}
