package com.garmera.spo2_bt;

import static com.garmera.spo2_bt.Oximeter.frame;
import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class OximeterReaderTest {

    private final StringBuilder calls = new StringBuilder();
    private final OximeterReader reader = new OximeterReader(new SpO2DataListener() {
        public void onValidFrame() {
            calls.append('V');
        }

        public void onInvalidFrame() {
            calls.append('I');
        }

        public void onProbeError() {
            calls.append('P');
        }
    });

    /**
     * Clears earlier calls so the result holds only this buffer's callbacks.
     */
    private String read(byte[] bytes) {
        calls.setLength(0);
        reader.setBuffer(bytes, bytes.length);
        return calls.toString();
    }

    @Test
    public void framesAreFoundByTheirHeaderEvenWhenSplitOrPreceded() {
        byte[] whole = frame(3, 55, 0, 172, 97);
        byte[] buffer = new byte[100];
        // Two bytes without the high bit come before the header and are skipped; byte 5 lies past
        // the length 5 passed in and is never read.
        buffer[0] = 0x12;
        buffer[1] = 0x7f;
        System.arraycopy(whole, 0, buffer, 2, 3);
        buffer[5] = (byte) 0x85;
        reader.setBuffer(buffer, 5);
        assertEquals("", calls.toString());
        // The last two bytes complete the held partial frame; pulse 172 is rebuilt from the high
        // bit in the third byte.
        assertEquals("V", read(new byte[] {whole[3], whole[4]}));
        assertEquals(97, reader.getSpo2());
        assertEquals(172, reader.getPulseRate());
        assertEquals(55, reader.getPulseWave());
        assertEquals(0.7f, reader.getSignalStrength(), 0f);
    }

    @Test
    public void flagsAndRangesDecideWhichCallbackRuns() {
        // These limits still pass: wave 0 to 100, pulse 25 to 250 and SpO2 35 to 100; one step
        // past any of them gives I.
        assertEquals("V", read(frame(0, 100, 0, 25, 35)));
        assertEquals("V", read(frame(0x20, 0, 0, 250, 100)));
        // Flags 0x10 with 0x20 give a probe error and 0x20 alone an invalid frame; in the header
        // byte, 0x10 makes the frame invalid while 0x20 does not.
        assertEquals("P", read(frame(0, 50, 0x10 | 0x20, 80, 97)));
        assertEquals("I", read(frame(0, 50, 0x20, 80, 97)));
        assertEquals("I", read(frame(0x10, 50, 0, 80, 97)));
        assertEquals("I", read(frame(0, 101, 0, 80, 97)));
        assertEquals("I", read(frame(0, 50, 0, 24, 97)));
        assertEquals("I", read(frame(0, 50, 0, 251, 97)));
        assertEquals("I", read(frame(0, 50, 0, 80, 34)));
        assertEquals("I", read(frame(0, 50, 0, 80, 101)));
        // Two frames in one buffer each fire a callback, and the getters keep the later frame's
        // values.
        assertEquals("VV", read(new byte[] {
            (byte) 0x80, 1, 0, 60, 95, (byte) 0x80, 2, 0, 61, 96}));
        assertEquals(2, reader.getPulseWave());
    }

    @Test
    public void signalCodesMapToPerfusionIndex() {
        // Codes 9 and 10 fall outside the table and read 0.
        float[] expected = {0.1f, 0.2f, 0.4f, 0.7f, 1.4f, 2.7f, 5.3f, 10.3f, 20f, 0f, 0f};
        for (int code = 0; code < expected.length; code++) {
            read(frame(code, 50, 0, 80, 97));
            assertEquals(expected[code], reader.getSignalStrength(), 0f);
        }
    }
}
