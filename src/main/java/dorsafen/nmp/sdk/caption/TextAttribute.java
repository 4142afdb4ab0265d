package dorsafen.nmp.sdk.caption;

/**
 * The style of one run of caption text.
 */
public class TextAttribute {
    public String text;
    public int color;
    public boolean underline;
    public boolean bold;
    public boolean italic;
}
