/*
 * Reads a byte stream as characters, choosing the charset from a leading byte order mark when one
 * is found and from the given default otherwise. init peeks at up to four bytes, picks UTF-32BE,
 * UTF-8, UTF-16BE, UTF-16LE or UTF-32LE, pushes back every byte that is not part of the mark, and
 * wraps the stream in an InputStreamReader that read and close then delegate to. If setup fails,
 * read reports end of stream and close falls back to the raw stream.
 */
package dorsafen.nmp.sdk.caption.external;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PushbackInputStream;
import java.io.Reader;

import dorsafen.nmp.sdk.NMPLog;

/*
 * This class is a Reader for unicode caption file
 */
public class UnicodeReader extends Reader
{
    private static final String TAG = "UnicodeReader";
    
    private static final int BOM_SIZE = 4;
    private InputStreamReader mInternalIn = null;
    private InputStream mIn = null;
    
    public UnicodeReader(InputStream in, String defaultEnc)
    {
        init(in, defaultEnc);
    }

    protected void init(InputStream in, String defaultEnc)
    {
        if (in != null)
        {
            // The pushback capacity matches the four peeked bytes, so all of them can be returned
            // when no mark is found.
            PushbackInputStream pushIn = new PushbackInputStream(in, BOM_SIZE);

            byte bom[] = new byte[BOM_SIZE];
            int length;

            try
            {
                length = pushIn.read(bom, 0, bom.length);

                String encoding = defaultEnc;
                int unread = 0;
                // The first two bytes are packed big-endian into 16 bits; for example EF BB BF
                // gives 0xEFBB, and the third byte BF then selects UTF-8 with three bytes to skip.
                // Bytes not read stay zero, so an empty stream gives magic 0 and keeps the default
                // encoding.
                int magic = ((((bom[0] << 8) & 0xFF00) | (bom[1] & 0xFF)));

                switch(magic)
                {
                    case 0x0000:
                        if ((bom[2] == (byte) 0xFE) && (bom[3] == (byte) 0xFF))
                        {
                            encoding = "UTF-32BE";
                            unread = 4;
                        }
                        break;
                    case 0xEFBB:
                        if (bom[2] == (byte) 0xBF)
                        {
                            encoding = "UTF-8";
                            unread = 3;
                        }
                        break;
                    case 0xFEFF:
                        encoding = "UTF-16BE";
                        unread = 2;
                        break;
                    case 0xFFFE:
                        if ((bom[2] == 0) && (bom[3] == 0))
                        {
                            encoding = "UTF-32LE";
                            unread = 4;
                        }
                        else
                        {
                            encoding = "UTF-16LE";
                            unread = 2;
                        }
                }

                NMPLog.d(TAG, "encoding " + encoding);

                // Bytes after the mark are pushed back so the first character is not lost; with no
                // mark, unread is 0 and every byte read goes back.
                if (unread < length)
                {
                    pushIn.unread(bom, unread, length - unread);
                }

                mInternalIn = new InputStreamReader(pushIn, encoding);
            }
            catch (Exception e)
            {
                // Reaching here, for example from an unsupported or null encoding name, leaves no
                // inner reader, so the raw stream is kept only so that close can release it.
                NMPLog.e(TAG, e.toString());
                mInternalIn = null;
                mIn = in;
            }
        }
    }

    public String getEncoding()
    {
        return (mInternalIn == null ? null : mInternalIn.getEncoding());
    }
    
    @Override
    public void close() throws IOException
    {
        if (mInternalIn != null)
        {
            mInternalIn.close();
        }
        else if (mIn != null)
        {
            mIn.close();
        }
    }

    @Override
    public int read(char[] cbuf, int off, int len) throws IOException
    {
        // With no inner reader this returns -1 for end of stream.
        return (mInternalIn == null ? -1 : mInternalIn.read(cbuf, off, len));
    }
}
