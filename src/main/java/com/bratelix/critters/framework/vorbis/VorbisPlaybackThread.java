package com.bratelix.critters.framework.vorbis;

import android.content.Context;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;
import android.os.Process;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.ShortBuffer;

/*
  This thread runs the audio playback task. Audio is decoded using
  the native vorbis decoder, and rendered using Android's AudioTrack.
*/

public final class VorbisPlaybackThread extends Thread {
    static {
        System.loadLibrary("vorbis");
    }

    private Context context;

    private AudioTrack track = null;
    private int resourceId;
    
    public VorbisPlaybackThread(Context context, int resourceId) { 
        this.context = context;
        this.resourceId = resourceId;
    }
        
    @Override
    public final void run() {
        // Urgent audio priority helps decoding keep ahead of AudioTrack playback.
        Process.setThreadPriority(Process.THREAD_PRIORITY_URGENT_AUDIO); 
              
        VorbisDecoder decoder = new VorbisDecoder(resourceId, context);

        // select single or dual channel mode based on the stream
        int channelCount = decoder.getChannelCount();
        // Only a count of exactly two maps to stereo; any other count is played as mono.
        int channelSelect = channelCount == 2 ? 
        		AudioFormat.CHANNEL_CONFIGURATION_STEREO :
        		AudioFormat.CHANNEL_CONFIGURATION_MONO;
        int bufferSize = AudioTrack.getMinBufferSize(decoder.getSampleRate(),
        		channelSelect, AudioFormat.ENCODING_PCM_16BIT);
        
        // set up a buffer of 1024 samples per channel for the VorbisDecoder
        ByteBuffer b = ByteBuffer.allocateDirect(1024 * channelCount * 2);
        // Native order because native code writes shorts straight into this direct buffer. With 2
        // channels this is 1024 * 2 * 2 = 4096 bytes, or 2048 shorts.
        b.order(ByteOrder.nativeOrder());            	
        ShortBuffer samples = b.asShortBuffer();

        // The track buffer is the platform minimum plus 2048 bytes of headroom.
        track = new AudioTrack(AudioManager.STREAM_MUSIC, decoder.getSampleRate(),
        		channelSelect, AudioFormat.ENCODING_PCM_16BIT, 
        		bufferSize + 2048, AudioTrack.MODE_STREAM);
        track.play();        	
        short[] temp = new short[samples.capacity()];
        
        // Stops when readBlock returns 0 or less. readBlock has already rewound the buffer, so
        // get(temp, 0, count) reads from its start; only the samples it filled are written.
        int count;
        while ((count = decoder.readBlock(samples)) > 0) {                 
            // play the audio with the audio track API
        	samples.get(temp, 0, count);
            track.write(temp, 0, count);
        }
           
        // Stop, flush and release the track before closing the native decoder handle.
        track.stop();
        track.flush();
        track.release();
        decoder.close();
	}
}
