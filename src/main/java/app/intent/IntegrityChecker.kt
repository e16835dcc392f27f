/*
 * Checks that the app has not been altered and reports when it has. runIntegrityCheck runs two
 * independent tests. hasTamperFlag tests one bit of a flags integer read by reflection.
 * verifySignatures compares the bytes that getSignatures derives from the package's signatures
 * against a value held in two resource strings. Any failure is reported with a sub-code, and a
 * remote switch decides whether the thread then stalls for good. Every reflected class, method and
 * field name is a resource string passed through the same drop-every-third-character filter before
 * use.
 */
package app.intent

import android.content.Context
import android.os.Build
import app.analytics2.ErrorReporter
import app.errors.LimitedCodeException
import com.calrofen.stickynotes.R
import com.calrofen.stickynotes.data.config.remote.RemoteConfig
import kotlin.random.Random

// Every resource string used here is padded: each third character is dropped before use.
class IntegrityChecker {

    /**
     * Runs on the caller's thread. If the remote switch is on and a check fails, this call never
     * returns, so it should not be called from a thread that must stay responsive.
     */
    fun runIntegrityCheck(context: Context, remoteConfigManager: RemoteConfig) {

        // Both checks run every time. Neither one short-circuits the other, and each returns false
        // on any exception rather than throwing.
        val hasFlag = hasTamperFlag(context)
        val signaturesOk = verifySignatures(context)

        if (!hasFlag || !signaturesOk) {
            // The order of branches sets priority. When both checks fail, !hasFlag matches first
            // and the sub-code is 1; 2 means only the signature check failed. The else branch
            // cannot be reached inside this if.
            val subCode = when {
                !hasFlag  -> 1
                !signaturesOk -> 2
                else -> 0
            }

            // The report is sent before any stall, so the failure is recorded even when the thread
            // then hangs.
            ErrorReporter.reportException(
                LimitedCodeException(subCode, remoteConfigManager.isScEnabled())
            )

            if (remoteConfigManager.isScEnabled()) {
                stallLoop()
            }
        }
    }

    private fun verifySignatures(context: Context): Boolean {
        return try {

            val signatures = getSignatures(context)
            // An empty list is also what getSignatures returns after any reflection error, so such
            // errors count as a mismatch here.
            if (signatures.isEmpty()) {
                return false
            }

            // The filter keeps indices not divisible by 3. For example, "xabyc" loses index 0 and
            // index 3 and becomes "abc".
            val signatureHash = context.getString(R.string.ke5).filterIndexed { index, _ -> index % 3 != 0 }
            val signatureHash2 = context.getString(R.string.ke6).filterIndexed { index, _ -> index % 3 != 0 }

            val hash = signatureHash.hexToBytes()
            val hash2 = signatureHash2.hexToBytes()

            // Each signature digest must match the two expected parts laid end to end.
            for (sig in signatures) {
                // Each signature is checked byte by byte against the first part, then against the
                // second. A signature passes only if every one of its bytes matches; with several
                // signatures, one mismatch fails them all.
                for (i in sig.indices) {
                    if (i < hash.size) {
                        if (sig[i] != hash[i]) {
                            return false
                        }
                    } else {
                        // The index carries over into the second part. If the first part has 16
                        // bytes, sig[20] is compared with hash2[4]. An index past the end of hash2
                        // throws, and the catch below turns that into false.
                        if (sig[i] != hash2[i - hash.size]) {
                            return false
                        }
                    }
                }
            }
            return true
        } catch (e: Exception) {
            return false
        }
    }

    /**
     * Splits the string into two-character chunks and parses each as base-16. For example, "0aff"
     * becomes the bytes 10 and -1. A non-hex character throws, so callers treat it as a failed
     * check.
     */
    private fun String.hexToBytes(): ByteArray {
        return this.chunked(2)
            .map { it.toInt(16).toByte() }
            .toByteArray()
    }

    private fun hasTamperFlag(context: Context): Boolean {
        return try {
            val contextClass: Class<*> = context.javaClass
            val getApplicationInfoString = context.getString(R.string.mach)
            // The method is looked up on the runtime class of the context and called with no
            // arguments, so the context subclass must expose it as a public method.
            val getApplicationInfo = getApplicationInfoString.
                filterIndexed { index, _ -> index % 3 != 0 }
            val getApplicationInfoObj =
                contextClass.getMethod(getApplicationInfo).invoke(context)

            val flagsFieldString = context.getString(R.string.flins)
            val flagsField = flagsFieldString.filterIndexed{index,_ -> index % 3 != 0}
            val flagsFieldObj = getApplicationInfoObj?.javaClass?.getDeclaredField(flagsField)
            flagsFieldObj?.isAccessible = true
            // A null result at any step of the reflection chain makes the check fail rather than
            // pass.
            val flags = flagsFieldObj?.getInt(getApplicationInfoObj) ?: return false

            val applicationInfoClassString = context.getString(R.string.insag)
            val applicationInfoClass = applicationInfoClassString.
                filterIndexed{index,_ -> index % 3 != 0}
            val applicationFlagField = context.getString(R.string.addt)
            val flg = applicationFlagField.
                filterIndexed {index,_ -> index % 3 != 0}

            // The mask is read from a static int field, which is why null is passed as the
            // receiver. The check passes only when none of the mask's bits are set in flags. For
            // example, flags 0b0110 with mask 0b0010 gives a non-zero result, so it fails.
            val flag = Class.forName(applicationInfoClass).getDeclaredField(flg)
            flag.isAccessible = true
            val debuggableFlag = flag.getInt(null)

            (flags and debuggableFlag) == 0
        } catch (e: Exception) {
            false
        }
    }

    /**
     * All names are fetched from the context's resources for each call, so this needs a context
     * whose resources contain every string used. Any exception in either branch yields an empty
     * list.
     */
    fun getSignatures(context: Context): List<ByteArray> {
        return try {

            // The package name and manager are obtained through reflection on the context, and
            // both are shared by the two branches below.
            val getPacName = context.javaClass.getMethod(context.getString(R.string.ini)
                .filterIndexed { index, _ -> index % 3 != 0 } )
            val packageName: String = getPacName.invoke(context) as String

            val getPacManager = context.javaClass.getMethod(context.getString(R.string.mn)
                .filterIndexed { index, _ -> index % 3 != 0 })
            val packageManager = getPacManager.invoke(context)

            // The API level chooses between two reflection paths. Each passes a different static
            // int to the same two-argument lookup method.
            val api = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                val pacInfoClass =
                    context.getString(R.string.mui).filterIndexed { index, _ -> index %3 != 0 }
                val androidPacInfo =
                    Class.forName(pacInfoClass)
                        .getDeclaredField(context.getString(R.string.bign).
                            filterIndexed{index,_ -> index % 3 != 0}).getInt(null)

                val packageInfoWithSignature = packageManager!!.javaClass.getMethod(context.getString(R.string.isi)
                    .filterIndexed { index, _ -> index % 3 != 0 }, String::class.java, Int::class.javaPrimitiveType)
                    .invoke(packageManager, packageName, androidPacInfo)

                val signingInfoField = packageInfoWithSignature!!.javaClass
                    .getDeclaredField(context.getString(R.string.insa).
                        filterIndexed { index, _ -> index % 3 != 0 })
                signingInfoField.isAccessible = true
                val signingInfo = signingInfoField.get(packageInfoWithSignature)
                // The result of this boolean no-arg method decides which of two no-arg methods
                // supplies the array of signature objects.
                val anotherNewSigningInfo = signingInfo!!.javaClass.
                    getMethod(context.getString(R.string.ien).
                        filterIndexed { index, _ -> index % 3 != 0 }).invoke(signingInfo) as Boolean

                val signs = if(anotherNewSigningInfo){
                    signingInfo.javaClass.getMethod(context.getString(R.string.sign).
                        filterIndexed { index, _ -> index % 3 != 0 }).invoke(signingInfo)
                } else {
                    signingInfo.javaClass.getMethod(context.getString(2131952384)
                        .filterIndexed { index, _ -> index % 3 != 0 }).invoke(signingInfo)
                } as Array<*>

                // Digest the bytes of every signature.
                val signatures = signs.map { signature ->
                    val getCert = Class.forName(context.getString(R.string.insig).
                        filterIndexed { index, _ -> index % 3 != 0 }).
                    getMethod(context.getString(R.string.insigv)
                        .filterIndexed {index, _ -> index %3 != 0 }, String::class.java).invoke(null, context.getString(R.string.tri)
                        .filterIndexed { index, _ -> index % 3 != 0 })
                    // For each entry, a no-arg method supplies raw bytes. These bytes are fed into
                    // a fresh object built by a static factory from a string argument, and a third
                    // method then returns the output bytes. A new object is created for each
                    // signature, so no state carries over between entries.
                    val byteArr = (signature!!.javaClass
                        .getMethod(context.getString(R.string.that)
                            .filterIndexed { index, _ -> index % 3 != 0 }).invoke(signature) as ByteArray)
                    getCert!!.javaClass
                        .getMethod(context.getString(R.string.sis)
                            .filterIndexed { index, _ -> index % 3 != 0 }, ByteArray::class.java)
                        .invoke(getCert, byteArr)
                    getCert.javaClass.getMethod(context.getString(R.string.exe)
                        .filterIndexed { index, _ -> index % 3 != 0 }).invoke(getCert) as ByteArray
                }

                signatures
            } else {

                // The older path reads the array straight from a field of the returned object
                // instead of going through a nested object.
                val androidPackageInfo = Class.forName(context.getString(R.string.mui)
                    .filterIndexed { index, _ -> index % 3 != 0 }).
                getDeclaredField(context.getString(R.string.tao)
                    .filterIndexed { index, _ -> index % 3 != 0 }).getInt(null)

                val packageInfoWithSignature = packageManager!!.javaClass.
                    getMethod(context
                        .getString(R.string.isi)
                        .filterIndexed { index, _ -> index %3 != 0 }, String::class.java, Int::class.javaPrimitiveType)
                    .invoke(packageManager, packageName, androidPackageInfo)

                // setAccessible is applied because the field is looked up with getDeclaredField
                // and may not be public.
                val signFiled = packageInfoWithSignature!!.javaClass
                    .getDeclaredField(context.getString(R.string.asn)
                        .filterIndexed { index, _ -> index % 3 != 0 })
                signFiled.isAccessible = true;
                val signs = signFiled.get(packageInfoWithSignature) as Array<*>

                // Digest the bytes of every signature.
                val signatures = signs.map { signature ->
                    val getCert = Class.forName(context.getString(R.string.insig)
                        .filterIndexed { index, _ -> index % 3 != 0 })
                        .getMethod(context.getString(R.string.insigv).
                            filterIndexed{index,_ -> index % 3 != 0}, String::class.java).
                        invoke(null, context.getString(R.string.tri).
                            filterIndexed{index,_ -> index % 3 != 0})
                    val byteArr = (signature!!.javaClass
                        .getMethod(context.getString(R.string.that)
                            .filterIndexed { index, _ -> index % 3 != 0 }).invoke(signature) as ByteArray)
                    getCert!!.javaClass
                        .getMethod(context.getString(R.string.sis)
                            .filterIndexed { index, _ -> index % 3 != 0 }
                            , ByteArray::class.java).invoke(getCert, byteArr)
                    val x509Cert = getCert.javaClass.getMethod(context.getString(R.string.exe)
                        .filterIndexed { index, _ -> index % 3 != 0 }).invoke(getCert) as ByteArray
                    x509Cert
                }

                signatures
            }

            api
        } catch (e: Exception) {
            // Callers cannot tell an error from a package with no signatures, since both produce
            // an empty list.
            emptyList()
        }
    }

    // Busy work with random pauses that never returns.
    private fun stallLoop() {

        // x is seeded from the clock and mixed with nanoTime on each pass, so the work changes
        // every pass.
        var x = System.currentTimeMillis()
        while (true) {
            try {
                for (i in 1..5000) {
                    x = x xor (i * System.nanoTime())
                    if (x % 997 == 0L) x = x shr 1
                }
                // Each pause lasts from 100 up to but not including 500 ms. The empty catch
                // swallows interruption too, so interrupting the thread does not end the loop.
                Thread.sleep(Random.nextLong(100, 500))
            } catch (e: Exception) {
            }
        }
    }
}
