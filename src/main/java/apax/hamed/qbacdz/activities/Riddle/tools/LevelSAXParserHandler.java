/*
 * A SAX handler that builds Riddle objects as the parser calls it. startElement opens a new Riddle
 * for each level. characters gathers the text, and endElement copies the trimmed text into the
 * field named by the child tag. When a level closes, its Riddle is appended to the list. Tags
 * outside a level, and unknown tags, are ignored.
 */
package apax.hamed.qbacdz.activities.Riddle.tools;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

import java.util.ArrayList;

/**
 * Reads riddles from a document of the form
 * <levels><level><question/><image/><answer/><type/></level>...</levels>.
 * Each level becomes one Riddle, numbered from 1 in document order.
 */
public class LevelSAXParserHandler extends DefaultHandler {

    private final ArrayList<Riddle> riddles = new ArrayList<>();
    private Riddle current;
    private final StringBuilder text = new StringBuilder();

    public ArrayList<Riddle> getRiddles() {
        return riddles;
    }

    @Override
    public void startElement(String uri, String localName, String qName, Attributes attributes) {
        // Text is reset at each opening tag, so whitespace between tags never leaks into the next
        // field.
        text.setLength(0);
        if (name(localName, qName).equals("level")) {
            // Key and level number both come from the count so far; the third level gets "3".
            String n = String.valueOf(riddles.size() + 1);
            current = new Riddle(n, "", "", "", n);
        }
    }

    @Override
    public void characters(char[] ch, int start, int length) {
        text.append(ch, start, length);
    }

    @Override
    public void endElement(String uri, String localName, String qName) {
        // Closing tags outside a level, such as the closing levels tag, find no open Riddle and
        // are skipped.
        if (current == null)
            return;
        String value = text.toString().trim();
        switch (name(localName, qName)) {
            case "question": current.question = value; break;
            case "image": current.setImage(value); break;
            case "answer": current.answer = value; break;
            case "type": current.type = value; break;
            case "level":
                riddles.add(current);
                current = null;
                break;
        }
        // Text is cleared after each closing tag as well, so the whitespace between one child's
        // close and the level's close is not kept.
        text.setLength(0);
    }

    private static String name(String localName, String qName) {
        // Namespace-unaware parsers can give an empty localName, so the qualified name is used in
        // its place.
        return localName == null || localName.isEmpty() ? qName : localName;
    }
}
