/*
 * Wraps a native Vorbis decoder that reads a raw app resource through its file descriptor, start
 * offset and length. The constructor opens the stream and keeps the native handle. readBlock,
 * getChannelCount, getSampleRate and close pass that handle to native methods, so each needs a
 * successful construction first, and close should come last.
 */
package com.bratelix.critters.framework.vorbis;

import android.content.Context;

import java.nio.ShortBuffer;

public class VorbisDecoder {
    private native int OpenFileByFD(int fd, long offset, long length);

    private native void closeFile(long handle);
    private native int  getNumChannels(long handle);
    private native int  getRate(long handle);
    private native int  readSamples(long handle,ShortBuffer buff, int size);

    /**
     * Native handle. It stays 0 when no descriptor was obtained, and 0 after construction makes
     * the constructor throw.
     */
    private long handle;
    
    /**
     * Asks the native side to fill up to the buffer's whole capacity, then rewinds the position to
     * 0 so the caller reads from the start. It returns the count the native call reports.
     */
    public final int readBlock(ShortBuffer buff) {
    	int samplesRead = readSamples(handle, buff, buff.capacity());
    	buff.position(0);
    	return samplesRead;
    }

    public final void close() {
    	closeFile(handle);
    }
    
    public final int getChannelCount() {
    	return getNumChannels(handle);
    }
    
    public final int getSampleRate() {
    	return getRate(handle);
    }
    
    public VorbisDecoder(int rawResource, Context context) {
        android.content.res.AssetFileDescriptor afd = context.getResources().openRawResourceFd(rawResource);
        if (afd != null) {
            int fd;
            java.io.FileDescriptor fileDescriptor = afd.getFileDescriptor();
            try {
                // the raw file descriptor number is only reachable through reflection
                java.lang.reflect.Field field = fileDescriptor.getClass()
                        .getDeclaredField("descriptor");
                field.setAccessible(true);
                fd = (Integer) field.get(fileDescriptor);
            } catch (NoSuchFieldException nsfe) {
                // Any reflection failure leaves fd as 0. Success is still judged only by the
                // handle check at the end.
                fd = 0;
            } catch (IllegalArgumentException iae) {
                fd = 0; 
            } catch (IllegalAccessException iace) {
                fd = 0; 
            }

            // A raw resource can sit inside the package file, so the native side gets the start
            // offset and length as well as the descriptor.
            long offset = afd.getStartOffset();
            long size = afd.getLength(); 
            handle = OpenFileByFD(fd, offset, size);
            // The native decoder reads its own copy of the descriptor, so this one is closed.
            try {
                afd.close();
            } catch (java.io.IOException e) {
            }
        }

        if (handle == 0)
            throw new IllegalArgumentException("Couldn't open media file.");
    }
}
