package com.veldara.ringtone.maker.your.call.tune.music.song.free.app.Cutter;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;

/**
 * A song read for cutting: a PCM WAV file or an MP3 file of MPEG audio frames, read in plain Java.
 * A cut keeps whole sample frames of a WAV file and whole MPEG frames of an MP3 file.
 */
class SongFile {
    /**
     * Both tables are indexed by the header's 4-bit bitrate index. mpegFrameLength rejects 0 and
     * 15 before any lookup.
     */
    private static final int[] MPEG1_KBPS = {0, 32, 40, 48, 56, 64, 80, 96, 112, 128, 160, 192, 224, 256, 320};
    private static final int[] MPEG2_KBPS = {0, 8, 16, 24, 32, 40, 48, 56, 64, 80, 96, 112, 128, 144, 160};
    /**
     * This is indexed by the 2-bit rate index; index 3 is rejected.
     */
    private static final int[] MPEG1_RATES = {44100, 48000, 32000};

    private final byte[] bytes;
    /** RIFF WAVE, else MPEG audio. */
    private final boolean wav;
    private int sampleRate;
    /** WAV: bytes of one sample frame. MP3: samples in one MPEG frame. */
    private int frameSize;
    private int channels;
    private int bitsPerSample;
    private int dataOffset;
    private int dataSize;
    private final ArrayList<int[]> mpegFrames = new ArrayList<>();

    private SongFile(byte[] bytes) {
        this.bytes = bytes;
        // At least 12 bytes are needed so that tag(8) reads four characters.
        this.wav = bytes.length >= 12 && tag(0).equals("RIFF") && tag(8).equals("WAVE");
    }

    /**
     * Reads a WAV or MP3 file; returns null when it is neither or holds no audio.
     */
    static SongFile read(File file) throws IOException {
        SongFile song = new SongFile(Files.readAllBytes(file.toPath()));
        boolean known = song.wav ? song.readWav() : song.readMp3();
        // A song whose length rounds down to 0 ms also counts as unreadable.
        return known && song.getDurationMs() > 0 ? song : null;
    }

    boolean isWav() {
        return wav;
    }

    int getDurationMs() {
        if (wav) {
            // Only whole sample frames count, and long keeps the product from overflowing. For
            // example, 16000 bytes / 2 = 8000 frames at 8000 Hz gives 1000 ms.
            return (int) ((long) dataSize / frameSize * 1000 / sampleRate);
        }
        // For example, 40 frames * 1152 samples * 1000 / 44100 gives 1044 ms.
        return (int) ((long) mpegFrames.size() * frameSize * 1000 / sampleRate);
    }

    /**
     * Writes the part from startMs to endMs into the file.
     */
    void write(File out, int startMs, int endMs) throws IOException {
        try (OutputStream stream = new FileOutputStream(out)) {
            if (wav) {
                long first = (long) startMs * sampleRate / 1000;
                // The end is clamped to the frames present. When first passes last, the length is
                // 0 and only a header is written.
                long last = Math.min((long) endMs * sampleRate / 1000, dataSize / frameSize);
                int length = (int) Math.max(0, last - first) * frameSize;
                stream.write(wavHeader(length));
                stream.write(bytes, dataOffset + (int) first * frameSize, length);
            } else {
                // For example, 100 ms at 44100 Hz is 4410 samples, which is frame 3 after
                // truncation. 500 ms gives last = 19, so the cut starts with the frame holding the
                // start and stops before the frame holding the end.
                int first = (int) ((long) startMs * sampleRate / 1000 / frameSize);
                int last = (int) Math.min((long) endMs * sampleRate / 1000 / frameSize, mpegFrames.size());
                for (int i = first; i < last; i++) {
                    stream.write(bytes, mpegFrames.get(i)[0], mpegFrames.get(i)[1]);
                }
            }
        }
    }

    private boolean readWav() {
        int pos = 12;
        boolean pcm = false;
        while (pos + 8 <= bytes.length) {
            String id = tag(pos);
            int size = littleEndian(pos + 4, 4);
            int body = pos + 8;
            // "fmt " must come before "data"; otherwise pcm is still false and the file is
            // refused.
            if (id.equals("fmt ") && body + 16 <= bytes.length) {
                pcm = littleEndian(body, 2) == 1;
                channels = littleEndian(body + 2, 2);
                sampleRate = littleEndian(body + 4, 4);
                // This is the block align field, the bytes of one sample frame over all channels.
                frameSize = littleEndian(body + 12, 2);
                bitsPerSample = littleEndian(body + 14, 2);
            } else if (id.equals("data")) {
                dataOffset = body;
                // The size is clamped to the bytes actually present, for a file cut short.
                dataSize = Math.min(size, bytes.length - body);
                // Only format code 1, plain PCM, is accepted.
                return pcm && sampleRate > 0 && frameSize > 0;
            }
            // Chunk bodies are padded to an even length.
            pos = body + size + (size & 1);
        }
        return false;
    }

    private boolean readMp3() {
        int pos = 0;
        // An ID3v2 tag: 10 header bytes, a size in 7-bit bytes, and 10 more when it has a footer.
        if (bytes.length >= 10 && tag(0).startsWith("ID3")) {
            int size = ((bytes[6] & 0x7f) << 21) | ((bytes[7] & 0x7f) << 14) | ((bytes[8] & 0x7f) << 7) | (bytes[9] & 0x7f);
            // Bit 0x10 of the flags byte marks a footer.
            pos = 10 + size + ((bytes[5] & 0x10) != 0 ? 10 : 0);
        }
        while (pos + 4 <= bytes.length) {
            int length = mpegFrameLength(pos);
            // A frame that would run past the end of the file is not kept.
            if (length > 0 && pos + length <= bytes.length) {
                mpegFrames.add(new int[]{pos, length});
                pos += length;
            } else {
                // With no frame here, this moves on one byte and tries again, stepping over junk
                // until a header is found.
                pos++;
            }
        }
        return !mpegFrames.isEmpty();
    }

    /**
     * The length of the MPEG layer III frame whose header starts at pos, or 0 where none does.
     */
    private int mpegFrameLength(int pos) {
        int b1 = bytes[pos + 1] & 0xff;
        int b2 = bytes[pos + 2] & 0xff;
        int version = (b1 >> 3) & 3;
        int bitrateIndex = b2 >> 4;
        int rateIndex = (b2 >> 2) & 3;
        // This checks the 11 sync bits, refuses the reserved version 1, and keeps only layer bits
        // 01, layer III. It also refuses free or bad bitrates and the reserved rate.
        if ((bytes[pos] & 0xff) != 0xff || (b1 & 0xe0) != 0xe0 || version == 1 || ((b1 >> 1) & 3) != 1
                || bitrateIndex == 0 || bitrateIndex == 15 || rateIndex == 3) {
            return 0;
        }
        boolean mpeg1 = version == 3;
        // MPEG 2 halves the sample rates of MPEG 1, and MPEG 2.5 quarters them.
        int rate = MPEG1_RATES[rateIndex] >> (mpeg1 ? 0 : version == 2 ? 1 : 2);
        int kbps = (mpeg1 ? MPEG1_KBPS : MPEG2_KBPS)[bitrateIndex];
        // Frames at another sample rate than the first are skipped, so one rate serves the
        // duration and the cut arithmetic.
        if (!mpegFrames.isEmpty() && rate != sampleRate) {
            return 0;
        }
        sampleRate = rate;
        frameSize = mpeg1 ? 1152 : 576;
        // Add the padding bit. For example, 144000 * 128 / 44100 = 417 bytes. MPEG 2 and 2.5 use
        // half the factor for their 576-sample frames.
        return (mpeg1 ? 144000 : 72000) * kbps / rate + ((b2 >> 1) & 1);
    }

    private byte[] wavHeader(int length) {
        byte[] header = new byte[44];
        putTag(header, 0, "RIFF");
        // The RIFF size counts everything after its own 8 bytes: 44 - 8 = 36 header bytes plus the
        // data.
        putLittleEndian(header, 4, 4, 36 + length);
        putTag(header, 8, "WAVE");
        putTag(header, 12, "fmt ");
        putLittleEndian(header, 16, 4, 16);
        putLittleEndian(header, 20, 2, 1);
        putLittleEndian(header, 22, 2, channels);
        putLittleEndian(header, 24, 4, sampleRate);
        // The byte rate is samples per second times bytes per sample frame.
        putLittleEndian(header, 28, 4, sampleRate * frameSize);
        putLittleEndian(header, 32, 2, frameSize);
        putLittleEndian(header, 34, 2, bitsPerSample);
        putTag(header, 36, "data");
        putLittleEndian(header, 40, 4, length);
        return header;
    }

    private String tag(int pos) {
        // Near the end of the file this gives fewer than 4 characters, so a compare fails instead
        // of reading past the array.
        return new String(bytes, pos, Math.min(4, bytes.length - pos), StandardCharsets.ISO_8859_1);
    }

    private int littleEndian(int pos, int count) {
        int value = 0;
        for (int i = count - 1; i >= 0; i--) {
            // Masking with 0xff stops a byte's sign from spreading into the higher bits.
            value = (value << 8) | (bytes[pos + i] & 0xff);
        }
        return value;
    }

    private static void putTag(byte[] target, int pos, String tag) {
        for (int i = 0; i < 4; i++) {
            target[pos + i] = (byte) tag.charAt(i);
        }
    }

    private static void putLittleEndian(byte[] target, int pos, int count, int value) {
        for (int i = 0; i < count; i++) {
            target[pos + i] = (byte) (value >> (8 * i));
        }
    }
}
