/*
 * The native library "vorbis": VorbisDecoder's natives over libvorbisfile.
 * A handle is a small number naming an open decoder, never a pointer; 0 is no decoder.
 */
#include <jni.h>
#include <pthread.h>
#include <stdlib.h>
#include <unistd.h>
#include <vorbis/vorbisfile.h>

#define MAX_DECODERS 64

typedef struct {
	OggVorbis_File file;
	int fd;
	/* the stream's bytes within the file */
	off_t start;
	off_t length;
	off_t position;
} Decoder;

/* Handle n names decoders[n - 1]. */
static Decoder *decoders[MAX_DECODERS];
static pthread_mutex_t decoders_lock = PTHREAD_MUTEX_INITIALIZER;

static size_t read_stream(void *buffer, size_t size, size_t count, void *source) {
	Decoder *d = source;
	size_t wanted = size * count;
	ssize_t got;
	if ((off_t) wanted > d->length - d->position)
		wanted = d->length - d->position;
	got = pread(d->fd, buffer, wanted, d->start + d->position);
	if (got <= 0)
		return 0;
	d->position += got;
	return got / size;
}

static int seek_stream(void *source, ogg_int64_t offset, int whence) {
	Decoder *d = source;
	ogg_int64_t target = offset + (whence == SEEK_SET ? 0 : whence == SEEK_CUR ? d->position : d->length);
	if (target < 0 || target > d->length)
		return -1;
	d->position = target;
	return 0;
}

static long tell_stream(void *source) {
	return ((Decoder *) source)->position;
}

static Decoder *find(jlong handle) {
	return handle > 0 && handle <= MAX_DECODERS ? decoders[handle - 1] : NULL;
}

JNIEXPORT jint JNICALL Java_com_bratelix_critters_framework_vorbis_VorbisDecoder_OpenFileByFD(
		JNIEnv *env, jobject self, jint fd, jlong offset, jlong length) {
	ov_callbacks callbacks = { read_stream, seek_stream, NULL, tell_stream };
	Decoder *d;
	int slot;
	/* A descriptor that can't seek (a pipe, a terminal) is no media file. */
	if (lseek(fd, offset, SEEK_SET) < 0 || (d = calloc(1, sizeof *d)) == NULL)
		return 0;
	/* The decoder reads its own copy, so the caller may close fd at once. */
	if ((d->fd = dup(fd)) < 0) {
		free(d);
		return 0;
	}
	d->start = offset;
	d->length = length;
	/* On failure libvorbisfile clears the file itself. */
	if (ov_open_callbacks(d, &d->file, NULL, 0, callbacks) != 0) {
		close(d->fd);
		free(d);
		return 0;
	}
	pthread_mutex_lock(&decoders_lock);
	for (slot = 0; slot < MAX_DECODERS && decoders[slot] != NULL; slot++)
		;
	if (slot < MAX_DECODERS)
		decoders[slot] = d;
	pthread_mutex_unlock(&decoders_lock);
	if (slot == MAX_DECODERS) {
		ov_clear(&d->file);
		close(d->fd);
		free(d);
		return 0;
	}
	return slot + 1;
}

JNIEXPORT void JNICALL Java_com_bratelix_critters_framework_vorbis_VorbisDecoder_closeFile(
		JNIEnv *env, jobject self, jlong handle) {
	Decoder *d;
	pthread_mutex_lock(&decoders_lock);
	d = find(handle);
	if (d != NULL)
		decoders[handle - 1] = NULL;
	pthread_mutex_unlock(&decoders_lock);
	if (d != NULL) {
		ov_clear(&d->file);
		close(d->fd);
		free(d);
	}
}

JNIEXPORT jint JNICALL Java_com_bratelix_critters_framework_vorbis_VorbisDecoder_getNumChannels(
		JNIEnv *env, jobject self, jlong handle) {
	Decoder *d = find(handle);
	return d != NULL ? ov_info(&d->file, -1)->channels : 0;
}

JNIEXPORT jint JNICALL Java_com_bratelix_critters_framework_vorbis_VorbisDecoder_getRate(
		JNIEnv *env, jobject self, jlong handle) {
	Decoder *d = find(handle);
	return d != NULL ? (jint) ov_info(&d->file, -1)->rate : 0;
}

/* Fills the direct buffer with up to size interleaved 16-bit samples in native order. */
JNIEXPORT jint JNICALL Java_com_bratelix_critters_framework_vorbis_VorbisDecoder_readSamples(
		JNIEnv *env, jobject self, jlong handle, jobject buffer, jint size) {
	Decoder *d = find(handle);
	char *samples = (*env)->GetDirectBufferAddress(env, buffer);
	long wanted = (long) size * 2, filled = 0, got;
	int bitstream;
	while (d != NULL && samples != NULL && filled < wanted) {
		got = ov_read(&d->file, samples + filled, wanted - filled,
				__BYTE_ORDER__ == __ORDER_BIG_ENDIAN__, 2, 1, &bitstream);
		if (got == OV_HOLE)
			continue;
		if (got <= 0)
			break;
		filled += got;
	}
	return (jint) (filled / 2);
}
