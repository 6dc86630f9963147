/*
 * Replaces android.util.Xml.parse(Reader, ContentHandler) under Robolectric, parsing the reader
 * with a JDK SAX parser that sends its events straight to the given handler.
 */
package com.symebex.omg;

import android.util.Xml;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.xml.sax.ContentHandler;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;

import java.io.IOException;
import java.io.Reader;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParserFactory;

/**
 * Android parses XML with its native Expat, which Robolectric lacks; the JDK's namespace-aware
 * SAX parser does the same work here.
 */
@Implements(Xml.class)
public class ShadowXml {

    @Implementation
    protected static void parse(Reader in, ContentHandler contentHandler) throws IOException, SAXException {
        try {
            SAXParserFactory factory = SAXParserFactory.newDefaultInstance();
            // With namespace awareness on, the handler receives namespace URIs and local names in
            // startElement, as Android's parser gives them.
            factory.setNamespaceAware(true);
            XMLReader reader = factory.newSAXParser().getXMLReader();
            reader.setContentHandler(contentHandler);
            reader.parse(new InputSource(in));
        } catch (ParserConfigurationException e) {
            // Wrapped because the shadowed method may only throw IOException or SAXException.
            throw new SAXException(e);
        }
    }
}
