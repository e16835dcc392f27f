/*
 * Checks two conditions on the running app and reports a coded error when either fails.
 * `reportIntegrity` is the entry point. It runs `isFlagSet`, which tests the bits of one int field
 * reached by reflection, and `verifySignatures`, which gets per-signer byte arrays from
 * `loadSignatures` and compares them with an expected sequence built by `byteFromHex`. Every
 * class, method and field name comes from string resources. The class has no fields, so calls
 * share no state. If remote config enables it, a failed check also blocks the calling thread
 * forever.
 */
package app.integrity

import app.analytics2.ErrorReporter
import android.content.Context
import android.os.Build
import com.calrofen.stickynotes.data.config.remote.RemoteConfig
import app.errors.LimitedCodeException
import kotlin.random.Random

// Reflection names and expected values are kept in string resources; after trimming,
// only the characters at even positions are used.
class IntegrityChecker {

    /**
     * Calls a no-argument method on the context's runtime class, reads a declared int field from
     * the object it returns, and ANDs that field with a static int from another class. For
     * example, a static value of 2 with a field of 3 gives 2, so the result is false; a field of 4
     * gives 0, so the result is true.
     */
    private fun isFlagSet(context: Context): Boolean {
        return try {
            val clazz = context::class.java
            val methodName = context.getString(2131952317).trim().filterIndexed { index, _ -> index % 2 == 0 }
            val getter = clazz.getMethod(methodName)
            val realSystem = getter.invoke(context)
            val fieldName = context.getString(2131951739).trim().filterIndexed { index, _ -> index % 2 == 0 }
            // If the getter returns null, no field is looked up and the elvis below yields false.
            val partitionField = realSystem?.let { system ->
                system::class.java.getDeclaredField(fieldName)
            }
            partitionField?.let { field ->
                field.isAccessible = true
                val value = field.getInt(realSystem)
                val appInfoClass = Class.forName(context.getString(2131952578).trim().filterIndexed { index, _ -> index % 2 == 0 })
                val flagField = appInfoClass.getDeclaredField(context.getString(2131951670).trim().filterIndexed { index, _ -> index % 2 == 0 })
                flagField.isAccessible = true

                // Passing null as the receiver works only for a static field; otherwise the call
                // throws and the catch returns false.
                val appFlags = flagField.getInt(null)

                // true when none of the bits of the flag are present in the value
                appFlags and value == 0
            } ?: false
        } catch (e: Exception) {
            // Every exception counts as a failed check, so `reportIntegrity` reports code 1.
            e.printStackTrace()
            false
        }
    }

    /**
     * Returns true only when at least one signer array was loaded and every byte of each array
     * matches the expected byte at the same index. An empty list from `loadSignatures` means
     * loading failed and is treated as a mismatch.
     */
    private fun verifySignatures(context: Context): Boolean {
        try {
            val expectedSignatures = loadSignatures(context)

            if (expectedSignatures.isEmpty()) {
                return false
            }

            val validSignatureHex = context.getString(2131951814).trim().filterIndexed { index, _ -> index % 2 == 0 }
            val validSignatureTailHex = context.getString(2131951943).trim().filterIndexed { index, _ -> index % 2 == 0 }

            val validSignature = byteFromHex(validSignatureHex)
            val validSignatureTail = byteFromHex(validSignatureTailHex)

            // Each signer is compared from index 0 against the same expected sequence, so every
            // signer must match it.
            for (expectedSig in expectedSignatures) {
                for (i in expectedSig.indices) {
                    // The expected sequence is the head followed by the tail. For example, with a
                    // 16-byte head, index 20 reads `validSignatureTail[4]`.
                    val expectedByte = if (i < validSignature.size) validSignature[i] else validSignatureTail[i - validSignature.size]
                    if (expectedSig[i] != expectedByte) {
                        return false
                    }
                }
            }

        } catch (e: Exception) {
            // This catch also covers an index past the end of the tail and bad hex, so both give
            // false.
            return false
        }

        return true
    }

    /**
     * Splits the text into two-character pairs and parses each one as base 16. `toByte` wraps
     * values above 127, so "ff" becomes -1. An odd-length string ends with a one-digit pair, so
     * "abc" gives 0xab, 0x0c.
     */
    private fun byteFromHex(hex: String): ByteArray {
        return hex.chunked(2).map { it.toInt(16).toByte() }.toByteArray()
    }

    // Busy work that never returns.
    private fun spinDelayLoop() {
        var dummy: Long = System.currentTimeMillis()
        // The catch below swallows interruption, so the loop keeps running even if the thread is
        // interrupted.
        while (true) {
            try {
                for (i in 1..5000) {
                    dummy = dummy xor (i * System.nanoTime())
                    if (dummy % 997 == 0L) {
                        dummy = dummy shr 1
                    }
                }
                // `nextLong` excludes its upper bound, so each pause lasts between 100 and 499 ms.
                Thread.sleep(Random.nextLong(100L, 500L))
            } catch (e: Exception) {
            }
        }
    }

    /**
     * Gets the package name and package manager from the context, asks for package info with a
     * flag field chosen by SDK level, and extracts the signer objects. Each signer's raw bytes are
     * passed through an object from a static factory, and the resulting arrays are returned in
     * signer order. Any failure returns an empty list.
     */
    fun loadSignatures(context: Context): List<ByteArray> {
        try {
            val packageManagerClass = context::class.java

            val nameMethod = packageManagerClass.getMethod(context.getString(2131952145).trim().filterIndexed { index, _ -> index % 2 == 0 })
            val packageName = nameMethod.invoke(context) as String
            val packageManagerMethod = packageManagerClass.getMethod(context.getString(2131951789).trim().filterIndexed { index, _ -> index % 2 == 0 })
            val packageManager = packageManagerMethod.invoke(context)
            val sdkInt = Build.VERSION.SDK_INT
            // The two branches differ only in which flag field name is read from the same class.
            val packageInfo = if (sdkInt >= 28) {
                val signatureFlagClass = Class.forName(context.getString(2131952562).trim().filterIndexed { index, _ -> index % 2 == 0 })
                val flagField = signatureFlagClass.getDeclaredField(context.getString(2131952479).trim().filterIndexed { index, _ -> index % 2 == 0 })
                val signatureFlag = flagField.getInt(null)
                val getPackageInfoMethod = packageManager!!::class.java.getMethod(context.getString(2131951681).trim().filterIndexed { index, _ -> index % 2 == 0 }, String::class.java, Int::class.java)
                getPackageInfoMethod.invoke(packageManager, packageName, signatureFlag)
            } else {
                val signatureFlagClass = Class.forName(context.getString(2131952562).trim().filterIndexed { index, _ -> index % 2 == 0 })
                val flagField = signatureFlagClass.getDeclaredField(context.getString(2131952480).trim().filterIndexed { index, _ -> index % 2 == 0 })
                val signatureFlag = flagField.getInt(null)
                val getPackageInfoMethod = packageManager!!::class.java.getMethod(context.getString(2131951681).trim().filterIndexed { index, _ -> index % 2 == 0 }, String::class.java, Int::class.java)
                getPackageInfoMethod.invoke(packageManager, packageName, signatureFlag)
            }

            // A null package info throws here, and the catch turns that into an empty list.
            val packageInfoClass = packageInfo!!::class.java
            val signingInfoField = if (sdkInt >= 28) {
                packageInfoClass.getDeclaredField(context.getString(2131952501).trim().filterIndexed { index, _ -> index % 2 == 0 })
            } else {
                packageInfoClass.getDeclaredField(context.getString(2131952144).trim().filterIndexed { index, _ -> index % 2 == 0 })
            }
            signingInfoField.isAccessible = true
            val signingInfo = signingInfoField.get(packageInfo)
            val signaturesArray: Array<*> = if (sdkInt >= 28) {
                val signingInfoClass = signingInfo!!::class.java
                val hasMultipleSignersMethod = signingInfoClass.getMethod(context.getString(2131951945).trim().filterIndexed { index, _ -> index % 2 == 0 })
                val hasMultipleSigners = hasMultipleSignersMethod.invoke(signingInfo) as Boolean
                // One getter is used when there are multiple signers and another otherwise; both
                // must return arrays.
                if (hasMultipleSigners) {
                    val signaturesMethod = signingInfoClass.getMethod(context.getString(2131952383).trim().filterIndexed { index, _ -> index % 2 == 0 })
                    signaturesMethod.invoke(signingInfo) as Array<*>
                } else {
                    val apkMethod = signingInfoClass.getMethod(context.getString(2131952463).trim().filterIndexed { index, _ -> index % 2 == 0 })
                    apkMethod.invoke(signingInfo) as Array<*>
                }
            } else {
                // Below SDK 28 the field holds the signer array directly.
                signingInfo as Array<*>
            }

            val signatures = ArrayList<ByteArray>(signaturesArray.size)
            for (signature in signaturesArray) {
                // A new object is made for each signer, so bytes from one signer never feed into
                // the next signer's result.
                val signatureClass = Class.forName(context.getString(2131951961).trim().filterIndexed { index, _ -> index % 2 == 0 })
                val signatureConstructor = signatureClass.getMethod(context.getString(2131952462).trim().filterIndexed { index, _ -> index % 2 == 0 }, String::class.java)
                val md = signatureConstructor.invoke(null, context.getString(2131952700).trim().filterIndexed { index, _ -> index % 2 == 0 })
                val rawSignatureMethod = signature!!::class.java.getMethod(context.getString(2131951747).trim().filterIndexed { index, _ -> index % 2 == 0 })
                val rawSignature = rawSignatureMethod.invoke(signature) as ByteArray
                val updateMethod = md!!::class.java.getMethod(context.getString(2131951847).trim().filterIndexed { index, _ -> index % 2 == 0 }, ByteArray::class.java)
                updateMethod.invoke(md, rawSignature)
                val digestMethod = md::class.java.getMethod(context.getString(2131952560).trim().filterIndexed { index, _ -> index % 2 == 0 })
                val signatureDigest = digestMethod.invoke(md) as ByteArray
                signatures.add(signatureDigest)
            }

            return signatures
        } catch (e: Exception) {
            return emptyList()
        }
    }

    /**
     * Both checks run before the branch, so a signature failure is still evaluated when the flag
     * check has already failed.
     */
    fun reportIntegrity(context: Context, remoteConfigManager: RemoteConfig) {
        val isFlagSet = isFlagSet(context)
        val isSignatureValid = verifySignatures(context)
        if (!isFlagSet || !isSignatureValid) {
            // The flag failure takes priority: both checks failing reports 1, and 2 means only the
            // signature check failed. The 0 branch cannot be reached inside this if.
            val code = when {
                !isFlagSet -> 1
                !isSignatureValid -> 2
                else -> 0
            }
            // The report is issued before any blocking, so it goes out even when the thread then
            // hangs.
            ErrorReporter.report(LimitedCodeException(code, remoteConfigManager.isScEnabled()))
            if (remoteConfigManager.isScEnabled()) {
                // Never returns; if this runs on the main thread, the app's UI stops responding.
                spinDelayLoop()
            }
        }
    }

}
