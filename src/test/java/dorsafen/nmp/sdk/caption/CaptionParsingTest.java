/*
 * Feeds TTML documents and SRT text to the caption parsers and checks the resulting cues. It
 * covers timing from set elements and from the timed text's begin and end, style inheritance,
 * region attributes, text blocks per paragraph, and SRT cues turned into timed TTML that
 * SMPTEParser reads back.
 */
package dorsafen.nmp.sdk.caption;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import dorsafen.nmp.sdk.NMPTimedText;
import dorsafen.nmp.sdk.caption.external.SRTParser;
import java.nio.charset.StandardCharsets;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CaptionParsingTest {
    /**
     * TTML prefix shared by the tests. It holds a base style (red, italic), a derived style that
     * names base and overrides the colour with yellow, a region r1 with an origin and
     * cellResolution on the root, and a body that opens a div in r1.
     */
    private static final String TT = "<tt xmlns=\"http://www.w3.org/ns/ttml\" xmlns:tts=\"http://www.w3.org/ns/ttml#styling\""
            + " xmlns:ttp=\"http://www.w3.org/ns/ttml#parameter\" ttp:cellResolution=\"40 19\"><head><styling>"
            + "<style xml:id=\"base\" tts:color=\"red\" tts:fontStyle=\"italic\"/>"
            + "<style xml:id=\"derived\" style=\"base\" tts:color=\"yellow\"/></styling>"
            + "<layout><region xml:id=\"r1\" tts:origin=\"10% 80%\"/></layout></head><body><div region=\"r1\">";

    /**
     * Fails unless the parser produced exactly one cue.
     */
    private static SMPTECueData onlyCue(SMPTEParser parser) {
        assertEquals(1, parser.getCueDataArray().length);
        return parser.getCueDataArray()[0];
    }

    @Test
    public void smpteTiming() {
        // Two set elements; only the first one's begin, dur and colour are expected on the cue.
        String doc = TT + "<p>a<set begin=\"1s\" dur=\"2s\" tts:color=\"blue\"/><set begin=\"5s\" dur=\"6s\"/></p></div></body></tt>";
        SMPTEParser parser = new SMPTEParser(new NMPTimedText(3, 1000, 4000, doc));
        // The constructor takes type, begin and end in milliseconds, and the XML; the duration is
        // 4000 - 1000 = 3000.
        assertEquals(3000, parser.getDuration());
        SMPTECueData cue = onlyCue(parser);
        assertEquals("1s", cue.getRegionAttribute("smpteFlashRegionBegin"));
        assertEquals("2s", cue.getRegionAttribute("smpteFlashRegionDuration"));
        assertEquals("blue", cue.getTextBlocks().get(0).getAttribute("smpteFlashTextColor"));
        // End before begin yields 0 rather than -3000.
        assertEquals(0, new SMPTEParser(new NMPTimedText(3, 4000, 1000, doc)).getDuration());
    }

    @Test
    public void smpteStyling() {
        // Two paragraphs are expected to become two text blocks of one cue; the first holds a run
        // of spaces and a span with the derived style.
        String doc = TT + "<p style=\"base\">Hello   <span style=\"derived\">big</span> world</p><p>two</p></div></body></tt>";
        SMPTECueData cue = onlyCue(new SMPTEParser(new NMPTimedText(3, 0, 1000, doc)));
        // Origin comes from region r1, cellResolution from the tt root and red from the
        // paragraph's base style.
        assertEquals("10% 80%", cue.getRegionAttribute("origin"));
        assertEquals("40 19", cue.getRegionAttribute("cellResolution"));
        assertEquals("red", cue.getRegionAttribute("color"));
        List<SMPTETextBlock> blocks = cue.getTextBlocks();
        assertEquals(2, blocks.size());
        // Runs of spaces collapse to one, and the first paragraph gains a trailing <br> that the
        // last one lacks.
        assertEquals("Hello big world<br>", blocks.get(0).getText());
        // The span's derived style gives yellow, and italic is inherited from base through it.
        assertEquals("yellow", blocks.get(0).getAttribute("color"));
        assertEquals("italic", blocks.get(0).getAttribute("fontStyle"));
        assertEquals("two", blocks.get(1).getText());
        // the region given on body
        SMPTECueData onBody = onlyCue(new SMPTEParser(new NMPTimedText(3, 0, 1000,
                TT.replace("<body><div region=\"r1\">", "<body region=\"r1\">") + "<p>hi</p></body></tt>")));
        assertEquals("hi", onBody.getTextBlocks().get(0).getText());
    }

    @Test
    public void srtCuesBecomeTimedTtml() {
        // Cue 1 has extra text after its timing, cue "3" has no timing line and is dropped, and
        // cue 2 ends without a blank line.
        String srt = "1\n00:00:01,000 --> 00:00:04,500 X1:40\nHello\n<i>there</i>\n\n3\nOrphan\n\n"
                + "2\n00:01:02,003 --> 01:02:03,456\nLast";
        NMPTimedText[] texts = SRTParser.parseCaptions(srt.getBytes(StandardCharsets.UTF_8));
        assertEquals(2, texts.length);
        // SRT output is expected as type 8 timed text.
        assertEquals(8, texts[0].getType());
        assertEquals(1000, texts[0].getBeginTime());
        assertEquals(4500, texts[0].getEndTime());
        // Each text line becomes its own black-backed paragraph, with markup escaped rather than
        // kept.
        assertTrue(texts[0].getXML().contains("<p tts:backgroundColor=\"black\">Hello</p>"
                + "<p tts:backgroundColor=\"black\">&lt;i&gt;there&lt;/i&gt;</p>"));
        // 00:01:02,003 is 62 * 1000 + 3 = 62003 ms; 01:02:03,456 is 3600000 + 120000 + 3000 + 456
        // = 3723456 ms.
        assertEquals(62003, texts[1].getBeginTime());
        assertEquals(3723456, texts[1].getEndTime());
        SMPTECueData cue = onlyCue(new SMPTEParser(texts[1]));
        // Converted SRT cues are expected at origin 0% 10% with a bottom safe area of 10.
        assertEquals("0% 10%", cue.getRegionAttribute("origin"));
        assertEquals("10", cue.getRegionAttribute("smpteCustBottomSafeArea"));
        assertEquals("Last", cue.getTextBlocks().get(0).getText());
    }
}
