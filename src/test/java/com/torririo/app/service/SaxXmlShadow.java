/*
 * Replaces android.util.Xml.parse(String, ContentHandler) in tests with the JDK's SAX parser
 * reading the string.
 */
package com.torririo.app.service;

import android.util.Xml;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.xml.sax.ContentHandler;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;

import java.io.StringReader;

import javax.xml.parsers.SAXParserFactory;

/** Robolectric has no native expat behind android.util.Xml.parse; the JDK's namespace-aware SAX parser does its work. */
@Implements(Xml.class)
public class SaxXmlShadow {
	@Implementation
	protected static void parse(String xml, ContentHandler handler) throws SAXException {
		try {
			SAXParserFactory factory = SAXParserFactory.newDefaultInstance();
			// Namespace awareness hands the handler namespace URIs and local names, which the Atom
			// feed's default namespace needs.
			factory.setNamespaceAware(true);
			XMLReader reader = factory.newSAXParser().getXMLReader();
			reader.setContentHandler(handler);
			reader.parse(new InputSource(new StringReader(xml)));
		} catch (SAXException e) {
			throw e;
		} catch (Exception e) {
			throw new SAXException(e);
		}
	}
}
