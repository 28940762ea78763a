/*
 * Groups stateless static helpers that each make one call: a lookup on the given cache object,
 * building java.nio file-system exceptions, building a RadialGradient from long colors, and
 * creating an empty CompletableFuture. Nothing is shared between them, so they can be called in
 * any order.
 */
package kotlin.streams.jdk8

import android.graphics.RadialGradient
import android.graphics.Shader
import java.nio.file.FileSystemException
import java.nio.file.NoSuchFileException
import java.util.concurrent.CompletableFuture
import kotlinx.coroutines.internal.`ClassValueCtorCache$cache$1`

object `StreamsKt$$ExternalSyntheticApiModelOutline0` {
    /**
     * The body is empty, so a call has no effect.
     */
    @JvmStatic
    fun noOp() {

    }

    @JvmStatic
    fun m(
        cache: `ClassValueCtorCache$cache$1`,
        clazz: Class<*>?
    ): Any? {
        // Hands clazz straight to cache.get; null handling and entry creation are up to that get.
        return cache.get(clazz)
    }

    @JvmStatic
    fun newNoSuchFileException(
        file: String?,
        other: String?,
        reason: String?
    ): NoSuchFileException {
        // Builds the NoSuchFileException subtype from the same three nullable strings the
        // FileSystemException overload below takes.
        return NoSuchFileException(file, other, reason)
    }

    @JvmStatic
    fun m(
        file: String?,
        other: String?,
        reason: String?
    ): FileSystemException {
        return FileSystemException(file, other, reason)
    }

    @JvmStatic
    fun m(
        startX: Float,
        startY: Float,
        startRadius: Float,
        endX: Float,
        endY: Float,
        endRadius: Float,
        colors: LongArray,
        stops: FloatArray?,
        tileMode: Shader.TileMode
    ): RadialGradient {
        // The colors come as a LongArray of color longs; a null stops spreads them evenly.
        return RadialGradient(
            startX,
            startY,
            startRadius,
            endX,
            endY,
            endRadius,
            colors,
            stops,
            tileMode
        )
    }

    @JvmStatic
    fun m(): CompletableFuture<Any?> {
        // Each call returns a new, incomplete future that callers must complete themselves.
        return CompletableFuture()
    }
}
