// Host shim, not app code: Fresco 0.14.1's NativeMemoryChunk keeps image bytes in an Android-only
// native library. Under Robolectric this shadow keeps each chunk in a Java byte array instead.
package com.mivinia.yke.host;

import com.facebook.imagepipeline.memory.NativeMemoryChunk;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Java-memory NativeMemoryChunk with no native library to load. A fake address is a chunk number in the high 32 bits plus a byte
 * offset in the low 32 bits, so Fresco's "pointer + offset" arithmetic works unchanged.
 */
@Implements(NativeMemoryChunk.class)
public class ShadowNativeMemoryChunk {

    private static final Map<Long, byte[]> CHUNKS = new ConcurrentHashMap<>();
    private static final AtomicLong NEXT = new AtomicLong();

    private static byte[] chunk(long address) {
        return CHUNKS.get(address & 0xffffffff00000000L);
    }

    private static int offset(long address) {
        return (int) address;
    }

    /** The real one loads the native library, which the host lacks. */
    @Implementation
    protected static void __staticInitializer__() {
    }

    @Implementation
    protected static long nativeAllocate(int size) {
        long address = NEXT.incrementAndGet() << 32;
        CHUNKS.put(address, new byte[size]);
        return address;
    }

    @Implementation
    protected static void nativeFree(long address) {
        CHUNKS.remove(address);
    }

    @Implementation
    protected static void nativeCopyToByteArray(long address, byte[] target, int targetOffset, int count) {
        System.arraycopy(chunk(address), offset(address), target, targetOffset, count);
    }

    @Implementation
    protected static void nativeCopyFromByteArray(long address, byte[] source, int sourceOffset, int count) {
        System.arraycopy(source, sourceOffset, chunk(address), offset(address), count);
    }

    @Implementation
    protected static void nativeMemcpy(long target, long source, int count) {
        System.arraycopy(chunk(source), offset(source), chunk(target), offset(target), count);
    }

    @Implementation
    protected static byte nativeReadByte(long address) {
        return chunk(address)[offset(address)];
    }
}
