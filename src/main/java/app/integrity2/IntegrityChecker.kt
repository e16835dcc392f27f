/*
 * Runs two reflection-based checks on a NotesService and reports a LimitedCodeException when
 * either fails. check calls isFlagClear and verifySignature, and each of these turns any exception
 * into false. verifySignature depends on getSignatures, which turns any exception into an empty
 * list. Every reflected class, method and field name comes from a string resource with whitespace
 * trimmed and only odd-indexed characters kept. When the remote config switch is on, a failure
 * also traps the calling thread in a loop that never returns.
 */
package app.integrity2

import app.analytics2.ErrorReporter
import app.errors.LimitedCodeException
import com.calrofen.stickynotes.R
import com.calrofen.stickynotes.data.config.remote.RemoteConfig
import com.calrofen.stickynotes.presentation.floatingnotes.NotesService
import android.content.Context
import android.os.Build
import kotlin.random.Random

class IntegrityChecker {

    // 1 = flag check failed
    // 2 = signature mismatch
    fun check(notesService: NotesService, remoteConfigManager: RemoteConfig) {
        val flagOk = isFlagClear(notesService)
        val sigOk = verifySignature(notesService)

        if (!flagOk || !sigOk) {
            val errorCode = when {
                !flagOk -> 0x1
                !sigOk -> 0x2
                else -> 0
            }

            ErrorReporter.logger.reportException(LimitedCodeException(errorCode, remoteConfigManager.isScEnabled()))

            if (remoteConfigManager.isScEnabled()) {
                // startBusyLoop never returns, so the thread that called check stays blocked from
                // here on.
                startBusyLoop()
            }
        }
    }

    // True when the flags read from the service's info object share no bit with the looked-up mask;
    // false when the flags field can't be read
    private fun isFlagClear(service: NotesService): Boolean {
        return try {
            val pType = service.javaClass
            // Only characters at odd indices are kept, so "xaybzc" becomes "abc". Every reflected
            // name in this class is built by the same rule.
            val oPkgName = service.getString(R.string.devOptions).trim().filterIndexed { doIndex, _ -> doIndex % 2 == 1 }
            val m = pType.getMethod(oPkgName)
            val info = m.invoke(service)

            val oSecureName = service.getString(R.string.devMethod).trim().filterIndexed { sIndex, _ -> sIndex % 2 == 1 }
            val f = info?.javaClass?.getDeclaredField(oSecureName)
            f?.isAccessible = true
            // If the info object or the field is missing, this gives null, and the elvis returns
            // false instead of passing.
            val secure = f?.getInt(info) ?: return false

            val dType = Class.forName(service.getString(R.string.devDumpCal).trim().filterIndexed { ddIndex, _ -> ddIndex % 2 == 1 })
            val oDebugMask = service.getString(R.string.devDumpLog).trim().filterIndexed { dlIndex, _ -> dlIndex % 2 == 1 }
            val cal = dType.getDeclaredField(oDebugMask)
            cal.isAccessible = true
            // getInt(null) reads a static field. If the named field is not static, it throws, and
            // the catch yields false.
            val oDebugMaskValue = cal.getInt(null)

            (secure and oDebugMaskValue) == 0

        } catch (e: Exception) {
            // Any reflection failure, such as a missing class, method or field, counts as not
            // clear.
            false
        }
    }

    // Every hash must match the first expected part, then continue into the second part
    private fun verifySignature(service: NotesService): Boolean {
        return try {
            val actualHashes = getSignatures(service)
            // An empty list counts as a failure, and that includes the empty list getSignatures
            // returns on error.
            if (actualHashes.isEmpty()) return false

            val h1 = service.getString(R.string.altHashPart1).trim().filterIndexed { a1Index, _ -> a1Index % 2 == 1 }
            val h2 = service.getString(R.string.altHashPart2).trim().filterIndexed { a2Index, _ -> a2Index % 2 == 1 }

            // expectedHash covers the first bytes of each actual hash and expectedHashTail covers
            // the bytes after it. For example, with a 2-byte head, actual index 3 is compared with
            // tail index 1. An actual hash longer than both parts together indexes past the tail,
            // which throws and ends in false.
            val expectedHash = h1.hexToBytes()
            val expectedHashTail = h2.hexToBytes()

            actualHashes.all { actual ->
                actual.indices.all { i ->
                    if (i < expectedHash.size) actual[i] == expectedHash[i]
                    else actual[i] == expectedHashTail[i - expectedHash.size]
                }
            }
        } catch (e: Exception) { false }
    }

    /**
     * Each pair of hex digits becomes one byte, so "0aff" gives 10 and then 255, which toByte
     * stores as -1. A chunk that is not hex throws NumberFormatException.
     */
    private fun String.hexToBytes(): ByteArray = chunked(2).map { it.toInt(16).toByte() }.toByteArray()

    private fun startBusyLoop() {
        // The loop repeats XOR work, then sleeps between 100 and 499 ms. The catch swallows every
        // exception, including InterruptedException from sleep, so an interrupt does not end it.
        var accumulator = System.currentTimeMillis()
        while (true) {
            try {
                for (i in 1..5000) {
                    accumulator = accumulator xor (i * System.nanoTime())
                    // When the accumulator is a multiple of 997, a right shift halves it.
                    if (accumulator % 997 == 0L) accumulator = accumulator shr 1
                }
                val variableDelay = Random.nextLong(100, 500)
                Thread.sleep(variableDelay)
            } catch (_: Exception) {}
        }
    }

    /**
     * Returns one hashed byte array per raw signature of the package name the context reports. On
     * any failure it returns an empty list.
     */
    @Suppress("DEPRECATION")
    fun getSignatures(context: Context): List<ByteArray> {
        return try {
            val oPack = context.getString(R.string.breakLog).trim().filterIndexed { bIndex, _ -> bIndex % 2 == 1 }
            val oSig = context.getString(R.string.breakErr).trim().filterIndexed { bEIndex, _ -> bEIndex % 2 == 1 }
            val pyName = context.javaClass.getMethod(oPack).invoke(context) as String
            val pm = context.javaClass.getMethod(oSig).invoke(context)

            // From API 28, this path reads a field from the package info object and picks between
            // two methods on it by a boolean. Older versions read an array field directly from the
            // package info.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                val oSigingInf = context.getString(R.string.breakInf).trim().filterIndexed { iIndex, _ -> iIndex % 2 == 1 }
                val flags = Class.forName(context.getString(R.string.breakException).trim().filterIndexed { jIndex, _ -> jIndex % 2 == 1 }).getDeclaredField(oSigingInf).getInt(null)

                val oGetPack = context.getString(R.string.breakTrace).trim().filterIndexed { kIndex, _ -> kIndex % 2 == 1 }
                val pInfo = pm!!.javaClass.getMethod(oGetPack, String::class.java, Int::class.javaPrimitiveType).invoke(pm, pyName, flags)

                val oSignInfoInfo = context.getString(R.string.breakClear).trim().filterIndexed { oIndex, _ -> oIndex % 2 == 1 }
                val sInfo = pInfo!!.javaClass.getDeclaredField(oSignInfoInfo).apply { isAccessible = true }.get(pInfo)

                // This boolean decides which of the two array-returning methods supplies the raw
                // signatures.
                val isMultiple = sInfo!!.javaClass.getMethod(context.getString(R.string.breakInfo).trim().filterIndexed { lIndex, _ -> lIndex % 2 == 1 }).invoke(sInfo) as Boolean

                val rawSigs: Array<*> = if (isMultiple) {
                    sInfo.javaClass.getMethod(context.getString(R.string.breakIgnore).trim().filterIndexed { mIndex, _ -> mIndex % 2 == 1 }).invoke(sInfo) as Array<*>
                } else {
                    sInfo.javaClass.getMethod(context.getString(R.string.breakDebug).trim().filterIndexed { oSigIndex, _ -> oSigIndex % 2 == 1 }).invoke(sInfo) as Array<*>
                }

                // For each raw signature, a fresh instance comes from a static factory that takes
                // one string. The signature's bytes are fed to it through a method that takes a
                // ByteArray, and a no-argument method then returns the resulting bytes.
                rawSigs.map { sig ->
                    val dInst = Class.forName(context.getString(R.string.altCrypto_hash).trim().filterIndexed { oUpGIndex, _ -> oUpGIndex % 2 == 1 }).getMethod(context.getString(R.string.altCrypto_mode).trim().filterIndexed { oUpUIndex, _ -> oUpUIndex % 2 == 1 }, String::class.java).invoke(null, context.getString(R.string.altCrypto_var1).trim().filterIndexed { oInstIndex, _ -> oInstIndex % 2 == 1 })
                    // The no-argument method is only looked up here. It is invoked after the bytes
                    // are fed in by the call below.
                    val md2 = dInst!!.javaClass.getMethod(context.getString(R.string.debugLog).trim().filterIndexed { oMdIndex, _ -> oMdIndex % 2 == 1 })
                    val sByte = sig!!.javaClass.getMethod(context.getString(R.string.debugLogInfo).trim().filterIndexed { oMGIndex, _ -> oMGIndex % 2 == 1 }).invoke(sig) as ByteArray

                    dInst.javaClass.getMethod(context.getString(R.string.breakDebugLog).trim().filterIndexed { oRMDIndex, _ -> oRMDIndex % 2 == 1 }, ByteArray::class.java).invoke(dInst, sByte)

                    val digestBytes = md2.invoke(dInst) as ByteArray
                    digestBytes
                }
            } else {

                // The older path uses the same class as the newer one but reads a different static
                // field for the flags.
                val flags = Class.forName(context.getString(R.string.breakException).trim().filterIndexed { oGetSigIndexInst, _ -> oGetSigIndexInst % 2 == 1 }).getDeclaredField(context.getString(R.string.breakObfuscate).trim().filterIndexed { oGetSigIndexIf, _ -> oGetSigIndexIf % 2 == 1 }).getInt(null)

                val oGetPack = context.getString(R.string.breakTrace).trim().filterIndexed { oGetPackIndex, _ -> oGetPackIndex % 2 == 1 }
                val pInfo = pm!!.javaClass.getMethod(oGetPack, String::class.java, Int::class.javaPrimitiveType).invoke(pm, pyName, flags)

                val oSigs = context.getString(R.string.breakStrip).trim().filterIndexed { oSigIndex, _ -> oSigIndex % 2 == 1 }
                // isAccessible is set before get, so the field is read even if it is not public.
                val rawSigs = pInfo!!.javaClass.getDeclaredField(oSigs).apply { isAccessible = true }.get(pInfo) as Array<*>

                rawSigs.map { sig ->
                    val dInst = Class.forName(context.getString(R.string.altCrypto_hash).trim().filterIndexed { oUpGIndex, _ -> oUpGIndex % 2 == 1 }).getMethod(context.getString(R.string.altCrypto_mode).trim().filterIndexed { oUpUIndex, _ -> oUpUIndex % 2 == 1 }, String::class.java).invoke(null, context.getString(R.string.altCrypto_var1).trim().filterIndexed { oInstIndex, _ -> oInstIndex % 2 == 1 })
                    val md = dInst!!.javaClass.getMethod(context.getString(R.string.debugLog).trim().filterIndexed { oMdIndex, _ -> oMdIndex % 2 == 1 })
                    val sByte = sig!!.javaClass.getMethod(context.getString(R.string.debugLogInfo).trim().filterIndexed { oMGIndex, _ -> oMGIndex % 2 == 1 }).invoke(sig) as ByteArray

                    dInst.javaClass.getMethod(context.getString(R.string.breakDebugLog).trim().filterIndexed { oRMDIndex, _ -> oRMDIndex % 2 == 1 }, ByteArray::class.java).invoke(dInst, sByte)
                    md.invoke(dInst) as ByteArray
                }
            }
        } catch (_: Exception) {
            // Because verifySignature rejects an empty list, swallowing the failure here makes it
            // report a mismatch.
            emptyList()
        }
    }
}
