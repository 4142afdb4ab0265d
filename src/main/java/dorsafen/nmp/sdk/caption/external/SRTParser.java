package dorsafen.nmp.sdk.caption.external;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import dorsafen.nmp.sdk.NMPLog;
import dorsafen.nmp.sdk.NMPTimedText;

/**
 * STR parser class, which have parseCaptions function (), to transform
 * the SRT file to NMPTimedText.
 */
public final class SRTParser {

    private static final String TAG = "STRParser";

    /* Private to avoid instantiation */
    private SRTParser() {
        throw new IllegalStateException("STRParser is a static class and cannot be instantiated");
    }

    /**
     * parse the caption data from an subtitle file.
     *
     * @param content
     *      the content of the subtitle file will parse.
     * @return
     *      if parse successfully, return the captions that filed in
     *      this subtitle file, if failed, return an empty NMPTimedText
     *      array.
     */
    public static NMPTimedText[] parseCaptions(byte[] content) {
        if (content == null) {
            NMPLog.e(TAG, "Invalid content");
            return new NMPTimedText[] {};
        }
        UnicodeReader uReader = new UnicodeReader(
                new ByteArrayInputStream(content), Charset.defaultCharset().name());
        BufferedReader reader = new BufferedReader(uReader);
        ArrayList<NMPTimedText> captionArray = new ArrayList<NMPTimedText>();
        String tempString = "";
        int indexNumber = -1;
        int bgTime = 0;
        int endTime = 0;
        // Region placement in percent (origin 0% 10%, extent 100% 80%). These strings are reset
        // for each cue and parsed with Integer.parseInt when the caption is built.
        String regionOriginX = "0";
        String regionOriginY = "10";
        String regionExtentWidth = "100";
        String regionExtentHeight = "80";
        String ps = "";
        boolean lastLineBlank = true;

        try {
            while ((tempString = reader.readLine()) != null) {
                // "[0-9]*" also matches an empty line, so the length check below lets blank lines
                // reach the block-closing branch. A non-empty all-digit line is taken as a cue
                // index only at the start of a block, so a caption text line like "2024" is kept.
                Pattern pattern = Pattern.compile("[0-9]*");
                Matcher isNum = pattern.matcher(tempString);
                boolean atBlockStart = lastLineBlank;
                lastLineBlank = tempString.trim().length() == 0;
                if (isNum.matches() == true) {
                    if (tempString.length() > 0 && atBlockStart) {
                        bgTime = 0;
                        endTime = 0;
                        regionOriginX = "0";
                        regionOriginY = "10";
                        regionExtentWidth = "100";
                        regionExtentHeight = "80";
                        ps = "";
                        indexNumber++;
                        continue;
                    }
                }
                if (tempString.indexOf("-->") > -1) {
                    // For example, "00:00:01,000 --> 00:00:04,500 X1:40" gives bgTime 1000 and
                    // endTime 4500. Anything from "X1:" onward is dropped before parsing.
                    String temp[] = tempString.split("-->");
                    bgTime = (int) timeToLong(temp[0]);
                    if (temp[1].indexOf("X1:") > -1) {
                        String tempStrings[] = temp[1].split("X1:");
                        temp[1] = tempStrings[0];
                    }
                    endTime = (int) timeToLong(temp[1]);
                } else if (tempString.trim().length() != 0) {
                    // Each text line becomes its own paragraph. The text is escaped, so any
                    // markup in it is shown as plain text.
                    ps += "<p tts:backgroundColor=\"black\">" + escapeXml(tempString) + "</p>";
                } else {
                    // A blank line closes the current caption block
                    if (!ps.isEmpty() && endTime != 0) {
                        String timeText = generateXML(Integer.parseInt(regionOriginX),
                                Integer.parseInt(regionOriginY),
                                Integer.parseInt(regionExtentWidth),
                                Integer.parseInt(regionExtentHeight), ps);
                        NMPTimedText timedText = new NMPTimedText(
                                8, bgTime,
                                endTime, timeText);
                        captionArray.add(timedText);
                        ps = "";
                    }
                }
            }
            // Flushes the last cue when the file does not end with a blank line.
            if (!ps.isEmpty() && endTime != 0) {
                String timeText = generateXML(Integer.parseInt(regionOriginX),
                        Integer.parseInt(regionOriginY),
                        Integer.parseInt(regionExtentWidth),
                        Integer.parseInt(regionExtentHeight), ps);
                NMPTimedText timedText = new NMPTimedText(
                        8, bgTime, endTime,
                        timeText);
                captionArray.add(timedText);
            }
        } catch (IOException e) {
            // Captions parsed before the error are still returned.
            NMPLog.e(TAG, "parse SRT file error" + e.getMessage());
        } finally {
            try {
                reader.close();
            } catch (IOException e) {
                NMPLog.e(TAG, "IOException: " + e.getMessage());
            }
        }

        return captionArray.toArray(new NMPTimedText[captionArray.size()]);
    }

    private static String escapeXml(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")
                .replace("\"", "&quot;").replace("'", "&apos;");
    }

    /**
     * Builds a one-region TTML document. For example, origin 0/10 and extent 100/80 give
     * tts:origin "0% 10%" and tts:extent "100% 80%".
     */
    private static String generateXML(int originX, int originY,
            int extendWidth, int extendHeight, String ps) {
        String originString = originX + "% " + originY + "%";
        String extendString = extendWidth + "% " + extendHeight + "%";
        String RegionId = "4b7de2a5-cd60-4c5b-9ad7-eca5c26a24f8";
        String time = "<?xml version=\"1.0\" encoding=\"utf-8\"?>"
            + "<tt xmlns=\"http://www.w3.org/ns/ttml\" xmlns:tts="
            + "\"http://www.w3.org/ns/ttml#styling\""
            + " xmlns:ttp=\"http://www.w3.org/ns/ttml#parameter\" "
            + "ttp:cellResolution=\"32 19\"><head><layout>"
            + "<region xml:id=\""
            + RegionId
            + "\"><style tts:origin=\""
            + originString
            + "\"/><style tts:extent=\""
            + extendString
            + "\"/><style tts:lineHeight=\"125%\"/><style tts:textAlign=\"center\"/>"
            + "<style tts:backgroundColor=\"dorsafenDefault\"/>"
            + "<style tts:color=\"white\"/></region></layout></head><body><div "
            + "region=\"" + RegionId + "\">" + ps + "</div></body></tt>";
        return time;
    }

    /**
     * caption turn for the time format, "00:00:00,898" turn to the total of msec
     *
     * @param temp
     *      the time format as "00:00:00,898".
     * @return
     *      the total time as long type.
     */
    protected static long timeToLong(String temp) {
        long time = 0L;
        // Whitespace is removed first, so " 00:00:01,500 " is accepted. Fewer than three
        // colon-separated fields gives 0.
        String[] s = temp.replaceAll("\\s+", "").split(":");
        if (s == null) {
            return time;
        }
        if (s.length < 3) {
            return time;
        }
        try {
            int hour = Integer.parseInt(s[0]);
            int min = Integer.parseInt(s[1]);
            String[] ss = s[2].split(",");
            int second = 0;
            int msecond = 0;
            if (ss != null) {
                if (ss.length > 1) {
                    second = Integer.parseInt(ss[0]);
                    msecond = Integer.parseInt(ss[1]);

                } else if (ss.length == 1) {
                    second = Integer.parseInt(ss[0]);
                }
            }
            // For example, "01:02:03,456" gives 3600000 + 120000 + 3000 + 456 = 3723456.
            // Multiplying by long constants keeps the sum in long arithmetic. Seconds without a
            // comma give 0 ms.
            time = hour * 60L * 60 * 1000 + min * 60L * 1000 + second * 1000L + msecond;
        } catch (NumberFormatException e) {
            // Any unparsable field makes the whole result 0.
            NMPLog.e(TAG, e.getMessage());
        }

        return time;
    }
}
