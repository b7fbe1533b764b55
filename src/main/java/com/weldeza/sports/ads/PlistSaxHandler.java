/*
 * Builds an XML property list value bottom-up from SAX events. startElement opens a Map or List on
 * the containers stack, characters collects the element text, and endElement converts that text
 * according to the tag. add then puts each finished value into the open container: for a Map it
 * uses the most recently pushed key, for a List it appends. With no container open, the value goes
 * into result.
 */
package com.weldeza.sports.ads;

import android.util.Base64;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Builds the value of an XML property list: dict becomes a Map, array a List, string a String,
 * integer a Long or Integer, real a Double, true/false a Boolean, data a byte[]. The outermost
 * value ends in result.
 */
final class PlistSaxHandler extends DefaultHandler {
    /**
     * Stays null until the outermost value closes.
     */
    Object result;
    private final Deque<Object> containers = new ArrayDeque<>();
    /**
     * Keys of a nested dict are pushed above the parent's pending key. That parent key is popped
     * only when the nested dict itself is added.
     */
    private final Deque<String> keys = new ArrayDeque<>();
    private final StringBuilder text = new StringBuilder();

    @Override
    public void startElement(String uri, String localName, String qName, Attributes attributes) {
        // Clearing the text here keeps whitespace between tags out of the next value.
        text.setLength(0);
        if ("dict".equals(qName)) {
            containers.push(new HashMap<String, Object>());
        } else if ("array".equals(qName)) {
            containers.push(new ArrayList<Object>());
        }
    }

    @Override
    public void characters(char[] ch, int start, int length) {
        text.append(ch, start, length);
    }

    @Override
    public void endElement(String uri, String localName, String qName) {
        String s = text.toString().trim();
        text.setLength(0);
        switch (qName) {
            case "key":
                keys.push(s);
                return;
            case "dict":
            case "array":
                add(containers.pop());
                return;
            case "string":
                add(s);
                return;
            case "integer":
                long l = Long.parseLong(s);
                // Values that fit in an int become Integer, so 5 gives Integer and 3000000000
                // gives Long.
                add(l == (int) l ? (Object) (int) l : (Object) l);
                return;
            case "real":
                add(Double.parseDouble(s));
                return;
            case "true":
            case "false":
                add(Boolean.valueOf(qName));
                return;
            case "data":
                add(Base64.decode(s, Base64.DEFAULT));
                return;
            case "date":
                // Dates are kept as their raw text.
                add(s);
                return;
            // Other tags, such as the plist wrapper, add no value.
            default:
        }
    }

    @SuppressWarnings("unchecked")
    private void add(Object value) {
        Object parent = containers.peek();
        if (parent instanceof Map) {
            ((Map<String, Object>) parent).put(keys.pop(), value);
        } else if (parent instanceof List) {
            ((List<Object>) parent).add(value);
        } else {
            result = value;
        }
    }
}
