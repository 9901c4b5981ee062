/*
 * Tests the decoder's native methods without running its constructor. Before each test the class
 * holding the natives' setup is initialized, and a bare VorbisDecoder is allocated. The call
 * helper then reaches the private methods by name through reflection. The tests cover decoding a
 * raw resource in full, descriptor use when the constructor fails, and a file that holds no Ogg
 * stream.
 */
package com.bratelix.critters.framework.vorbis;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.content.res.AssetFileDescriptor;
import android.os.ParcelFileDescriptor;

import com.bratelix.critters.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.ShortBuffer;

/**
 * The natives on their own: on the JVM the constructor's reflective fd look-up finds no fd, so
 * they are called with a real one.
 */
@RunWith(RobolectricTestRunner.class)
public class VorbisDecoderTest {

	private VorbisDecoder decoder;

	@Before
	public void loadLibrary() throws Exception {
		// Passing true runs VorbisPlaybackThread's static initializers before any native method is
		// called.
		Class.forName(VorbisPlaybackThread.class.getName(), true, getClass().getClassLoader());
		Field unsafe = Class.forName("sun.misc.Unsafe").getDeclaredField("theUnsafe");
		unsafe.setAccessible(true);
		Object theUnsafe = unsafe.get(null);
		// Unsafe.allocateInstance makes the object without running any constructor, so its fields
		// keep their default values.
		decoder = (VorbisDecoder) theUnsafe.getClass().getMethod("allocateInstance", Class.class)
				.invoke(theUnsafe, VorbisDecoder.class);
	}

	/**
	 * Invokes the first declared method with that name, so overloads are not told apart; a failure
	 * inside it surfaces as an InvocationTargetException.
	 */
	private Object call(String name, Object... args) throws Exception {
		for (Method method : VorbisDecoder.class.getDeclaredMethods()) {
			if (method.getName().equals(name)) {
				method.setAccessible(true);
				return method.invoke(decoder, args);
			}
		}
		throw new NoSuchMethodException(name);
	}

	@Test
	public void decodesRawSoundInsideResourcesToItsEnd() throws Exception {
		AssetFileDescriptor afd = RuntimeEnvironment.getApplication().getResources().openRawResourceFd(R.raw.growl);
		// The raw resource lies inside the packaged file, so its offset and length are passed with
		// the descriptor; the Integer handle is widened to long.
		long handle = (Integer) call("OpenFileByFD", afd.getParcelFileDescriptor().getFd(),
				afd.getStartOffset(), afd.getLength());
		assertNotEquals(0, handle);
		// growl.ogg: 0.5 s of mono 22050 Hz, a sine of amplitude 8000
		assertEquals(1, call("getNumChannels", handle));
		assertEquals(22050, call("getRate", handle));

		// 2048 bytes give room for 1024 shorts in native order, and the full capacity is passed as
		// the limit on each read.
		ShortBuffer buffer = ByteBuffer.allocateDirect(2048).order(ByteOrder.nativeOrder()).asShortBuffer();
		int total = 0, read, peak = 0;
		// Reads until the decoder returns 0 or less, tracking the largest absolute sample.
		while ((read = (Integer) call("readSamples", handle, buffer, buffer.capacity())) > 0) {
			total += read;
			for (int i = 0; i < read; i++) {
				peak = Math.max(peak, Math.abs(buffer.get(i)));
			}
		}
		// 0.5 s x 22050 Hz x 1 channel = 11025 samples.
		assertEquals(11025, total);
		// The bounds bracket the amplitude of 8000 with room for encoding error.
		assertTrue(peak > 7000 && peak < 9500);
		call("closeFile", handle);
		afd.close();
	}

	@Test
	public void failedOpenClosesTheResource() {
		// Robolectric keeps one descriptor of its own for each resource opened, until collected
		int open = new File("/proc/self/fd").list().length;
		for (int i = 0; i < 20; i++) {
			try {
				new VorbisDecoder(R.raw.growl, RuntimeEnvironment.getApplication());
			} catch (IllegalArgumentException e) {
				// on the JVM the reflective fd look-up finds none
			}
		}
		// Twenty failures must together leave fewer than 30 new descriptors open.
		assertTrue(new File("/proc/self/fd").list().length < open + 30);
	}

	@Test
	public void fileWithoutOggStreamGivesNoHandle() throws Exception {
		File file = File.createTempFile("noise", ".ogg");
		try (FileOutputStream out = new FileOutputStream(file)) {
			// 4096 zero bytes, which contain no Ogg page.
			out.write(new byte[4096]);
		}
		try (ParcelFileDescriptor pfd = ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY)) {
			// A handle of 0 means the open failed.
			assertEquals(0, call("OpenFileByFD", pfd.getFd(), 0L, file.length()));
		}
		file.delete();
	}
}
