/*
 * Test helper that reinitialises Fresco with a pool factory whose byte buffers are plain Java
 * arrays, and later restores the default setup. install swaps in a PoolFactory whose Factory
 * builds Buffer objects either directly or by draining input into a Stream. uninstall shuts Fresco
 * down and initialises it again with defaults. Both calls shut Fresco down first, so they can
 * follow each other in either order between tests.
 */
package com.ixnefen.app;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.core.ImagePipelineConfig;
import com.facebook.imagepipeline.memory.PoolConfig;
import com.facebook.imagepipeline.memory.PoolFactory;
import com.facebook.imagepipeline.memory.PooledByteBuffer;
import com.facebook.imagepipeline.memory.PooledByteBufferFactory;
import com.facebook.imagepipeline.memory.PooledByteBufferOutputStream;

import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Fresco's pipeline with its fetched bytes kept on the Java heap: its own buffers live in native
 * memory, which this JVM does not have.
 */
public final class HeapImagePipeline {

    private HeapImagePipeline() {
    }

    /** The app's own pipeline again, for the tests that follow. */
    public static void uninstall() {
        // Shutting down first keeps the previous pipeline from lingering when initialize runs
        // again.
        Fresco.shutDown();
        Fresco.initialize(RuntimeEnvironment.getApplication());
    }

    public static void install() {
        // Only the byte-buffer factory is replaced; every other pool comes from the default
        // PoolConfig.
        PoolFactory pools = new PoolFactory(PoolConfig.newBuilder().build()) {
            @Override
            public PooledByteBufferFactory getPooledByteBufferFactory() {
                return new Factory();
            }
        };
        Fresco.shutDown();
        Fresco.initialize(RuntimeEnvironment.getApplication(),
                ImagePipelineConfig.newBuilder(RuntimeEnvironment.getApplication()).setPoolFactory(pools).build());
    }

    private static final class Buffer implements PooledByteBuffer {
        private byte[] bytes;

        Buffer(byte[] bytes) {
            this.bytes = bytes;
        }

        @Override
        public int size() {
            return bytes.length;
        }

        @Override
        public byte read(int offset) {
            // An offset outside the array throws ArrayIndexOutOfBoundsException, and the bulk read
            // below behaves the same way.
            return bytes[offset];
        }

        @Override
        public void read(int offset, byte[] buffer, int bufferOffset, int length) {
            System.arraycopy(bytes, offset, buffer, bufferOffset, length);
        }

        @Override
        public long getNativePtr() {
            // A heap array has no native address, so any caller that needs one fails here.
            throw new UnsupportedOperationException("a heap buffer");
        }

        @Override
        public void close() {
            // Dropping the array is all that closing does, and isClosed checks exactly that null.
            bytes = null;
        }

        @Override
        public boolean isClosed() {
            return bytes == null;
        }
    }

    private static final class Stream extends PooledByteBufferOutputStream {
        private final ByteArrayOutputStream out = new ByteArrayOutputStream();

        @Override
        public void write(int b) {
            out.write(b);
        }

        @Override
        public void write(byte[] b, int off, int len) {
            out.write(b, off, len);
        }

        @Override
        public PooledByteBuffer toByteBuffer() {
            // Each call copies the bytes written so far into a new Buffer, and the stream stays
            // usable afterwards.
            return new Buffer(out.toByteArray());
        }

        @Override
        public int size() {
            return out.size();
        }
    }

    private static final class Factory implements PooledByteBufferFactory {
        @Override
        public PooledByteBuffer newByteBuffer(int size) {
            // The new array is zero-filled at the requested size.
            return new Buffer(new byte[size]);
        }

        @Override
        public PooledByteBuffer newByteBuffer(InputStream in) throws IOException {
            Stream stream = new Stream();
            byte[] chunk = new byte[8192];
            // Reads until end of stream, at most 8192 bytes at a time; a 20000-byte stream might
            // arrive as 8192, 8192 and 3616.
            for (int n; (n = in.read(chunk)) != -1; ) {
                stream.write(chunk, 0, n);
            }
            return stream.toByteBuffer();
        }

        @Override
        public PooledByteBuffer newByteBuffer(byte[] bytes) {
            // The array is cloned, so later changes to the caller's array do not show up in the
            // buffer.
            return new Buffer(bytes.clone());
        }

        @Override
        public PooledByteBuffer newByteBuffer(InputStream in, int initialCapacity) throws IOException {
            // The capacity hint is ignored, because the stream grows as needed.
            return newByteBuffer(in);
        }

        @Override
        public PooledByteBufferOutputStream newOutputStream() {
            return new Stream();
        }

        @Override
        public PooledByteBufferOutputStream newOutputStream(int initialCapacity) {
            // The capacity hint is ignored here too, because ByteArrayOutputStream grows on its
            // own.
            return new Stream();
        }
    }
}
