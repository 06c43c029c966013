/*
 * Runs the platform SAX parser over a byte array and, as each element closes, passes its name,
 * trimmed text and attributes to the given handler. Two stacks hold the open elements' text and
 * attributes, pushed on start and popped on end. Nested elements are therefore reported innermost
 * first, and a parent's text leaves out its children's text.
 */
package com.torrazo.richclient.util;

import com.magic.java.elemnts.NameValueCollection;
import com.torrazo.util.MgSAXHandlerInterface;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.ArrayDeque;
import java.util.Deque;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParserFactory;

/**
 * Parses a document with the platform's SAX parser and hands each closing element to the handler.
 * Malformed XML comes out as a RuntimeException.
 */
public class MgSAXHandler extends DefaultHandler {
  private final MgSAXHandlerInterface _handler;
  private final Deque<StringBuilder> _texts = new ArrayDeque<StringBuilder>();
  private final Deque<NameValueCollection> _attributes = new ArrayDeque<NameValueCollection>();

  public MgSAXHandler(MgSAXHandlerInterface handler) {
    _handler = handler;
  }

  public final void parse(byte[] xml) {
    try {
      SAXParserFactory.newInstance().newSAXParser().parse(new ByteArrayInputStream(xml), this);
    } catch (SAXException | IOException | ParserConfigurationException e) {
      throw new RuntimeException(e);
    }
  }

  @Override
  public void startElement(String uri, String localName, String qName, Attributes attributes) {
    NameValueCollection values = new NameValueCollection();
    for (int i = 0; i < attributes.getLength(); i++)
      values.add(attributes.getQName(i), attributes.getValue(i));
    _attributes.push(values);
    _texts.push(new StringBuilder());
  }

  @Override
  public void characters(char[] ch, int start, int length) {
    // Text may arrive in several chunks, so each chunk is appended to the innermost open element's
    // builder.
    _texts.peek().append(ch, start, length);
  }

  @Override
  public void endElement(String uri, String localName, String qName) {
    // Trimming drops the whitespace around child elements; e.g. <a> x </a> reports "x".
    _handler.endElement(qName, _texts.pop().toString().trim(), _attributes.pop());
  }
}
