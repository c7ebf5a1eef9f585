package com.telvodor.tracelet.sdk.security

import com.telvodor.tracelet.FlutterError
import com.telvodor.tracelet.sdk.TraceletSdk
import com.telvodor.tracelet.sdk.attestation.PlayIntegrityProvider

/**
 * Play Integrity tokens for `getAttestationToken`: with `attestation.enabled`, one token per nonce,
 * reused for `refreshInterval` seconds; failures answer ATTESTATION_FAILED with the provider's message.
 */
class AttestationTokenCache(private val sdk: TraceletSdk) {
  private var nonce: String? = null
  private var token: String? = null
  private var issuedAt = 0L

  fun token(nonce: String, callback: (Result<String>) -> Unit) {
    val config = sdk.config.attestation
    if (!config.enabled) {
      return callback(Result.failure(FlutterError("ATTESTATION_DISABLED", "attestation is disabled in the configuration",
          null)))
    }
    val cached = token
    if (cached != null && nonce == this.nonce && System.currentTimeMillis() - issuedAt < config.refreshInterval * 1000) {
      return callback(Result.success(cached))
    }
    val failed = { e: Exception ->
      callback(Result.failure(FlutterError("ATTESTATION_FAILED", e.message ?: e.toString(), null)))
    }
    PlayIntegrityProvider(sdk.context).requestToken(nonce, { t ->
      this.nonce = nonce
      token = t
      issuedAt = System.currentTimeMillis()
      callback(Result.success(t))
    }, failed)
  }
}
