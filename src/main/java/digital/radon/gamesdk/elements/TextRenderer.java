/*
 * Lays a string out into lines that fit a pixel width and a maximum height, then draws those lines
 * centred on a point. layoutText must run before drawText: it stores the text, each line's start
 * and end offsets, the line count, the total height and a truncation flag in fields, and drawText
 * only reads them. A single layout can therefore be drawn many times. drawText draws nothing while
 * the stored height is zero.
 */
package digital.radon.gamesdk.elements;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

public class TextRenderer
{
	/**
	 * Capacity of the line arrays; when layout reaches it, layout stops and marks the text as
	 * truncated.
	 */
	private static int MAX_LINES = 256;
	private Paint.FontMetricsInt fontMetrics = null;
	private Paint myPaint = null;
	/**
	 * Each line is the half-open range lineStarts[i] to lineEnds[i] in text.
	 */
	private int[] lineStarts = new int[MAX_LINES];
	private int[] lineEnds = new int[MAX_LINES];
	private int lineCount = 0;
	private int textHeight = 0;
	private Rect textBounds = new Rect();
	private String text = null;
	/**
	 * Set when layout stopped on the height limit or on MAX_LINES, which makes drawText end the
	 * last line with an ellipsis.
	 */
	private boolean truncated = false;
	
	public TextRenderer(Paint paint)
	{
		fontMetrics = paint.getFontMetricsInt();
		myPaint = paint;
	}
	
	/**
	 * Returns the pixel height used: lineSpacing per line plus leading between lines. With ascent
	 * -20, descent 5 and leading 3, one line is 25 and two are 25+3+25=53, so a maxHeight of 50
	 * keeps one line and sets truncated.
	 */
	public int layoutText(String text, int width, int maxHeight)
    {
        lineCount = 0;
        textHeight = 0;

        this.text = text;
        truncated = false;
        myPaint.getTextBounds("i", 0, 1, textBounds);   
        // rough number of characters that fit into the width
        int w = width/textBounds.width();
        int length = text.length();
        int y = 0;
        
        if (length > 0)
        {
            // Font ascent is negative, so negating it gives the height above the baseline.
            int lineSpacing = -fontMetrics.ascent + fontMetrics.descent;
            int pos = 0;
            int lineEnd = (w > length) ? length : w;

            while (true)
            {
                // skip leading whitespace
                if (pos < length)
                {
                    char ch = text.charAt(pos);
                    if (ch == '\n' || ch == '\r' || ch == '\t' || ch == ' ')
                    {
                        pos++;
                        continue;
                    }
                }

                // go backwards till we have space, stop once the line end no longer moves
                int prevLineEnd = lineEnd + 1;
                while (lineEnd < prevLineEnd && lineEnd > pos)
                {
                    int newlinePos = text.indexOf("\n", pos);
                    myPaint.getTextBounds(text, pos, lineEnd, textBounds);
                    // The line is accepted only when it holds no newline and its measured width
                    // fits.
                    if ((newlinePos < pos || newlinePos >= lineEnd) &&
                            textBounds.width() <= width)
                        break;

                    int last = lineEnd-1;
                    int brk = newlinePos;

                    // Without a newline in range, the later of the last space or hyphen at or
                    // before last is chosen, but only if it lies after pos.
                    if (newlinePos < pos || newlinePos > last)
                    {
                        int spaceBreak = text.lastIndexOf(" ", last);
                        int hyphenBreak = text.lastIndexOf("-", last);
                        if(spaceBreak>pos && (hyphenBreak<pos || spaceBreak>hyphenBreak))
                        {
                            brk = spaceBreak;
                        }
                        else if(hyphenBreak>pos)
                        {
                            brk = hyphenBreak;
                        }
                    }

                    prevLineEnd = lineEnd;
                    // For "hello world" that is too wide, last is 10 and the space is at 5, so brk
                    // becomes 6 and the line keeps the space, which is trimmed further down.
                    if (brk >= pos && brk <= last)
                    {
                        char ch = text.charAt(last);
                        if(ch != '\n' && ch != ' ')
                            brk++;
                        lineEnd = brk;
                    }
                    else
                    {
                        // With no break point, one character is dropped per pass, which splits the
                        // word.
                        lineEnd = last;
                    }
                }

                // Nothing fits, or the text is used up, so layout ends.
                if (pos >= lineEnd)
                    break;

                // drop a trailing newline or space from the stored line
                int trim = 0;
                // The last line of the text is stored untrimmed.
                if(lineEnd < length)
                {
                    char ch = text.charAt(lineEnd-1);

                    if(ch=='\n' || ch == ' '){
                        trim = 1;
                    }
                }

                // The height limit is checked before a line is stored, and leading counts only
                // between lines.
                if(y + (y>0 ? fontMetrics.leading : 0) + lineSpacing>maxHeight)
                {
                    truncated = true;
                    break;
                }

                lineStarts[lineCount] = pos;
                lineEnds[lineCount] = lineEnd - trim;
                lineCount++;

                if(lineCount>=MAX_LINES)
                {
                    truncated = true;
                    break;
                }

                if(y>0)
                    y += fontMetrics.leading;

                y += lineSpacing;

                if(lineEnd >= length)
                    break;

                pos = lineEnd;
                // Each later line starts from all of the remaining text and is shrunk back by the
                // loop above.
                lineEnd = length;
            }
        }
        textHeight = y;     
        return y;
    }
	
	/**
	 * y is the top of the first line. Each baseline is that top plus ascent, and the next top is
	 * the baseline plus descent and leading. x is the horizontal centre.
	 */
	public void drawText(Canvas canvas, int x, int y)
	{
		
		// Nothing was laid out, or the text was empty.
		if(textHeight == 0)
			return;
		
		int ascent = -fontMetrics.ascent;
		int descent = fontMetrics.descent;
		descent +=  fontMetrics.leading;
		
		// last is the index of the final line; lineCount stays, so one layout serves many draws.
		int last = lineCount - 1;
		for(int i=0;i<=last;i++)
		{
			int ty = y + ascent;
           
			String lineText = "";
			
			// the last line of truncated text ends with an ellipsis
			if(!truncated || i<last || 
					lineEnds[i]-lineStarts[i]<=3)
			{
                lineText = text.substring(lineStarts[i], lineEnds[i]);
			}
            else 
            {
                // The line's last three characters give way to the dots, so its length stays the
                // same. Lines of three characters or fewer are drawn as they are.
                lineText = text.substring(lineStarts[i], lineEnds[i]-3)
                               .concat("...");
            }
			
			// This changes the shared Paint's alignment for every later use of it.
			myPaint.setTextAlign(Paint.Align.CENTER);
			canvas.drawText(lineText, x, ty, myPaint);	 
			y = ty + descent;
		}
	}
}
