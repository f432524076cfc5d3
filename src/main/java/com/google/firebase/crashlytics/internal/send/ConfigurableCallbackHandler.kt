package com.google.firebase.crashlytics.internal.send

import internals.KeySerialization

import proto.AesEaxKeyProto
import proto.AesGcmKeyProto
import proto.AesGcmSivKeyProto
import proto.ChaCha20Poly1305KeyProto
import proto.OutputPrefixType
import proto.XChaCha20Poly1305KeyProto

import keys.BillingParamsBuilder

import android.view.View

import androidx.core.view.OnApplyWindowInsetsListener
import androidx.core.view.WindowInsetsCompat

import app.dorvezo.android.network.API

import com.android.billingclient.api.AcknowledgePurchaseResponseListener
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingResult
import com.obvomex.baselibrary.utils.AMSColorUtils
import com.google.android.datatransport.Transformer
import com.google.android.gms.tasks.Continuation
import com.google.android.gms.tasks.Task
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.google.crypto.tink.a_2
import com.google.crypto.tink.internal.KeyParser
import com.google.crypto.tink.internal.KeySerializer
import com.google.crypto.tink.internal.ParametersParser
import com.google.crypto.tink.internal.ParametersSerializer
import com.google.crypto.tink.j_2
import com.google.crypto.tink.shaded.protobuf.H_2
import com.google.crypto.tink.shaded.protobuf.k_2
import com.google.crypto.tink.shaded.protobuf.u_2
import com.google.firebase.crashlytics.internal.model.CrashlyticsReport
import com.google.firebase.messaging.FcmBroadcastProcessor
import com.google.firebase.messaging.reporting.MessagingClientEventExtension

import io.sentry.IScope
import io.sentry.ScopeCallback
import io.sentry.SentryUUID
import io.sentry.android.core.SentryLogcatAdapter
import io.sentry.android.replay.capture.SessionCaptureStrategy
import io.sentry.util.HintUtils
import io.sentry.util.LazyEvaluator
import io.sentry.util.TracingUtils

import java.security.GeneralSecurityException
import java.security.InvalidAlgorithmParameterException

import util.SecretBytes

import aead.AesEaxParameters
import aead.AesGcmParameters
import aead.AesGcmSivParameters
import aead.ChaCha20Poly1305Key
import aead.Variant
import aead.XChaCha20Poly1305Key

// Each instance serves a single callback; mode picks which behaviour it performs.
class ConfigurableCallbackHandler(
    @JvmField val mode: Int,
) : ScopeCallback,
    OnApplyWindowInsetsListener,
    TabLayoutMediator.TabConfigurationStrategy,
    Transformer<Any?, Any?>,
    LazyEvaluator.Evaluator<String>,
    HintUtils.SentryHintFallback,
    HintUtils.SentryConsumer<Any?>,
    AcknowledgePurchaseResponseListener,
    Continuation<Any?, Any?>,
    ParametersSerializer.ParametersSerializationFunction,
    ParametersParser.ParametersParsingFunction,
    KeySerializer.KeySerializationFunction,
    KeyParser.KeyParsingFunction {
    override fun onConfigureTab(
        tab: TabLayout.Tab,
        position: Int,
    ) {
    }

    /**
     * Only mode 0 takes the CrashlyticsReport path; every other mode casts the input to
     * MessagingClientEventExtension, so a wrong input type throws ClassCastException.
     */
    override fun apply(o: Any?): Any? =
        when (mode) {
            0 -> DataTransportCrashlyticsReportSender.a(o as CrashlyticsReport)
            else -> (o as MessagingClientEventExtension).toByteArray()
        }

    /**
     * Single-argument form of the hint consumer, delegated unchanged to HintUtils.d.
     */
    override fun accept(o: Any?) {
        HintUtils.d(o)
    }

    /**
     * Two-argument form receives the hint and its expected class, delegated to HintUtils.c.
     */
    override fun accept(
        o: Any?,
        clazz: Class<*>?,
    ) {
        HintUtils.c(o, clazz)
    }

    override fun evaluate(): String = SentryUUID.generateSentryId()

    /**
     * Both outcomes are logged at error level; success logs the response code and failure logs
     * only the debug message.
     */
    override fun onAcknowledgePurchaseResponse(billingResult: BillingResult) {
        if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
            SentryLogcatAdapter.e("handlePurchase", "Success to acknowledge purchase: " + billingResult.responseCode)
        } else {
            SentryLogcatAdapter.e("handlePurchase", "Failed to acknowledge purchase: " + billingResult.debugMessage)
        }
    }

    /**
     * Left, right and bottom insets become padding, while top padding is always 0 and the top
     * inset goes to AMSColorUtils as the title height instead.
     */
    override fun onApplyWindowInsets(
        v: View,
        insets: WindowInsetsCompat,
    ): WindowInsetsCompat =
        when (mode) {
            // Modes 9 and 10 pass the raw top inset, so a top of 0 sets a title height of 0 and
            // the navigation height is not updated.
            9 -> {
                val systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars())

                //:: Get the device status bar height
                val statusBarHeight = systemBars.top

                //:: Set view's padding to account for insets
                v.setPadding(systemBars.left, 0, systemBars.right, systemBars.bottom)

                AMSColorUtils.setTitleHeight(statusBarHeight)

                //:: Return CONSUMED if you don't want want the window insets to keep passing
                //:: down to descendant views.
                WindowInsetsCompat.CONSUMED
            }
            10 -> {
                val systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars())

                //:: Get the device status bar height
                val statusBarHeight = systemBars.top

                //:: Set view's padding to account for insets
                v.setPadding(systemBars.left, 0, systemBars.right, systemBars.bottom)

                AMSColorUtils.setTitleHeight(statusBarHeight)

                //:: Return CONSUMED if you don't want want the window insets to keep passing
                //:: down to descendant views.
                WindowInsetsCompat.CONSUMED
            }
            // Mode 11 and every mode outside 9 to 11 use the 140 fallback: a top inset of 0 gives
            // 140, while a top of 63 gives 63.
            11 -> {
                val systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
                val defaultTitleHeight = 140

                //:: Get the device status bar height
                val statusBarHeight = systemBars.top

                //:: Set view's padding to account for insets
                v.setPadding(systemBars.left, 0, systemBars.right, systemBars.bottom)

                //:: Set statusBarHeight to 140 if its 0
                val titleHeight = if (statusBarHeight == 0) defaultTitleHeight else statusBarHeight

                //:: Get navigation bar height and set title height in library
                AMSColorUtils.setNavigationHeight(systemBars.bottom)
                AMSColorUtils.setTitleHeight(titleHeight)

                //:: Return CONSUMED if you don't want want the window insets to keep passing
                //:: down to descendant views.
                WindowInsetsCompat.CONSUMED
            }
            else -> {
                val systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
                val defaultTitleHeight = 140

                //:: Get the device status bar height
                val statusBarHeight = systemBars.top

                //:: Set view's padding to account for insets
                v.setPadding(systemBars.left, 0, systemBars.right, systemBars.bottom)

                //:: Set statusBarHeight to 140 if its 0
                val titleHeight = if (statusBarHeight == 0) defaultTitleHeight else statusBarHeight

                //:: Get navigation bar height and set title height in library
                AMSColorUtils.setNavigationHeight(systemBars.bottom)
                AMSColorUtils.setTitleHeight(titleHeight)

                //:: Return CONSUMED if you don't want want the window insets to keep passing
                //:: down to descendant views.
                WindowInsetsCompat.CONSUMED
            }
        }

    /**
     * Only modes 4 and 8 delegate; any other mode writes the app-info tags.
     */
    override fun run(scope: IScope) {
        when (mode) {
            4 -> {
                SessionCaptureStrategy.c(scope)
            }
            8 -> {
                TracingUtils.f(scope)
            }
            else -> {
                // The same two values are written both as tags and as an "App Info" context.
                scope.setTag("AMSClientID", API.AMS_CLIENT_ID)
                scope.setTag("Code-Version", API.APP_CODE_VERSION)

                val unknownMap =
                    mapOf(
                        "AMSClientID" to API.AMS_CLIENT_ID,
                        "Code-Version" to API.APP_CODE_VERSION
                    )
                scope.setContexts("App Info", unknownMap)
            }
        }
    }

    /**
     * Task continuation delegated to FcmBroadcastProcessor.c, which produces the continuation's
     * result.
     */
    override fun then(task: Task<Any?>): Any? = FcmBroadcastProcessor.c(task)

    @Throws(GeneralSecurityException::class)
    override fun g(
        serialization: KeySerialization,
    ): a_2 =
        when (mode) {
            // Rejects any type URL but the AesEaxKey one with IllegalArgumentException before any
            // parsing, so a wrong key type never reaches the proto parser.
            18 -> {
                val registry = j_2.a
                require(serialization.typeUrl == "type.googleapis.com/google.crypto.tink.AesEaxKey") {
                    "Wrong type URL in call to AesEaxParameters.parseParameters"
                }
                try {
                    val keyProto = AesEaxKeyProto.parseFrom(serialization.value as k_2, u_2.a())
                    // Version is checked before key size, so a nonzero version is reported even
                    // when the key size is also invalid.
                    if (keyProto.version != 0) {
                        throw GeneralSecurityException("Only version 0 keys are accepted")
                    }
                    var variant: Variant = Variant.AES_EAX_NO_PREFIX
                    val keySizeBytes = keyProto.keyValue.size()
                    // AES-EAX accepts only 16, 24 or 32 key bytes; a 20-byte key throws
                    // InvalidAlgorithmParameterException, not a parse failure.
                    if (keySizeBytes != 16 && keySizeBytes != 24 && keySizeBytes != 32) {
                        throw InvalidAlgorithmParameterException(
                            String.format(
                                "Invalid key size %d; only 16-byte, 24-byte and 32-byte AES keys are supported",
                                keySizeBytes
                            )
                        )
                    }
                    val ivSizeBytes = keyProto.params.ivSize
                    // Unlike the key size, a bad IV size throws a plain GeneralSecurityException;
                    // only 12 and 16 pass.
                    if (ivSizeBytes != 12 && ivSizeBytes != 16) {
                        throw GeneralSecurityException(
                            String.format(
                                "Invalid IV size in bytes %d; acceptable values have 12 or 16 bytes",
                                ivSizeBytes
                            )
                        )
                    }
                    // Ordinals 2 and 4 both map to the CRUNCHY variant; ordinal 0 or anything
                    // above 4 throws, and ordinal 3 leaves the NO_PREFIX default set above.
                    val outputPrefixType = serialization.outputPrefixType as OutputPrefixType
                    // Ordinal 3 keeps the prefix-less variant
                    when (outputPrefixType.ordinal) {
                        1 -> variant = Variant.AES_EAX_TINK
                        2 -> variant = Variant.AES_EAX_CRUNCHY
                        3 -> {}
                        4 -> variant = Variant.AES_EAX_CRUNCHY
                        else -> throw GeneralSecurityException("Unable to parse OutputPrefixType: " + outputPrefixType.number)
                    }
                    // Key and IV sizes come from the proto, while the third argument is always 16
                    // here.
                    val parameters = AesEaxParameters(keySizeBytes, ivSizeBytes, 16, variant)
                    val builder = BillingParamsBuilder(12)
                    builder.keyBytes = null
                    builder.idRequirement = null
                    builder.parameters = parameters
                    // Key bytes are copied into SecretBytes with the registry from j_2.a, after
                    // parameters are set on the builder.
                    builder.keyBytes = SecretBytes.copyFrom(keyProto.keyValue.g(), registry)
                    // A null idRequirement passes through; a non-Int value throws
                    // ClassCastException rather than GeneralSecurityException.
                    builder.idRequirement = serialization.idRequirement as Int?
                    builder.buildAesEaxKey()
                } catch (e: H_2) {
                    throw GeneralSecurityException("Parsing AesEaxcKey failed")
                }
            }
            19 -> {
                val registry = j_2.a
                require(serialization.typeUrl == "type.googleapis.com/google.crypto.tink.AesGcmKey") {
                    "Wrong type URL in call to AesGcmParameters.parseParameters"
                }
                try {
                    val keyProto = AesGcmKeyProto.parseFrom(serialization.value as k_2, u_2.a())
                    if (keyProto.version != 0) {
                        throw GeneralSecurityException("Only version 0 keys are accepted")
                    }
                    var variant: Variant = Variant.AES_GCM_NO_PREFIX
                    val keySizeBytes = keyProto.keyValue.size()
                    if (keySizeBytes != 16 && keySizeBytes != 24 && keySizeBytes != 32) {
                        throw InvalidAlgorithmParameterException(
                            String.format(
                                "Invalid key size %d; only 16-byte, 24-byte and 32-byte AES keys are supported",
                                keySizeBytes
                            )
                        )
                    }
                    val outputPrefixType = serialization.outputPrefixType as OutputPrefixType
                    // Ordinal 3 keeps the prefix-less variant
                    when (outputPrefixType.ordinal) {
                        1 -> variant = Variant.AES_GCM_TINK
                        2 -> variant = Variant.AES_GCM_CRUNCHY
                        3 -> {}
                        4 -> variant = Variant.AES_GCM_CRUNCHY
                        else -> throw GeneralSecurityException("Unable to parse OutputPrefixType: " + outputPrefixType.number)
                    }
                    // The IV size is always 12 here and is never read from the proto; only key
                    // size and variant vary.
                    val parameters = AesGcmParameters(keySizeBytes, 12, 16, variant)
                    val builder = BillingParamsBuilder(13)
                    builder.keyBytes = null
                    builder.idRequirement = null
                    builder.parameters = parameters
                    builder.keyBytes = SecretBytes.copyFrom(keyProto.keyValue.g(), registry)
                    builder.idRequirement = serialization.idRequirement as Int?
                    builder.buildAesGcmKey()
                } catch (e: H_2) {
                    throw GeneralSecurityException("Parsing AesGcmKey failed")
                }
            }
            20 -> {
                val registry = j_2.a
                require(serialization.typeUrl == "type.googleapis.com/google.crypto.tink.AesGcmSivKey") {
                    "Wrong type URL in call to AesGcmSivParameters.parseParameters"
                }
                try {
                    val keyProto = AesGcmSivKeyProto.parseFrom(serialization.value as k_2, u_2.a())
                    if (keyProto.version != 0) {
                        throw GeneralSecurityException("Only version 0 keys are accepted")
                    }
                    var variant: Variant = Variant.AES_GCM_SIV_NO_PREFIX
                    val keySizeBytes = keyProto.keyValue.size()
                    // AES-GCM-SIV drops the 24-byte size, so only 16 and 32 key bytes pass.
                    if (keySizeBytes != 16 && keySizeBytes != 32) {
                        throw InvalidAlgorithmParameterException(
                            String.format(
                                "Invalid key size %d; only 16-byte and 32-byte AES keys are supported",
                                keySizeBytes
                            )
                        )
                    }
                    val outputPrefixType = serialization.outputPrefixType as OutputPrefixType
                    // Ordinal 3 keeps the prefix-less variant
                    when (outputPrefixType.ordinal) {
                        1 -> variant = Variant.AES_GCM_SIV_TINK
                        2 -> variant = Variant.AES_GCM_SIV_CRUNCHY
                        3 -> {}
                        4 -> variant = Variant.AES_GCM_SIV_CRUNCHY
                        else -> throw GeneralSecurityException("Unable to parse OutputPrefixType: " + outputPrefixType.number)
                    }
                    // The variant and key size are the only parameters; no IV or tag size is
                    // passed for this key type.
                    val parameters = AesGcmSivParameters(keySizeBytes, variant)
                    val builder = BillingParamsBuilder(14)
                    builder.keyBytes = null
                    builder.idRequirement = null
                    builder.parameters = parameters
                    builder.keyBytes = SecretBytes.copyFrom(keyProto.keyValue.g(), registry)
                    builder.idRequirement = serialization.idRequirement as Int?
                    builder.buildAesGcmSivKey()
                } catch (e: H_2) {
                    throw GeneralSecurityException("Parsing AesGcmSivKey failed")
                }
            }
            21 -> {
                val registry = j_2.a
                require(serialization.typeUrl == "type.googleapis.com/google.crypto.tink.ChaCha20Poly1305Key") {
                    "Wrong type URL in call to ChaCha20Poly1305Parameters.parseParameters"
                }
                try {
                    val keyProto = ChaCha20Poly1305KeyProto.parseFrom(serialization.value as k_2, u_2.a())
                    if (keyProto.version != 0) {
                        throw GeneralSecurityException("Only version 0 keys are accepted")
                    }
                    // Every handled ordinal assigns the variant directly, so no default is needed;
                    // 2 and 4 both give CRUNCHY.
                    val outputPrefixType = serialization.outputPrefixType as OutputPrefixType
                    // No key-size check happens in this branch; the raw key bytes go straight to
                    // ChaCha20Poly1305Key.create.
                    val variant: Variant =
                        when (outputPrefixType.ordinal) {
                            1 -> Variant.CHACHA20_POLY1305_TINK
                            2 -> Variant.CHACHA20_POLY1305_CRUNCHY
                            3 -> Variant.CHACHA20_POLY1305_NO_PREFIX
                            4 -> Variant.CHACHA20_POLY1305_CRUNCHY
                            else -> throw GeneralSecurityException("Unable to parse OutputPrefixType: " + outputPrefixType.number)
                        }
                    // The variant, copied key bytes and idRequirement go straight to create, with
                    // no builder as in the AES branches.
                    ChaCha20Poly1305Key.create(
                        variant,
                        SecretBytes.copyFrom(keyProto.keyValue.g(), registry),
                        serialization.idRequirement as Int?
                    )
                } catch (e: H_2) {
                    throw GeneralSecurityException("Parsing ChaCha20Poly1305Key failed")
                }
            }
            else -> {
                val registry = j_2.a
                require(serialization.typeUrl == "type.googleapis.com/google.crypto.tink.XChaCha20Poly1305Key") {
                    "Wrong type URL in call to XChaCha20Poly1305Parameters.parseParameters"
                }
                try {
                    val keyProto = XChaCha20Poly1305KeyProto.parseFrom(serialization.value as k_2, u_2.a())
                    if (keyProto.version != 0) {
                        throw GeneralSecurityException("Only version 0 keys are accepted")
                    }
                    val outputPrefixType = serialization.outputPrefixType as OutputPrefixType
                    val variant: Variant =
                        when (outputPrefixType.ordinal) {
                            1 -> Variant.XCHACHA20_POLY1305_TINK
                            2 -> Variant.XCHACHA20_POLY1305_CRUNCHY
                            3 -> Variant.XCHACHA20_POLY1305_NO_PREFIX
                            4 -> Variant.XCHACHA20_POLY1305_CRUNCHY
                            else -> throw GeneralSecurityException("Unable to parse OutputPrefixType: " + outputPrefixType.number)
                        }
                    // Same construction as the ChaCha20 branch, differing only in type URL, proto
                    // and variant set.
                    XChaCha20Poly1305Key.create(
                        variant,
                        SecretBytes.copyFrom(keyProto.keyValue.g(), registry),
                        serialization.idRequirement as Int?
                    )
                } catch (e: H_2) {
                    throw GeneralSecurityException("Parsing XChaCha20Poly1305Key failed")
                }
            }
        }
}
